/*
 * Holds the state of one switch and converts it to and from a fixed record: a 5-byte ID, single
 * bytes for the enable flag, electrical type and reserved field, then a 4-byte status. As in the
 * sensor record, the ID is kept as a 15-digit string and each three-digit group packs into one
 * byte. writeObject and readObject use the same field order, so one reads back what the other
 * writes when both streams share a byte order.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SwitchInfo
{
    private final String TAG = "smart_" + this.getClass().getSimpleName();

    private int STR_SIZE_ID = 5;
    private String m_strSwitchID;
    private int m_nIsEnable;
    private int m_nElecType;//电气类型
    private int m_nReserved;
    private int m_nStatus;
    /**
     * Record length: 5 + 1 + 1 + 1 + 4 = 12 bytes.
     */
    private char m_nSize = 12;

    public char getSize()
    {
        return m_nSize;
    }


    public String getSwitchID()
    {
        return m_strSwitchID;
    }

    public int getIsEnable()
    {
        return m_nIsEnable;
    }

    public int getElecType()
    {
        return m_nElecType;
    }

    public int getReserved()
    {
        return m_nReserved;
    }
    public int getStatus()
    {
        return m_nStatus;
    }

    public void setSwitchID (String switchID)
    {
        this.m_strSwitchID = switchID;
    }
    public void setIsEnable(int isEnable)
    {
        this.m_nIsEnable = isEnable;
    }
    public void setElecType(int elecType)
    {
        this.m_nElecType = elecType;
    }
    public void setReserved(int reserved)
    {
        this.m_nReserved = reserved;
    }
    public void setStatus (int status)
    {
        this.m_nStatus = status;
    }
    public void writeObject(DataOutput out) throws IOException
    {

        byte[] switchId = null;
        switchId = new byte[STR_SIZE_ID];

        // "001002003004005" packs to the bytes 1, 2, 3, 4, 5, and groups above 255 keep only their
        // low 8 bits. An ID under 15 characters, or one with non-digit characters, throws here.
        switchId[0] = (byte)Integer.valueOf(m_strSwitchID.substring(0, 3)).intValue();
        switchId[1] = (byte)Integer.valueOf(m_strSwitchID.substring(3, 6)).intValue();
        switchId[2] = (byte)Integer.valueOf(m_strSwitchID.substring(6, 9)).intValue();
        switchId[3] = (byte)Integer.valueOf(m_strSwitchID.substring(9, 12)).intValue();
        switchId[4] = (byte)Integer.valueOf(m_strSwitchID.substring(12, 15)).intValue();
        // Logs the packed bytes as signed values, so a group of 200 shows as -56.
        Log.d(TAG, "this 2 =  " + switchId[0] + " " + switchId[1] + " " + switchId[2] + " " + switchId[3] + " " + switchId[4]);
        out.write(switchId);

        out.writeByte(m_nIsEnable);
        out.writeByte(m_nElecType);
        out.writeByte(m_nReserved);
        out.writeInt(m_nStatus);
    }

    public void readObject(DataInput in) throws IOException
    {
        byte[] switchId = null;
        switchId = new byte[STR_SIZE_ID];
        in.readFully(switchId);
        Log.d(TAG, " " + switchId[0] + " " + switchId[1] + " " + switchId[2] + " " + switchId[3] + " " + switchId[4]);
        // Masking restores 0 to 255, and each group is zero-padded to three digits to rebuild the
        // 15-digit form.
        m_strSwitchID = String.format("%03d%03d%03d%03d%03d",switchId[0] & 0xFF, switchId[1] & 0xFF, switchId[2] & 0xFF, switchId[3] & 0xFF, switchId[4] & 0xFF);

        // These bytes are sign-extended, so 0x80 to 0xFF read back as -128 to -1.
        m_nIsEnable = in.readByte();
        m_nElecType = in.readByte();
        m_nReserved = in.readByte();
        m_nStatus =in.readInt();

    }


    @Override
    public String toString()
    {
        return "{" +
                "m_strSwitchID  = '" + m_strSwitchID + '\'' +
                ", m_nIsEnable = " + m_nIsEnable +
                ", m_nElecType = " + m_nElecType +
                ", m_nReserved =" + m_nReserved +
                ", m_nStatus = " + m_nStatus +
                '}';
    }
}
