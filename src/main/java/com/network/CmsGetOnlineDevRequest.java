/*
 * Asks the server for the device list of one user under command 4099; the body is the user block
 * followed by an onlineStatus int.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsGetOnlineDevRequest extends Request {
    private final String TAG = "smart_" + getClass().getSimpleName();

    /**
     * Starts at 4 for the onlineStatus int written after the user block.
     */
    private int len = 4;

    private CmsUserInfo userInfo = new CmsUserInfo();

    int onlineStatus;

    public CmsGetOnlineDevRequest(){
        super();
        super.setCommand(4099);
        len = len + userInfo.getLength();

        super.setLength(len);
        // -1 is the value sent; nothing in this class changes it.
        onlineStatus = -1;
    }

    public void setCmsUserInfo(CmsUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);

        // A null passed to setCmsUserInfo makes this throw NullPointerException, which sendRequest
        // does not catch.
        userInfo.writeObject(out);

        out.writeInt(onlineStatus);

        Log.d(TAG, "Send: " + toString());
    }

    @Override
    public String toString() {
        return super.toString() + userInfo
                + "CmsGetOnlineDevRequest" + '{' +
                " onlineStatus = " + onlineStatus +
                '}';
    }
}
