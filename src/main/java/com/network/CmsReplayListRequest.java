/*
 * Extends the replay-list request with a trailing device-info block. The constructor adds the
 * block's size to the length the parent already set. writeObject writes the parent's CMS-form
 * body, then appends the device info and logs.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsReplayListRequest extends EavsGetReplayListRequest
{
    private final String TAG = "smart_" + getClass().getSimpleName();
    private int len = 0;
    private CmsDeviceInfo cmsDeviceInfo = null;

    public CmsReplayListRequest()
    {
        // The superclass constructor has already run, so this reads the parent's own payload
        // length before the device block is added to it.
        len = getLength();
        cmsDeviceInfo = new CmsDeviceInfo();
        len += cmsDeviceInfo.getLength();
        setLength(len);
    }

    public void setCmsDeviceInfo(CmsDeviceInfo deviceInfo)
    {
        cmsDeviceInfo = deviceInfo;
    }

    @Override
    public void writeObject(DataOutput output) throws IOException
    {
        super.writeCmsObject(output);
        cmsDeviceInfo.writeObject(output);
        Log.d(TAG, "Send : "+this.toString());
    }

    @Override
    public String toString()
    {
        return super.toString()
                + cmsDeviceInfo;
    }
}
