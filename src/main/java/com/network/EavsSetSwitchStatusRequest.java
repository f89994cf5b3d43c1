/*
 * Writes a switch-status request: the base header, then two ints, index and then status. The
 * caller fills both in through the setters before calling writeObject.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class EavsSetSwitchStatusRequest extends Request {
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    /**
     * Payload length of 8 bytes, matching the two 4-byte ints that writeObject writes.
     */
    private char len = 8;
    private int status;
    private int index;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public EavsSetSwitchStatusRequest() {
        this.setLength(len);
        this.setCommand(43264);
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        // Index goes out before status, which is the reverse of the setter order. Keep this wire
        // order when editing.
        out.writeInt(index);
        out.writeInt(status);
        Log.d(TAG, "Send : " + toString());
    }

    @Override
    public String toString() {
        return super.toString() + this.getClass().getSimpleName() + "{" +
                ", index = " + index +
                ", status = " + status + "}";
    }
}
