/*
 * CMS form of the log query: the base query followed by the user and device blocks, with the
 * length widened to cover both.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsGetLogRequest extends EavsGetLogRequest {
    private final String TAG = "smart_" + getClass().getSimpleName();

    private int len = 0;

    private CmsDeviceInfo deviceInfo = new CmsDeviceInfo();

    private CmsUserInfo   userInfo = new CmsUserInfo();


    /**
     * Adds both block lengths to the base length from the default instances; the setters later
     * swap the instances but do not recompute len.
     */
    public CmsGetLogRequest(){
        len     = super.getLength();
        len += deviceInfo.getLength();
        len += userInfo.getLength();

        super.setLength(len);
    }

    public void setCmsUserInfo(CmsUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setCmsDeviceInfo(CmsDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        // Uses writeCmsObject instead of the parent's writeObject. The user block goes before the
        // device block, and a null from either setter makes this throw NullPointerException.
        super.writeCmsObject(out);

        userInfo.writeObject(out);
        deviceInfo.writeObject(out);

        Log.d(TAG, "Send : " + toString());
    }

    @Override
    public String toString() {
        return super.toString() + userInfo + deviceInfo;
    }
}
