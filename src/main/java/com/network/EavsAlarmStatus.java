/*
 * Carries one alarm report read from a stream: alarm number and zone number bytes, a 7-wide status
 * string, then command type, peripheral number and channel bytes. readObject fills only those six
 * fields and logs the result. The name, id, zone name, user id and random fields are not read from
 * the stream and keep their values unless a caller uses the setters.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class EavsAlarmStatus {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	/**
	 * Width passed to readString8859 for alarmStatus, which readObject consumes between fangNum
	 * and cmdType.
	 */
	public final int	STR_SIZE_STATUS = 7;
	/**
	 * These start empty and readObject does not touch them; only the setters change them.
	 */
	private String alarmName = "",alarmId = "",zoneName = "",alarmUserId = "";
	public String getAlarmName() {
		return alarmName;
	}

	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	private int alarmNum; //上报警号
	public int getAlarmNum() {
		return alarmNum;
	}

	public void setAlarmNum(int alarmNum) {
		this.alarmNum = alarmNum;
	}

	public int getFangNum() {
		return fangNum;
	}

	public void setFangNum(int fangNum) {
		this.fangNum = fangNum;
	}

	private int fangNum;   //防区号
	private String alarmStatus = "";

	public String getAlarmStatus() {
		return alarmStatus;
	}

	public void setAlarmStatus(String alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	public int getCmdType() {
		return cmdType;
	}

	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}

	public int getAlarmZoneNum() {
		return alarmZoneNum;
	}

	public void setAlarmZoneNum(int alarmZoneNum) {
		this.alarmZoneNum = alarmZoneNum;
	}

	public int getAlarmCh() {
		return alarmCh;
	}

	public void setAlarmCh(int alarmCh) {
		this.alarmCh = alarmCh;
	}

	public int getRandom() {
		return random;
	}

	public void setRandom(int random) {
		this.random = random;
	}

	private int cmdType;	  //命令类型
	private int alarmZoneNum; //告警外设编号
	private int alarmCh; //告警发生通道
	private int random; //随机数

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getAlarmUserId() {
		return alarmUserId;
	}

	public void setAlarmUserId(String alarmUserId) {
		this.alarmUserId = alarmUserId;
	}

	/**
	 * Must match the sender's byte order exactly: byte, byte, 7-wide string, byte, byte, byte.
	 * Each readByte is signed, so a peripheral number of 200 arrives as -56. random is not read
	 * here, so toString shows whatever a setter last stored, 0 by default.
	 */
	public void readObject(DataInput in) throws IOException {
		alarmNum = in.readByte();
		fangNum = in.readByte();
		alarmStatus = StreamUtil.readString8859(in,STR_SIZE_STATUS);
		cmdType = in.readByte();
		alarmZoneNum = in.readByte();
		alarmCh = in.readByte();
		Log.d(TAG, "Recv : " + toString());
	}

	public String toString() {
		return getClass().getSimpleName() + "{" +
				"alarmNum = " + alarmNum +
				", fangNum = " + fangNum +
				", alarmStatus = '" + alarmStatus + '\'' +
				", cmdType = " + cmdType +
				", alarmZoneNum = " + alarmZoneNum +
				", alarmCH = " + alarmCh +
				", random = " + random +
				" }";
	}
}
