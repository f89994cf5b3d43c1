package com.mediatek.elian;

/**
 * Stand-in for MediaTek's SmartConnection library (libelianjni.so), which broadcasts the WiFi
 * SSID and key to a device being set up. There is no radio here: it keeps what the app sends
 * (s_strSsid, s_strKey, s_bRunning), which a device stand-in may read to join the network.
 */
public class ElianNative
{
	public static final byte AuthModeOpen = 0;
	public static final byte AuthModeWPAPSK = 4;
	public static final byte AuthModeWPA2 = 6;
	public static final byte AuthModeWPA2PSK = 7;
	public static final byte AuthModeWPA1WPA2 = 8;
	public static final byte AuthModeWPA1PSKWPA2PSK = 9;

	public static volatile String s_strSsid;
	public static volatile String s_strKey;
	public static volatile byte s_authMode;
	public static volatile boolean s_bRunning;
	private static boolean s_bInit;

	public static int InitSmartConnection(byte[] preSharedKey, int sendV1, int sendV4)
	{
		s_bInit = true;
		return 0;
	}

	public static int StartSmartConnection(String strSsid, String strKey, String strTarget, byte authMode)
	{
		if (!s_bInit)
		{
			return -1;
		}
		s_strSsid = strSsid;
		s_strKey = strKey;
		s_authMode = authMode;
		s_bRunning = true;
		return 0;
	}

	public static int StopSmartConnection()
	{
		s_bRunning = false;
		return 0;
	}
}
