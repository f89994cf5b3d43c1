/*
 * Holds one page of log query results: a list of single log entries plus total, offset, an error
 * number and a flag telling whether to request more. addLog builds entries as inner objects tied
 * to this container.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructLogEvent
{

	private int errNum;
	private List<StructSingleLog> m_list;

	private int total;
	private int offset;
	private boolean m_bReqContinue;

	/**
	 * Starts with an empty list and zeroed paging state, so a fresh object reports no entries and
	 * no continuation.
	 */
	public StructLogEvent()
	{
		m_list = new ArrayList<StructLogEvent.StructSingleLog>();

		total = 0;
		offset = 0;
		m_bReqContinue = false;
	}

	/**
	 * The new entry's m_logID stays 0 until set_logID is called.
	 */
	public void addLog(String time, int area, String event)
	{
		StructSingleLog stLog = new StructSingleLog(time, area, event);
		m_list.add(stLog);
	}

	public int getTotal()
	{
		return total;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	public int getOffset()
	{
		return offset;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	public boolean is_bReqContinue()
	{
		return m_bReqContinue;
	}

	public void set_bReqContinue(boolean m_bReqContinue)
	{
		this.m_bReqContinue = m_bReqContinue;
	}

	public int getErrNum()
	{
		return errNum;
	}

	public void setErrNum(int errNum)
	{
		this.errNum = errNum;
	}

	/**
	 * Returns the live list, so changes made through it affect this object. After set_list, addLog
	 * appends to the list that was passed in.
	 */
	public List<StructSingleLog> get_list()
	{
		return m_list;
	}

	public void set_list(List<StructSingleLog> m_list)
	{
		this.m_list = m_list;
	}

	/**
	 * A non-static inner class, so each entry needs an enclosing StructLogEvent; outside code
	 * creates one with outer.new StructSingleLog(...).
	 */
	public class StructSingleLog
	{
		public StructSingleLog(String time, int area, String event)
		{
			m_logTime = time;
			m_logZone = area;
			m_logEvent = event;
		}

		private int m_logID;
		private String m_logTime;
		private int m_logZone;
		private String m_logEvent;

		public int get_logID()
		{
			return m_logID;
		}

		public void set_logID(int m_logID)
		{
			this.m_logID = m_logID;
		}

		public String get_logTime()
		{
			return m_logTime;
		}

		public void set_logTime(String m_logTime)
		{
			this.m_logTime = m_logTime;
		}

		public String get_logEvent()
		{
			return m_logEvent;
		}

		public void set_logEvent(String m_logEvent)
		{
			this.m_logEvent = m_logEvent;
		}

		public int get_logZone()
		{
			return m_logZone;
		}

		public void set_logZone(int m_logZone)
		{
			this.m_logZone = m_logZone;
		}

	}

}
