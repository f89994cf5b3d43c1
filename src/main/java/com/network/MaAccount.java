/*
 * Holds one saved login account as MaCreateActivity fills it. type is TYPE_CMS or TYPE_P2P,
 * remember is 1 or 0, and psw is empty when the password is not remembered.
 */
package com.network;

public class MaAccount {
	public static final int TYPE_CMS = 1;
	public static final int TYPE_P2P = 2;

	private String account;
	private String id;
	private String psw;
	private int remember;
	private int type;
	private String ip;
	/**
	 * Set only for non-P2P accounts; P2P accounts leave the port at 0 and use uid instead.
	 */
	private int port;
	private String uid;

	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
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
	public int getRemember() {
		return remember;
	}
	public void setRemember(int remember) {
		this.remember = remember;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
