/*
 * Collects switch entries in a list alongside total, offset, a continue flag, a name length limit
 * and an error number. Each entry has a name, a status and timed open and close strings. addSwitch
 * is the only method here that creates entries, and setM_list replaces the whole list. Nothing
 * checks names against nameMaxLen or parses the time strings.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingSmart {
	private int total = 0;
	private int offset = 0;
	private boolean m_bReqContinue = false;
	private List<StructSwitch> m_list = new ArrayList<StructSwitch>();
	
	private int nameMaxLen;
	private int errNum;
	
	public class StructSwitch {
		/**
		 * The constructor does not set this, so it is false for each new entry until setM_open is
		 * called.
		 */
		private boolean m_open;
		private String m_name;			//开关的名字
		private int m_status;			//开关状态
		private String m_openTime;		//定时开的时间
		private String m_closeTime;		//定时关的时间
		
		public StructSwitch(String t_name, int t_status,
				String t_openTime, String t_closeTime) {
			this.m_name = t_name;
			this.m_status = t_status;
			this.m_openTime = t_openTime;
			this.m_closeTime = t_closeTime;
		}
		public String getM_name() {
			return m_name;
		}
		public void setM_name(String m_name) {
			this.m_name = m_name;
		}
		public int getM_status() {
			return m_status;
		}
		public void setM_status(int m_status) {
			this.m_status = m_status;
		}
		public boolean isM_open() {
			return m_open;
		}
		public void setM_open(boolean m_open) {
			this.m_open = m_open;
		}
		public String getM_openTime() {
			return m_openTime;
		}
		public void setM_openTime(String m_openTime) {
			this.m_openTime = m_openTime;
		}
		public String getM_closeTime() {
			return m_closeTime;
		}
		public void setM_closeTime(String m_closeTime) {
			this.m_closeTime = m_closeTime;
		}
		
		
	}
	
	/**
	 * Appends one entry in call order; repeated calls with the same name add separate entries, and
	 * total is left as it was.
	 */
	public void addSwitch(String t_name, int t_status,
			String t_openTime, String t_closeTime){
		StructSwitch stSwitch = new StructSwitch(t_name,t_status,t_openTime,t_closeTime);
		this.m_list.add(stSwitch);
	}
	
	public int getNameMaxLen() {
		return nameMaxLen;
	}
	public void setNameMaxLen(int nameMaxLen) {
		this.nameMaxLen = nameMaxLen;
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
	public boolean isM_bReqContinue() {
		return m_bReqContinue;
	}
	public void setM_bReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
	}
	public List<StructSwitch> getM_list() {
		return m_list;
	}
	/**
	 * Swaps in the given list as is, so later addSwitch calls write into that list; a null here
	 * makes the next addSwitch throw NullPointerException.
	 */
	public void setM_list(List<StructSwitch> m_list) {
		this.m_list = m_list;
	}
	public int getErrNum() {
		return errNum;
	}
	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}
}
