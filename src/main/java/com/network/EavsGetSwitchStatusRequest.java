/*
 * Builds the switch-status query with command 0x9b01, carrying one four-byte index after the
 * header.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class EavsGetSwitchStatusRequest extends Request{
    private final String TAG = "smart_" + this.getClass().getSimpleName();

    private int index;
    /**
     * 4 matches the single int index written by writeObject. If setIndex is not called before
     * writing, the index sent is 0.
     */
    private char len = 4;

    public EavsGetSwitchStatusRequest() {
        setLength(len);
        setCommand(0x9b01);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(index);

        Log.d(TAG, "Send : " + toString());
    }

    public String toString() {
        return super.toString() +
                getClass().getSimpleName() + "{" +
                "index = " + index + "}";
    }


}
