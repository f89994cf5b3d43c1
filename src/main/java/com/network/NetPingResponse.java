/*
 * Decodes a ping reply whose shape depends on a length the caller must set with setLength before
 * calling readObject.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class NetPingResponse {
	//android log
	private final String TAG="smart_"+this.getClass().getSimpleName();
	private int device = 0;		
	private int length = 0;
	
	EavsAlarmStatus eavsAlarmStatus = new EavsAlarmStatus();
	public NetPingResponse()
	{

	}

	public int getDevice() {
		return device;
	}

	public void setDevice(int device) {
		this.device = device;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public EavsAlarmStatus getEavsAlarmStatus() {
		return eavsAlarmStatus;
	}

	public void setEavsAlarmStatus(EavsAlarmStatus eavsAlarmStatus) {
		this.eavsAlarmStatus = eavsAlarmStatus;
	}

	public void readObject(final DataInput in) throws IOException
	{
		// Length 4 reads one device int, and 16 hands the stream to EavsAlarmStatus. Any other
		// value, including the default 0, only logs an error and reads no bytes.
		if(length == 4)
		{
			device = in.readInt();
			Log.d(TAG, "Recv : "+"EavsPingResponse{ device = " + device+ " }");
		}else if(length == 16)
		{
			eavsAlarmStatus.readObject(in);
		}else
		{
			Log.e(TAG, "Recv : Other "+this.toString());
		}
	}
}
