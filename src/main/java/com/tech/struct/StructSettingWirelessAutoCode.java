package com.tech.struct;

/**
 * Holder for a wireless code at a row position; code is null and errNo is 0 until set.
 */
public class StructSettingWirelessAutoCode {
	private int type;
	private int position;
	private String code;
	private int codeMaxLen;
	private int errNo;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCodeMaxLen(int codeMaxLen) {
		this.codeMaxLen = codeMaxLen;
	}
	public int getErrNo() {
		return errNo;
	}
	public void setErrNo(int errNo) {
		this.errNo = errNo;
	}
}
