/*
 * Holds a list of strings with total, offset, a continue flag, a retry count, an error number and
 * two number length limits, all as plain fields. No method adds to the list or checks entries
 * against m_numMinLen and m_numMaxLen. Callers work through getList or replace the list with
 * setList.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingWireless {
	private List<String> list = new ArrayList<String>();
	private boolean m_bReqContinue = false;
	private int total = 0;
	private int offset = 0;
	private int repeatCall;
	private int errNo;

	/**
	 * Unlike the fields above, these two have no explicit initializer, so both start at Java's
	 * default 0.
	 */
	private int m_numMinLen;
	private int m_numMaxLen;
	
	public List<String> getList() {
		return list;
	}
	public void setList(List<String> list) {
		this.list = list;
	}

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
	public boolean isM_bReqContinue() {
		return m_bReqContinue;
	}
	public void setM_bReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
	}
	public int getM_numMinLen() {
		return m_numMinLen;
	}
	public void setM_numMinLen(int m_numMinLen) {
		this.m_numMinLen = m_numMinLen;
	}
	public int getM_numMaxLen() {
		return m_numMaxLen;
	}
	public void setM_numMaxLen(int m_numMaxLen) {
		this.m_numMaxLen = m_numMaxLen;
	}
}
