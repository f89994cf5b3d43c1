/*
 * Reads a reply to a device-parameter query. The base class consumes the header through
 * readCmsObject, then the EavsNetworkPara body is read from the same stream and the whole reply is
 * logged. setEavsNetworkPara only matters before readObject, which fills whatever instance is held
 * at that moment.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class EavsGetDevParaResponse extends Response {
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private EavsNetworkPara eavsNetworkPara = new EavsNetworkPara();

    public EavsNetworkPara getEavsNetworkPara() {
        return eavsNetworkPara;
    }

    public void setEavsNetworkPara(EavsNetworkPara eavsNetworkPara) {
        this.eavsNetworkPara = eavsNetworkPara;
    }

    public void readObject(DataInput in) throws IOException {
        super.readCmsObject(in);
        eavsNetworkPara.readObject(in);
        Log.d(TAG, "Recv : " + toString());
    }

    public String toString() {
        return super.toString() +
                getClass().getSimpleName() + "{" +
                eavsNetworkPara + "}";
    }
}
