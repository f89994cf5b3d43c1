/*
 * Decodes a reply of a status int, a count int and that many VideoInfo records, each read by
 * VideoInfo.readObject and added to the list getAllVideoInfo returns. The two-argument readObject
 * appends nTotal further records and reads no header.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NetGetAllVideoInfoResponse extends Response
{
	//android log
	private final String TAG="smart_"+this.getClass().getSimpleName();
	private int m_iStatus;
	private int m_iCount;
	private List<VideoInfo> m_videoInfos;
	public NetGetAllVideoInfoResponse()
	{
		m_videoInfos=new ArrayList<VideoInfo>();
	}
	public int getStatus()
	{
		return m_iStatus;
	}
	public List<VideoInfo> getAllVideoInfo()
	{
		return m_videoInfos;
	}

	@Override
	public void readObject(final DataInput in) throws IOException
	{
		m_iStatus=in.readInt();
		// The stored count drives the loop, so a count of zero or less reads nothing. The status
		// and count are logged before the records.
		m_iCount=in.readInt();
		Log.d(TAG, "Recv: " + this.toString());
		for(int i=0;i<m_iCount;i++) {
			VideoInfo info;
			info=new VideoInfo();
			info.readObject(in);
			m_videoInfos.add(info);
		}
	}
	public void readObject(final DataInput in,int nTotal) throws IOException
	{
		// The list is shared with the one-argument overload and never cleared.
		for(int i=0;i<nTotal;i++) {
			VideoInfo info;
			info=new VideoInfo();
			info.readObject(in);
			m_videoInfos.add(info);
		}
	}
	public String toString()
	{
		StringBuilder sb=new StringBuilder(this.getClass().getSimpleName());
		sb.append('{');
		sb.append("m_iStatus=");sb.append(m_iStatus);
		sb.append(", m_iCount=");sb.append(m_iCount);
		sb.append('}');
		return sb.toString();
	}
}
