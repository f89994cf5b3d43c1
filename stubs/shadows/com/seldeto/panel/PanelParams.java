package com.seldeto.panel;

/**
 * Part of the panel stand-in (see com.seldeto.api.ShadowNetCore): binary parameter blocks, wireless code learning and event log.
 */
public class PanelParams
{
	public static void reset()
	{
	}

	public static int NMGetAlarmCode(long s64Handle, byte[] pData, int dataLen)
	{
		return 0;
	}

	public static int NMGetEventLog(long s64Handle, byte[] pData, int dataLen)
	{
		return 0;
	}

	public static int NMGetMainPanelPara(long s64Handle)
	{
		return 0;
	}

	public static int NMSetMainPanelPara(long s64Handle, byte[] pData, int dataLen)
	{
		return 0;
	}

	public static int NMGetNetworkPara(long s64Handle)
	{
		return 0;
	}

	public static int NMSetNetworkPara(long s64Handle, byte[] pData, int dataLen)
	{
		return 0;
	}

	public static int NMGetWifiNetworkPara(long s64Handle)
	{
		return 0;
	}

	public static int NMSetWifiNetworkPara(long s64Handle, byte[] pData, int dataLen)
	{
		return 0;
	}
}
