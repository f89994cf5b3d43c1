package com.tech.struct;

/**
 * Plain holder for a single device entry; online defaults to false and ch to 0.
 */
public class StructSingleDev {
	private String userId;
	private String userName;
	private int ch;
	private boolean online;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getCh() {
		return ch;
	}
	public void setCh(int ch) {
		this.ch = ch;
	}
	public boolean isOnline() {
		return online;
	}
	public void setOnline(boolean online) {
		this.online = online;
	}
}
