/*
 * Holds settings values as plain fields with a getter and setter for each, plus one list of
 * strings that has no setter or add method. Callers fill that list through the reference returned
 * by get_list. No method checks or relates the fields to one another, so the min and max length
 * pairs are stored as given and nothing keeps a minimum at or below its maximum.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingCenterTel {
	private String m_userCode;
	/**
	 * Created once with the object and never replaced, and get_list hands out this same instance,
	 * so anything added through that reference stays here.
	 */
	private List<String> m_Tel = new ArrayList<String>();
	private int m_phoneMin;		//手机号码长度下限
	private int m_phoneMax;		//手机号码长度上限
	private int m_codeMinLen;	//接警中心用户号码长度下限
	private int m_codeMaxLen;	//接警中心用户号码长度上限
	private int m_total;		//转接号码的数量
	private int m_offset;
	private int m_numMin;		//转接号码的最小长度
	private int m_numMax;		//转接号码的最大长度
	private int m_callCnt;
	private int m_ErrNo;
	
	/**
	 * This flag is the only field given an explicit starting value; the ints start at Java's
	 * default 0, and m_userCode is null until setM_userCode is called.
	 */
	private boolean m_bTelEnable = false;
	public int getM_phoneMin() {
		return m_phoneMin;
	}
	public void setM_phoneMin(int m_phoneMin) {
		this.m_phoneMin = m_phoneMin;
	}
	public int getM_phoneMax() {
		return m_phoneMax;
	}
	public void setM_phoneMax(int m_phoneMax) {
		this.m_phoneMax = m_phoneMax;
	}
	public int getM_codeMinLen() {
		return m_codeMinLen;
	}
	public void setM_codeMinLen(int m_codeMinLen) {
		this.m_codeMinLen = m_codeMinLen;
	}
	public int getM_codeMaxLen() {
		return m_codeMaxLen;
	}
	public void setM_codeMaxLen(int m_codeMaxLen) {
		this.m_codeMaxLen = m_codeMaxLen;
	}
	
	public int getM_numMin() {
		return m_numMin;
	}
	public void setM_numMin(int m_numMin) {
		this.m_numMin = m_numMin;
	}
	public int getM_numMax() {
		return m_numMax;
	}
	public void setM_numMax(int m_numMax) {
		this.m_numMax = m_numMax;
	}
	public int getM_total() {
		return m_total;
	}
	public void setM_total(int m_total) {
		this.m_total = m_total;
	}
	
	public int getM_offset() {
		return m_offset;
	}
	public void setM_offset(int m_offset) {
		this.m_offset = m_offset;
	}
	
	public boolean getM_bTelEnable() {
		return m_bTelEnable;
	}
	public void setM_bTelEnable(boolean m_bTelEnable) {
		this.m_bTelEnable = m_bTelEnable;
	}
	public String getM_userCode() {
		return m_userCode;
	}
	public void setM_userCode(String m_userCode) {
		this.m_userCode = m_userCode;
	}
	public int getM_callCnt() {
		return m_callCnt;
	}
	public void setM_callCnt(int m_callCnt) {
		this.m_callCnt = m_callCnt;
	}
	public List<String> get_list() {
		return m_Tel;
	}
	
	public int getM_ErrNo() {
		return m_ErrNo;
	}
	public void setM_ErrNo(int m_errNo) {
		m_ErrNo = m_errNo;
	}
}
