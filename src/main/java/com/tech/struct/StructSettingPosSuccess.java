package com.tech.struct;

/**
 * Result of a setting at one row position; setSuccess stays false until set explicitly.
 */
public class StructSettingPosSuccess {
	private int position;
	private int errNo;
	private int status;
	private boolean setSuccess = false;

	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getErrNo() {
		return errNo;
	}
	public void setErrNo(int errNo) {
		this.errNo = errNo;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean isSetSuccess() {
		return setSuccess;
	}
	public void setSetSuccess(boolean setSuccess) {
		this.setSuccess = setSuccess;
	}
}
