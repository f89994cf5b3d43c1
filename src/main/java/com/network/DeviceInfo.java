/*
 * Holds one device record made of a switch part, a timer part, a name, an area number and a
 * reserved text, and moves it to and from a binary stream. writeObject and readObject use the same
 * fixed order: switch, timer, name via writeStringGbk with width 16, one area byte, then reserved
 * text via writeString8859 with width 31. The two methods must therefore change together. The
 * convenience setters write through to whichever SwitchInfo is held at the time.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DeviceInfo {
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private int STR_SIZE_NAME = 16;
    private int STR_SIZE_RESERVED = 31;
    
    /**
     * '0' is char code 48, which equals the widths 16 + 1 + 31 of the name, area byte and reserved
     * field. The constructor then adds the sizes of the two nested parts.
     */
    private char m_nSize = '0';
    private SwitchInfo m_switchInfo = new SwitchInfo();
    private SwitchTimer m_switchTimer = new SwitchTimer();
    private String deviceName = "";
    private int m_nAreaNum = 0;
    private String reserveds = "";
    public DeviceInfo() {
        // Computed once from the instances created with the fields, so replacing a part later with
        // setSwitchInfo or setSwitchTimer leaves getSize unchanged. The compound assignment
        // narrows the int sum back to char.
        m_nSize += m_switchInfo.getSize() + m_switchTimer.getSize();
    }

    public char getSize() {
        return m_nSize;
    }

    public SwitchInfo getSwitchInfo() {
        return m_switchInfo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public SwitchTimer getSwitchTimer() {
        return m_switchTimer;
    }

    public int getAreaNum() {
        return m_nAreaNum;
    }

    public String getReserveds() {
        return reserveds;
    }

    public void setSwitchInfo(SwitchInfo switchInfo) {
        m_switchInfo = switchInfo;
    }

    public void setSwitchTimer(SwitchTimer switchTimer) {
        m_switchTimer = switchTimer;
    }

    public void setDeviceName(String strDeviceName) {
        deviceName = strDeviceName;
    }

    public void setAreaNum(int nAreaNum) {
        m_nAreaNum = nAreaNum;
    }

    public void setReserveds(String strReserveds) {
        reserveds = strReserveds;
    }

    /**
     * Forwards to the SwitchInfo currently held, so after setSwitchInfo the change lands in the
     * new instance.
     */
    public void setSwitchID(String strSwitchID) {
        m_switchInfo.setSwitchID(strSwitchID);
    }

    public void setIsEnable(int nIsEnable) {
        m_switchInfo.setIsEnable(nIsEnable);
    }

    public void setElecType(int nElecType) {
        m_switchInfo.setElecType(nElecType);
    }

    public void setReserved(int nReserved) {
        m_switchInfo.setReserved(nReserved);
    }

    public void setStatus(int nStatus) {
        m_switchInfo.setStatus(nStatus);
    }

    public void writeObject(DataOutput out) throws IOException {
        m_switchInfo.writeObject(out);
        m_switchTimer.writeObject(out);
        StreamUtil.writeStringGbk(out, deviceName, STR_SIZE_NAME);
        out.writeByte(m_nAreaNum);
        StreamUtil.writeString8859(out, reserveds, STR_SIZE_RESERVED);
    }

    public void readObject(DataInput in) throws IOException {
        m_switchInfo.readObject(in);
        m_switchTimer.readObject(in);
        deviceName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
        // readByte is signed, so an area number written as 200 comes back as -56.
        m_nAreaNum = in.readByte();
        reserveds = StreamUtil.readString8859(in, STR_SIZE_RESERVED);

        Log.d(TAG, toString());
    }

    public String toString() {
        return "{" +
                "m_switchInfo  = " + m_switchInfo +
                "m_switchInfo  = " + m_switchTimer +
                ", m_strDeviceName = '" + deviceName + '\'' +
                ", m_nAreaNum =" + m_nAreaNum +
                ", m_strReserveds = '" + reserveds + '\'' +
                '}';
    }
}
