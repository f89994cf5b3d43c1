/*
 * Holds a list of paired time strings with paging, continue, retry and error fields beside it.
 * addTimeDefense wraps each pair in a StructTimeDefense and appends it. The strings are stored
 * unparsed, so no order between the two times is enforced.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingTimeDefense {
	private int total = 0;
	private int offset = 0;
	private boolean m_bReqContinue = false;
	private int repeatCall;
	private int errNo;
	/**
	 * setList can replace this list, and addTimeDefense then appends to the new one; a null passed
	 * to setList makes the next add throw NullPointerException.
	 */
	private List<StructTimeDefense> list = new ArrayList<StructTimeDefense>();
	
	public class StructTimeDefense {
		private String defTime;		//布防时间
		private String undefTime;	//撤防时间
		
		public StructTimeDefense(String t_defTime, String t_undefTime) {
			this.defTime = t_defTime;
			this.undefTime = t_undefTime;
		}
		
		public String getDefTime() {
			return defTime;
		}
		public void setDefTime(String defTime) {
			this.defTime = defTime;
		}
		public String getUndefTime() {
			return undefTime;
		}
		public void setUndefTime(String undefTime) {
			this.undefTime = undefTime;
		}
		
	}

	/**
	 * Keeps insertion order and does not update total or offset.
	 */
	public void addTimeDefense(String t_defTime, String t_undefTime){
		StructTimeDefense stTimeDefense = new StructTimeDefense(t_defTime,t_undefTime);
		this.list.add(stTimeDefense);
	}
	
	public boolean isM_bReqContinue() {
		return m_bReqContinue;
	}

	public void setM_bReqContinue(boolean bReqContinue) {
		m_bReqContinue = bReqContinue;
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
	public List<StructTimeDefense> getList() {
		return list;
	}
	public void setList(List<StructTimeDefense> list) {
		this.list = list;
	}
}
