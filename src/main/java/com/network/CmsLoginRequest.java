/*
 * Login message for command 4096; its body is only the user block.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsLoginRequest extends Request {
    private final String TAG = "smart_" + getClass().getSimpleName();

    private CmsUserInfo userInfo = null;
    private int         length = 0;


    public CmsLoginRequest(){

        super();
        userInfo = new CmsUserInfo();
        // CmsClient.sendRequest has no case for 4096, so sending this through it writes the
        // request and returns null without reading a reply.
        super.setCommand(4096);
        // length counts only the user block, with nothing else in the body.
        length += userInfo.getLength();
        super.setLength(length);
    }

    public CmsUserInfo getUserInfo() {
        return userInfo;
    }

    public void setCmsUserInfo(CmsUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        userInfo.writeObject(out);

        Log.d(TAG, "Send : " + toString());
    }

    @Override
    public String toString() {
        return super.toString()
                + userInfo;
    }
}
