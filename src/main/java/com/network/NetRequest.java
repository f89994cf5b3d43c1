/*
 * Builds a text command by joining the head, user name, password, property, content and end with
 * '@', then writes its bytes raw with no length prefix or terminator.
 */
package com.network;

import java.io.DataOutput;
import java.io.IOException;

public class NetRequest
{
	//android log
	private final String TAG="gps_NetRequest";
	private String m_strHead;
	private String m_strUserName;
	private String m_strPassword;
	private String m_strProperty;
	private String m_strContent;
	private String m_strEnd;
	private String m_strCmd;
	public NetRequest()
	{
		m_strHead="";
		m_strUserName="";
		m_strPassword="";
		m_strProperty="";
		m_strContent="";
		m_strEnd="end";
		m_strCmd="";
	}
	public void setHead(String strHead)
	{
		m_strHead=strHead;
	}
	public void setUserName(String strUserName)
	{
		m_strUserName=strUserName;
	}
	public void setPassword(String strPassword)
	{
		m_strPassword=strPassword;
	}
	public void setProperty(String strProperty)
	{
		m_strProperty=strProperty;
	}
	public void setContent(String strContent)
	{
		m_strContent=strContent;
	}
	public void setEnd(String strEnd)
	{
		m_strEnd=strEnd;
	}
	public void writeObject(final DataOutput out) throws IOException
	{
		// With only the head set to "A", the result is "A@@@@@end", since the other fields default
		// to empty and the end defaults to "end". String.getBytes encodes it in the platform
		// default charset.
		m_strCmd=m_strHead+"@"+m_strUserName+"@"+m_strPassword+"@"+m_strProperty+"@"+m_strContent+"@"+m_strEnd;
		byte[] data=m_strCmd.getBytes();
		out.write(data);
	}
	
	//网络报文
	@Override
	public String toString()
	{
		// Returns an empty string until writeObject has built the command.
		return m_strCmd;
	}
}
