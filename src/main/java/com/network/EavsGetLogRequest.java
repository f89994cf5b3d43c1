/*
 * Builds the log query with command 0x9700 and a FindUserLog body after the header.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class EavsGetLogRequest extends Request {
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private int length = 0;

    private FindUserLog findUserLog = new FindUserLog();
    private int index;

    public EavsGetLogRequest() {
        // The length is taken from the FindUserLog made with the field. setFindUserLog does not
        // recompute it, so a replacement must report the same length.
        length += findUserLog.getLength();
        setLength(length);
        setCommand(0x9700);
    }

    public void setFindUserLog(FindUserLog findUserLog) {
        this.findUserLog = findUserLog;
    }

    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        findUserLog.writeObject(out);

        Log.d(TAG, "Send : " + toString());
    }

    /**
     * Writes the same bytes as writeObject, only without the log line.
     */
    public void writeCmsObject(DataOutput out) throws IOException {
        super.writeObject(out);
        findUserLog.writeObject(out);
    }

    public String toString() {
        return super.toString() +
                getClass().getSimpleName() + "{" +
                findUserLog + "}";
    }
}
