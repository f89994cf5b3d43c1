package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty and has no setter, so it is never null. getM_list hands out the list
 * itself to be filled in place.
 */
public class StructSettingListString {
	private int total = 0;
	private int offset = 0;
	private List<String> m_list = new ArrayList<String>();
	private boolean m_bReqContinue = false;
	private int errNum;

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
	public List<String> getM_list() {
		return m_list;
	}
	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}
	public boolean isM_bReqContinue() {
		return m_bReqContinue;
	}
	public void setM_bReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
	}
}
