/*
 * Wraps an AreaInfo in a request whose payload length comes from AreaInfo.getSize() at
 * construction. writeObject writes the header, then the area data, and logs the result.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetAreaRequest extends Request {

    private final String TAG = "smart_" + this.getClass().getSimpleName();

    private AreaInfo m_areaInfo;
    private char m_nLen;

    public NetAreaRequest() {
        m_areaInfo = new AreaInfo();
        m_nLen = 0;
        setCommand(32880);
        m_nLen += m_areaInfo.getSize();
        // setLength runs only here, so after setAreaInfo the header length stays the size of the
        // default AreaInfo.
        setLength(m_nLen);
    }

    public void setAreaInfo(AreaInfo data) {
        m_areaInfo = data;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        m_areaInfo.writeObject(out);
        Log.d(TAG, this.toString());
    }

    @Override
    public String toString() {
        return "Send : " + super.toString() + m_areaInfo;
    }
}
