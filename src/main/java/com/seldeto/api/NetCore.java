/*
 * Declares the Java side of three native libraries, which load once when the class is first
 * initialised, and exposes them as static methods grouped by prefix. Each of the NA, NM, SD, TB
 * and VP groups has an open call that yields a handle, a close call, callback registration and
 * operation calls, while SIDomainToIp stands alone. Apart from the open calls and SIDomainToIp,
 * each method takes that handle as its first argument, so callers keep the value and pass it back
 * until the matching close call. Structured input travels as a byte array plus a length, and
 * results come back only as int, long or boolean return values.
 */
package com.seldeto.api;

public class NetCore {

    static {
        // System.loadLibrary maps each name to a platform file, such as libp2p.so on Android, and
        // loads the three in this order. If any is missing, an UnsatisfiedLinkError escapes the
        // static block, the class fails to initialise, and no method here can be called.
        System.loadLibrary("p2p");
        System.loadLibrary("PPPP_API");
        System.loadLibrary("NetCore");
    }

    /**
     * NetManageAll drives this group in the order NAOpenHandle, NASetCallBack, NASetNetInfo,
     * NAInit, NAStartRun, and treats a handle of 0 as not yet opened. Shutdown there goes
     * NAStopRun, NAUnInit, then NACloseHandle.
     */
    public native static long NAOpenHandle(int type);
    public native static long NACloseHandle(long s64Handle);
    /**
     * NetManageAll passes itself here and defines NACallBack(byte[]), which parses a StructHeader
     * from the bytes and forwards command 0x3000 to its Handler.
     */
    public native static int NASetCallBack(long s64Handle, Object object);
    /**
     * In NetManageAll, bData is a serialized StructNetInfo and s32Len is its size, with both taken
     * from the same ByteArrayOutputStream.
     */
    public native static int NASetNetInfo(long s64Handle, byte bData[], int s32Len);
    public native static int NAInit(long s64Handle);
    public native static int NAUnInit(long s64Handle);
    public native static int NAStartRun(long s64Handle);
    public native static int NAStopRun(long s64Handle);
    /**
     * Looks up connection state by the device id string. NetManageAll only calls this when
     * MaApplication.isHadP2pMode() is true and a device id has been added.
     */
    public native static boolean NAIsConnected(long s64Handle, String strDid);
    /**
     * Takes the same StructNetInfo byte layout as NASetNetInfo. NetManageAll builds it with only a
     * device id and port 8800 set.
     */
    public native static int NAAddDev(long s64Handle, byte bData[], int s32Len);
    public native static int NADelDev(long s64Handle, String strDid);

    /**
     * The NM group mirrors the NA open, callback, net-info, init and run sequence. It also adds
     * NMIsInit and NMIsRunning, which report those two states as booleans.
     */
    public native static long NMOpenHandle(int type);
    public native static long NMCloseHandle(long s64Handle);
    public native static int NMSetCallBack(long s64Handle, Object object);
    public native static int NMSetNetInfo(long s64Handle, byte bData[], int s32Len);
    public native static int NMInit(long s64Handle);
    public native static boolean NMIsInit(long s64Handle);
    public native static boolean NMIsRunning(long s64Handle);
    public native static int NMUnInit(long s64Handle);
    public native static int NMStartRun(long s64Handle);
    public native static int NMStopRun(long s64Handle);
    public native static int NMKeepAlive(long s64Handle, boolean isOnlyDevice);

    /**
     * Every request method from here to NMRegisterPhoneOperator returns only an int. Those needing
     * input take a String or a byte buffer with its length, and some add further int arguments
     * such as cmd, type, s32Num, s32Start or number.
     */
    public native static int NMGetRandCode(long s64Handle, String strDid);
    public native static int NMGetAlarmCode(long s64Handle, byte[] pData, int dataLen);
    public native static int NMSendReceivingAlarm(long s64Handle, String strNo);
    public native static int NMGetData(long s64Handle, int cmd, byte[] pData, int dataLen);
    public native static int NMReqDeviceXml(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetDevInfo(long s64Handle);
    public native static int NMGetOperatorInfo(long s64Handle, String strName);
    public native static int NMModifyOperatorInfo(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetPassword(long s64Handle, String strPwdUser);
    public native static int NMGetAreaInfo(long s64Handle);
    public native static int NMGetAllAreaInfo(long s64Handle);
    public native static int NMLogin(long s64Handle);
    public native static int NMGetDeviceType(long s64Handle);
    public native static int NMReboot(long s64Handle);
    public native static int NMFromatHdd(long s64Handle);

    public native static int NMGetAllAlarmCount(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetAllAlarmCountEx(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetAllAlarmInfoEx(long s64Handle, byte[] pData, int dataLen, int s32Num, int s32Start);
    public native static int NMGetUnReadAlarmCount(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetUnReadAlarmInfo(long s64Handle, byte[] pData, int dataLen, int type, int s32Num);
    public native static int NMGetUnReadAlarmZoneInfo(long s64Handle, byte[] pData, int dataLen, int type, int s32Num);
    public native static int NMGetEventLog(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetAlarmStatus(long s64Handle);
    public native static int NMSetAlarmStatus(long s64Handle, int status);
    public native static int NMGetDevRegInfoUnReadInfo(long s64Handle);
    public native static int NMSetAllReadAlarmInfo(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetAlarmData(long s64Handle, int cmd, byte[] pData, int dataLen);
    public native static int NMGetAlarmAlive(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetAllReadAlarmInfo(long s64Handle, byte[] pData, int dataLen);

    public native static int NMGetCameraVdaPara(long s64Handle);
    public native static int NMSetCameraVdaPara(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetMainPanelPara(long s64Handle);
    public native static int NMSetMainPanelPara(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetNetworkPara(long s64Handle);
    public native static int NMSetNetworkPara(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetWifiNetworkPara(long s64Handle);
    public native static int NMSetWifiNetworkPara(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetFtpInfo(long s64Handle);
    public native static int NMGetCmsAttribute(long s64Handle);
    public native static int NMGetSwitchStatus(long s64Handle, int status);
    public native static int NMSetSwitchStatus(long s64Handle, int switchID, int status);

    public native static int NMGetCloudPlayBackCount(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetCloudPlayBackList(long s64Handle, byte[] pData, int dataLen, int number);
    public native static int NMGetPlayBackList(long s64Handle, byte[] pData, int dataLen);
    public native static int NMGetPlayBackFileName(long s64Handle, byte[] pData, int dataLen);

    public native static int NMGetOnlineDev(long s64Handle);

    public native static int NMGetCmsAccountType(long s64Handle);
    public native static int NMGetComUserBasicInfo(long s64Handle, String strName);
    public native static int NMRegisterComUserBasicInfo(long s64Handle, byte[] pData, int dataLen);
    public native static int NMModifyComUserBasicInfo(long s64Handle, byte[] pData, int dataLen);
    public native static int NMDeleteComUserBasicInfo(long s64Handle, byte[] pData, int dataLen);

    public native static int NMGetPermiss(long s64Handle);

    public native static int NMReqXml(long s64Handle, byte[] pData, int dataLen);
    public native static int NMRegisterOperator(long s64Handle, byte[] pData, int dataLen);
    public native static int NMReqXmlLogin(long s64Handle, byte[] pData, int dataLen);
    public native static int NMSetDeviceInfo(long s64Handle, String strName);
    public native static int NMRegisterPhoneOperator(long s64Handle, byte[] pData, int dataLen);

    /**
     * Like SDOpenHandle, this takes no handle. The caller supplies ipBuf alongside the domain
     * string and gets an int back.
     */
    public native static int SIDomainToIp(byte[] ipBuf, String strDomain);

    /**
     * Returns an int while the other SD methods take a long handle. Java widens the int implicitly
     * when it is passed back, so the caller can store it in a long unchanged.
     */
    public native static int SDOpenHandle();
    public native static int SDCloseHandle(long s64Handle);
    public native static int SDSetCallBack(long s64Handle, Object object);
    public native static int SDModify(long s64Handle, byte[] pData, int dataLen);
    public native static int SDGetData(long s64Handle, byte[] pData, int dataLen);
    public native static int SDStart(long s64Handle);

    /**
     * TB and VP handles follow the same open, callback and net-info steps. TBSetNetManage or
     * VPSetNetManage then takes a second long value of the same type as the handles the open calls
     * return.
     */
    public native static long TBOpenHandle(int type);
    public native static int TBCloseHandle(long s64Handle);
    public native static int TBSetCallBack(long s64Handle, Object object);
    public native static int TBSetNetInfo(long s64Handle, byte bData[], int s32Len);
    public native static int TBSetNetManage(long s64Handle, long s64NetManage);
    public native static int TBStartPlay(long s64Handle);
    public native static int TBStopPlay(long s64Handle);
    public native static boolean TBIsPlay(long s64Handle);

    public native static long VPOpenHandle(int type);
    public native static int VPCloseHandle(long s64Handle);
    public native static int VPSetCallBack(long s64Handle, Object object);
    public native static int VPSetNetInfo(long s64Handle, byte bData[], int s32Len);
    public native static int VPSetNetManage(long s64Handle, long s64NetManage);
    /**
     * Has the same argument shape as VPSetNetManage. NetManageAll.getManageAll returns the NA
     * handle as a long of this type.
     */
    public native static int VPSetNetManageAll(long s64Handle, long s64NetManage);
    public native static int VPOnNdkSurfaceCreated(long s64Handle);
    public native static int VPOnNdkSurfaceChanged(long s64Handle, int width, int height);
    public native static int VPOnNdkDrawFrame(long s64Handle);
    public native static boolean VPIsPlay(long s64Handle);
    public native static boolean VPIsPause(long s64Handle);
    public native static boolean VPIsRecord(long s64Handle);
    public native static boolean VPIsAudio(long s64Handle);
	public native static int VPStartPlayReal(long s64Handle);
    public native static int VPStartPlayback(long s64Handle, String filePath);
    public native static int VPStartDownLoadVideoFile(long s64Handle, int start, String stop);
    public native static int VPStartDownLoadCloudVideoFile(long s64Handle, int start, String stop);
    public native static int VPStopPlayReal(long s64Handle);
    public native static int VPStopPlayback(long s64Handle);
    public native static int VPStopDownLoadVideoFile(long s64Handle);
    public native static int VPContinuePlay(long s64Handle);
    public native static int VPPausePlay(long s64Handle);
    public native static int VPShotScreen(long s64Handle, String strFilePath);
    public native static int VPGetHeight(long s64Handle);
    public native static int VPGetWidth(long s64Handle);
    public native static int VPStartPlayLocalFile(long s64Handle, String filePath);
    public native static int VPStopPlayLocalFile(long s64Handle);
    public native static int VPSetPtz(long s64Handle, int type);
    public native static int VPSetPtzPreset(long s64Handle, int presetNo);
    public native static int VPGetPtzPreset(long s64Handle, int presetNo);
    public native static int VPStartRecordVideo(long s64Handle, String filePath);
    public native static int VPStopRecordVideo(long s64Handle);
    public native static int VPStartAudio(long s64Handle);
    public native static int VPStopAudio(long s64Handle);
    /**
     * The caller allocates bPic and passes its length as s32Len. The YUV and BGR variants share
     * one signature.
     */
    public native static int VPGetShotScreenYUV(long s64Handle, byte bPic[], int s32Len);
    public native static int VPGetShotScreenBGR(long s64Handle, byte bPic[], int s32Len);
    /**
     * VPSetNormalMode and VPSetFastMode take only the handle, and VPIsFastMode reads the mode back
     * as a boolean.
     */
    public native static int VPSetNormalMode(long s64Handle);
    public native static int VPSetFastMode(long s64Handle);
    public native static boolean VPIsFastMode(long s64Handle);
}
