/*
 * Sends a CmsSettingInfo after the inherited header. The constructor sizes the body from getSize
 * of a fresh CmsSettingInfo, and no command is set in this class.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetSetCmsSettingInfoRequest extends Request
{
	//android log
	private final String TAG="smart_"+this.getClass().getSimpleName();
	
	private CmsSettingInfo cmsSettingInfo;
	private char m_nLen='\0';
	public NetSetCmsSettingInfoRequest()
	{
		cmsSettingInfo = new CmsSettingInfo();
		m_nLen=cmsSettingInfo.getSize();
		this.setLength(m_nLen);
	}
	public void setCmsSettingInfo(final CmsSettingInfo info)
	{
		cmsSettingInfo = info;
	}

	@Override
	public void writeObject(final DataOutput out) throws IOException
	{
		super.writeObject(out);
		// The body is written straight after the header, then the result is logged.
		cmsSettingInfo.writeObject(out);
		Log.d(TAG, this.toString());
	}

	//网络报文
	@Override
	public String toString()
	{
		String strTmp="Send : "+super.toString();
		strTmp+=this.getClass().getSimpleName();
		strTmp+=cmsSettingInfo;
		return strTmp;
	}

}
