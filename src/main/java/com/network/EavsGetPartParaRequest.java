/*
 * Builds the partial-parameter query with command 0x9101, whose body is a single four-byte
 * paraType.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class EavsGetPartParaRequest extends Request {
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    /**
     * 4 is the size of the one int written after the header.
     */
    private int length = 4;

    private CmsUserInfo userInfo;

    private int paraType = 0;

    public EavsGetPartParaRequest() {
        setLength(length);
        setCommand(0x9101);
    }

    public void setParaType(int paraType) {
        this.paraType = paraType;
    }

    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(paraType);

        Log.d(TAG, "Send : " + toString());
    }

    /**
     * Writes the same bytes as writeObject without logging, so the two must change together.
     */
    public void writeCmsObject(DataOutput out) throws IOException {
        super.writeObject(out);

        out.writeInt(paraType);
    }

    public String toString() {
        return super.toString() +
                "{ paraType = " + paraType +
                "}";
    }
}
