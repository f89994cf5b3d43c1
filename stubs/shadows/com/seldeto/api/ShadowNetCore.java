/*
 * Numbers every opened handle from one synchronized counter, so the first is 0x1001 and no two
 * match in a run. Robolectric's resetter clears the seven panel classes between tests. Device XML
 * is parsed, and a request whose root's first child is Home goes to PanelHome, any other to
 * PanelHost. Unparsable XML gives -1. The remaining natives pass their arguments straight to the
 * panel class named in the comment above them, and return its result.
 */
package com.seldeto.api;

import com.seldeto.panel.PanelAlarm;
import com.seldeto.panel.PanelHome;
import com.seldeto.panel.PanelHost;
import com.seldeto.panel.PanelLink;
import com.seldeto.panel.PanelParams;
import com.seldeto.panel.PanelSession;
import com.seldeto.panel.PanelVideo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the vendor's native network library (libNetCore, libp2p, libPPPP_API) and for the
 * alarm panels, CMS server and cameras behind it, as a Robolectric shadow of NetCore.
 * Robolectric replaces the static initializer (System.loadLibrary). Each native the app uses is
 * handed to the part of the stand-in in com.seldeto.panel that keeps that state; the natives not
 * listed answer as the library does when nothing answers: 0, false or null.
 */
@Implements(NetCore.class)
public class ShadowNetCore
{
	private static long s_s64NextHandle = 0x1000;

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Resetter
	public static void reset()
	{
		PanelLink.reset();
		PanelSession.reset();
		PanelAlarm.reset();
		PanelParams.reset();
		PanelHome.reset();
		PanelHost.reset();
		PanelVideo.reset();
	}

	private static synchronized long newHandle()
	{
		return ++s_s64NextHandle;
	}

	@Implementation protected static long NAOpenHandle(int type) { return newHandle(); }
	@Implementation protected static long NMOpenHandle(int type) { return newHandle(); }
	@Implementation protected static long TBOpenHandle(int type) { return newHandle(); }
	@Implementation protected static long VPOpenHandle(int type) { return newHandle(); }

	/** XML requests: /Root/Home/... go to the smart-home part, /Root/Host/... to the settings part. */
	@Implementation
	protected static int NMReqDeviceXml(long s64Handle, byte[] pData, int dataLen)
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(pData, 0, dataLen));
			String strSecond = doc.getDocumentElement().getFirstChild().getNodeName();
			return "Home".equals(strSecond) ? PanelHome.reqXml(s64Handle, doc) : PanelHost.reqXml(s64Handle, doc);
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	// PanelSession
	@Implementation protected static long NACloseHandle(long s64Handle) { return PanelSession.NACloseHandle(s64Handle); }
	@Implementation protected static int NASetCallBack(long s64Handle, Object object) { return PanelSession.NASetCallBack(s64Handle, object); }
	@Implementation protected static int NASetNetInfo(long s64Handle, byte[] bData, int s32Len) { return PanelSession.NASetNetInfo(s64Handle, bData, s32Len); }
	@Implementation protected static int NAInit(long s64Handle) { return PanelSession.NAInit(s64Handle); }
	@Implementation protected static int NAUnInit(long s64Handle) { return PanelSession.NAUnInit(s64Handle); }
	@Implementation protected static int NAStartRun(long s64Handle) { return PanelSession.NAStartRun(s64Handle); }
	@Implementation protected static int NAStopRun(long s64Handle) { return PanelSession.NAStopRun(s64Handle); }
	@Implementation protected static boolean NAIsConnected(long s64Handle, String strDid) { return PanelSession.NAIsConnected(s64Handle, strDid); }
	@Implementation protected static int NAAddDev(long s64Handle, byte[] bData, int s32Len) { return PanelSession.NAAddDev(s64Handle, bData, s32Len); }
	@Implementation protected static int NADelDev(long s64Handle, String strDid) { return PanelSession.NADelDev(s64Handle, strDid); }
	@Implementation protected static long NMCloseHandle(long s64Handle) { return PanelSession.NMCloseHandle(s64Handle); }
	@Implementation protected static int NMSetCallBack(long s64Handle, Object object) { return PanelSession.NMSetCallBack(s64Handle, object); }
	@Implementation protected static int NMSetNetInfo(long s64Handle, byte[] bData, int s32Len) { return PanelSession.NMSetNetInfo(s64Handle, bData, s32Len); }
	@Implementation protected static int NMInit(long s64Handle) { return PanelSession.NMInit(s64Handle); }
	@Implementation protected static boolean NMIsRunning(long s64Handle) { return PanelSession.NMIsRunning(s64Handle); }
	@Implementation protected static int NMStartRun(long s64Handle) { return PanelSession.NMStartRun(s64Handle); }
	@Implementation protected static int NMStopRun(long s64Handle) { return PanelSession.NMStopRun(s64Handle); }
	@Implementation protected static int NMKeepAlive(long s64Handle, boolean isOnlyDevice) { return PanelSession.NMKeepAlive(s64Handle, isOnlyDevice); }
	@Implementation protected static int NMLogin(long s64Handle) { return PanelSession.NMLogin(s64Handle); }
	@Implementation protected static int NMGetDeviceType(long s64Handle) { return PanelSession.NMGetDeviceType(s64Handle); }
	@Implementation protected static int NMGetCmsAttribute(long s64Handle) { return PanelSession.NMGetCmsAttribute(s64Handle); }
	@Implementation protected static int NMGetOnlineDev(long s64Handle) { return PanelSession.NMGetOnlineDev(s64Handle); }
	@Implementation protected static int NMGetCmsAccountType(long s64Handle) { return PanelSession.NMGetCmsAccountType(s64Handle); }
	@Implementation protected static int NMGetPermiss(long s64Handle) { return PanelSession.NMGetPermiss(s64Handle); }
	@Implementation protected static int NMReqXmlLogin(long s64Handle, byte[] pData, int dataLen) { return PanelSession.NMReqXmlLogin(s64Handle, pData, dataLen); }
	@Implementation protected static int NMSetDeviceInfo(long s64Handle, String strName) { return PanelSession.NMSetDeviceInfo(s64Handle, strName); }
	@Implementation protected static int SIDomainToIp(byte[] ipBuf, String strDomain) { return PanelSession.SIDomainToIp(ipBuf, strDomain); }

	// PanelAlarm
	@Implementation protected static int NMSendReceivingAlarm(long s64Handle, String strNo) { return PanelAlarm.NMSendReceivingAlarm(s64Handle, strNo); }
	@Implementation protected static int NMGetUnReadAlarmCount(long s64Handle, byte[] pData, int dataLen) { return PanelAlarm.NMGetUnReadAlarmCount(s64Handle, pData, dataLen); }
	@Implementation protected static int NMGetUnReadAlarmInfo(long s64Handle, byte[] pData, int dataLen, int type, int s32Num) { return PanelAlarm.NMGetUnReadAlarmInfo(s64Handle, pData, dataLen, type, s32Num); }
	@Implementation protected static int NMGetAlarmStatus(long s64Handle) { return PanelAlarm.NMGetAlarmStatus(s64Handle); }
	@Implementation protected static int NMSetAlarmStatus(long s64Handle, int status) { return PanelAlarm.NMSetAlarmStatus(s64Handle, status); }
	@Implementation protected static int NMSetAllReadAlarmInfo(long s64Handle, byte[] pData, int dataLen) { return PanelAlarm.NMSetAllReadAlarmInfo(s64Handle, pData, dataLen); }

	// PanelParams
	@Implementation protected static int NMGetAlarmCode(long s64Handle, byte[] pData, int dataLen) { return PanelParams.NMGetAlarmCode(s64Handle, pData, dataLen); }
	@Implementation protected static int NMGetEventLog(long s64Handle, byte[] pData, int dataLen) { return PanelParams.NMGetEventLog(s64Handle, pData, dataLen); }
	@Implementation protected static int NMGetMainPanelPara(long s64Handle) { return PanelParams.NMGetMainPanelPara(s64Handle); }
	@Implementation protected static int NMSetMainPanelPara(long s64Handle, byte[] pData, int dataLen) { return PanelParams.NMSetMainPanelPara(s64Handle, pData, dataLen); }
	@Implementation protected static int NMGetNetworkPara(long s64Handle) { return PanelParams.NMGetNetworkPara(s64Handle); }
	@Implementation protected static int NMSetNetworkPara(long s64Handle, byte[] pData, int dataLen) { return PanelParams.NMSetNetworkPara(s64Handle, pData, dataLen); }
	@Implementation protected static int NMGetWifiNetworkPara(long s64Handle) { return PanelParams.NMGetWifiNetworkPara(s64Handle); }
	@Implementation protected static int NMSetWifiNetworkPara(long s64Handle, byte[] pData, int dataLen) { return PanelParams.NMSetWifiNetworkPara(s64Handle, pData, dataLen); }

	// PanelHome
	@Implementation protected static int NMGetSwitchStatus(long s64Handle, int status) { return PanelHome.NMGetSwitchStatus(s64Handle, status); }
	@Implementation protected static int NMSetSwitchStatus(long s64Handle, int switchID, int status) { return PanelHome.NMSetSwitchStatus(s64Handle, switchID, status); }

	// PanelVideo
	@Implementation protected static int NMGetCloudPlayBackCount(long s64Handle, byte[] pData, int dataLen) { return PanelVideo.NMGetCloudPlayBackCount(s64Handle, pData, dataLen); }
	@Implementation protected static int NMGetCloudPlayBackList(long s64Handle, byte[] pData, int dataLen, int number) { return PanelVideo.NMGetCloudPlayBackList(s64Handle, pData, dataLen, number); }
	@Implementation protected static int NMGetPlayBackList(long s64Handle, byte[] pData, int dataLen) { return PanelVideo.NMGetPlayBackList(s64Handle, pData, dataLen); }
	@Implementation protected static int TBCloseHandle(long s64Handle) { return PanelVideo.TBCloseHandle(s64Handle); }
	@Implementation protected static int TBSetCallBack(long s64Handle, Object object) { return PanelVideo.TBSetCallBack(s64Handle, object); }
	@Implementation protected static int TBSetNetInfo(long s64Handle, byte[] bData, int s32Len) { return PanelVideo.TBSetNetInfo(s64Handle, bData, s32Len); }
	@Implementation protected static int TBSetNetManage(long s64Handle, long s64NetManage) { return PanelVideo.TBSetNetManage(s64Handle, s64NetManage); }
	@Implementation protected static int TBStartPlay(long s64Handle) { return PanelVideo.TBStartPlay(s64Handle); }
	@Implementation protected static int TBStopPlay(long s64Handle) { return PanelVideo.TBStopPlay(s64Handle); }
	@Implementation protected static boolean TBIsPlay(long s64Handle) { return PanelVideo.TBIsPlay(s64Handle); }
	@Implementation protected static int VPCloseHandle(long s64Handle) { return PanelVideo.VPCloseHandle(s64Handle); }
	@Implementation protected static int VPSetCallBack(long s64Handle, Object object) { return PanelVideo.VPSetCallBack(s64Handle, object); }
	@Implementation protected static int VPSetNetInfo(long s64Handle, byte[] bData, int s32Len) { return PanelVideo.VPSetNetInfo(s64Handle, bData, s32Len); }
	@Implementation protected static int VPSetNetManage(long s64Handle, long s64NetManage) { return PanelVideo.VPSetNetManage(s64Handle, s64NetManage); }
	@Implementation protected static int VPSetNetManageAll(long s64Handle, long s64NetManage) { return PanelVideo.VPSetNetManageAll(s64Handle, s64NetManage); }
	@Implementation protected static int VPOnNdkSurfaceCreated(long s64Handle) { return PanelVideo.VPOnNdkSurfaceCreated(s64Handle); }
	@Implementation protected static int VPOnNdkSurfaceChanged(long s64Handle, int width, int height) { return PanelVideo.VPOnNdkSurfaceChanged(s64Handle, width, height); }
	@Implementation protected static int VPOnNdkDrawFrame(long s64Handle) { return PanelVideo.VPOnNdkDrawFrame(s64Handle); }
	@Implementation protected static boolean VPIsPlay(long s64Handle) { return PanelVideo.VPIsPlay(s64Handle); }
	@Implementation protected static boolean VPIsPause(long s64Handle) { return PanelVideo.VPIsPause(s64Handle); }
	@Implementation protected static boolean VPIsRecord(long s64Handle) { return PanelVideo.VPIsRecord(s64Handle); }
	@Implementation protected static boolean VPIsAudio(long s64Handle) { return PanelVideo.VPIsAudio(s64Handle); }
	@Implementation protected static int VPStartPlayReal(long s64Handle) { return PanelVideo.VPStartPlayReal(s64Handle); }
	@Implementation protected static int VPStartDownLoadVideoFile(long s64Handle, int start, String stop) { return PanelVideo.VPStartDownLoadVideoFile(s64Handle, start, stop); }
	@Implementation protected static int VPStartDownLoadCloudVideoFile(long s64Handle, int start, String stop) { return PanelVideo.VPStartDownLoadCloudVideoFile(s64Handle, start, stop); }
	@Implementation protected static int VPStopPlayReal(long s64Handle) { return PanelVideo.VPStopPlayReal(s64Handle); }
	@Implementation protected static int VPStopDownLoadVideoFile(long s64Handle) { return PanelVideo.VPStopDownLoadVideoFile(s64Handle); }
	@Implementation protected static int VPContinuePlay(long s64Handle) { return PanelVideo.VPContinuePlay(s64Handle); }
	@Implementation protected static int VPPausePlay(long s64Handle) { return PanelVideo.VPPausePlay(s64Handle); }
	@Implementation protected static int VPShotScreen(long s64Handle, String strFilePath) { return PanelVideo.VPShotScreen(s64Handle, strFilePath); }
	@Implementation protected static int VPStartPlayLocalFile(long s64Handle, String filePath) { return PanelVideo.VPStartPlayLocalFile(s64Handle, filePath); }
	@Implementation protected static int VPStopPlayLocalFile(long s64Handle) { return PanelVideo.VPStopPlayLocalFile(s64Handle); }
	@Implementation protected static int VPSetPtz(long s64Handle, int type) { return PanelVideo.VPSetPtz(s64Handle, type); }
	@Implementation protected static int VPStartRecordVideo(long s64Handle, String filePath) { return PanelVideo.VPStartRecordVideo(s64Handle, filePath); }
	@Implementation protected static int VPStopRecordVideo(long s64Handle) { return PanelVideo.VPStopRecordVideo(s64Handle); }
	@Implementation protected static int VPStartAudio(long s64Handle) { return PanelVideo.VPStartAudio(s64Handle); }
	@Implementation protected static int VPStopAudio(long s64Handle) { return PanelVideo.VPStopAudio(s64Handle); }
	@Implementation protected static int VPSetNormalMode(long s64Handle) { return PanelVideo.VPSetNormalMode(s64Handle); }
	@Implementation protected static int VPSetFastMode(long s64Handle) { return PanelVideo.VPSetFastMode(s64Handle); }
	@Implementation protected static boolean VPIsFastMode(long s64Handle) { return PanelVideo.VPIsFastMode(s64Handle); }
}
