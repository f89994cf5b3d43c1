/*
 * Plain holder of a calendar time, a video channel and a record type. It has a getter and setter
 * for each field and no range checks, so any int is stored as given.
 */
package com.network;

public class PlayBackSearch {
	
	/**
	 * The fields are package-private, so classes in com.network can read and write them directly,
	 * without the accessors.
	 */
	int Year;
	int Yday;
	int Wday;		/* Day of week. */
	int Mday;		/* Day of month. */
	int Mon;		/* Month of year. */
	int Hour;		/* Hours after midnight. */
	int Min;		/* Minutes after the hour. */
	int Sec;		/* Seconds after the minute.  */
	
	int Ch;			/* 视频通道号 */
	int RecordType;

	public int getYear() {
		return Year;
	}
	public void setYear(int year) {
		Year = year;
	}
	public int getYday() {
		return Yday;
	}
	public void setYday(int yday) {
		Yday = yday;
	}
	public int getWday() {
		return Wday;
	}
	public void setWday(int wday) {
		Wday = wday;
	}
	public int getMday() {
		return Mday;
	}
	public void setMday(int mday) {
		Mday = mday;
	}
	public int getMon() {
		return Mon;
	}
	public void setMon(int mon) {
		Mon = mon;
	}
	public int getHour() {
		return Hour;
	}
	public void setHour(int hour) {
		Hour = hour;
	}
	public int getMin() {
		return Min;
	}
	public void setMin(int min) {
		Min = min;
	}
	public int getSec() {
		return Sec;
	}
	public void setSec(int sec) {
		Sec = sec;
	}
	public int getCh() {
		return Ch;
	}
	public void setCh(int ch) {
		Ch = ch;
	}
	public int getRecordType() {
		return RecordType;
	}
	public void setRecordType(int recordType) {
		RecordType = recordType;
	}
}
