/*
 * Collects channel numbers from a paged reply together with an error code and the paging state
 * that callers set between requests.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取到的Bypass状态的list结构。只列出开启的子码流的通道号。
 */

public class StructSettingByPassList {
	/**
	 * getM_list returns this list itself and there is no setter, so callers fill it in place; it
	 * starts empty.
	 */
	private List<Integer> m_list = new ArrayList<Integer>();
	private int m_ErrNo;
	/**
	 * Starts false, so no further page is requested until a caller sets it.
	 */
	private boolean m_bReqContinue = false;

	/**
	 * Starts at 0 for the first request; callers update it together with m_bReqContinue.
	 */
	private int m_bReqOffset = 0;     // 请求的偏移量(net offset), 下次请求需要的偏移量
	private int m_total = 0;       // 总数(net total)

	public List<Integer> getM_list() {
		return m_list;
	}

	public boolean getM_bReqContinue() {
		return m_bReqContinue;
	}

	public void setM_bReqContinue(boolean bReqContinue) {
		this.m_bReqContinue = bReqContinue;
	}

	public int getM_bReqOffset() {
		return m_bReqOffset;
	}

	public void setM_bReqOffset(int bReqOffset) {
		this.m_bReqOffset = bReqOffset;
	}

	public int getM_total() {
		return m_total;
	}

	public void setM_total(int m_total) {
		this.m_total = m_total;
	}

	public int get_ErrNo() {
		return m_ErrNo;
	}

	public void set_ErrNo(int _ErrNo) {
		this.m_ErrNo = _ErrNo;
	}
}
