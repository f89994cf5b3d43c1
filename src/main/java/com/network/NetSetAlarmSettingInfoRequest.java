/*
 * Sends an AlarmSettingInfo after the inherited header. The header length is set once in the
 * constructor from getSize of a fresh AlarmSettingInfo, and writeObject writes the header, then
 * the body, then logs.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetSetAlarmSettingInfoRequest extends Request
{
	//android log
	private final String TAG="smart_"+this.getClass().getSimpleName();
	
	private AlarmSettingInfo alarmSettingInfo;
	private char m_nLen='\0';
	public NetSetAlarmSettingInfoRequest()
	{
		alarmSettingInfo = new AlarmSettingInfo();
		// getSize yields a char here, so the length is kept as a 16-bit unsigned value.
		m_nLen=alarmSettingInfo.getSize();
		this.setLength(m_nLen);
	}
	public void setAlarmSettingInfo(final AlarmSettingInfo info)
	{
		alarmSettingInfo = info;
	}

	@Override
	public void writeObject(final DataOutput out) throws IOException
	{
		super.writeObject(out);
		alarmSettingInfo.writeObject(out);
		Log.d(TAG, this.toString());
	}

	//网络报文
	@Override
	public String toString()
	{
		String strTmp="Send : "+super.toString();
		strTmp+=this.getClass().getSimpleName();
		strTmp+=alarmSettingInfo;
		return strTmp;
	}

}
