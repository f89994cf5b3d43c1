/*
 * Keeps one TCP connection to a home alarm panel or a wide-area server, writes framed requests to
 * it and turns the replies into Android Handler messages for the screens. A caller runs start to
 * open the socket, then loginHome or loginCms, which sends the login request and starts a
 * ThreadRecv that reads and dispatches replies in a loop. Most other public methods point
 * m_Handler at the caller's handler, build one request and send it. m_nSendCmd ties each reply to
 * the last request sent. After login a ThreadSend sends keep-alives every 30 seconds; when the
 * reader ends while started, logged in and awake, a timer runs reConnect, which reopens the socket
 * and repeats the login.
 */
package com.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.database.MaDataBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Its fields are read and written by the calling thread, by ThreadRecv, by ThreadSend and by the
 * reconnect timer thread.
 */
public class NetClient {
		
	private final String TAG = "smart_" + getClass().getSimpleName();
	
	private Context m_Context; // 应用上下文
	private String	m_strIp; // 服务器IP
	private boolean m_bIsStarted; // 是否连接
	private Socket m_Socket; // socket
	private OutputStream m_OutStream; // 数据流
	private InputStream  m_InStream;
	private DataInput  m_DataIn;
	private DataOutput m_DataOut;

	private Handler m_Handler; // 接收界面交互
	private Handler m_HandlerMain; // 主页接收界面交互
	private ThreadSend m_ThreadSend; // 数据发送线程
	private ThreadRecv m_ThreadRecv; // 数据接收线程
	/**
	 * Set true when ThreadRecv.run begins and false as its last step; reConnect only loops while
	 * it is false.
	 */
	private boolean	   m_bIsThreadRevWorking; // 数据接收线程是否正常工作
	private LoginInfo  m_LoginInfo; // EAVS登陆信息
	
	private CmsUserInfo m_UserInfo; // 用户信息
	private CmsUserInfo m_CmsUserInfo; // CMS用户信息
	private CmsDevOnlineInfo m_CmsDevOnlineInfo; // 设备在线信息

	/**
	 * Area flag last read from the server in reply 32770; it is written to preferences under
	 * MA_AREA_FLAG only after the video list of a full sync has arrived.
	 */
	private int m_nAreaFlag; // 区域标识
	/**
	 * When true, a receive thread that ends does not schedule a reconnect.
	 */
	private boolean m_bIsSleep; // 是否休眠
	/**
	 * Set once a login path completes; together with m_bIsStarted it allows the automatic
	 * reconnect.
	 */
	private boolean m_bIsLogin; // 是否登陆
	/**
	 * Command of the last request that expects a reply. Each reply case checks it against its own
	 * command, clears it to 0, and only then notifies m_Handler. Example: delArea sets 32902; the
	 * reply 32902 matches, so the field becomes 0 and a message is sent. A second 32902 reply then
	 * finds 0 and is only logged.
	 */
	private int m_nSendCmd; // 发送的命令
	private int m_nLoginType; // 0 局域网登陆  1 广域网登陆

	private String m_strPhoneUuid; // 手机UUID

	/**
	 * When true, setSleep starts or stops the network service through intents.
	 */
	private boolean m_bIsBackRun; // 是否后台运行
	
	// 构造
	public NetClient() {
		m_bIsStarted = false;
		m_bIsBackRun = false; // 默认在前台运行
		m_Context = null;
		m_Handler = null;
		m_HandlerMain = null;
		m_UserInfo = null;
		m_CmsUserInfo = null;
		m_ThreadRecv = null;
		m_ThreadSend = null;
		m_strPhoneUuid = "";
		m_strIp = "";
		m_Socket = null;
		m_LoginInfo = null;
		m_nAreaFlag = 0;
		m_nSendCmd = 0;
		m_bIsThreadRevWorking = false;
		m_bIsSleep = false;
		m_bIsLogin = false;
		m_nLoginType = 0;
	}
	
	// 是否休眠
	public void setSleep(boolean bIsSleep) {
		// The flag is stored before anything else, so a receive thread ending later sees it. Only
		// with background running enabled is an intent sent. Both branches go through
		// startService, and the action string chooses start or stop. m_Context must already be set
		// by a login or setContext, or this throws NullPointerException.
		m_bIsSleep = bIsSleep;
		if(m_bIsBackRun) {
			if(bIsSleep) {
				Log.d(TAG, "startService");
				Intent intent = new Intent("com.server.NetworkService.START");
				m_Context.startService(intent);
			} else {
				Log.d(TAG, "stopService");
				Intent intent = new Intent("com.server.NetworkService.STOP");
				m_Context.startService(intent);
			}		
		}
	}
	
	/**
	 * Handler for the main page. It receives alarm statuses from keep-alive replies (36880) and
	 * wide-area alarms (4248), and request methods never overwrite it as they do m_Handler.
	 */
	public void setHandler(Handler handler) {
		m_HandlerMain = handler;
	}
	
	public Socket getSocket() {
		return m_Socket;
	}
	
	// 创建连接
	public void start(String strIp, int nPort) throws IOException {
		// Connects on the calling thread and blocks until connected or failed. The read timeout is
		// 60000 * 2 = 120000 ms, so two minutes with no incoming data make the blocked read in
		// ThreadRecv throw and end its loop.
		Log.d(TAG, "Start() = " + strIp + " : " + nPort);
		m_strIp = strIp;
        m_Socket = new Socket(strIp, nPort);
        m_Socket.setKeepAlive(true);
        m_Socket.setSoTimeout(60000 * 2);
        
        // Every request write and reply read goes through m_DataOut and m_DataIn, wrapped by
        // ReverseDataOutput and ReverseDataInput. Written bytes stay in the output buffer until
        // sendRequest flushes them.
        m_InStream  = new BufferedInputStream(m_Socket.getInputStream());
        m_OutStream = new BufferedOutputStream(m_Socket.getOutputStream());
		m_DataIn = new ReverseDataInput(new DataInputStream(m_InStream));
		m_DataOut = new ReverseDataOutput(new DataOutputStream(m_OutStream));

		// Set only after the socket and all streams exist; the loops of ThreadRecv and ThreadSend
		// run only while it stays true.
		m_bIsStarted = true;	
	}
	
	// 关闭连接
	public void stop() {
		// Clearing the flag before closing means the receive thread, whose read fails once the
		// socket closes, schedules no reconnect. ThreadSend's loop also stops, and a running
		// reConnect gives up after its next failed attempt.
		m_bIsStarted = false;
		if(null != m_Socket) {
			try {
				m_Socket.close();
				Log.d(TAG, "m_Socket close");
			} catch (IOException e) { 
				e.printStackTrace();
			} 			
		}
	}
	
	public boolean isStarted() {
		return m_bIsStarted;
	}
	
	// 发送数据请求
	public void sendRequest(Request request) { 			
		// Keep-alive commands 36880 and 0x1006 (4102, also handled in the receive switch) leave
		// m_nSendCmd alone. A keep-alive sent between a request and its reply therefore does not
		// make that reply look unrequested.
		if(request.getCommand() != 36880 
				&& request.getCommand() != 0x1006) {	// 保活报文不需要命令字
			// The command is recorded even when no socket exists and nothing is written.
			m_nSendCmd = request.getCommand();			
		}
		if(null != m_Socket ) {
			// Locking on this stops a keep-alive from ThreadSend and a caller's request from
			// mixing their bytes in the shared buffered stream. A write error is only printed; the
			// caller is not told, and a dead link shows up on the reading side.
			synchronized ( this ) {
				try {						
					request.writeObject(m_DataOut);
					m_OutStream.flush(); 
				} catch (IOException ex) {	
					ex.printStackTrace();
				} 		
			}
		}
	}
	
	// 局域网模式登陆
	public void loginHome(Context context, Handler handler, CmsUserInfo userInfo, String strPhoneUuid) {
		// Expects start to have succeeded. Context, handler, user info and phone UUID are kept so
		// that reConnect can repeat the same login.
		m_nLoginType = 0;
		m_Context = context;
		m_Handler = handler;
		m_UserInfo = userInfo;
		m_strPhoneUuid = strPhoneUuid;
		
		// 登陆请求
		NetLoginRequest loginRequest = new NetLoginRequest();
		loginRequest.setUserInfo(userInfo);
		sendRequest(loginRequest);
						
		// 创建接收线程
		m_ThreadRecv = new ThreadRecv();
		m_ThreadRecv.start();
	}
	
	// 广域网模式登陆
	public void loginCms(Context context, Handler handler, CmsUserInfo cmsUserInfo) {
		// Same flow as loginHome for the wide-area server; its reply is case 4096 in ThreadRecv.
		m_nLoginType = 1;
		m_Context = context;
		m_Handler = handler;
		m_CmsUserInfo = cmsUserInfo;
		
		// 登陆请求
		CmsLoginRequest loginRequest = new CmsLoginRequest();
		loginRequest.setCmsUserInfo(cmsUserInfo);
		sendRequest(loginRequest);
		
		// 创建接收线程
		m_ThreadRecv = new ThreadRecv();
		m_ThreadRecv.start();
	}
	
	// 重新连接
	public void reConnect() {
		// Runs on the timer thread scheduled by ThreadRecv. While no receive thread works and a
		// socket exists, it closes the old socket and opens a new one to the same address and
		// port. It repeats the stored login, which starts a new ThreadRecv, and returns after the
		// first success. If the new Socket constructor throws, m_Socket still holds the old closed
		// socket, so the next pass reads the same address again. Retries come every second while
		// m_bIsStarted; with it false the loop ends. Example: a server away for about five seconds
		// gives roughly five failed tries, then a reconnect.
		Log.e(TAG, "ReConnect() !");
		while(false == m_bIsThreadRevWorking && null != m_Socket) {
			InetAddress inetAddress = m_Socket.getInetAddress();
			int port = m_Socket.getPort();
			if(null != m_Socket) {
				try {
					m_Socket.close();
					Log.d(TAG, "m_Socket close");
				} catch (IOException e) { 
					e.printStackTrace();
				} 			
			}
			try {
				start(inetAddress.getHostName(), port); 
				
				// 重新登陆
				if(1 == m_nLoginType) { // 0 局域网登陆  1 广域网登陆 
					loginCms(m_Context, m_Handler, m_CmsUserInfo);
				} else if(0 == m_nLoginType) {
					loginHome(m_Context, m_Handler, m_UserInfo, m_strPhoneUuid);
				}
				return;
			} catch (IOException e) { 
				e.printStackTrace();
				if(m_bIsStarted ) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					continue;
				}
				break;
			}
		}		
	}
	
	/**
	 * The 38912 reply is parsed in the receive thread but produces no message and is not checked
	 * against m_nSendCmd.
	 */
	public void getEavsDevInfo() {
		HeaderRequest request = new HeaderRequest();
		request.setCommand(38912);
		sendRequest(request);
	}
	
	/**
	 * Uses m_UserInfo from loginHome. A successful 36873 reply starts the keep-alive thread and
	 * completes the login.
	 */
	public void getEavsDeviceType() {
		EavsDeviceTypeRequest eavsDevTypeRequest = new EavsDeviceTypeRequest();
		eavsDevTypeRequest.setUserInfo(m_UserInfo);
		sendRequest(eavsDevTypeRequest);
	}
	
	/**
	 * Sent from the receive thread after a successful 39424 login reply for device type 0. It
	 * needs m_UserInfo and m_strPhoneUuid from loginHome.
	 */
	public void registerSystem() {
		NeRegisterRequest neRegisterRequest = new NeRegisterRequest();
		neRegisterRequest.setUserId(m_UserInfo.getUserId());
		neRegisterRequest.setPhoneUuid(m_strPhoneUuid);
		sendRequest(neRegisterRequest);
	}
	
	/**
	 * First step of the local sync. The 32770 reply's flag is compared with the one stored by
	 * getLocalAllAreaFlag.
	 */
	public void getAllAreaFlag() {
		HeaderRequest request = new HeaderRequest();
		request.setCommand(32770);
		sendRequest(request);
	}

	/**
	 * Starts the sync chain 32864 → 32865 → 32866. The receive thread sends each next request
	 * after storing the previous list.
	 */
	public void getAllAreaInfo() {
		HeaderRequest request = new HeaderRequest();
		request.setCommand(32864);
		sendRequest(request);
	}
	
	public void getAllDeviceInfo() {
		HeaderRequest request = new HeaderRequest();
		request.setCommand(32865);
		sendRequest(request);
	}
	
	public void getAllVideoInfo() {
		HeaderRequest request = new HeaderRequest();
		request.setCommand(32866);
		sendRequest(request);
	}
		
	// 发送保活报文
	public void sendKeepAlive() {	
		HeaderRequest request = new HeaderRequest();
		request.setCommand(36880); // 会话保持命令代码
		request.setType(1);
		sendRequest(request);
	}
	
	// 发送CMS保活报文
	public void sendCmsKeepAlive() {
		// Keep-alive for wide-area logins, carrying the CMS user info returned by the 4096 login
		// reply.
		CmsPingRequest request = new CmsPingRequest();
		request.setCmsUserInfo(m_CmsUserInfo);
		sendRequest(request);
	}
	
	public int getLocalAllAreaFlag(Context context) {
		// Mode 0 is Context.MODE_PRIVATE; a flag never stored reads as 0.
		SharedPreferences settings = context.getSharedPreferences(getPreferencesName(), 0);
		return settings.getInt("MA_AREA_FLAG", 0); 
	}
	
	// 获取系统防区状态
	public int getAlarmStatus(Handler handler) {
		m_Handler = handler;
		HeaderRequest request = new HeaderRequest();
		request.setCommand(38928); 
		sendRequest(request);
		return 0;
	}
	
	// 系统布防、撤防
	public void setAlarmStatus(Handler handler, int nStatus) {
		m_Handler = handler;
		NetSetAlarmStatusRequest request = new NetSetAlarmStatusRequest();
		request.setAlarmStatus(nStatus);
		sendRequest(request); 
	}
	
	/**
	 * The one preferences file holding both MA_AREA_FLAG and MA_HDD_MAX.
	 */
	public String getPreferencesName() {
		return "com.pelderix.smarthome";
	}
	
	/**
	 * This class only reads MA_HDD_MAX, with 0 when absent, to size the 38912 reply parser.
	 */
	public int getHddMax(Context context) {
		SharedPreferences settings = context.getSharedPreferences(getPreferencesName(), 0);
		return settings.getInt("MA_HDD_MAX", 0); 
	}
	
	public String getServerIp() {
		return m_strIp;
	}
	
	public int getServerPort() {
		// Throws NullPointerException if start has never run.
		return m_Socket.getPort();
	}
	
	public CmsUserInfo getCmsUserInfo() {
		return m_CmsUserInfo;
	}
	
	/**
	 * Restarts the full sync chain: areas, devices, videos. Then the area flag is saved and
	 * message 32866 is sent.
	 */
	public void refreshAllArea(Handler handler) {
		m_Handler = handler;
		getAllAreaInfo();
	}
	
	// 添加防区
	public void addArea(Handler handler, AreaInfo areaInfo) {
		m_Handler = handler;
		NetAreaRequest netAreaRequest = new NetAreaRequest();
		netAreaRequest.setAreaInfo(areaInfo);
		sendRequest(netAreaRequest);
	}
	
	// 删除防区
	public void delArea(Handler handler, AreaInfo areaInfo) {
		m_Handler = handler;
		NetAreaRequest netAreaRequest = new NetAreaRequest();
		netAreaRequest.setCommand(32902);
		netAreaRequest.setAreaInfo(areaInfo);
		sendRequest(netAreaRequest);
	}
	
	// 标志加一
	public void ChangeAreaFlag() {
		// Adds one to the stored flag, for example 5 becomes 6. It runs on the receive thread
		// after each successful add or delete of an area, device or video, and needs m_Context.
		// commit writes synchronously before returning.
		SharedPreferences settings = m_Context.getSharedPreferences(getPreferencesName(), 0);
		int nAreaFlag = settings.getInt("MA_AREA_FLAG", 0) + 1; 
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("MA_AREA_FLAG", nAreaFlag);
		editor.commit();
	}
	
	// 添加设备
	public void addDevice(Handler handler, DeviceInfo deviceInfo) {
		m_Handler = handler;
		NetDeviceRequest netDeviceRequest = new NetDeviceRequest();
		netDeviceRequest.setDeviceInfo(deviceInfo);
		sendRequest(netDeviceRequest);
	}
	
	// 删除设备
	public void delDevice(Handler handler, DeviceInfo deviceInfo) {
		// Command 32897; a successful reply increments the stored area flag and reports the status
		// in arg1.
		m_Handler = handler;
		NetDeviceRequest netDeviceRequest = new NetDeviceRequest();
		netDeviceRequest.setCommand(32897);
		netDeviceRequest.setDeviceInfo(deviceInfo);
		sendRequest(netDeviceRequest);
	}
	
	// 配置设备
	public void ctrlDevice(Handler handler, DevicePacket devicePacket) {
		m_Handler = handler;
		NetSetDeviceRequest netSetDeviceRequest = new NetSetDeviceRequest();
		netSetDeviceRequest.setDevicePacket(devicePacket);
		sendRequest(netSetDeviceRequest);
	}
	
	// 添加视频
	public void addVideo(Handler handler, VideoInfo videoInfo) {
		m_Handler = handler;
		NetVideoRequest netVideoRequest = new NetVideoRequest();
		netVideoRequest.setVideoInfo(videoInfo);
		sendRequest(netVideoRequest);
	}
	
	// 删除视频
	public void delVideo(Handler handler, VideoInfo videoInfo) {
		// Command 32903; a successful reply increments the stored area flag.
		m_Handler = handler;
		NetVideoRequest netVideoRequest = new NetVideoRequest();
		netVideoRequest.setCommand(32903);
		netVideoRequest.setVideoInfo(videoInfo);
		sendRequest(netVideoRequest);
	}
	
	// edit a device (its timer)
	public void editDevice(Handler handler, DeviceInfo deviceInfo) {
		// Reuses the device request with command 32913, answered by the shared status-only reply
		// case.
		m_Handler = handler;
		NetDeviceRequest netDeviceRequest = new NetDeviceRequest();
		netDeviceRequest.setCommand(32913);
		netDeviceRequest.setDeviceInfo(deviceInfo);
		sendRequest(netDeviceRequest);
	}
	
	// add a sensor
	public void addSensor(Handler handler, SensorInfo sensorInfo) {
		m_Handler = handler;
		NetSensorRequest netSensorRequest = new NetSensorRequest();
		netSensorRequest.setSensorInfo(sensorInfo);
		sendRequest(netSensorRequest);
	}
	
	// delete a sensor
	public void delSensor(Handler handler, SensorInfo sensorInfo) {
		// Command 32899, answered by the shared status-only reply case.
		m_Handler = handler;
		NetSensorRequest netSensorRequest = new NetSensorRequest();
		netSensorRequest.setCommand(32899);
		netSensorRequest.setSensorInfo(sensorInfo);
		sendRequest(netSensorRequest);
	}
	
	// get the scene
	public void getScene(Handler handler) {
		// The 32801 reply puts the scene number, not the status, in arg1.
		m_Handler = handler;
		HeaderRequest request = new HeaderRequest();
		request.setCommand(32801);
		sendRequest(request);
	}
	
	// set the scene: one int, as the arm request
	public void setScene(Handler handler, int nScene) {
		m_Handler = handler;
		// The alarm-status request carries a single int, so it also carries the scene number once
		// its command is set to 32817.
		NetSetAlarmStatusRequest request = new NetSetAlarmStatusRequest();
		request.setCommand(32817);
		request.setAlarmStatus(nScene);
		sendRequest(request);
	}
	
	public void getAlarmSettingInfo(Handler handler) {
		m_Handler = handler;
		HeaderRequest request = new HeaderRequest();
		request.setCommand(32769);
		sendRequest(request);
	}
	
	/**
	 * Uses the same command 32769 as the query. Its reply therefore also goes through the case
	 * that parses an AlarmSettingInfo body when the status is 0.
	 */
	public void setAlarmSettingInfo(Handler handler, AlarmSettingInfo alarmSettingInfo) {
		m_Handler = handler;
		NetSetAlarmSettingInfoRequest request = new NetSetAlarmSettingInfoRequest();
		request.setCommand(32769);
		request.setAlarmSettingInfo(alarmSettingInfo);
		sendRequest(request);
	}
	
	public void getCmsSettingInfo(Handler handler) {
		m_Handler = handler;
		HeaderRequest request = new HeaderRequest();
		request.setCommand(32784);
		sendRequest(request);
	}
	
	/**
	 * Command 32785, while the query uses 32784; both replies are parsed as a CmsSettingInfo.
	 */
	public void setCmsSettingInfo(Handler handler, CmsSettingInfo cmsSettingInfo) {
		m_Handler = handler;
		NetSetCmsSettingInfoRequest request = new NetSetCmsSettingInfoRequest();
		request.setCommand(32785);
		request.setCmsSettingInfo(cmsSettingInfo);
		sendRequest(request);
	}
	
	public void ctrlDevice(Handler handler, int index, int status) {
		m_Handler = handler;
		EavsSetSwitchStatusRequest request = new EavsSetSwitchStatusRequest();
		request.setStatus(status);
		request.setIndex(index);
		sendRequest(request);
	}
	
	public void getlDevice(Handler handler, int index) {
		m_Handler = handler;
		EavsGetSwitchStatusRequest request = new EavsGetSwitchStatusRequest();
		request.setIndex(index);
		
		sendRequest(request);
	}
	
	// 设置上下文
	public void setContext(Context context) {
		m_Context = context;
	}
	
	// 设置CMS设备在线信息
	public void setCmsDevOnlineInfo(CmsDevOnlineInfo info) {
		m_CmsDevOnlineInfo = info;
	}
	
	// 返回登陆类型
	public int getLoginType() {
		return m_nLoginType;
	}
	
	// 返回NE用户ID
	public String getAdminUserId() {
		// A wide-area login reads the CMS user, a local one the home user; the info for the unused
		// mode may still be null.
		String userId = (1 == getLoginType() ? m_CmsUserInfo.getUserId() : m_UserInfo.getUserId() );
		return userId;
	}
	
	// 返回设备用户ID
	public String getUserId() {
		// In wide-area mode this needs m_CmsDevOnlineInfo, set through setCmsDevOnlineInfo, and
		// throws NullPointerException before that.
		String userId = (1 == getLoginType() ? m_CmsDevOnlineInfo.getUserId() : m_UserInfo.getUserId() );
		return userId;
	}
	
	// 返回设备用户密码
	public String getPassword() {
		String password = (1 == getLoginType() ? m_CmsDevOnlineInfo.getPassword() : m_UserInfo.getPassword() );
		return password;
	}
	
	public CmsDeviceInfo getCmsDeviceInfo() {
		// A new object is built on each call from the online info's user ID and password.
		CmsDeviceInfo cmsDeviceInfo = new CmsDeviceInfo();
		cmsDeviceInfo.setUserId(m_CmsDevOnlineInfo.getUserId());
		cmsDeviceInfo.setPassword(m_CmsDevOnlineInfo.getPassword());
		return cmsDeviceInfo;
	}
	
	// 是否在后台运行
	public boolean isBackRun() { 
		return  m_bIsBackRun;
	}
	
	// 设置后台运行启动服务
	public void setBackRun(boolean bIsBackRun) { 
		
		// If background running was already on, a stop intent is sent before the flag changes,
		// even when the new value is true. Turning it on sends nothing until setSleep(true).
		if(m_bIsBackRun) {
			Log.d(TAG, "stopService");
			Intent intent = new Intent("com.server.NetworkService.STOP");
			m_Context.startService(intent);
		}
				
		m_bIsBackRun = bIsBackRun;
	}
	
	public CmsDevOnlineInfo getCmsDevOnlineInfo() {
		return m_CmsDevOnlineInfo;
	}
	
	public void setLoginType(int nType) {
		// Changes which keep-alive ThreadSend sends and which login reConnect repeats.
		m_nLoginType = nType;
	}
	
	// 接收数据线程
	class ThreadRecv extends Thread {
		@Override
		public void run() {
			int nStatus = 0;
			m_bIsThreadRevWorking = true;			
			// One ping parser is reused for all keep-alive replies; its length is set again before
			// each read.
			NetPingResponse netPingResponse = new NetPingResponse();
			try {
				while(m_bIsStarted ){
					Response response = new Response();
					response.readObject(m_DataIn);
					// Only replies whose head equals 43605 are dispatched; the rest are logged.
					if(43605 == response.getHead()) {
						switch(response.getCommand()) {
						case 32768: // 系统登陆为局域网的首次请求
							// Status 0 goes straight to the area-flag query; any other status is
							// passed to the screen as message 32768.
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.HOME_REQ_SYSTEM = { status = " + nStatus + " }");
							if(0 == nStatus) {
								getAllAreaFlag();
							} else {
								Message msg = new Message();
								msg.what = 32768;
								msg.arg1 = nStatus;
								m_Handler.sendMessage(msg);
							}
							break;
						case 32770: // 局域网获取区域标识
							nStatus = m_DataIn.readInt();
							m_nAreaFlag = m_DataIn.readInt();
							Log.d(TAG, "status = " + nStatus + " , m_nAreaFlag = " + m_nAreaFlag + " , phone flag = " + getLocalAllAreaFlag(m_Context));
							
							// If the flags match, the keep-alive thread starts, message 32770 is
							// sent and the login is complete. If not, keep-alive starts and the
							// full sync begins, and the screen hears only at 32866. Example:
							// server flag 7 and stored 7 gives message 32770; stored 6 gives a
							// sync that ends by saving 7.
							if(32770 == m_nSendCmd) {
								m_nSendCmd = 0;
								if(m_nAreaFlag == getLocalAllAreaFlag(m_Context)) { 
									m_ThreadSend = new ThreadSend(); 
									m_ThreadSend.start();
									
									Message msg = new Message();
									msg.what = 32770;
									msg.arg1 = nStatus;
									m_Handler.sendMessage(msg);
									m_bIsLogin = true;
								} else {
									m_ThreadSend = new ThreadSend(); 
									m_ThreadSend.start();
									getAllAreaInfo();
								}
							} else {
								Log.d(TAG, "Phone not send this cmd !");
							}							
							break;
						case 32816: // 配置设备返回
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.HOME_S_DEVICE = {status = " + nStatus + "}");
							DevicePacket devicePacket = new DevicePacket();
							// The device body follows the status only when the status is 0.
							if(0 == nStatus) {
								devicePacket.readObject(m_DataIn);
							}
							if(32816 == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = 32816;
								msg.arg1 = nStatus;
								if(0 == nStatus) {
									msg.obj = devicePacket;
								}
								m_Handler.sendMessage(msg);
							} else {
								Log.d(TAG, "Phone not send this cmd !");
							}
							break;
						case 32864: // 获取区域信息
							NetGetAllAreaInfoResponse getAllAreaInfoResponse = new NetGetAllAreaInfoResponse();
							getAllAreaInfoResponse.readObject(m_DataIn);
							if(32864 == m_nSendCmd) {
								m_nSendCmd = 0;
								// On success the area table is dropped, recreated and refilled
								// before devices are requested. On a non-zero status the chain
								// stops here and the handler gets no message.
								if(0 == getAllAreaInfoResponse.getStatus()) {
									MaDataBase dataBase = new MaDataBase(m_Context);
									dataBase.selectAreaTable(MaDataBase.TABLE_AREA);
									if(dataBase.tabIsExist(MaDataBase.TABLE_AREA)) {
										dataBase.deleteTable(MaDataBase.TABLE_AREA);
									}
									dataBase.createTable();
									List<AreaInfo> listAreaInfo = getAllAreaInfoResponse.getAllAreaInfo();
									for(int i=0; i<listAreaInfo.size(); i++) {
										dataBase.insertAreaData( listAreaInfo.get(i) );
									}
									
									getAllDeviceInfo();
								} else {
									Log.e(TAG, "CMD ack status wrong !");
								}
							}
							break;
						case 32865: // 获取设备信息
							NetGetAllDeviceInfoResponse getAllDeviceInfoResponse = new NetGetAllDeviceInfoResponse();
							getAllDeviceInfoResponse.readObject(m_DataIn);
							if(32865 == m_nSendCmd) {
								m_nSendCmd = 0;
								if(0 == getAllDeviceInfoResponse.getStatus()) {
									MaDataBase dataBase = new MaDataBase(m_Context);
									dataBase.selectDeviceTable(MaDataBase.TABLE_DEVICE);
									if(dataBase.tabIsExist(MaDataBase.TABLE_DEVICE)) {
										dataBase.deleteTable(MaDataBase.TABLE_DEVICE);										
									}
									dataBase.createTable();
									List<DeviceInfo> listDeviceInfo = getAllDeviceInfoResponse.getAllDeviceInfo();
									for(int i=0; i<listDeviceInfo.size(); i++) {
										// Each device's area name is looked up in the area table
										// just rebuilt, so the area reply has to come first.
										String strAreaName = dataBase.fetchAreaData(listDeviceInfo.get(i).getAreaNum());
										dataBase.selectAreaTable(MaDataBase.TABLE_DEVICE);
										dataBase.insertDeviceData(listDeviceInfo.get(i), strAreaName);
									}
									
									getAllVideoInfo();
								}else {
									Log.e(TAG, "CMD ack status wrong !");
								}
							}
							break;
						case 32866: // 获取视频信息
							NetGetAllVideoInfoResponse getAllVideoInfoResponse = new NetGetAllVideoInfoResponse();
							getAllVideoInfoResponse.readObject(m_DataIn);
							if(32866 == m_nSendCmd) {
								m_nSendCmd = 0;
								if(0 == getAllVideoInfoResponse.getStatus()) {
									MaDataBase dataBase = new MaDataBase(m_Context);
									dataBase.selectDeviceTable(MaDataBase.TABLE_DEVICE);
									// The device table is not dropped here; videos are added after
									// the devices already inserted.
									if(!dataBase.tabIsExist(MaDataBase.TABLE_DEVICE)) {
										dataBase.createTable();							
									}
									List<VideoInfo> listVideoInfo = getAllVideoInfoResponse.getAllVideoInfo();
									for(int i=0; i<listVideoInfo.size(); i++) {
										String strAreaName = dataBase.fetchAreaData(listVideoInfo.get(i).getAreaNum());
										dataBase.selectAreaTable(MaDataBase.TABLE_DEVICE);
										dataBase.insertDeviceData(listVideoInfo.get(i), strAreaName);
									}
								}else {
									Log.e(TAG, "CMD ack status wrong !");
								}
								SharedPreferences settings = m_Context.getSharedPreferences(getPreferencesName(), 0);
								SharedPreferences.Editor editor = settings.edit();
								// The server's flag is saved only at the end of the chain, even
								// when the video status is non-zero. A sync cut short before this
								// keeps the old flag.
								editor.putInt("MA_AREA_FLAG", m_nAreaFlag); 
								editor.commit();
								
								Message msg = new Message();
								msg.what = 32866;
								msg.arg1 = getAllVideoInfoResponse.getStatus();
								m_Handler.sendMessage(msg);
								m_bIsLogin = true;
							}
							break;
						case 32880: // 添加防区
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.HOME_ADD_AREA = {status = " + nStatus + "}");
							AreaInfo areaInfo = new AreaInfo();
							if(0 == nStatus) {
								areaInfo.readObject(m_DataIn);
							}
							if(32880 == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = 32880;					
								msg.arg1 = nStatus;	
								// On success the stored area flag is bumped and the new area goes
								// out as msg.obj.
								if(0 == nStatus) {
									ChangeAreaFlag();
									msg.obj = areaInfo;
								}
								m_Handler.sendMessage(msg);
							} else {
								Log.e(TAG, "Phone not send this cmd !");
							}
							break;
						case 32902: // 删除防区
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.HOME_DEL_AREA = {status = " + nStatus + "}");
							if(32902 == m_nSendCmd) {
								m_nSendCmd = 0; 
								// On success the stored area flag is bumped; arg1 carries the
								// status either way.
								if(0 == nStatus) {
									ChangeAreaFlag();
								}
								
								Message msg = new Message();
								msg.what = 32902;
								msg.arg1 = nStatus;
								m_Handler.sendMessage(msg);
							} else {
								Log.e(TAG, "Phone not send this cmd !");
							}
							break;
						case 32881: // 添加设备
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.HOME_ADD_DEVICE = {status = " + nStatus + "}"); 
							DeviceInfo deviceInfo = new DeviceInfo();
							if(0 == nStatus) {
								deviceInfo.readObject(m_DataIn);
							}
							if(32881 == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = 32881;					
								msg.arg1 = nStatus;	
								msg.arg2 = response.getType(); // 1: added, else the screen asks to confirm the id
								// On success the stored area flag is bumped and the device goes
								// out as msg.obj.
								if(0 == nStatus) {
									ChangeAreaFlag();
									msg.obj = deviceInfo;
								}
								m_Handler.sendMessage(msg);
							} else {
								Log.e(TAG, "Phone not send this cmd !");
							}
							break;
						case 32897: // 删除设备
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.HOME_DEL_DEVICE = {status = " + nStatus + "}"); 
							if(32897 == m_nSendCmd) {
								m_nSendCmd = 0;
								if(0 == nStatus) {
									ChangeAreaFlag();
								} 
								
								Message msg = new Message();
								msg.what = 32897;
								msg.arg1 = nStatus;
								m_Handler.sendMessage(msg);
							} else {
								Log.d(TAG, "Phone not send this cmd !");
							}
							break;
						case 32882: // 添加视频
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.HOME_ADD_VIDEO = {status = " + nStatus + "}"); 
							VideoInfo videoInfo = new VideoInfo();
							if(0 == nStatus) {
								videoInfo.readObject(m_DataIn);
							}
							if(32882 == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = 32882;					
								msg.arg1 = nStatus;	
								// On success the stored area flag is bumped and the video goes out
								// as msg.obj.
								if(0 == nStatus) {
									ChangeAreaFlag();
									msg.obj = videoInfo;
								}			
								m_Handler.sendMessage(msg);
							} else {
								Log.e(TAG, "Phone not send this cmd !");
							}
							break;
						case 32903: // 删除视频
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.HOME_DEL_VIDEO = {status = " + nStatus + "}"); 
							if(32903 == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = 32903;
								msg.arg1 = nStatus;
								if(0 == nStatus) {
									ChangeAreaFlag();
								}
								m_Handler.sendMessage(msg);
							} else {
								Log.e(TAG, "Phone not send this cmd !");
							}
							break;
						case 32883: // add a sensor
							nStatus = m_DataIn.readInt();
							SensorInfo sensorInfo = new SensorInfo();
							if(0 == nStatus) {
								sensorInfo.readObject(m_DataIn);
							}
							if(32883 == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = 32883;
								msg.arg1 = nStatus;
								msg.arg2 = response.getType();
								// msg.obj is set even when the status is non-zero and no sensor
								// body was read.
								msg.obj = sensorInfo;
								m_Handler.sendMessage(msg);
							}
							break;
						case 32817: // set the scene
						case 32899: // delete a sensor
						case 32913: // edit a device
							nStatus = m_DataIn.readInt();
							// Shared by replies that carry only a status; msg.what repeats the
							// reply's own command.
							if(response.getCommand() == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = response.getCommand();
								msg.arg1 = nStatus;
								m_Handler.sendMessage(msg);
							}
							break;
						case 32801: // get the scene
							nStatus = m_DataIn.readInt();
							int nScene = m_DataIn.readInt();
							if(32801 == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = 32801;
								// arg1 carries the scene number; the status read above is not
								// passed on.
								msg.arg1 = nScene;
								m_Handler.sendMessage(msg);
							}
							break;
						case 32769: // alarm settings
						case 32784: // CMS settings
						case 32785:
							nStatus = m_DataIn.readInt();
							Object settingInfo = null;
							// 32769 carries an AlarmSettingInfo, while 32784 and 32785 carry a
							// CmsSettingInfo. A non-zero status leaves msg.obj null.
							if(0 == nStatus && 32769 == response.getCommand()) {
								AlarmSettingInfo alarmSettingInfo = new AlarmSettingInfo();
								alarmSettingInfo.readObject(m_DataIn);
								settingInfo = alarmSettingInfo;
							} else if(0 == nStatus) {
								CmsSettingInfo cmsSettingInfo = new CmsSettingInfo();
								cmsSettingInfo.readObject(m_DataIn);
								settingInfo = cmsSettingInfo;
							}
							if(response.getCommand() == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = response.getCommand();
								msg.arg1 = nStatus;
								msg.obj = settingInfo;
								m_Handler.sendMessage(msg);
							}
							break;
						case 36873: 
							EavsDeviceTypeResponse eavsDevTypeResponse = new EavsDeviceTypeResponse();
							eavsDevTypeResponse.readObject(m_DataIn);
							// The keep-alive thread and message 36873 come only when the device
							// type reply's status is 0.
							if(0 == eavsDevTypeResponse.getStatus()) {
								MaSingleton.getSingleton().setDevType(eavsDevTypeResponse.getDevType());
								
								// 发送保持连接线程
								m_ThreadSend = new ThreadSend(); 
								m_ThreadSend.start();
								Message msg = new Message();
								msg.what = 36873;
								msg.arg1 = nStatus;
								m_Handler.sendMessage(msg);
							
								if(0 == nStatus) {
									m_bIsLogin = true;
								}
							}
							break;
						case 36880: 
							// The length is set before reading so the parser knows the body size.
							// Only 12- or 16-length replies carry an alarm status, which is
							// stamped with the local user ID and sent to the main page.
							netPingResponse.setLength(response.getLength());
							netPingResponse.readObject(m_DataIn); 
							if(12 == response.getLength() || 16 == response.getLength()) {
								EavsAlarmStatus eavsAlarmStatus = netPingResponse.getEavsAlarmStatus();
								eavsAlarmStatus.setAlarmId(m_UserInfo.getUserId());
								eavsAlarmStatus.setAlarmName("\ufffd\u8c78");
								
								Message msg = new Message();
								msg.what = 36880;
								msg.obj = eavsAlarmStatus;
								m_HandlerMain.sendMessage(msg);	// 在设备状态界面（即主页）显示
							} 
							break; 
						case 39424: // EAVS登陆响应
							// The login info is sized by the header length. For device type 0 with
							// status and permission 0, the server type shifted left 24 bits
							// becomes the device type (type 2 gives 0x02000000), then
							// registerSystem runs. For type 1 the device type is requested. Any
							// failure sends 39424 with the permission in arg2, closes the socket
							// and returns, skipping the steps after the loop, so no reconnect is
							// scheduled.
							m_LoginInfo = new LoginInfo(response.getLength());
							m_LoginInfo.readObject(m_DataIn);
							if(0 == m_LoginInfo.getDeviceType()) {
								if(0 == m_LoginInfo.getStatus() && 0 == m_LoginInfo.getPermission()) {
									MaSingleton.getSingleton().setDevType(m_LoginInfo.getServerType() << 24);
									registerSystem();
								} else {
									Message msg = new Message();
									msg.what = 39424;
									msg.arg1 = nStatus;
									msg.arg2 = m_LoginInfo.getPermission();
									m_Handler.sendMessage(msg);
									// 关闭socket
									m_Socket.close();
									return;
								}
							} else if(1 == m_LoginInfo.getDeviceType()) {
								if(0 == m_LoginInfo.getStatus() && 0 == m_LoginInfo.getPermission()) {
									getEavsDeviceType();
								} else {
									Message msg = new Message();
									msg.what = 39424;
									msg.arg1 = nStatus;
									msg.arg2 = m_LoginInfo.getPermission();
									m_Handler.sendMessage(msg);
									// 关闭socket
									m_Socket.close();
									return;
								}
							}
							break;
						case 43008: // 配置设备返回
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.CMD_S_PANEL_STAT = { status = " + nStatus + " }");
							if(43008 == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = 43008;
								msg.arg1 = nStatus;
								m_Handler.sendMessage(msg);
							} else {
								Log.e(TAG, "Phone not send this cmd !");
							}
							break;	
						case 43264: // 配置自动化设备
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.CMD_S_AUTOSWCTL = {status = " + nStatus + "}");
							if(43264 == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = 43264;
								msg.arg1 = nStatus;
								m_Handler.sendMessage(msg);
							} else {
								Log.e(TAG, "Phone not send this cmd !");
							}
							break;
						case 39681: // 配置自动化设备后返回设备配置结果
							nStatus = m_DataIn.readInt();
							int nAutoSwStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.CMD_R_AUTOSW_STATUS = {status = " + nStatus + "}");
							if(39681 == m_nSendCmd) {
								m_nSendCmd = 0;
								Message msg = new Message();
								msg.what = 39681;
								msg.arg1 = nStatus;
								msg.arg2 = nAutoSwStatus;
								m_Handler.sendMessage(msg);
							} else {
								Log.e(TAG, "Phone not send this cmd !");
							}
							break;
						case 38928: // 获取系统防区状态
							nStatus = m_DataIn.readInt();
							int nAlarmStatus = m_DataIn.readInt();
							if(38928 == m_nSendCmd) {
								m_nSendCmd = 0;
								if(0 == nStatus) {
									Message msg = new Message();
									msg.what = 38928;
									msg.arg1 = nAlarmStatus;
									m_Handler.sendMessage(msg);
								}
							} else {
								Log.d(TAG, "Phone not send this cmd !");
							}
							break;
						case 38912:  // 连接信息
							// Parsed only to consume the body; nothing is sent on.
							EavsDevInfoResponse eavsDevInfoResponse = new EavsDevInfoResponse(getHddMax(m_Context));
							eavsDevInfoResponse.readObject(m_DataIn);
							break;
								
						case 4096:// 广域网登陆响应
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.MSG_CLIENT_LOGIN = { status = " + nStatus + " }");
							// m_CmsUserInfo is refilled from the reply and handed to MaSingleton
							// whatever the status. Only status 0 sends message 4096 and starts the
							// keep-alive thread; -3 is only logged.
							m_CmsUserInfo.readObject(m_DataIn); 
							MaSingleton.getSingleton().setCmsUserInfo(m_CmsUserInfo);
							Log.d(TAG, "Recv : " + m_CmsUserInfo);
							if(0 == nStatus) {					
								Message msg = new Message();
								msg.what = 4096;
								msg.arg1 = nStatus;
								m_Handler.sendMessage(msg);
						
								// 发送保持连接线程
								m_ThreadSend = new ThreadSend(); 
								m_ThreadSend.start();
							} else if(-3 == nStatus) { // 超时
								Log.d(TAG, "Out Time");
							} 
							break;
						case 4248: 
							nStatus = m_DataIn.readInt();
							Log.d(TAG, "MsgDefined.MSG_CLIENT_GET_NEW_TEXT_ALARM = { status = " + nStatus + " }" );
							CmsAlarmCompleteInfo cmsAlarmCompleteInfo = new CmsAlarmCompleteInfo();
							cmsAlarmCompleteInfo.readObject(m_DataIn);		
							
							// The alarm is recast as an EavsAlarmStatus and sent with what 36880,
							// so the main page handles wide-area alarms the same way as keep-alive
							// ones.
							EavsAlarmStatus eavsAlarmStatus = new EavsAlarmStatus();
							eavsAlarmStatus.setAlarmStatus(cmsAlarmCompleteInfo.getCmsAlarmInfo().getAlarmCode());
							eavsAlarmStatus.setAlarmCh(cmsAlarmCompleteInfo.getCmsAlarmInfo().getChannel());
							eavsAlarmStatus.setAlarmZoneNum(cmsAlarmCompleteInfo.getCmsAlarmInfo().getDefenceArea());
							eavsAlarmStatus.setAlarmName(cmsAlarmCompleteInfo.getCmsAlarmInfo().getUserName());
							eavsAlarmStatus.setAlarmId(cmsAlarmCompleteInfo.getCmsAlarmUserBasicInfo().getUserID());
							if(null != cmsAlarmCompleteInfo) {
								Message msg = new Message();
								msg.what = 36880;
								msg.obj = eavsAlarmStatus;
								m_HandlerMain.sendMessage(msg);
							}
							break;			
						case 4102: 
							nStatus = m_DataIn.readInt();
							// Heartbeat reply: only its status is read.
							Log.d(TAG, "MsgDefined.MSG_CLIENT_HEARTBEAT_EX = { status = " + nStatus + " }");	
							break;
						default:
							Log.e(TAG, "No this command !");
						}
					} else {
						Log.d(TAG, "Wrong head !");
					}
				}				
			} catch (EOFException e) {
				e.printStackTrace();
				Log.e(TAG, "Host did disconnect !");
			} catch(Exception ex){
				ex.printStackTrace();
				Log.d(TAG, "Can't to recv");
			}
			
			
			// ThreadSend checks the interrupt flag of m_ThreadSend, and an interrupt during its
			// sleep throws, so this ends the keep-alive loop.
			if(null != m_ThreadSend) {
				m_ThreadSend.interrupt();				
			}
			
			// 防止异常断连，而影响正常连接
			if(!m_bIsSleep && m_bIsStarted && m_bIsLogin ) { 
				Timer timer = new Timer(true); 
				TimerTask reconnect = new TimerTask(){ 
				    public void run() {
				    	reConnect(); 
				    }    
				}; 
				timer.schedule(reconnect, 1000); 				
			}
			m_bIsThreadRevWorking = false;
			Log.d(TAG, "m_threadRecv finish");	
		}
	};
	
	// 定时发送保活报文
	class ThreadSend extends Thread  {
		@Override
		public void run() {
			try{
				while(m_bIsStarted && !m_ThreadSend.isInterrupted() ) { // 循环发送信息
					if(1 == m_nLoginType) { // 0 局域网登陆  1 广域网登陆
						sendCmsKeepAlive();						
					} else if(0 == m_nLoginType) {
						sendKeepAlive();
					}
					
					Thread.sleep(30000);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			Log.d(TAG, "ThreadSend finish");
		}
	}
};
