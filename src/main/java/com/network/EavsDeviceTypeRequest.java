/*
 * Builds the request with command 0x9009, whose body is one CmsUserInfo written after the base
 * header.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class EavsDeviceTypeRequest extends Request {
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private int length = 0;

    private CmsUserInfo userInfo = new CmsUserInfo();

    public EavsDeviceTypeRequest() {
        // The length comes from the CmsUserInfo created with the field. A replacement passed to
        // setUserInfo later must report the same length, or the header will not match the body.
        length = userInfo.getLength();
        setLength(length);
        setCommand(0x9009);
    }

    public CmsUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CmsUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Writes the header through super.writeObject, then the user info, then logs what was sent.
     */
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        userInfo.writeObject(out);

        Log.d(TAG, "Send : " + toString());
    }

    public String toString() {
        return super.toString() +
                userInfo;
    }
}
