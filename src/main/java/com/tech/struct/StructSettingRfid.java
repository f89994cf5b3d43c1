/*
 * Collects entries of type, code and message in a list, with total, offset, a continue flag, two
 * length limits and an error number kept beside them. Because StructSingleRfid is an inner class,
 * addRfid builds each entry from inside this object and appends it. No method checks a code or
 * message against codeMaxLen or msgMaxLen.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingRfid {
	private int total = 0;
	private int offset = 0;
	private boolean m_bReqContinue = false;
	private List<StructSingleRfid> m_list = new ArrayList<StructSingleRfid>();
	
	private int codeMaxLen;
	private int msgMaxLen;
	private int errNum;
	
	/**
	 * Non-static inner class, so outside code must create one as outer.new StructSingleRfid(...),
	 * and each instance keeps a reference to its enclosing object.
	 */
	public class StructSingleRfid {
		
		private int type;					//按键类型
		private String code;			//无线遥控器的编码
		private String msg;				//提示信息
		
		public StructSingleRfid(int t_type,String t_code, String t_msg) {
			this.type = t_type;
			this.code = t_code;
			this.msg = t_msg;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		
	}
	
	public int getCodeMaxLen() {
		return codeMaxLen;
	}
	public void setCodeMaxLen(int codeMaxLen) {
		this.codeMaxLen = codeMaxLen;
	}
	public int getMsgMaxLen() {
		return msgMaxLen;
	}
	public void setMsgMaxLen(int msgMaxLen) {
		this.msgMaxLen = msgMaxLen;
	}
	
	
	/**
	 * Appends in call order without checking for duplicates or nulls, and leaves total and offset
	 * unchanged.
	 */
	public void addRfid(int t_type,String t_code, String t_msg){
		StructSingleRfid stSingleRfid = new StructSingleRfid(t_type,t_code,t_msg);
		m_list.add(stSingleRfid);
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
	public List<StructSingleRfid> getM_list() {
		return m_list;
	}
	public void setM_list(List<StructSingleRfid> m_list) {
		this.m_list = m_list;
	}
	public int getErrNum() {
		return errNum;
	}
	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

}
