/*
 * Collects online-device entries read one by one from a binary input into a list the caller can
 * fetch.
 */
package com.tech.struct;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StructGetDevOnlineList
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	
	public int getStatus()
	{
		return status;
	}

	public List<StructDevOnlineInfo> getDevOnlineInfoList()
	{
		return devOnlineInfoList;
	}

	private int status;
	private int count;
	private List<StructDevOnlineInfo> devOnlineInfoList = new ArrayList<StructDevOnlineInfo>();
	
	/**
	 * Each call reads exactly one StructDevOnlineInfo and appends it, so the list grows across
	 * calls until the caller stops.
	 */
	public void readObject(DataInput in) throws IOException
	{
		StructDevOnlineInfo stDevOnlineInfo = new StructDevOnlineInfo();
		stDevOnlineInfo.readObject(in);
		devOnlineInfoList.add(stDevOnlineInfo);
	}

}
