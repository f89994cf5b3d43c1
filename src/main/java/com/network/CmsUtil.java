/*
 * Central entry point for talking to the CMS server. A lazily created singleton owns one
 * persistent CmsClient. ctrlDevice, getDevice and setAlarmStatus use it: they reconnect to the
 * command port when a liveness probe fails and copy the current user and device info from
 * MaSingleton before each call. The static helpers instead open a short-lived CmsClient per call,
 * pick the port and whether to send CMS identity from the login type, and stop the client in
 * finally. getOnlineDevInfo fetches online devices over the push port and passes them to
 * saveOnlineToDB, which rebuilds the local table.
 */
package com.network;

import android.content.Context;

import com.database.MaDataBase;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class CmsUtil 
{
	public static int CMS_LOGIN_PORT = 7978;
	public static int CMS_VIDEO_PORT = 7976;
	public static int CMS_CMD_PORT = 7975;
	public static int CMS_REPLAY_PORT = 7968;
	public static int CMS_VOICE_PORT = 7971;
	public static int CMS_PUSH_PORT = 7980;

	private static CmsUtil singleton = null;
	/**
	 * Created in the private constructor, so it exists only after getSingleton has run once; the
	 * instance methods share this one connection.
	 */
	private static CmsClient m_client = null;
	private final String TAG = "smart_" + getClass().getSimpleName();

	private CmsUtil()
	{
		m_client = new CmsClient();
	}

	/**
	 * The outer check skips the lock once the instance exists; the inner check stops two threads
	 * that both passed the outer check from each building an instance and replacing m_client.
	 */
	public static CmsUtil getSingleton()
	{
		if (singleton == null)
		{
			synchronized (CmsUtil.class)
			{
				if (singleton == null)
				{
					singleton = new CmsUtil();
				}
			}
		}
		return singleton;
	}

	/**
	 * Probes by sending one byte of TCP urgent data; an IOException means the connection is
	 * broken, so the socket is closed and false returned, and a null socket also gives false.
	 */
	public boolean isNetAlive()
	{
		boolean bAlive = false;
		if(m_client.getSocket() != null)
		{
			try
			{
				m_client.getSocket().sendUrgentData(0xFF);
				bAlive = true;
			}
			catch (IOException e)
			{
				try
				{
					m_client.getSocket().close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}

		return bAlive;
	}

	public int ctrlDevice(int index,int status)
	{
		// Reconnects only when the probe fails; if connecting throws, -1 is returned and nothing
		// is sent.
		if (!isNetAlive())
		{
			try
			{
				m_client.start(
						MaSingleton.getSingleton().getServerIp(),
						CMS_CMD_PORT);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return -1;
			}
		}
		// Identity is copied on every call, so changes made in MaSingleton after login reach the
		// next request.
		m_client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
		m_client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
		return m_client.ctrlDevice(index,status);
	}

	public int getDevice(int index)
	{
		if (!isNetAlive())
		{
			try
			{
				m_client.start(
						MaSingleton.getSingleton().getServerIp(),
						CMS_CMD_PORT);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return -1;
			}
		}
		m_client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
		m_client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
		return m_client.getDevice(index);
	}

	/**
	 * Any failure is printed and swallowed, and the database is touched only after the list was
	 * fetched.
	 */
	public static void getOnlineDevInfo(Context context)
	{
		CmsClient client = new CmsClient();
		try
		{
			client.start(
					MaSingleton.getSingleton().getServerIp(),
					CMS_PUSH_PORT);
			client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
			List<CmsDevOnlineInfo> devList = client.getCmsOnlineDevInfo();
			saveOnlineToDB(devList,context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			client.stop();
		}
	}

	public int setAlarmStatus(int nStatus)
	{
		if (!isNetAlive())
		{
			try
			{
				m_client.start(
						MaSingleton.getSingleton().getServerIp(),
						CMS_CMD_PORT);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return -1;
			}
		}
		m_client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
		m_client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
		return m_client.setAlarmStatus(nStatus);
	}


	/**
	 * Drops and recreates the online table, flagging the first device 1 and the rest 0; for three
	 * devices the flags are 1, 0, 0. An empty list leaves an empty table and MaSingleton's online
	 * device unchanged.
	 */
	public static void saveOnlineToDB(List<CmsDevOnlineInfo> devInfo, Context context)
	{
		MaDataBase dataBase = new MaDataBase(context);
		dataBase.selectOnlineTable(MaDataBase.TABLE_ONLINE);
		if (dataBase.tabIsExist(MaDataBase.TABLE_ONLINE))
		{
			dataBase.deleteTable(MaDataBase.TABLE_ONLINE);
		}
		dataBase.createTable();
		for(int nIndex = 0; nIndex < devInfo.size(); nIndex ++ )
		{
			// The first device also becomes MaSingleton's current online device.
			if (0 == nIndex)
			{
				dataBase.insertOnlineData(devInfo.get(nIndex),1);
				MaSingleton.getSingleton().setCmsDevOnlineInfo(devInfo.get(nIndex));
			}
			else
			{
				dataBase.insertOnlineData(devInfo.get(nIndex),0);
			}

		}
	}

	/**
	 * Login type 1 uses the command port and sends device info only, with the flag true; any other
	 * type uses the configured server port with no CMS identity. Any exception yields null.
	 */
	public static List<VideoFile> getVideoFile(int nCh, int nType,Date date)
	{
		CmsClient client = new CmsClient();
		try
		{
			List<VideoFile> videoFiles;
			if(MaSingleton.getSingleton().getLoginType() == 1 )
			{
				client.start(MaSingleton.getSingleton().getServerIp(), CMS_CMD_PORT);
				client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
				videoFiles = client.getVideoFile(nCh, nType,date, true);
			}
			else
			{
				client.start(MaSingleton.getSingleton().getServerIp(), MaSingleton.getSingleton().getServerPort());
				videoFiles = client.getVideoFile(nCh, nType,date, false);
			}
			return videoFiles;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if(client!=null)
				client.stop();
		}
	}


	/**
	 * Same routing as getVideoFile, but login type 1 sends both user and device info.
	 */
	public static List<EventLog> getEventLog(FindUserLog userlog)
	{
		CmsClient client = new CmsClient();
		try
		{
			List<EventLog> eventLogs;
			if(MaSingleton.getSingleton().getLoginType() == 1 )
			{
				client.start(MaSingleton.getSingleton().getServerIp(), CMS_CMD_PORT);
				client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
				client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
				eventLogs = client.getEventLog(userlog, true);
			}
			else
			{
				client.start(MaSingleton.getSingleton().getServerIp(), MaSingleton.getSingleton().getServerPort());
				eventLogs = client.getEventLog(userlog, false);
			}

			return eventLogs;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if(client!=null)
				client.stop();
		}
	}

	/**
	 * Returns null on any exception, otherwise the client's parameters.
	 */
	public static EavsNetworkPara getEavsNetworkPara()
	{
		CmsClient client = new CmsClient();
		try
		{
			EavsNetworkPara eavsNetworkPara;
			if(MaSingleton.getSingleton().getLoginType() == 1 )
			{
				client.start(MaSingleton.getSingleton().getServerIp(), CMS_CMD_PORT);
				client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
				client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
				eavsNetworkPara = client.getEavsNetworkPara(true);
			}
			else
			{
				client.start(MaSingleton.getSingleton().getServerIp(), MaSingleton.getSingleton().getServerPort());
				eavsNetworkPara = client.getEavsNetworkPara(false);
			}

			return eavsNetworkPara;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if(client!=null)
				client.stop();
		}
	}

	/**
	 * Returns the client's result, or -1 if any step throws.
	 */
	public static int setEavsNetworkPara(EavsNetworkPara eavsNetworkPara)
	{
		CmsClient client = new CmsClient();
		try
		{
			int iRet;
			if(MaSingleton.getSingleton().getLoginType() == 1 )
			{
				client.start(MaSingleton.getSingleton().getServerIp(), CMS_CMD_PORT);
				client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
				client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
				iRet = client.setEavsNetworkPara(eavsNetworkPara, true);
			}
			else
			{
				client.start(MaSingleton.getSingleton().getServerIp(), MaSingleton.getSingleton().getServerPort());
				iRet = client.setEavsNetworkPara(eavsNetworkPara, false);
			}
			return iRet;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(client!=null)
				client.stop();
		}
		// Reached only after an exception was caught, since the try block returns.
		return -1;
	}


}
