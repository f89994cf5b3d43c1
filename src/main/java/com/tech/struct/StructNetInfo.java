/*
 * Holds the settings for one channel's server connection and serializes them as a fixed sequence
 * of fields. getByteArrayOutputStream writes that sequence into a fresh buffer, while writeObject
 * writes the same sequence into a stream the caller supplies, so the two must be kept identical.
 * Both log through toString.
 */
package com.tech.struct;

import android.util.Log;

import com.network.ReverseDataOutput;
import com.tech.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructNetInfo {
	private final String TAG = "Struct_" + this.getClass().getSimpleName();

	/**
	 * Size arguments for the string fields; with port and the two single-byte fields they sum to
	 * getSize: 32 + 128 + 4 + 16 + 16 + 32 + 16 + 1 + 1 = 246.
	 */
	private int STR_SIZE_NAME = 32;
	private int STR_SIZE_DOMAIN = 128;
	private int STR_SIZE_ID = 16;
	private int STR_SIZE_PSW = 16; 
	private int STR_SIZE_DID = 32;
	private int STR_SIZE_UUID = 16; // 服务器uuid
	private String name = "IPC";
	private String domain = "203.0.113.10";
	private int port = 8000;
	private String id = "";
	private String psw = "";
	private String did = "";

	private String uuid = "";
	/**
	 * Held as char, so setCh keeps the low 16 bits of its int and serialization sends only the low
	 * 8: setCh(300) stores 300 but writes 44 (300 - 256).
	 */
	private char ch = 0; // 视频通道
	/**
	 * Narrowed the same way as ch; compare it against TYPE_LOCAL or TYPE_CMS.
	 */
	private char type = 1; // 0：本地  1：CMS , 参考以下type定义

	public static final int TYPE_LOCAL = 0;
	public static final int TYPE_CMS = 1;

	public static final int ERROR_NO 		= 0; // 正确
	public static final int ERROR_DATE 		= -3; // 数据错误
	public static final int ERROR_NET 		= -10; // 网络出错,与服务器连接失败
	public static final int ERROR_PASSWORD 	= 112;
	public static final int ERROR_USER 		= 117;

	/**
	 * A fixed number rather than a computed one, so it must be updated by hand when any size
	 * argument or field above changes.
	 */
	public static int getSize() {
		return 246;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getCh() {
		return ch;
	}

	public void setCh(int ch) {
		this.ch = (char)ch;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = (char)type;
	}

	public String getTAG() {
		return TAG;
	}

	/**
	 * Name and domain go through StreamUtil.writeString, the four identity fields through
	 * writeString8859, with port between them as a 4-byte int.
	 */
	public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutput out = new ReverseDataOutput(new DataOutputStream(baos));

		StreamUtil.writeString(out, name, STR_SIZE_NAME);
		StreamUtil.writeString(out, domain, STR_SIZE_DOMAIN);
		out.writeInt(port);
		StreamUtil.writeString8859(out, id, STR_SIZE_ID);
		StreamUtil.writeString8859(out, psw, STR_SIZE_PSW);
		StreamUtil.writeString8859(out, did, STR_SIZE_DID);
		StreamUtil.writeString8859(out, uuid, STR_SIZE_UUID);

		// DataOutput.write(int) writes the low-order byte, so each char field becomes one byte.
		out.write(ch);
		out.write(type);

		Log.d(TAG, "Send : " + toString());
		return baos;
	}

	/**
	 * Writes the same fields in the same order as getByteArrayOutputStream, but after whatever the
	 * caller has already put into out.
	 */
	public void writeObject(DataOutput out) throws IOException {

		StreamUtil.writeString(out, name, STR_SIZE_NAME);
		StreamUtil.writeString(out, domain, STR_SIZE_DOMAIN);
		out.writeInt(port);
		StreamUtil.writeString8859(out, id, STR_SIZE_ID);
		StreamUtil.writeString8859(out, psw, STR_SIZE_PSW);
		StreamUtil.writeString8859(out, did, STR_SIZE_DID);
		StreamUtil.writeString8859(out, uuid, STR_SIZE_UUID);

		out.write(ch);
		out.write(type);

		Log.d(TAG, "Send : " + toString());
	}

	/**
	 * ch and type are cast to int so they print as numbers rather than as characters.
	 */
	public String toString() {
		// 密码不输出到日志
		return "{" + "name " + " = " + "'" + name + "'" + ", domain " + " = "
				+ "'" + domain + "'" + ", port" + " = " + port + ", id" + " = "
				+ "'" + id + "'" + ", psw" + " = " + "'" + "***" + "'" + ", did"
				+ " = " + "'" + did + "', uuid" + " = " + "'" + uuid + "'"
				+ ", ch" + " = " + (int) ch + ", type" + " = " + (int) type + "}";
	}
}
