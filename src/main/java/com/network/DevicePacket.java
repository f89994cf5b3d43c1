/*
 * Packs one switch entry into a fixed 12-byte record and back: five identifier bytes, three
 * single-byte values and a four-byte big-endian status. In memory the identifier is a 15-digit
 * decimal string of five three-digit groups, and each group becomes one byte on the wire.
 * readObject rebuilds the string from those bytes, so both methods must keep the same group order.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DevicePacket {
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private int STR_SIZE_ID = 5;
    
    /**
     * '\f' is char code 12: five identifier bytes, three single bytes and one four-byte int.
     */
    private char m_nSize = '\f';
    private String m_strSwitchID;
    private int m_nIsEnable;
    private int m_nElecType;
    private int m_nReserved;
    private int m_nStatus;

    public char getSize() {
        return m_nSize;
    }

    public String getSwitchID() {
        return m_strSwitchID;
    }

    public int getIsEnable() {
        return m_nIsEnable;
    }

    public int getElecType() {
        return m_nElecType;
    }

    public int getReserved() {
        return m_nReserved;
    }

    public int getStatus() {
        return m_nStatus;
    }

    public void setSwitchID(String strSwitchID) {
        m_strSwitchID = strSwitchID;
    }

    public void setIsEnable(int nIsEnable) {
        m_nIsEnable = nIsEnable;
    }

    public void setElecType(int nElecType) {
        m_nElecType = nElecType;
    }

    public void setReserved(int nReserved) {
        m_nReserved = nReserved;
    }

    public void setStatus(int nStatus) {
        m_nStatus = nStatus;
    }

    public void writeObject(DataOutput out) throws IOException {

        byte[] buffer = new byte[STR_SIZE_ID];

        // Needs a string of at least 15 characters made of digit groups; shorter input throws
        // StringIndexOutOfBoundsException and non-digits throw NumberFormatException. byteValue
        // keeps the low 8 bits, so "001002003004255" gives 1, 2, 3, 4 and -1, and a group of 300
        // becomes 44.
        buffer[0] = Integer.valueOf(m_strSwitchID.substring(0,3)).byteValue();
        buffer[1] = Integer.valueOf(m_strSwitchID.substring(3,6)).byteValue();
        buffer[2] = Integer.valueOf(m_strSwitchID.substring(6,9)).byteValue();
        buffer[3] = Integer.valueOf(m_strSwitchID.substring(9,12)).byteValue();
        buffer[4] = Integer.valueOf(m_strSwitchID.substring(12,15)).byteValue();

        out.write(buffer);
        out.writeByte(m_nIsEnable);
        out.writeByte(m_nElecType);
        out.writeByte(m_nReserved);
        out.writeInt(m_nStatus);

        Log.d(TAG, toString());
    }

    public void readObject(DataInput in) throws IOException {
        byte[] buffer = new byte[STR_SIZE_ID];
        in.readFully(buffer);

        // Masking with 0xFF turns each signed byte back into 0–255 and %03d zero-pads it, so bytes
        // 1, 2, 3, 4, -1 read back as "001002003004255". A group above 255 on the way out returns
        // as its low 8 bits.
        m_strSwitchID = String.format("%03d%03d%03d%03d%03d",
                buffer[0] & 0xFF,
                buffer[1] & 0xFF,
                buffer[2] & 0xFF,
                buffer[3] & 0xFF,
                buffer[4] & 0xFF);

        // The three single bytes are read signed, so wire values 128–255 appear as negative
        // numbers.
        m_nIsEnable = in.readByte();
        m_nElecType = in.readByte();
        m_nReserved = in.readByte();
        m_nStatus = in.readInt();

        Log.d(TAG, toString());

    }

    public String toString() {
        return "{" +
                "m_strSwitchID  = '" + m_strSwitchID + '\'' +
                ", m_nIsEnable = " + m_nIsEnable +
                ", m_nElecType = " + m_nElecType +
                ", m_nReserved =" + m_nReserved +
                ", m_nStatus = " + m_nStatus +
                '}';
    }
}
