/*
 * Decodes a fixed-layout version record from a DataInput. The record holds a 4-byte magic, four
 * 16-byte version strings, three 12-byte strings for date, hardware and device name, one channel
 * byte and a 23-byte reserved tail. readObject fills every field in that order and logs the
 * result. Nothing here writes the record back out.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class EavsSoftwareVersion {
    private final String TAG = "smart_" + this.getClass().getSimpleName();

    /**
     * The requested sizes add up to 4 + 4×16 + 3×12 + 1 + 23 = 128 bytes per record.
     */
    private int STR_SIZE_VERSION = 16;
    private int STR_SIZE_OTHER = 12;
    private int STR_SIZE_RESERVED = 23;

    private long magic;
    private String ubootVersion;
    private String kernelVersion;
    private String appVersion;
    private String rootfsVersion;
    private String date;
    private String hardWare;
    private String deviceName;
    byte channel;
    private String reserved;

    public void readObject(DataInput in) throws IOException{
        // readInt is signed, so magic stays within int range even though the field is a long.
        magic = in.readInt();
        ubootVersion = StreamUtil.readString8859(in, STR_SIZE_VERSION);
        kernelVersion = StreamUtil.readString8859(in, STR_SIZE_VERSION);
        appVersion = StreamUtil.readString8859(in, STR_SIZE_VERSION);
        rootfsVersion = StreamUtil.readString8859(in, STR_SIZE_VERSION);
        date = StreamUtil.readString8859(in, STR_SIZE_OTHER);
        hardWare = StreamUtil.readString8859(in, STR_SIZE_OTHER);
        deviceName = StreamUtil.readString8859(in, STR_SIZE_OTHER);
        channel = in.readByte();
        reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        Log.d(TAG,  "Recv : " + toString());
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{ " +
                "magic = " + magic +
                ", ubootVersion = '" + ubootVersion + '\'' +
                ", kernelVersion = '" + kernelVersion + '\'' +
                ", appVersion = '" + appVersion + '\'' +
                ", rootfsVersion = '" + rootfsVersion + '\'' +
                ", date = '" + date + '\'' +
                ", hardWare = '" + hardWare + '\'' +
                ", deviceName = '" + deviceName + '\'' +
                ", channel = " + channel +
                ", reserved = '" + reserved + '\'' +
                " }";
    }
}
