/*
 * Sends a DevicePacket after the inherited header with command 32816. The body length is set only
 * when setDevicePacket is called, and writeObject leaves the body out while the packet is null.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetSetDeviceRequest extends Request {
	//android log
	private final String TAG="smart_"+this.getClass().getSimpleName();
	private DevicePacket m_devicePacket;
	private char m_nLen='\0';
	
	public NetSetDeviceRequest()
	{
		m_devicePacket = null;
		this.setCommand(32816);
	}
	
	public void setDevicePacket(final DevicePacket vdi)
	{
		m_devicePacket=vdi;
		// A null argument throws at getSize. m_nLen is added to, so the first call takes it from 0
		// to the packet's size.
		m_nLen+=m_devicePacket.getSize();
		this.setLength(m_nLen);
	}

	@Override
	public void writeObject(final DataOutput out) throws IOException
	{
		super.writeObject(out);
		if(m_devicePacket!=null)
			m_devicePacket.writeObject(out);
		Log.d(TAG, this.toString());
	}
	
	//网络报文
	@Override
	public String toString()
	{
		String strTmp="Send : "+super.toString();
		strTmp+=this.getClass().getSimpleName();
		if(m_devicePacket!=null)
			strTmp+=m_devicePacket.toString();
		return strTmp;
	}
}
