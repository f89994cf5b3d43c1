/*
 * Reads the reply to a switch-state query: a CMS header followed by two one-byte fields.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

/**
 * 获取单个开关量状态应答
 */

public class CmsGetSwitchStatusResponse extends Response{
    private final String TAG = "smart_" + getClass().getSimpleName();

    private int status;
    private int switchStatus;

    public int getSwitchStatus() {
        // A status of -1 hides switchStatus and returns -1.
        return status == -1 ? -1 : switchStatus;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readCmsObject(in);
        // readByte sign-extends, so a byte 0xFF becomes -1, the value getSwitchStatus tests for.
        status = in.readByte();
        switchStatus = in.readByte();

        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        return super.toString()
                + getClass().getSimpleName() + '{' +
                " status = " + status +
                "switchStatus = " + switchStatus +
                "}";
    }
}
