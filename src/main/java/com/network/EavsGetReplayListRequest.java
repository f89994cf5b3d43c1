/*
 * Builds the replay-list search with command 0x9900. After the base header comes a fixed 100-byte
 * body: ten time ints, a long, four search ints, two 17-wide text fields and a trailing short.
 * writeObject and writeCmsObject emit identical bytes, and the first also logs. Any change to the
 * field order or widths must be made in both methods and in the length. Fields are set through
 * their setters before writing, and unset numbers go out as zero.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class EavsGetReplayListRequest extends Request {
    private final String TAG = "smart_" + this.getClass().getSimpleName();

    /**
     * The ten ints from temp1 to isdst are written in this order, 40 bytes in all, before the
     * eight-byte res.
     */
    private int temp1;
    private int sec;
    private int min;
    private int hour;
    private int mday;
    private int mon;
    private int year;
    private int wday;
    private int yday;
    private int isdst;
    private long res;
    /**
     * These four ints follow res in declared order and add 16 bytes.
     */
    private int devType;
    private int replayChannel;
    private int recordType;
    private int searchType;

    /**
     * Widths passed to writeString8859; the two names together take 34 bytes of the body.
     */
    private int STR_SIZE_DRIVERNAME = 17;
    private String driverName = "";
    private int STR_SIZE_VEHICLENUM = 17;
    private String vehicleNum = "";

    private short temp2;
    /**
     * 'd' is char code 100: 40 bytes of time ints, 8 for res, 16 for the search ints, 34 for the
     * two names and 2 for temp2.
     */
    private char len = 'd';
    public EavsGetReplayListRequest(){
        setLength(len);
        setCommand(0x9900);
    }

    public void setTemp1(int temp1) {
        this.temp1 = temp1;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMday(int mday) {
        this.mday = mday;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setWday(int wday) {
        this.wday = wday;
    }

    public void setYday(int yday) {
        this.yday = yday;
    }

    public void setIsdst(int isdst) {
        this.isdst = isdst;
    }

    public void setRes(long res) {
        this.res = res;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setReplayChannel(int replayChannel) {
        this.replayChannel = replayChannel;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public void setTemp2(short temp2) {
        this.temp2 = temp2;
    }

    /**
     * Writes the header first, then every field in declared order; DataOutput writes the ints, the
     * long and the short big-endian.
     */
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);

        out.writeInt(temp1);
        out.writeInt(sec);
        out.writeInt(min);
        out.writeInt(hour);
        out.writeInt(mday);
        out.writeInt(mon);
        out.writeInt(year);
        out.writeInt(wday);
        out.writeInt(yday);
        out.writeInt(isdst);
        out.writeLong(res);
        out.writeInt(devType);
        out.writeInt(replayChannel);
        out.writeInt(recordType);
        out.writeInt(searchType);
        StreamUtil.writeString8859(out, driverName, STR_SIZE_DRIVERNAME);
        StreamUtil.writeString8859(out, vehicleNum, STR_SIZE_VEHICLENUM);
        out.writeShort(temp2);

        Log.d(TAG, "Send : " + toString());
    }

    /**
     * Repeats writeObject's body without logging, so keep the two sequences identical.
     */
    public void writeCmsObject(DataOutput out) throws IOException {
        super.writeObject(out);

        out.writeInt(temp1);
        out.writeInt(sec);
        out.writeInt(min);
        out.writeInt(hour);
        out.writeInt(mday);
        out.writeInt(mon);
        out.writeInt(year);
        out.writeInt(wday);
        out.writeInt(yday);
        out.writeInt(isdst);
        out.writeLong(res);
        out.writeInt(devType);
        out.writeInt(replayChannel);
        out.writeInt(recordType);
        out.writeInt(searchType);
        StreamUtil.writeString8859(out, driverName, STR_SIZE_DRIVERNAME);
        StreamUtil.writeString8859(out, vehicleNum, STR_SIZE_VEHICLENUM);
        out.writeShort(temp2);
    }

    public String toString() {
        return super.toString() +
                "EavsReplayListRequest{" +
                "temp1 = " + temp1 +
                ", sec = " + sec +
                ", min = " + min +
                ", hour = " + hour +
                ", mday = " + mday +
                ", mon = " + mon +
                ", year = " + year +
                ", wday = " + wday +
                ", yday = " + yday +
                ", isdst = " + isdst +
                ", res = " + res +
                ", devType = " + devType +
                ", replayChannel = " + replayChannel +
                ", recordType = " + recordType +
                ", searchType = " + searchType +
                ", driverName =" + '\'' + driverName + '\'' +
                ", vehicleNum = " + '\'' + vehicleNum + '\'' +
                ", temp2 = " + temp2 +
                "}";
    }
}
