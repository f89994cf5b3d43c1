/*
 * Parses the reply to the network-parameter request: a header read through readCmsObject, then one
 * 4-byte status that getStatus returns.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class EavsSetNetworkParaResponse extends Response {
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        // The header is read with readCmsObject rather than the base readObject, and the status
        // int must follow it directly.
        super.readCmsObject(in);
        status = in.readInt();
        Log.d(TAG,  "Recv : " + toString());
    }

    @Override
    public String toString() {
        return super.toString() + this.getClass().getSimpleName() + "{" +
                "status=" + status +
                '}';
    }
}
