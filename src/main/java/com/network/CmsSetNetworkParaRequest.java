/*
 * Adds CMS user and device blocks to the network-parameter request. The constructor grows the
 * parent's length by both block sizes. writeObject writes the parent's CMS-form body, then the
 * user block, then the device block, and logs.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsSetNetworkParaRequest extends EavsSetNetworkParaRequest
{
    private final String TAG = "smart_" + getClass().getSimpleName();
    private int len = 0;
    private CmsDeviceInfo deviceInfo = null;
    private CmsUserInfo userInfo = null;

    public CmsSetNetworkParaRequest()
    {
        // The parent constructor has already set its own payload length, which this extends.
        len = getLength();
        deviceInfo = new CmsDeviceInfo();
        userInfo = new CmsUserInfo();
        len += deviceInfo.getLength();
        len += userInfo.getLength();
        setLength(len);
    }

    public void setCmsUserInfo(CmsUserInfo user)
    {
        userInfo = user;
    }

    public void setCmsDeviceInfo(CmsDeviceInfo device)
    {
        deviceInfo = device;
    }

    @Override
    public void writeObject(DataOutput dataOutput) throws IOException
    {
        super.writeCmsObject(dataOutput);
        // User is written before device here, the reverse of the order the constructor summed
        // them; the sum is order-independent but the receiver sees this write order.
        userInfo.writeObject(dataOutput);
        deviceInfo.writeObject(dataOutput);
        Log.d(TAG, "Send : "+this.toString());
    }

    @Override
    public String toString()
    {
        return super.toString()
                + userInfo
                + deviceInfo;
    }
}
