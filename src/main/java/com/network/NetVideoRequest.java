/*
 * Sends a VideoInfo after the inherited header with command 32882. The constructor sizes the body
 * from getLength of a fresh VideoInfo, and writeObject writes the header, then the body, then
 * logs.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetVideoRequest extends Request
{
	//android log
	private final String TAG="smart_"+this.getClass().getSimpleName();
	
	private VideoInfo videoInfo;
	private char m_nLen='\0';
	
	public NetVideoRequest()
	{
		videoInfo = new VideoInfo();
		this.setCommand(32882);
		// m_nLen starts at 0, so it ends equal to that length.
		m_nLen+=videoInfo.getLength();
		this.setLength(m_nLen);
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	@Override
	public void writeObject(final DataOutput out) throws IOException
	{
		super.writeObject(out);
		videoInfo.writeObject(out);
		Log.d(TAG, this.toString());
	}

	//网络报文
	@Override
	public String toString()
	{
		String str="Send : "+super.toString();
		str+=videoInfo;
		return str;
	}
}
