/*
 * Holds one wireless device entry and converts it to and from a fixed record: a 4-byte type, a
 * 5-byte ID, one enable byte, one byte for buzzAndType and a 25-byte GBK name. In memory the ID is
 * a 15-digit decimal string; on the wire it is five bytes, three digits per byte. The byte order
 * of the int comes from whichever DataOutput or DataInput the caller passes in. readObject needs
 * the stream positioned at the start of a record.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SensorInfo
{
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private int STR_SIZE_ID = 5;
    private int STR_SIZE_NAME = 25;
    int wlsDevType;
    String wlsDevID;
    int wlsDevEnable;
    int buzzAndType;
    String wlsDevName;

    /**
     * Matches the record length: 4 + 5 + 1 + 1 + 25 = 36 bytes.
     */
    private char m_nSize = 36;


    public char getSize()
    {
        return m_nSize;
    }
    public int getWlsDevType()
    {
        return wlsDevType;
    }

    public void setWlsDevType(int wlsDevType)
    {
        this.wlsDevType = wlsDevType;
    }

    public String getWlsDevID()
    {
        return wlsDevID;
    }

    public void setWlsDevID(String wlsDevID)
    {
        this.wlsDevID = wlsDevID;
    }

    public int getWlsDevEnable()
    {
        return wlsDevEnable;
    }

    public void setWlsDevEnable(int wlsDevEnable)
    {
        this.wlsDevEnable = wlsDevEnable;
    }

    public int getBuzzAndType()
    {
        return buzzAndType;
    }

    public void setBuzzAndType(int buzzAndType)
    {
        this.buzzAndType = buzzAndType;
    }

    public String getWlsDevName()
    {
        return wlsDevName;
    }

    public void setWlsDevName(String wlsDevName)
    {
        this.wlsDevName = wlsDevName;
    }
    public void writeObject(DataOutput out) throws IOException
    {

        byte[] arrayWlsDevID = null;

        arrayWlsDevID = new byte[STR_SIZE_ID];
        // Each three-digit group becomes one byte, so "192168001010255" gives 192, 168, 1, 10,
        // 255, and groups above 255 keep only their low 8 bits. An ID shorter than 15 characters,
        // or one with non-digits, makes substring or valueOf throw before anything is written.
        arrayWlsDevID[0] = (byte) Integer.valueOf(wlsDevID.substring(0, 3)).intValue();
        arrayWlsDevID[1] = (byte) Integer.valueOf(wlsDevID.substring(3, 6)).intValue();
        arrayWlsDevID[2] = (byte) Integer.valueOf(wlsDevID.substring(6, 9)).intValue();
        arrayWlsDevID[3] = (byte) Integer.valueOf(wlsDevID.substring(9, 12)).intValue();
        arrayWlsDevID[4] = (byte) Integer.valueOf(wlsDevID.substring(12, 15)).intValue();
        out.writeInt(wlsDevType);
        out.write(arrayWlsDevID);
        // writeByte keeps only the low 8 bits of these ints.
        out.writeByte(wlsDevEnable);
        out.writeByte(buzzAndType);
        StreamUtil.writeStringGbk(out, wlsDevName, STR_SIZE_NAME);

        Log.d(TAG, "Send : " + this.toString());
    }

    public void readObject(DataInput in) throws IOException
    {
        byte[] arrayWlsDevID = null;
        arrayWlsDevID = new byte[STR_SIZE_ID];

        wlsDevType = in.readInt();
        in.readFully(arrayWlsDevID);

        // Masking with 0xFF undoes the signed byte, so the byte -64 prints as 192 and any ID whose
        // groups are 0 to 255 comes back as the same 15 digits.
        wlsDevID = String.format("%03d%03d%03d%03d%03d", arrayWlsDevID[0] & 0xFF, arrayWlsDevID[1] & 0xFF, arrayWlsDevID[2] & 0xFF, arrayWlsDevID[3] & 0xFF, arrayWlsDevID[4] & 0xFF);

        // readByte sign-extends, so stored values 128 to 255 come back as -128 to -1.
        wlsDevEnable = in.readByte();
        buzzAndType = in.readByte();
        wlsDevName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
        Log.d(TAG, "Recv : " + this.toString());
    }


    @Override
    public String toString()
    {
        return "{" +
                "wlsDevType = " + wlsDevType +
                ", wlsDevID  = '" + wlsDevID + '\'' +
                ", wlsDevEnable = " + wlsDevEnable +
                ", buzzAndType = " + buzzAndType +
                ", wlsDevName = '" + wlsDevName + '\'' +
                '}';
    }
}
