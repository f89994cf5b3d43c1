/*
 * Holds one zone entry of a user and fills it from a stream. The record is a 32-byte user ID, a
 * zone type int, a 64-byte GBK name, a zone number, x and y ints and a 256-byte GBK mark, 368
 * bytes in all. The widths come from static, non-final constants, so changing one shifts every
 * field after it.
 */
package com.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public  class CmsAlarmUserZoneInfo {
	public static int STR_SIZE_USER_ID	= 32;
	public static int STR_SIZE_PSW	= 32;
	public static int STR_SIZE_PHONE	= 64;
	public static int STR_SIZE_ADDRESS	= 256;
	public static int STR_SIZE_MOBILE	= 64;
	public static int STR_SIZE_NAME	= 64;
	public static int STR_SIZE_EMAIL	= 64;
	public static int STR_SIZE_REMARK	= 256;
	public static int STR_SIZE_TIME	= 32;
	public static int STR_SIZE_IP	= 256;
	
	String userID;//用户ID
	int zoneType;
	String zoneName;
	int zoneNum;
	int x;
	int y;
	String mark;
	public void writeObject(DataOutput out) throws IOException {
	}
	public void readObject(DataInput in) throws IOException {
		userID = StreamUtil.readString8859(in, STR_SIZE_USER_ID);
		// Ints are read as 4 bytes big-endian, as DataInput defines.
		zoneType = in.readInt();
		zoneName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		zoneNum =  in.readInt();
		x = in.readInt();
		y = in.readInt();
		// The mark uses the 256-byte STR_SIZE_REMARK width.
		mark = StreamUtil.readStringGbk(in, STR_SIZE_REMARK);
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" +
				"userID='" + userID + '\'' +
				", zoneType='" + zoneType +
				", zoneName='" + zoneName + '\'' +
				", zoneNum=" + zoneNum +
				", x=" + x +
				", y=" + y +
				", mark='" + mark + '\'' +
				'}';
	}
}
