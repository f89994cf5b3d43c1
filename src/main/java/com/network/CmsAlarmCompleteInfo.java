/*
 * Reads one complete alarm message by calling three part readers in a fixed order: user basic
 * info, alarm info, a 4-byte device type, then user zone info. The order must match the stream,
 * because each reader starts where the previous one stopped.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class CmsAlarmCompleteInfo {
	private final String TAG =  "smart_" + getClass().getSimpleName();
	private int devType = 0;
	/**
	 * The parts are created once and refilled by each readObject call, so the getters keep
	 * returning the same objects.
	 */
	private CmsAlarmUserBasicInfo userBasicInfo = new CmsAlarmUserBasicInfo();
	private CmsAlarmUserZoneInfo userZoneInfo = new CmsAlarmUserZoneInfo();
	private CmsAlarmInfo alarmInfo = new CmsAlarmInfo();
	
	public CmsAlarmInfo getCmsAlarmInfo(){return alarmInfo;};
	public CmsAlarmUserBasicInfo getCmsAlarmUserBasicInfo(){
		return userBasicInfo;
	}
	public void readObject(DataInput in) throws IOException {
		userBasicInfo.readObject(in); // 用户基本信息
		alarmInfo.readObject(in); // 报警信息
		// The device type sits between the alarm part and the zone part in the stream, and it has
		// no getter.
		devType = in.readInt(); 
		userZoneInfo.readObject(in); // 用户防区信息
		Log.d(TAG, getClass().getSimpleName() + "{alarmInfo=" + alarmInfo + ", devType=" + devType + ", userZoneInfo=" + userZoneInfo + '}');
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" +
				"userBasicInfo=" + userBasicInfo +
				", alarmInfo=" + alarmInfo +
				", devType=" + devType +
				", userZoneInfo=" + userZoneInfo +
				'}';
	}
}
