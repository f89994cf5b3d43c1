/*
 * Keeps one TCP socket to the server and runs blocking request/reply exchanges over it. start
 * opens the socket and wraps its streams in ReverseDataInput and ReverseDataOutput, and each
 * exchange then goes through sendRequest, which writes a request, flushes, and reads back a reply
 * whose class is picked from the request's command number. The helper methods build a specific
 * request, fill in the user and device info stored by setCmsUserInfo and setCmsDeviceInfo, and
 * unpack one value from the reply. start must come before any exchange. Exchanges are expected one
 * at a time, since each reads its reply straight after writing on the one shared stream pair.
 */
package com.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CmsClient {
    private final String TAG           = "smart_" + getClass().getSimpleName();
    /**
     * Set by start and left in place by stop; sendRequest checks only this field for null before
     * writing.
     */
    private Socket       m_Socket      = null;
    private InputStream  m_InStream;
    private DataInput    m_DataIn;
    private OutputStream m_OutStream;
    private DataOutput   m_DataOut;
    private String       m_strPhoneUuid = "";
    private Handler      m_Handler = null;

    private CmsUserInfo       m_UserInfo = null;
    private CmsUserInfo    m_CmsUserInfo = null;
    private CmsDeviceInfo  m_CmsDeviceInfo = null;
    private Context        m_Context = null;

    private CmsDevOnlineInfo m_CmsDevOnlineInfo = null;

    private LoginInfo m_LoginInfo = null;

    private int m_nAreaFlag             = 0;
    private int m_nSendCmd              = 0;
    private int m_nDevType              = 0;
    private int m_nMaxHdd               = 0;

    private boolean m_bIsThreadRevWorking = false;
    private boolean m_bIsSleep            = false;
    private boolean m_bIsLogin            = false;
    private boolean m_bIsCms              = false;
    /**
     * Set only after start has opened and wrapped every stream, and cleared at the top of stop;
     * isStarted reports it.
     */
    private boolean m_bIsStarted          = false;

    public void setSleep(boolean bIsSleep){
        m_bIsSleep = bIsSleep;
    }

    public Socket getSocket(){
        return m_Socket;
    }

    /**
     * Reads a single byte from the wrapped input and only logs it. An IOException, a read timeout
     * included, is printed and swallowed, so the caller never learns of it.
     */
    public void readByte(){
        byte value = 0;
        try {
            value = m_DataIn.readByte();
            Log.d(TAG, "value = " + value);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void start(String strIp, int nPort) throws IOException {
        Log.d(TAG, "Start() = " + strIp + " : " + nPort);
        // Connects synchronously, so on Android this has to run off the main thread. If the
        // connection fails, IOException reaches the caller and m_bIsStarted stays false.
        m_Socket = new Socket(strIp, nPort);
        m_Socket.setKeepAlive(true);
        // Reads block for at most 2 * 60 * 1000 = 120000 ms, two minutes. After that a
        // SocketTimeoutException, which is an IOException, ends the read, and sendRequest turns it
        // into a null reply.
        m_Socket.setSoTimeout(2 * 60 * 1000);
        m_InStream = new BufferedInputStream(m_Socket.getInputStream());
        m_OutStream = new BufferedOutputStream(m_Socket.getOutputStream());
        // Every request and response class reads and writes through these wrappers, never the raw
        // streams, so all of them share one encoding.
        m_DataIn = new ReverseDataInput(new DataInputStream(m_InStream));
        m_DataOut = new ReverseDataOutput(new DataOutputStream(m_OutStream));
        m_bIsStarted = true;
    }

    public void stop(){
        // The flag drops first, so isStarted reports false even if close fails. m_Socket and the
        // streams are kept, so a later sendRequest passes its null check, fails on the closed
        // socket with an IOException and returns null.
        m_bIsStarted = false;
        if (m_Socket != null){
            try {
                m_Socket.close();
                Log.d(TAG, "m_Socket close");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isStarted(){
        return m_bIsStarted;
    }

    @SuppressWarnings("unchecked")
    public <T> T sendRequest(Request request) {
        Response response = null;
        if (m_Socket == null) {
            return (T) response;
        }
        try {
            request.writeObject(m_DataOut);
            // Without this flush the request could sit in the BufferedOutputStream while
            // readObject waits up to the two-minute timeout for a reply.
            m_OutStream.flush();
            // pick the response type matching the request command
            switch (request.getCommand()){
                case 4099: {
                    response = new CmsGetOnlineDevResponse();
                    break;
                }
                case 37121: {
                    response = new EavsGetDevParaResponse();
                    break;
                }
                case 38656: {
                    response = new EavsGetLogResponse();
                    break;
                }
                case 39168: {
                    response = new AllReplayListResponse();
                    break;
                }
                case 39681: {
                    response = new CmsGetSwitchStatusResponse();
                    break;
                }
                case 41217: {
                    response = new EavsSetNetworkParaResponse();
                    break;
                }
                case 43008: {
                    response = new CmsSetAlarmStatusResponse();
                    break;
                }
                case 43264:
                    response = new CmsSetSwitchStatusResponse();
                    break;
                // The request bytes are already sent but no reply is read, so any reply the server
                // sends stays in the input stream ahead of the next exchange's reply.
                default:{
                    Log.d(TAG, "No this command !");
                    break;
                }
            }

            if(response != null)
                response.readObject(m_DataIn);

        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }

        return (T) response;
    }

    public void setCmsUserInfo(CmsUserInfo cmsUserInfo) {
        m_CmsUserInfo = cmsUserInfo;
    }

    public void setCmsDeviceInfo(CmsDeviceInfo cmsDeviceInfo) {
        m_CmsDeviceInfo = cmsDeviceInfo;
    }

    /**
     * Uses m_CmsUserInfo from setCmsUserInfo; command 4099 maps to CmsGetOnlineDevResponse in
     * sendRequest. If sendRequest returns null, the call on response throws NullPointerException.
     */
    public List<CmsDevOnlineInfo> getCmsOnlineDevInfo() {
        CmsGetOnlineDevRequest request = new CmsGetOnlineDevRequest();

        request.setCmsUserInfo(m_CmsUserInfo);
        CmsGetOnlineDevResponse response = (CmsGetOnlineDevResponse) sendRequest(request);

        return response.getDevOnlineInfoList();
    }

    /**
     * Returns the reply's status, or -1 when sendRequest returned null.
     */
    public int setAlarmStatus(int nStatus) {
        CmsSetAlarmStatusRequest request = new CmsSetAlarmStatusRequest();
        request.setCmsUserInfo(m_CmsUserInfo);
        request.setCmsDeviceInfo(m_CmsDeviceInfo);
        request.setStatus(nStatus);

        CmsSetAlarmStatusResponse response = (CmsSetAlarmStatusResponse) sendRequest(request);

        return response != null ? response.getStatus() : -1;
    }

    /**
     * Builds a replay-list query for one day starting at 00:00:00, using the CMS request class
     * when isCms is true, and casts the reply to AllReplayListResponse, the class sendRequest
     * creates for command 39168. If sendRequest returns null, getFiles throws
     * NullPointerException.
     */
    public List<VideoFile> getVideoFile(int nCh, int nType, Date date, boolean isCms) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, date.getYear());
        cal.set(Calendar.MONTH, date.getMonth());
        cal.set(Calendar.DATE, date.getDate());

        EavsGetReplayListRequest request;

        if (isCms) {
            request = new CmsReplayListRequest();
        }else{
            request = new EavsGetReplayListRequest();
        }
        request.setYear(cal.get(Calendar.YEAR) - 2000);
        request.setYday(cal.get(Calendar.DAY_OF_YEAR));
        // DAY_OF_WEEK is Calendar's numbering, Sunday = 1 through Saturday = 7.
        request.setWday(cal.get(Calendar.DAY_OF_WEEK));
        request.setMday(cal.get(Calendar.DAY_OF_MONTH));
        // Date months start at 0, so January (0) is sent as 1.
        request.setMon(date.getMonth() + 1);
        request.setHour(0);
        request.setMin(0);
        request.setSec(0);
        // The channel goes out as a bit mask: nCh = 3 gives 1 << 3 = 8. Java keeps only the low
        // five bits of the shift count, so nCh = 32 yields 1 again, the same mask as channel 0.
        request.setReplayChannel(1 << nCh);
        request.setRecordType(nType);

        AllReplayListResponse response;
        if(isCms){
            // The cast holds because the same isCms branch above created request as a
            // CmsReplayListRequest.
            CmsReplayListRequest cmsRequest = (CmsReplayListRequest) request;
            cmsRequest.setCmsDeviceInfo(m_CmsDeviceInfo);
            response = (AllReplayListResponse) sendRequest(cmsRequest);
        }else{
            response = sendRequest(request);
        }

        return response.getFiles();
    }

    /**
     * Same pattern as getVideoFile; the CMS variant also carries the user and device info. A null
     * reply makes getEventLogs throw NullPointerException.
     */
    public List<EventLog> getEventLog(FindUserLog findUserLog, boolean isCms) {
        EavsGetLogRequest request;
        if (isCms) {
            request = new CmsGetLogRequest();
        }else{
            request = new EavsGetLogRequest();
        }
        request.setFindUserLog(findUserLog);
        EavsGetLogResponse response;

        if (isCms) {
            CmsGetLogRequest cmsRequest = (CmsGetLogRequest) request;
            cmsRequest.setCmsDeviceInfo(m_CmsDeviceInfo);
            cmsRequest.setCmsUserInfo(m_CmsUserInfo);
            response = (EavsGetLogResponse) sendRequest(cmsRequest);
        }else{
            response = sendRequest(request);
        }

        return response.getEventLogs();
    }

    public int ctrlDevice(int index, int status) {

        CmsSetSwitchStatusRequest request = new CmsSetSwitchStatusRequest();
        request.setCmsUserInfo(m_CmsUserInfo);
        request.setCmsDeviceInfo(m_CmsDeviceInfo);
        request.setIndex(index);
        request.setStatus(status);
        CmsSetSwitchStatusResponse response = (CmsSetSwitchStatusResponse) sendRequest(request);

        return response != null ? response.getStatus() : -1;
    }

    /**
     * Returns -1 both when no reply was read and when the reply's status is -1, so the caller
     * cannot tell the two apart.
     */
    public int getDevice(int index) {
        CmsGetSwitchStatusRequest request = new CmsGetSwitchStatusRequest();
        request.setCmsUserInfo(m_CmsUserInfo);
        request.setCmsDeviceInfo(m_CmsDeviceInfo);
        request.setIndex(index);
        CmsGetSwitchStatusResponse response = (CmsGetSwitchStatusResponse) sendRequest(request);

        return response != null ? response.getSwitchStatus() : -1;
    }

    public EavsNetworkPara getEavsNetworkPara(boolean isCms) {
        EavsGetPartParaRequest request;
        if (isCms) {
            request = new CmsGetPartParaRequest();
        }else{
            request = new EavsGetPartParaRequest();
        }
        request.setParaType(1);

        EavsGetDevParaResponse response;
        if (isCms) {
            CmsGetPartParaRequest cmsRequest = (CmsGetPartParaRequest) request;
            cmsRequest.setCmsDeviceInfo(m_CmsDeviceInfo);
            cmsRequest.setCmsUserInfo(m_CmsUserInfo);
            response = (EavsGetDevParaResponse) sendRequest(cmsRequest);
        }else{
            response = (EavsGetDevParaResponse) sendRequest(request);
        }

        return response.getEavsNetworkPara();
    }

    /**
     * A null reply is not mapped to -1 here as it is in the switch methods; getStatus is then
     * called on null and throws NullPointerException.
     */
    public int setEavsNetworkPara(EavsNetworkPara eavsNetworkPara, boolean isCms) {
        EavsSetNetworkParaRequest request;

        if (isCms) {
            request = new CmsSetNetworkParaRequest();
        }else{
            request = new EavsSetNetworkParaRequest();
        }
        request.setParaType(1);
        request.setEavsNetworkPara(eavsNetworkPara);

        EavsSetNetworkParaResponse response;
        if (isCms) {
            CmsSetNetworkParaRequest cmsRequest = (CmsSetNetworkParaRequest) request;
            cmsRequest.setCmsDeviceInfo(m_CmsDeviceInfo);
            cmsRequest.setCmsUserInfo(m_CmsUserInfo);
            response = (EavsSetNetworkParaResponse) sendRequest(cmsRequest);
        }else{
            response = (EavsSetNetworkParaResponse) sendRequest(request);
        }


        return response.getStatus();
    }
}
