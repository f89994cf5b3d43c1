/*
 * Holds one NetClient and the current MaAccount in static fields and forwards most calls to that
 * client, so every caller shares one connection. getSingleton creates both lazily. loginHome and
 * loginCms call NetClient.start with an address and port, then send the login. close stops the
 * connection and swaps in a fresh client. The home address and port come from shared preferences,
 * while the CMS ports are fixed static values.
 */
package com.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.android.DeviceUuidFactory;

public class NetSingleton {
	
	//android log
	private final String TAG="smart_"+this.getClass().getSimpleName();
	
	/**
	 * Static, so it is shared by all callers and replaced by setAccount.
	 */
	private static MaAccount m_Account; //当前登陆账户
	/**
	 * These ports are public and not final, so other code can change them at runtime.
	 * getVideoPort, getVoicePort and getReplayPort return them when the login type is 1.
	 */
	public static int CMS_LOGIN_PORT = 7978;				/*平台控制端口*/
	public static int CMS_VIDEO_PORT = 7976;				/*平台视频端口*/
	public static int CMS_CMD_PORT = 7975;				/*平台命令端口*/
	public static int CMS_REPLAY_PORT = 7968;			/*平台回放端口*/
	public static int CMS_VOICE_PORT = 7971;			/*平台对讲端口 */
	public static int CMS_PUSH_PORT = 7980; 			/*推送端口  */
	
	private static NetSingleton singleton = null;
	/**
	 * Static; loginHome and loginCms recreate it when it is null, and close replaces it.
	 */
	private static NetClient m_client=null;
	
	private NetSingleton()
	{
		m_client = new NetClient();
		m_Account = new MaAccount();
	}
	
	/**
	 * The outer test skips locking once the instance exists. The inner test stops two threads that
	 * both saw null from each building one.
	 */
	public static NetSingleton getSingleton()
	{
		if(singleton == null)
		{
			synchronized(NetSingleton.class)
			{
				if(singleton == null)
					singleton = new NetSingleton();
			}
		}
		return singleton;
	}
	
	public MaAccount getAccount()
	{
		return m_Account;
	}
	
	public void setContext(Context context)
	{
		m_client.setContext(context);
	}
	
	public void loginHome(Context context,Handler handler,MaAccount account)
	{
		if(m_client==null)
			m_client = new NetClient();
		try {
			// The home IP and port are read from preferences on each call. A stored port that is
			// not a number makes parseInt throw, and the catch below reports it like a connection
			// failure.
			m_client.start(getHomeIP(context),getHomePort(context));
			CmsUserInfo userInfo = new CmsUserInfo();
			userInfo.setUserId(account.getId());
			userInfo.setPassword(account.getPsw());
			// The device UUID goes with the home login; the CMS login sends none.
			DeviceUuidFactory uuid = new DeviceUuidFactory(context);
			m_client.loginHome(context,handler,userInfo,uuid.getDeviceUuid());
		}catch (Exception e){
			// Any failure reaches the handler as a message with what 39424, the command value
			// NetLoginRequest sets, and arg2 -10.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 39424;
			msg.arg2 = -10;
			handler.sendMessage(msg);
		}
	}
	
	public void loginCms(Context context,Handler handler,MaAccount account)
	{
		if(m_client==null)
			m_client = new NetClient();
		try {
			// Unlike loginHome, the address comes from the account, the port is the fixed
			// CMS_LOGIN_PORT, and the user type is set to 3.
			m_client.start(account.getIp(),CMS_LOGIN_PORT);
			CmsUserInfo userInfo = new CmsUserInfo();
			userInfo.setUserId(account.getId());
			userInfo.setPassword(account.getPsw());
			userInfo.setType(3);
			m_client.loginCms(context,handler,userInfo);
		}catch (Exception e){
			// Failures are reported with the same what and arg2 as in loginHome.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 39424;
			msg.arg2 = -10;
			handler.sendMessage(msg);
		}
	}
	
	public void close()
	{
		if(m_client!=null)
		{
			// The stopped client is replaced rather than set to null, so methods that call
			// m_client without a null check do not throw NullPointerException after close.
			m_client.stop();
			m_client=new NetClient();
		}
	}
	
	public void setSleep(boolean bIsSleep)
	{
		// The sleep flag is set before the reconnect, so waking first clears the flag and then
		// asks the client to reconnect. Going to sleep makes no reconnect call here.
		m_client.setSleep(bIsSleep);
		if(bIsSleep==false)
		{
			m_client.reConnect();
		}
	}

	public int getAlarmStatus(Handler handler)
	{
		return m_client.getAlarmStatus(handler);
	}
	
	public void setAlarmStatus(Handler handler,int nStatus)
	{
		m_client.setAlarmStatus(handler, nStatus);
	}
	
	public void addArea(Handler handler,final AreaInfo vai)
	{
		m_client.addArea(handler, vai);
	}
	
	public void delArea(Handler handler,final AreaInfo vai)
	{
		m_client.delArea(handler, vai);
	}
	
	public void addDevice(Handler handler,final DeviceInfo vdi)
	{
		m_client.addDevice(handler, vdi);
	}
	
	public void delDevice(Handler handler,final DeviceInfo vdi)
	{
		m_client.delDevice(handler, vdi);
	}
	
	public void ctrlDevice(Handler handler,final DevicePacket vdp)
	{
		m_client.ctrlDevice(handler, vdp);
	}
	
	public void addVideo(Handler handler,final VideoInfo vvi)
	{
		m_client.addVideo(handler, vvi);
	}
	
	public void delVideo(Handler handler,final VideoInfo vvi)
	{
		m_client.delVideo(handler, vvi);
	}
	
	public void editDevice(Handler handler,final DeviceInfo vdi)
	{
		m_client.editDevice(handler, vdi);
	}
	
	public void addSensor(Handler handler,final SensorInfo vsi)
	{
		m_client.addSensor(handler, vsi);
	}
	
	public void delSensor(Handler handler,final SensorInfo vsi)
	{
		m_client.delSensor(handler, vsi);
	}
	
	public void getScene(Handler handler)
	{
		m_client.getScene(handler);
	}
	
	public void setScene(Handler handler,int nScene)
	{
		m_client.setScene(handler, nScene);
	}
	
	public void refreshAllArea(Handler handler)
	{
		m_client.refreshAllArea(handler);
	}
	public void getAlarmSettingInfo(Handler handler)
	{
		m_client.getAlarmSettingInfo(handler);
	}
	
	public String getHomeIP(Context context)
	{
		// Mode 0 is Context.MODE_PRIVATE, and a missing key yields an empty string.
		SharedPreferences pref=context.getSharedPreferences(getPreferencesName(),0);
		return pref.getString("HomeIp", "");
	}
	
	public String getCmsIP(Context context)
	{
		SharedPreferences pref=context.getSharedPreferences(getPreferencesName(),0);
		return pref.getString("CmsIp", "");
	}
	
	public int getHomePort(Context context)
	{
		SharedPreferences pref=context.getSharedPreferences(getPreferencesName(),0);
		// A missing key gives "0", so the port parses to 0.
		String str=pref.getString("HomePort", "0");
		return Integer.parseInt(str);
	}
	
	public String getPreferencesName()
	{
		return "com.pelderix.smarthome";
	}

	public static void setAlarmSettingInfo(Handler handler,AlarmSettingInfo alarmSettingInfo)
	{
		m_client.setAlarmSettingInfo(handler, alarmSettingInfo);
	}

	public void getCmsSettingInfo(Handler handler) {
		m_client.getCmsSettingInfo(handler);		
	}
	
	public void setCmsSettingInfo(Handler handler,CmsSettingInfo alarmSettingInfo) {
		m_client.setCmsSettingInfo(handler, alarmSettingInfo);		
	}
	
	public CmsDevOnlineInfo getCmsDevOnlineInfo()
	{
		return m_client.getCmsDevOnlineInfo();
	}
	
	public String getServerIp(){
		return m_client.getServerIp();
	}
	
	public int getServerPort(){
		return m_client.getServerPort();
	}
	
	public CmsUserInfo getCmsUserInfo(){
		return m_client.getCmsUserInfo();
	}
	
	public void setCmsDevOnlineInfo(CmsDevOnlineInfo cmsDevOnlineInfo)
	{
		m_client.setCmsDevOnlineInfo(cmsDevOnlineInfo);	
	}
	
	public int getLoginType(){
		return m_client.getLoginType();
	}
	
	public String getAdminUserid(){
		return m_client.getAdminUserId();
	}
	
	public String getUserid(){
		return m_client.getUserId();
	}
	
	public String getPassword(){
		return m_client.getPassword();
	}
	
	public int getVideoPort()
	{
		// Login type 1 uses the fixed CMS video port, and any other type returns the client's
		// getServerPort.
		if(m_client.getLoginType() == 1)//CMS登录
			return CMS_VIDEO_PORT;
		else
			return m_client.getServerPort();
	}
	
	public int getVoicePort()
	{
		// Same choice as getVideoPort, using CMS_VOICE_PORT.
		if(m_client.getLoginType() == 1)//CMS登录
			return CMS_VOICE_PORT;
		else
			return m_client.getServerPort();
	}
	
	public CmsDeviceInfo getCmsDeviceInfo()
	{
		return m_client.getCmsDeviceInfo();
	}
	
	public boolean isBackRun()
	{
		return m_client.isBackRun();
	}
	
	public void setBackRun(boolean isBackRun)
	{
		m_client.setBackRun(isBackRun);
	}
	
	public void ctrlDevice(Handler handler,int index,int status)
	{
		m_client.ctrlDevice(handler, index,status);
	}
	
	public void getDevice(Handler handler,int index)
	{
		m_client.getlDevice(handler, index);
	}
	
	public int getReplayPort()
	{
		// Same choice as getVideoPort, using CMS_REPLAY_PORT.
		if(m_client.getLoginType() == 1)//CMS登录
			return CMS_REPLAY_PORT;
		else
			return m_client.getServerPort();
	}
	
	public void setHandler(Handler handler)
	{
		m_client.setHandler(handler);
	}
	
	public void setLoginType(int nType)
	{
		m_client.setLoginType(nType);
	}

	public void setAccount(MaAccount account) {
		// Replaces the shared static account that every getAccount call returns.
		m_Account = account;		
	}
}
