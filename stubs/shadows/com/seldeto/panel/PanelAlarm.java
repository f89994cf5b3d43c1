package com.seldeto.panel;

/**
 * Part of the panel stand-in (see com.seldeto.api.ShadowNetCore): arm state, zones and alarm records.
 */
public class PanelAlarm
{
	public static void reset()
	{
	}

	public static int NMSendReceivingAlarm(long s64Handle, String strNo)
	{
		return 0;
	}

	public static int NMGetUnReadAlarmCount(long s64Handle, byte[] pData, int dataLen)
	{
		return 0;
	}

	public static int NMGetUnReadAlarmInfo(long s64Handle, byte[] pData, int dataLen, int type, int s32Num)
	{
		return 0;
	}

	public static int NMGetAlarmStatus(long s64Handle)
	{
		return 0;
	}

	public static int NMSetAlarmStatus(long s64Handle, int status)
	{
		return 0;
	}

	public static int NMSetAllReadAlarmInfo(long s64Handle, byte[] pData, int dataLen)
	{
		return 0;
	}
}
