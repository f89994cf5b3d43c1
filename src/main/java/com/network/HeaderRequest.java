/*
 * A request with no payload: writeObject writes only the base header and logs it, and command and
 * length come from Request or the caller.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class HeaderRequest extends Request {

    private final String TAG = "smart_" + this.getClass().getSimpleName();

    public HeaderRequest() {
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        Log.d(TAG, this.toString());
    }

}
