/*
 * Holds a list of zone pairs with min and max bounds for zones and time, paging fields, a continue
 * flag, a retry count and an error number. Each pair has two zone numbers and a time value.
 * addZoneGroup builds each pair and appends it in call order. The bounds are stored but never
 * compared with the pairs, so an entry outside m_zoneMinVal..m_zoneMaxVal or
 * m_timeMinVal..m_timeMaxVal is accepted as is.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingZoneGroup {
	/**
	 * The four bounds have no initializer and stay 0 until set, so on a new object both ends of
	 * each range read 0.
	 */
	private int m_timeMinVal;
	private int m_timeMaxVal;
	private int m_zoneMinVal;
	private int m_zoneMaxVal;
	private int total = 0;
	private int offset = 0;
	private List<StructSingleZoneGroup> list = new ArrayList<StructSingleZoneGroup>();
	private boolean m_bReqContinue = false;
	private int repeatCall;
	private int errNo;
	
	public class StructSingleZoneGroup {
		private int m_zone1;
		private int m_zone2;
		private int m_time;
		
		/**
		 * The third argument, relateTime, is stored in m_time. The zone numbers are kept in the
		 * order given, so (1, 2) and (2, 1) become separate entries.
		 */
		public StructSingleZoneGroup(int zone1, int zone2, int relateTime) {
			m_zone1 = zone1;
			m_zone2 = zone2;
			m_time = relateTime;
		}
		public int getM_zone1() {
			return m_zone1;
		}
		public void setM_zone1(int m_zone1) {
			this.m_zone1 = m_zone1;
		}
		public int getM_zone2() {
			return m_zone2;
		}
		public void setM_zone2(int m_zone2) {
			this.m_zone2 = m_zone2;
		}
		public int getM_time() {
			return m_time;
		}
		public void setM_time(int m_time) {
			this.m_time = m_time;
		}
	}

	public void addZoneGroup(int zone1, int zone2, int relateTime){
		StructSingleZoneGroup stSingleZoneGroup = new StructSingleZoneGroup(zone1, zone2, relateTime);
		list.add(stSingleZoneGroup);
	}
	
	public int getM_timeMinVal() {
		return m_timeMinVal;
	}

	public void setM_timeMinVal(int m_timeMinVal) {
		this.m_timeMinVal = m_timeMinVal;
	}

	public int getM_timeMaxVal() {
		return m_timeMaxVal;
	}

	public void setM_timeMaxVal(int m_timeMaxVal) {
		this.m_timeMaxVal = m_timeMaxVal;
	}

	public int getM_zoneMinVal() {
		return m_zoneMinVal;
	}

	public void setM_zoneMinVal(int m_zoneMinVal) {
		this.m_zoneMinVal = m_zoneMinVal;
	}

	public int getM_zoneMaxVal() {
		return m_zoneMaxVal;
	}

	public void setM_zoneMaxVal(int m_zoneMaxVal) {
		this.m_zoneMaxVal = m_zoneMaxVal;
	}

	public boolean isM_bReqContinue() {
		return m_bReqContinue;
	}

	public void setM_bReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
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
	public List<StructSingleZoneGroup> getList() {
		return list;
	}
	public void setList(List<StructSingleZoneGroup> list) {
		this.list = list;
	}
	

}
