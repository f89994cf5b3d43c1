/*
 * Reads a device-type reply of three four-byte ints in this order: device type, status and user
 * type.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class EavsDeviceTypeResponse{
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	private int status;
	private int userType;

	public int getStatus() {
		return status;
	}

	/**
	 * Takes bits 12 to 15 of devType: 0x2345 shifts to 0x2 and masks with 15, giving 2.
	 */
	public int getMaxHdd() {
		return (devType >> 12) & 15;
	}

	private int devType;
	
	public int getDevType() {
		return devType;
	}


	public void readObject(DataInput in) throws IOException {
		devType = in.readInt();
		status = in.readInt();
		userType = in.readInt();
		Log.d(TAG, "Recv : " + toString());
	}
	
	public String toString() {
		return getClass().getSimpleName() + "{ " +
				"deviceType = " + devType +
				", status = " + status +
				", userType = " + userType +
				" }";
	}
}
