package com.seldeto.api;

import com.seldeto.panel.PanelLink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's native push library (libPushCore), as a Robolectric shadow of PushCore:
 * a push channel to the server its StructNetInfo names. While it runs, the panel stand-in
 * (com.seldeto.panel.PanelAlarm) sends that server's pushes to its APCallBack.
 */
@Implements(PushCore.class)
public class ShadowPushCore
{
	private static long s_s64NextHandle = 0x2000;

	private static class Channel
	{
		String strDomain;
		int s32Port;
		String strId;
		boolean bRunning;
	}

	private static final Map<Long, Channel> s_mapChannel = new HashMap<Long, Channel>();

	@Resetter
	public static synchronized void reset()
	{
		s_mapChannel.clear();
	}

	/**
	 * This empty body replaces PushCore's static initializer under Robolectric, so the initializer
	 * the real class runs when it is first loaded never runs here.
	 */
	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected static synchronized long APOpenHandle()
	{
		s_mapChannel.put(++s_s64NextHandle, new Channel());
		return s_s64NextHandle;
	}

	@Implementation
	protected static synchronized int APCloseHandle(long s64Handle)
	{
		s_mapChannel.remove(s64Handle);
		PanelLink.setCallBack(s64Handle, null);
		return 0;
	}

	@Implementation
	protected static int APSetCallBack(long s64Handle, Object object)
	{
		PanelLink.setCallBack(s64Handle, object);
		return 0;
	}

	/** StructNetInfo: name[32], domain[128], port, id[16], ... */
	@Implementation
	protected static synchronized int APSetNetInfo(long s64Handle, byte[] bData, int s32Len)
	{
		Channel channel = s_mapChannel.get(s64Handle);
		PanelLink.In in = new PanelLink.In(bData);
		channel.strDomain = in.skip(32).str(128, PanelLink.GBK);
		channel.s32Port = in.s32();
		channel.strId = in.str(16, PanelLink.LATIN);
		return 0;
	}

	@Implementation
	protected static synchronized int APStartRun(long s64Handle)
	{
		s_mapChannel.get(s64Handle).bRunning = true;
		return 0;
	}

	@Implementation
	protected static synchronized int APStopRun(long s64Handle)
	{
		s_mapChannel.get(s64Handle).bRunning = false;
		return 0;
	}

	@Implementation
	protected static synchronized boolean APIsRunning(long s64Handle)
	{
		Channel channel = s_mapChannel.get(s64Handle);
		return channel != null && channel.bRunning;
	}

	/** The running channel to that server for that device user id (a CMS device's userId, or the panel's user), or 0. */
	public static synchronized long getRunningHandle(String strHost, int s32Port, String strId)
	{
		for (Map.Entry<Long, Channel> entry : s_mapChannel.entrySet())
		{
			Channel channel = entry.getValue();
			if (channel.bRunning && channel.s32Port == s32Port && strId.equals(channel.strId)
					&& resolve(strHost).equals(resolve(channel.strDomain)))
			{
				return entry.getKey();
			}
		}
		return 0;
	}

	private static String resolve(String strDomain)
	{
		try
		{
			return InetAddress.getByName(strDomain).getHostAddress();
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
