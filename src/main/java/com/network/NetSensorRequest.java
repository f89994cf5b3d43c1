/*
 * Builds a request with command 32883 whose body is one SensorInfo, written after the common
 * request header.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetSensorRequest extends Request {

    private final String TAG = "smart_" + this.getClass().getSimpleName();

    private SensorInfo m_sensorInfo;

    public NetSensorRequest() {
        m_sensorInfo = new SensorInfo();
        setCommand(32883);
        // The body length comes from the SensorInfo made here; setSensorInfo replaces the object
        // but leaves this length unchanged.
        setLength(m_sensorInfo.getSize());
    }

    public void setSensorInfo(SensorInfo data) {
        m_sensorInfo = data;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        // The header is written first, then the sensor fields.
        super.writeObject(out);
        m_sensorInfo.writeObject(out);
        Log.d(TAG, this.toString());
    }

    @Override
    public String toString() {
        return "Send : " + super.toString() + this.getClass().getSimpleName() + m_sensorInfo;
    }
}
