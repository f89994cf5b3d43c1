/*
 * Process-wide holder for the current user id and the area, device and byway lists, stored by
 * reference exactly as callers pass them. The lists start null, so addArea and addDev need the
 * matching setter to have run first. getDeviceList(int) returns an empty list instead.
 */
package com.seldeto.manage;

import com.tech.struct.StructArea;
import com.tech.struct.StructByway;
import com.tech.struct.StructDevice;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceManage {

	private static SmartDeviceManage m_singleton = null;
	private String m_strUserId;
	private List<StructArea> m_listArea;
	private List<StructDevice> m_listDevice;
	private List<StructByway> m_listByway;

	private SmartDeviceManage()
	{
	}

	public static SmartDeviceManage getSingleton()
	{
		if (m_singleton == null)
		{
			synchronized (SmartDeviceManage.class)
			{
				if (m_singleton == null)
				{
					m_singleton = new SmartDeviceManage();
				}
			}
		}
		return m_singleton;
	}

	public String getUserId()
	{
		return m_strUserId;
	}

	public void setUserId(String strUserId)
	{
		this.m_strUserId = strUserId;
	}

	public List<StructArea> getAreaList()
	{
		return m_listArea;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes made through either
	 * reference are visible to both.
	 */
	public void setAreaList(List<StructArea> listArea)
	{
		this.m_listArea = listArea;
	}

	public List<StructDevice> getDeviceList()
	{
		return  m_listDevice;
	}

	/**
	 * Filters by exact area number into a new list. If no device matches areaNo or no list has
	 * been set, the result is empty but never null.
	 */
	public List<StructDevice> getDeviceList(int areaNo)
	{
		List<StructDevice> listDevice = new ArrayList<>();

		if(m_listDevice != null)
		{
			for (StructDevice stDevice : m_listDevice) {
				if(stDevice.getAreaNo() == areaNo)
				{
					listDevice.add(stDevice);
				}
			}
			return listDevice;
		}
		else
		{
			return listDevice;
		}
	}

	public void setDeviceList(List<StructDevice> listDevice)
	{
		this.m_listDevice = listDevice;
	}

	public void addArea(StructArea stArea)
	{
		this.m_listArea.add(stArea);
	}

	public void addDev(StructDevice stDevice)
	{
		this.m_listDevice.add(stDevice);
	}

	public void setBywayList(List<StructByway> listDevice)
	{
		this.m_listByway = listDevice;
	}

	public List<StructByway> getBywayList()
	{
		return m_listByway;
	}
}
