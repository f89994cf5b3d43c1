/*
 * Gathers zone entries in one list with total, offset, a continue flag, a name length limit and an
 * error number. Each entry has an id, a type, an alarm voice value and a name. Entries arrive one
 * by one through addZoneArea or in bulk through addList, and setM_list replaces the list outright.
 * No method checks ids for duplicates or names against m_nameMaxLen.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingZoneArea {
private int m_nameMaxLen;			//防区名字长度限制
	private int total = 0;
	private int offset = 0;
	private List<StructSingleZoneArea> m_list = new ArrayList<StructSingleZoneArea>();
	
	private boolean m_bReqContinue = false;
	
	private int errNum;
	
	public class StructSingleZoneArea {
		private int id;					//防区编号
		private int areaType;			//防区类型
		private int alarmVoice;			//报警音
		private String areaName;		//防区名字
		
		/**
		 * Stores the four values as given, with no range or null check.
		 */
		public StructSingleZoneArea(int m_id, int m_areaType, int m_alarmVoice, String m_areaName) {
			id = m_id;
			areaType = m_areaType;
			alarmVoice = m_alarmVoice;
			areaName = m_areaName;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getAreaType() {
			return areaType;
		}
		public void setAreaType(int areaType) {
			this.areaType = areaType;
		}
		public int getAlarmVoice() {
			return alarmVoice;
		}
		public void setAlarmVoice(int alarmVoice) {
			this.alarmVoice = alarmVoice;
		}
		public String getAreaName() {
			return areaName;
		}
		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}
	}
	
	public int getM_nameMaxLen() {
		return m_nameMaxLen;
	}

	public void setM_nameMaxLen(int m_nameMaxLen) {
		this.m_nameMaxLen = m_nameMaxLen;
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
	
	public List<StructSingleZoneArea> getM_list() {
		return m_list;
	}
	public void setM_list(List<StructSingleZoneArea> list) {
		this.m_list = list;
	}
	/**
	 * Appends every element of the given list after the current entries, keeping their order; a
	 * null argument throws NullPointerException from addAll.
	 */
	public void addList(List<StructSingleZoneArea> list) {
		this.m_list.addAll(list);
	}
	public int getErrNum() {
		return errNum;
	}
	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}
	
	/**
	 * Builds the entry through the inner class so it is bound to this object, then appends it; any
	 * earlier entry with the same id stays in the list.
	 */
	public void addZoneArea(int id, int areaType, int alarmVoice, String areaName){
		StructSingleZoneArea stSingleZoneArea = 
			new StructSingleZoneArea(id,areaType, alarmVoice,areaName);
		m_list.add(stSingleZoneArea);
	}
	
	public boolean isM_bReqContinue() {
		return m_bReqContinue;
	}
	public void setM_bReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
	}
	
	
	
}
