/*
 * Builds the switch-control message sent with command 43264. The payload is an index int and a
 * status int, followed by a user block and a device block. Callers set index and status and the
 * two blocks, then writeObject emits them in that order after the base header.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsSetSwitchStatusRequest extends Request
{
    private final String TAG = "smart_" + getClass().getSimpleName();
    private int status = 0;
    private int len = 0;
    private CmsUserInfo userInfo = null;
    private CmsDeviceInfo deviceInfo = null;
    private int index = 0;

    public CmsSetSwitchStatusRequest()
    {
        len = 8;   // index + status
        userInfo = new CmsUserInfo();
        deviceInfo = new CmsDeviceInfo();
        len += userInfo.getLength();
        len += deviceInfo.getLength();
        // Length is fixed here from default blocks; the user block is always 104, so the total is
        // 112 plus the device block's size.
        setLength(len);
        setCommand(43264);

    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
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
        super.writeObject(dataOutput);
        // Index precedes status on the wire; swapping these two writes would swap their meaning
        // for the receiver without changing the length.
        dataOutput.writeInt(index);
        dataOutput.writeInt(status);
        userInfo.writeObject(dataOutput);
        deviceInfo.writeObject(dataOutput);
        Log.d(TAG, "Send : "+this.toString());
    }

    @Override
    public String toString()
    {
        return super.toString() + getClass().getSimpleName() + "{"
                + "index = " + index
                + ", status = "+status
                + userInfo
                + deviceInfo
                + "}";
    }
}
