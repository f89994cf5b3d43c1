/*
 * Holds a fixed-layout settings record and converts it to and from a binary stream. writeObject
 * and readObject walk the same field order: a switch short, main and sub domain each followed by a
 * port short, device id, password, heartbeat short, then a reserved string. Strings use ISO-8859
 * at fixed widths and numbers are 16-bit shorts. readObject overwrites every field and logs the
 * record through toString, which masks the password.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CmsSettingInfo
{
    private final String TAG = "smart_" + getClass().getSimpleName();

    /**
     * 216 is the sum of four 2-byte shorts (8) and the string widths 48 + 48 + 32 + 16 + 64 (208);
     * change it together with any width or field.
     */
    private char SIZE_STRUCT = 216;
    public char getSize(){ return SIZE_STRUCT; }

    /**
     * Byte widths handed to StreamUtil; the same constant is used by both writeObject and
     * readObject, so read and write stay aligned field for field.
     */
    private int STR_SIZE_DOMAIN = 48;
    private int STR_SIZE_ID = 32;
    private int STR_SIZE_PASSWORD = 16;
    private int STR_SIZE_RESERVED = 64;
    private int focusSw = 0;
    public int getFocusSw() {return focusSw;}
    public void setFocusSw(int focusSw){this.focusSw = focusSw;}

    private String mainRegDomain = "";
    public String getMainRegDomain() {return mainRegDomain;}
    public void setMainRegDomain(String mainRegDomain){this.mainRegDomain = mainRegDomain;}

    private int mainRegPort = 0;
    public int getMainRegPort() {return mainRegPort;}
    public void setMainRegPort(int mainRegPort){this.mainRegPort = mainRegPort;}

    private String subRegDomain = "";
    public String getSubRegDomain() {return subRegDomain;}
    public void setSubRegDomain(String subRegDomain){this.subRegDomain = subRegDomain;}

    private int subRegPort = 0;
    public int getSubRegPort() {return subRegPort;}
    public void setSubRegPort(int subRegPort){this.subRegPort = subRegPort;}

    private String deviceId = "";
    public String getDeviceId() {return deviceId;}
    public void setDeviceId(String deviceId){this.deviceId = deviceId;}

    private String password = "";
    public String getPassword() {return password;}
    public void setPassword(String password){this.password = password;}

    private int heartbeat = 0;
    public int getHeartbeat() {return heartbeat;}
    public void setHeartbeat(int heartbeat){this.heartbeat = heartbeat;}

    private String reserved = "";
    public String getReserved() {return reserved;}
    public void setReserved(String reserved){this.reserved = reserved;}

    public void writeObject(DataOutput dataOutput) throws IOException
    {
        // writeShort keeps only the low 16 bits of each int, so the switch, ports and heartbeat
        // must fit in 16 bits to survive a round trip.
        dataOutput.writeShort(focusSw);
        StreamUtil.writeString8859(dataOutput, mainRegDomain, STR_SIZE_DOMAIN);
        dataOutput.writeShort(mainRegPort);

        StreamUtil.writeString8859(dataOutput, subRegDomain, STR_SIZE_DOMAIN);
        dataOutput.writeShort(subRegPort);

        StreamUtil.writeString8859(dataOutput, deviceId, STR_SIZE_ID);
        StreamUtil.writeString8859(dataOutput, password, STR_SIZE_PASSWORD);

        dataOutput.writeShort(heartbeat);

        StreamUtil.writeString8859(dataOutput, reserved, STR_SIZE_RESERVED);
    }

    public void readObject(DataInput dataInput) throws IOException
    {
        // readShort is signed, so a value written above 32767 comes back negative, e.g. 40000
        // reads as -25536.
        focusSw = dataInput.readShort();
        mainRegDomain = StreamUtil.readString8859(dataInput, STR_SIZE_DOMAIN);
        mainRegPort = dataInput.readShort();

        subRegDomain = StreamUtil.readString8859(dataInput, STR_SIZE_DOMAIN);
        subRegPort = dataInput.readShort();

        deviceId = StreamUtil.readString8859(dataInput, STR_SIZE_ID);
        password = StreamUtil.readString8859(dataInput, STR_SIZE_PASSWORD);

        heartbeat = dataInput.readShort();

        reserved = StreamUtil.readString8859(dataInput, STR_SIZE_RESERVED);

        // The log goes through toString, which never prints the password.
        Log.d(TAG, "Recv : "+this.toString());
    }

    @Override
    public String toString()
    {
        // The password is always shown as '***', so the receive log above never carries it.
        return getClass().getSimpleName() + "{"
                + "focusSw = " + focusSw
                + ", mainRegDomain = '" + mainRegDomain + '\''
                + ", mainRegPort = " + mainRegPort
                + ", subRegDomain = '" + subRegDomain + '\''
                + ", subRegPort = " + subRegPort
                + ", deviceId = '" + deviceId + '\''
                + ", password = '***'"
                + ", heartbeat = " + heartbeat
                + ", reserved = '" + reserved + '\''
                + '}';
    }
}
