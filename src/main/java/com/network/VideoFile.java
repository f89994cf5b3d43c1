/*
 * Describes one recorded video file read from a 124-byte record: two shorts, six ints and a
 * 96-byte ISO-8859-1 file name. The start and end times are treated as counts of seconds, and
 * getFileTime turns them into an "HH:MM:SS - HH:MM:SS" range. The fields have no setters, so
 * readObject is the only way they get filled.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class VideoFile {

	private final String TAG = "smart_" + this.getClass().getSimpleName();
	private int STR_SIZE_FILENAME = 96;
	private int num;
	private int lock;
	private int startTime;
	private int endTime;
	private int fileSize;
	private int channel;
	private int fileType;
	private int alarmType;

	private String fileName;

	public int getNum() {
		return num;
	}

	public int getLock() {
		return lock;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getChannel() {
		return channel;
	}

	public int getFileType() {
		return fileType;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public String getFileName() {
		return fileName;
	}

	public void readObject(DataInput in) throws IOException {
		// Shorts are sign-extended into the int fields.
		num = in.readShort();
		lock = in.readShort();
		startTime = in.readInt();
		endTime = in.readInt();
		fileSize = in.readInt();
		channel = in.readInt();
		fileType = in.readInt();
		alarmType = in.readInt();
		// Trimming removes the zero padding left in the fixed 96-byte name field.
		fileName = StreamUtil.readString8859(in, STR_SIZE_FILENAME);

		Log.d(TAG, toString());
	}

	/**
	 * Splits a count of seconds into hours, minutes and seconds by formatting each quotient with
	 * six decimals and keeping the digits before the point. For 3725, 3725/3600 formats as
	 * "1.034722", so h is 1; 125 s remain and 125/60 gives m = 2; 5 s remain, giving "01:02:05".
	 * If parsing throws, the parts not yet set stay 0.
	 */
	private String toTime(double data) {
		int h = 0, m = 0, s = 0;

		String sT;
		// Locale.US fixes the decimal separator as '.', which the indexOf calls depend on.
		DecimalFormat df = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
		double t = 0;
		t = data / 60 / 60;
		try {
			sT = df.format(t);
			int i = sT.indexOf(".");
			h = Integer.parseInt(sT.substring(0, i));
			t = data - h * 3600;
			double minutes = t / 60;
			sT = df.format(minutes);
			i = sT.indexOf(".");
			m = Integer.parseInt(sT.substring(0, i));
			t = t - m * 60;
			sT = df.format(t);
			i = sT.indexOf(".");
			s = Integer.parseInt(sT.substring(0, i));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		sT = String.format("%02d:%02d:%02d", h, m, s);

		return sT;
	}

	public String getFileTime() {
		return toTime(startTime) + " - " + toTime(endTime);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
		sb.append("{ ");
		sb.append("num=").append(num);
		sb.append(", lock=").append(lock);
		sb.append(", startTime=").append(startTime);
		sb.append(", endTime=").append(endTime);
		sb.append(", fileSize=").append(fileSize);
		sb.append(", channel=").append(channel);
		sb.append(", fileType=").append(fileType);
		sb.append(",alarmType=").append(alarmType);
		sb.append(", fileName='").append(fileName).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
