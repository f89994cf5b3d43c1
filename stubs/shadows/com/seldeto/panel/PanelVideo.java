package com.seldeto.panel;

/**
 * Part of the panel stand-in (see com.seldeto.api.ShadowNetCore): cameras, talkback and recordings.
 */
public class PanelVideo
{
	public static void reset()
	{
	}

	public static int NMGetCloudPlayBackCount(long s64Handle, byte[] pData, int dataLen)
	{
		return 0;
	}

	public static int NMGetCloudPlayBackList(long s64Handle, byte[] pData, int dataLen, int number)
	{
		return 0;
	}

	public static int NMGetPlayBackList(long s64Handle, byte[] pData, int dataLen)
	{
		return 0;
	}

	public static int TBCloseHandle(long s64Handle)
	{
		return 0;
	}

	public static int TBSetCallBack(long s64Handle, Object object)
	{
		return 0;
	}

	public static int TBSetNetInfo(long s64Handle, byte[] bData, int s32Len)
	{
		return 0;
	}

	public static int TBSetNetManage(long s64Handle, long s64NetManage)
	{
		return 0;
	}

	public static int TBStartPlay(long s64Handle)
	{
		return 0;
	}

	public static int TBStopPlay(long s64Handle)
	{
		return 0;
	}

	public static boolean TBIsPlay(long s64Handle)
	{
		return false;
	}

	public static int VPCloseHandle(long s64Handle)
	{
		return 0;
	}

	public static int VPSetCallBack(long s64Handle, Object object)
	{
		return 0;
	}

	public static int VPSetNetInfo(long s64Handle, byte[] bData, int s32Len)
	{
		return 0;
	}

	public static int VPSetNetManage(long s64Handle, long s64NetManage)
	{
		return 0;
	}

	public static int VPSetNetManageAll(long s64Handle, long s64NetManage)
	{
		return 0;
	}

	public static int VPOnNdkSurfaceCreated(long s64Handle)
	{
		return 0;
	}

	public static int VPOnNdkSurfaceChanged(long s64Handle, int width, int height)
	{
		return 0;
	}

	public static int VPOnNdkDrawFrame(long s64Handle)
	{
		return 0;
	}

	public static boolean VPIsPlay(long s64Handle)
	{
		return false;
	}

	public static boolean VPIsPause(long s64Handle)
	{
		return false;
	}

	public static boolean VPIsRecord(long s64Handle)
	{
		return false;
	}

	public static boolean VPIsAudio(long s64Handle)
	{
		return false;
	}

	public static int VPStartPlayReal(long s64Handle)
	{
		return 0;
	}

	public static int VPStartDownLoadVideoFile(long s64Handle, int start, String stop)
	{
		return 0;
	}

	public static int VPStartDownLoadCloudVideoFile(long s64Handle, int start, String stop)
	{
		return 0;
	}

	public static int VPStopPlayReal(long s64Handle)
	{
		return 0;
	}

	public static int VPStopDownLoadVideoFile(long s64Handle)
	{
		return 0;
	}

	public static int VPContinuePlay(long s64Handle)
	{
		return 0;
	}

	public static int VPPausePlay(long s64Handle)
	{
		return 0;
	}

	public static int VPShotScreen(long s64Handle, String strFilePath)
	{
		return 0;
	}

	public static int VPStartPlayLocalFile(long s64Handle, String filePath)
	{
		return 0;
	}

	public static int VPStopPlayLocalFile(long s64Handle)
	{
		return 0;
	}

	public static int VPSetPtz(long s64Handle, int type)
	{
		return 0;
	}

	public static int VPStartRecordVideo(long s64Handle, String filePath)
	{
		return 0;
	}

	public static int VPStopRecordVideo(long s64Handle)
	{
		return 0;
	}

	public static int VPStartAudio(long s64Handle)
	{
		return 0;
	}

	public static int VPStopAudio(long s64Handle)
	{
		return 0;
	}

	public static int VPSetNormalMode(long s64Handle)
	{
		return 0;
	}

	public static int VPSetFastMode(long s64Handle)
	{
		return 0;
	}

	public static boolean VPIsFastMode(long s64Handle)
	{
		return false;
	}
}
