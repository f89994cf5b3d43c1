/*
 * Reads a device-information reply whose number of disk records is set by the constructor
 * argument. The reply is a software version block, then nHdd block-device records, then a
 * four-byte read status. toString shows only that status.
 */
package com.network;

import java.io.DataInput;
import java.io.IOException;

public class EavsDevInfoResponse{
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	int nHdd = 0;
	int enReadStatus = 0;
	EavsSoftwareVersion softwareVersion;
	EavsBlockDevInfo[] blockDevInfo;
	/**
	 * nHdd must be known before reading because it sizes both the array and the read loop. A value
	 * of 0 reads no disk records, and a negative value throws NegativeArraySizeException.
	 */
	public EavsDevInfoResponse(int nHdd) {
		this.nHdd = nHdd;
		softwareVersion = new EavsSoftwareVersion();
		blockDevInfo = new EavsBlockDevInfo[nHdd];
		for (int i = 0; i < nHdd; i++) 
			blockDevInfo[i] = new EavsBlockDevInfo();
	}

	public void readObject(DataInput in) throws IOException {
		softwareVersion.readObject(in);
		for (int i = 0; i < nHdd; i++) {
			blockDevInfo[i].readObject(in);
		}
		enReadStatus = in.readInt();
	}

	public String toString() {

		return getClass().getSimpleName() + "{ " +
				"enReadStatus = " + enReadStatus +
				" }";
	}
}
