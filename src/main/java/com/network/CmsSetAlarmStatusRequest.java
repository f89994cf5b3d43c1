/*
 * Builds the alarm-status message sent with command 43008. The payload is one int status followed
 * by a user block and a device block. The constructor sums their sizes into the length, setStatus
 * and the two setters fill the fields, and writeObject emits them in that order and logs.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsSetAlarmStatusRequest extends Request
{
    private final String TAG = "smart_" + getClass().getSimpleName();
    private int status = 0;
    private char len = 0;
    private CmsUserInfo userInfo = null;
    private CmsDeviceInfo deviceInfo = null;

    public CmsSetAlarmStatusRequest()
    {
        // 4 covers the status int; the compound additions below cast back to char, so a total
        // above 65535 would wrap.
        len = (char) 4;
        userInfo = new CmsUserInfo();
        deviceInfo = new CmsDeviceInfo();
        len += userInfo.getLength();
        len += deviceInfo.getLength();
        setLength(len);
        setCommand(43008);
    }

    public void setStatus(int nStatus)
    {
        status = nStatus;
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
        // Status goes first, then user, then device; changing this order changes the bytes on the
        // wire but not the length.
        dataOutput.writeInt(status);
        userInfo.writeObject(dataOutput);
        deviceInfo.writeObject(dataOutput);
        Log.d(TAG, "Send : "+this.toString());
    }

    @Override
    public String toString()
    {
        return super.toString() + getClass().getSimpleName() + "{ "
                +"status = "+status+" }"
                + userInfo
                + deviceInfo;
    }
}
