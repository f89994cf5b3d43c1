/*
 * Wraps a DeviceInfo payload in the same way as the area request. The length is fixed in the
 * constructor from the default DeviceInfo's getSize, and writing sends the header, then the device
 * data, and logs the text.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetDeviceRequest extends Request {

    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private final char SIZE_NAME = 16;
    private final char SIZE_PARA = 32;

    private DeviceInfo m_deviceInfo;
    private char m_nLen;

    public NetDeviceRequest() {
        m_deviceInfo = new DeviceInfo();
        m_nLen = 0;
        setCommand(32881);
        m_nLen += m_deviceInfo.getSize();
        // The length stays the default DeviceInfo size whatever setDeviceInfo stores later.
        setLength(m_nLen);
    }

    public void setDeviceInfo(DeviceInfo data) {
        m_deviceInfo = data;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        m_deviceInfo.writeObject(out);
        Log.d(TAG, this.toString());
    }

    @Override
    public String toString() {
        String retStr = "Send : " + super.toString();
        retStr += this.getClass().getSimpleName();
        // This check lets toString still build its text after setDeviceInfo(null).
        if (m_deviceInfo != null) {
            retStr += m_deviceInfo.toString();
        }
        return retStr;
    }
}
