/*
 * Decodes one storage-device record, three four-byte counters followed by a 16-wide name, and logs
 * it.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class EavsBlockDevInfo {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	private int STR_SIZE_NAME = 16;
	private long exist;
	private long capacity;
	private long freeSpace;
	private String devName;
	
	public void readObject(DataInput in) throws IOException {
		// readInt is signed and widening to long keeps the sign, so a counter of 0x80000000 or
		// more comes out negative rather than as a large positive value.
		exist = in.readInt();
		capacity = in.readInt();
		freeSpace = in.readInt();
		devName = StreamUtil.readString8859(in, STR_SIZE_NAME);
		Log.d(TAG, "Recv : " + toString());
	}

	public String toString() {
		return getClass().getSimpleName() + "{ " +
				"exist = " + exist +
				", capacity = " + capacity +
				", freeSpace = " + freeSpace +
				", devName = '" + devName + '\'' +
				" }";
	}
}
