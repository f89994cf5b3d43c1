/*
 * Sends one four-byte status int after the inherited header. The constructor sets command 43008
 * and a body length of 4.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetSetAlarmStatusRequest extends Request
{
	private final String TAG="smart_"+this.getClass().getSimpleName();	
	final private  char SIZE_STATUS= 4;
	private int m_nStatus=0;
	private char m_nLen='\0';
	
	public NetSetAlarmStatusRequest() {
		this.setCommand(43008);
		// m_nLen starts at 0 and SIZE_STATUS is 4, so the length becomes 4, matching the single
		// writeInt below.
		m_nLen+=SIZE_STATUS;
		this.setLength(m_nLen);
	}
	
	public void setAlarmStatus(int nStatus)
	{
		m_nStatus=nStatus;
	}

	@Override
	public void writeObject(final DataOutput out) throws IOException
	{
		super.writeObject(out);
		out.writeInt(m_nStatus);
		Log.d(TAG, this.toString());
	}
	
	@Override
	public String toString()
	{
		String strTmp="Send : "+super.toString();
		strTmp+=this.getClass().getSimpleName();
		strTmp+="{ m_nStatus = "+m_nStatus+"}";
		return strTmp;
	}

}
