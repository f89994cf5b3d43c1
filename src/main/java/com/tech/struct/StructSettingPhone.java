/*
 * Carries a list of strings with counters and bounds, each read and written through its own getter
 * and setter. No method validates or links the values, so total, offset and the list size can
 * disagree unless callers keep them in step.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingPhone {
	private int total;
	private int offset;
	private int repeatCall;
	private int errNo;
	private int phoneMaxLen;
	private int repeatMaxVal;
	private int repeatMinVal;
	private boolean m_bReqContinue;
	/**
	 * Package-private and not final, so code in the same package can reach it directly, and
	 * setList can swap in a different list.
	 */
	List<String> list = new ArrayList<String>();
	
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public int getRepeatCall() {
		return repeatCall;
	}
	public void setRepeatCall(int repeatCall) {
		this.repeatCall = repeatCall;
	}
	public int getErrNo() {
		return errNo;
	}
	public void setErrNo(int errNo) {
		this.errNo = errNo;
	}
	public List<String> getList() {
		return list;
	}
	public void setList(List<String> list) {
		this.list = list;
	}
	public boolean isM_bReqContinue() {
		return m_bReqContinue;
	}
	public void setM_bReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
	}
	public int getRepeatMaxVal() {
		return repeatMaxVal;
	}
	public void setRepeatMaxVal(int repeatMaxVal) {
		this.repeatMaxVal = repeatMaxVal;
	}
	public int getRepeatMinVal() {
		return repeatMinVal;
	}
	public void setRepeatMinVal(int repeatMinVal) {
		this.repeatMinVal = repeatMinVal;
	}
	public int getPhoneMaxLen() {
		return phoneMaxLen;
	}
	public void setPhoneMaxLen(int phoneMaxLen) {
		this.phoneMaxLen = phoneMaxLen;
	}

}
