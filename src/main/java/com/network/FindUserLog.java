/*
 * Holds the criteria for a user-log query and writes them as an 8-byte block. The block has six
 * single bytes for year, month, day, log type, search type and hour, then a 2-byte reserved short.
 * The class only writes and does no reading, and getLength returns the fixed size.
 */
package com.network;

import java.io.DataOutput;
import java.io.IOException;


public class FindUserLog {

    /**
     * Six single bytes plus the 2-byte short written last. Keep this in step with writeObject.
     */
    private int length = 8;

    private int year;
    private int month;
    private int day;

    private int logType;
    private int searchType;
    private int hour;
    private short reseved;

    public int getLength() {
        return length;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setReseved(short reseved) {
        this.reseved = reseved;
    }

    public void writeObject(DataOutput out) throws IOException {
        // writeByte keeps only the low 8 bits, so any value above 255 wraps: 300, for example,
        // goes out as 44.
        out.writeByte(year);
        out.writeByte(month);
        out.writeByte(day);
        out.writeByte(logType);
        out.writeByte(searchType);
        out.writeByte(hour);
        out.writeShort(reseved);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{ " +
                "year = " + year +
                " , month = " + month +
                " , day = " + day +
                " , logType = " + logType +
                " , searchType = " + searchType +
                " , hour = " + hour +
                " , reseved = " + reseved + " }";
    }
}
