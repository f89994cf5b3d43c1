/*
 * Builds the outgoing request that carries a network-parameter block. It writes the base header,
 * then a 4-byte paraType, then an EavsNetworkPara body. The payload length is fixed in the
 * constructor, so callers only set paraType and the body before writing.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;


public class EavsSetNetworkParaRequest extends com.network.Request {

    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private int length = 4;

    private int paraType;
    private EavsNetworkPara eavsNetworkPara;

    private CmsUserInfo userInfo;

    public EavsSetNetworkParaRequest(){
        paraType = 0;
        eavsNetworkPara = new EavsNetworkPara();
        // The 4 counts the paraType int that writeObject writes first. The body size comes from a
        // static getter, so replacing the body later leaves this total unchanged.
        length += EavsNetworkPara.getLength();
        this.setLength(length);
        this.setCommand(41217);
    }

    public void setParaType(int paraType) {
        this.paraType = paraType;
    }

    public void setEavsNetworkPara(EavsNetworkPara eavsNetworkPara) {
        this.eavsNetworkPara = eavsNetworkPara;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(paraType);
        eavsNetworkPara.writeObject(out);
        Log.d(TAG, "Send : " + toString());
    }

    public void writeCmsObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(paraType);
        eavsNetworkPara.writeObject(out);
    }

    @Override
    public String toString() {
        return super.toString() + "{ " +
            "paraType = " + paraType + "} " +
                eavsNetworkPara;
    }
}
