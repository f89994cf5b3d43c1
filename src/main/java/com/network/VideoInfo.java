/*
 * Holds connection settings for one video device and converts them to and from a fixed record.
 * Fields are written and read in the same order: two single bytes, the GBK device name, the local
 * IP, port, user name and password, the same four for the CMS server, the P2P serial number, an
 * area byte and a reserved block. Every string fills a fixed slot padded with zeros, so values
 * that are too long are cut to the slot size on write and the padding is trimmed on read. Each
 * port takes two bytes, in the byte order of the stream the caller passes.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class VideoInfo {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	/**
	 * Slot sizes in bytes. The user name fields reuse STR_SIZE_NAME, so they take 16 bytes, like
	 * the device name.
	 */
	private int STR_SIZE_NAME = 16;
	private int STR_SIZE_PSW = 16;
	private int STR_SIZE_RESERVEDS = 29;
	private int STR_SIZE_IP = 48;
	private int STR_SIZE_P2P = 16;
	private int deviceNum =0;// char 1
	private int deviceType =0;;// char 1
	private String deviceName="";// 16
	private String localIp="";
	private int localPort = 0;// 2
	private String localUserName = "";
	private String localPassword = "";
	private String cmsIp = "";
	private int cmsPort = 0;// 2
	private String cmsUserName = "";
	private String cmsPassword = "";
	private String p2pSerialNum = "";
	private int areaNum = 0;// char 1
	private String reserveds = "";

	/**
	 * Sum of the slots: 1 + 1 + 16 + 48 + 2 + 16 + 16 + 48 + 2 + 16 + 16 + 16 + 1 + 29 = 228.
	 */
	private int length = 228;

	public int getLength() {
		return length;
	}

	public int getDeviceNum() {
		return deviceNum;
	}

	public void setDeviceNum(int deviceNum) {
		this.deviceNum = deviceNum;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getLocalIp() {
		return localIp;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public String getLocalUserName() {
		return localUserName;
	}

	public void setLocalUserName(String localUserName) {
		this.localUserName = localUserName;
	}

	public String getLocalPassword() {
		return localPassword;
	}

	public void setLocalPassword(String localPassword) {
		this.localPassword = localPassword;
	}

	public String getCmsIp() {
		return cmsIp;
	}

	public void setCmsIp(String cmsIp) {
		this.cmsIp = cmsIp;
	}

	public int getCmsPort() {
		return cmsPort;
	}

	public void setCmsPort(int cmsPort) {
		this.cmsPort = cmsPort;
	}

	public String getCmsUserName() {
		return cmsUserName;
	}

	public void setCmsUserName(String cmsUserName) {
		this.cmsUserName = cmsUserName;
	}

	public String getCmsPassword() {
		return cmsPassword;
	}

	public void setCmsPassword(String cmsPassword) {
		this.cmsPassword = cmsPassword;
	}

	public String getP2pSerialNum() {
		return p2pSerialNum;
	}

	public void setP2pSerialNum(String p2pSerialNum) {
		this.p2pSerialNum = p2pSerialNum;
	}

	public int getAreaNum() {
		return areaNum;
	}

	public void setAreaNum(int areaNum) {
		this.areaNum = areaNum;
	}

	public String getReserveds() {
		return reserveds;
	}

	public void setReserveds(String reserveds) {
		this.reserveds = reserveds;
	}

	public void writeObject(DataOutput out) throws IOException {
		// writeByte keeps only the low 8 bits of deviceNum, deviceType and areaNum.
		out.writeByte(deviceNum);
		out.writeByte(deviceType);
		// Only the device name is GBK encoded; all other strings use ISO-8859-1, where characters
		// outside that set encode as '?'.
		StreamUtil.writeStringGbk(out, deviceName, STR_SIZE_NAME);
		StreamUtil.writeString8859(out, localIp, STR_SIZE_IP);
		// Only the low 16 bits of the port are written, so values 0 to 65535 fit.
		out.writeShort(localPort);
		StreamUtil.writeString8859(out, localUserName, STR_SIZE_NAME);
		StreamUtil.writeString8859(out,localPassword, STR_SIZE_PSW);
		StreamUtil.writeString8859(out,cmsIp,STR_SIZE_IP);
		out.writeShort(cmsPort);
		StreamUtil.writeString8859(out,cmsUserName, STR_SIZE_NAME);
		StreamUtil.writeString8859(out,cmsPassword, STR_SIZE_PSW);
		StreamUtil.writeString8859(out,p2pSerialNum,STR_SIZE_P2P);
		out.writeByte(areaNum);
		StreamUtil.writeString8859(out,reserveds,STR_SIZE_RESERVEDS);

	}

	public void readObject(DataInput in) throws IOException {
		// Single bytes are sign-extended here, so a deviceNum of 200 reads back as -56.
		deviceNum = in.readByte();
		deviceType = in.readByte();
		deviceName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		localIp = StreamUtil.readString8859(in, STR_SIZE_IP);
		// readChar is unsigned, so ports above 32767 come back positive. For a given pair of
		// streams, readChar and writeShort move the two bytes in the same order, so the port
		// round-trips.
		localPort = in.readChar();
		localUserName = StreamUtil.readString8859(in, STR_SIZE_NAME);
		localPassword = StreamUtil.readString8859(in, STR_SIZE_PSW);
		cmsIp = StreamUtil.readString8859(in, STR_SIZE_IP);
		// Same unsigned two-byte read as the local port.
		cmsPort = in.readChar();
		cmsUserName = StreamUtil.readString8859(in, STR_SIZE_NAME);
		cmsPassword = StreamUtil.readString8859(in, STR_SIZE_PSW);
		p2pSerialNum = StreamUtil.readString8859(in, STR_SIZE_P2P);
		areaNum = in.readByte();
		// The reserved block is read as text and trimmed like the other slots.
		reserveds = StreamUtil.readString8859(in, STR_SIZE_RESERVEDS);

		Log.d(TAG, "Recv : " + toString());
	}

	@Override
	public String toString() {
		// passwords are masked since this string is written to the log
		return "{" +
				"deviceNum  = " + deviceNum +
				", deviceType = " + deviceType +
				", deviceName = '" + deviceName + '\'' +
				", localIp = '" + localIp + '\'' +
				", localPort = " + localPort +
				", localUserName = '" + localUserName + '\'' +
				", localPassword = '" + "******" + '\'' +
				", cmsIp = '" + cmsIp + '\'' +
				", cmsPort = " + cmsPort +
				", cmsUserName = '" + cmsUserName + '\'' +
				", cmsPassword = '" + "******" + '\'' +
				", p2pSerialNum = '" + p2pSerialNum + '\'' +
				", areaNum = " + areaNum +
				", reserveds = '" + reserveds + '\'' +
				'}';
	}
}
