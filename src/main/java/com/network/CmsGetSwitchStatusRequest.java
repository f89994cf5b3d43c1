/*
 * Asks for the state of one switch under command 39681, which CmsClient pairs with
 * CmsGetSwitchStatusResponse. The body is the index followed by the user and device blocks.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

/**
 * 获取单个开关量状态
 */

public class CmsGetSwitchStatusRequest extends Request{
    private final String TAG = "smart_" + getClass().getSimpleName();

    /**
     * 4 bytes for index; the constructor adds both block lengths on top.
     */
    private int len = 4;
    private int index;

    private CmsUserInfo   userInfo = new CmsUserInfo();
    private CmsDeviceInfo deviceInfo = new CmsDeviceInfo();

    public CmsGetSwitchStatusRequest(){
        len += userInfo.getLength();
        len += deviceInfo.getLength();
        super.setLength(len);

        super.setCommand(39681);
    }

    public int getIndex() {
        return index;
    }

    /**
     * index is sent as given; nothing here limits its range.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setCmsUserInfo(CmsUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setCmsDeviceInfo(CmsDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        // Body order is index first, then the user block, then the device block. A null from
        // either setter makes this throw NullPointerException.
        super.writeObject(out);
        out.writeInt(index);

        userInfo.writeObject(out);
        deviceInfo.writeObject(out);

        Log.d(TAG, "Send : " + toString());
    }

    @Override
    public String toString() {
        return super.toString()
                + getClass().getSimpleName() + '{' +
                ", index = " + index +
                userInfo +
                deviceInfo + "}";
    }
}
