/*
 * The application object loads four boolean settings from private preferences into static fields,
 * binds to AlarmService and registers a receiver for push and screen broadcasts. Messages from
 * NetManage arrive through m_handler. Codes 8 and 36880 are forwarded to the bound service through
 * a Messenger, with 36880 forwarded only while the alarm switch is on. Code 5 shows a toast saying
 * a device went online or offline. Push broadcasts become status-bar notifications, and a
 * screen-off broadcast can stop both network managers and start PushService. Static getters and
 * save methods let other code read the settings and persist them, keeping the fields and the
 * stored preferences in step.
 */
package com.pelderix.smarthome;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.MaSingleton;
import com.server.AlarmService;
import com.server.PushService;
import com.tech.struct.StructDevOnlineInfo;

public class MaApplication extends Application {

	public final static int NOTIFICATION_ID = 0x8000;

	/**
	 * Custom action whose broadcasts are turned into alarm notifications. The receiver is
	 * registered with a permission, so a sender must hold that permission to deliver it.
	 */
	private  final String ACTION_NAME = "SmartHomePushServer";
	private  final String ACTION_SCREEN = "Screen";

	public static final String TAG = "smart";

	/**
	 * Assigned in onCreate, so getContext returns null before the application has been created.
	 */
	private static Context context;

	/**
	 * Alarm switch, defaulting to true. It gates forwarding of code 36880 and the building of push
	 * notifications.
	 */
	private static boolean m_bIsAlarm;

	/**
	 * Starts true and is cleared on the screen-off path, which stops the network managers and
	 * starts PushService at most once until something sets it back.
	 */
	private static boolean m_isAppOnForeground = true;

	/**
	 * Set when AlarmService connects and cleared on disconnect. The handler checks it for null, so
	 * messages arriving before binding completes are silently dropped.
	 */
	private static Messenger m_MessengerToService = null;

	private static boolean m_bIsHadP2pMode = false;
	
	private static boolean m_bIsVideoGroup = false;
	
	private static boolean m_bIsBackRun = false;

	/**
	 * No preference or setter touches this field in this class, so isHadWeixinFunc always returns
	 * true.
	 */
	private static boolean m_bIsHadWeixinFunc = true;
	
	/**
	 * Like the field above, it is fixed here, so isHadUpdateFunc always returns false.
	 */
	private static boolean m_bIsHadUpdateFunc = false;
	
	private ServiceConnection m_ServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			m_MessengerToService = new Messenger(service);
		}

		public void onServiceDisconnected(ComponentName className) {
			m_MessengerToService = null;
		}
	};

	public void onCreate() {
		super.onCreate();		
		Log.d(TAG, "onCreate()");
		context = getApplicationContext();
		
		// The handler is registered before the service is bound, so early alarm messages can
		// arrive while m_MessengerToService is still null.
		NetManage.getSingleton().setAlarmHandler(m_handler);
		
	 	// BIND_AUTO_CREATE creates AlarmService if it is not already running; the connection
	 	// callbacks then fill or clear the messenger.
	 	Intent intent = new Intent(this, AlarmService.class);
		bindService(intent, m_ServiceConnection,
				Context.BIND_AUTO_CREATE);
		
		// The defaults apply when a key was never saved: P2P and alarm default to true, background
		// run and video group to false.
		SharedPreferences info = getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
		m_bIsHadP2pMode = info.getBoolean("MA_P2P_SWITCH",true);
		m_bIsAlarm = info.getBoolean("MA_ALARM_SWITCH",true);
		m_bIsBackRun =info.getBoolean("MA_BACK_RUN",false);
		m_bIsVideoGroup = info.getBoolean("MA_VIDEO_GROUP", false);
		registerBoradcastReceiver();
	}
	
	/**
	 * Built with no Looper argument during application construction, so callbacks run on the main
	 * thread, where Toast can be shown directly.
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {		
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "Alarm coming");
		switch (msg.what) {	
			
		case 8:
		{
            try {
                // A fresh Message is built and only obj is copied over, because the incoming msg
                // belongs to this handler's dispatch.
                Message msgToService = new Message();
                msgToService.what = 8;
                msgToService.obj = msg.obj;

                if (m_MessengerToService != null) {
                	m_MessengerToService.send(msgToService);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            break;
		}
		
		case 36880:
		{
			// With the alarm switch off, the message is only logged and never reaches the service.
			if(isAlarm())
			{
	            try {
	                Message msgToService = new Message();
	                msgToService.what = 36880;
	                msgToService.obj = msg.obj;
	              
	                if (m_MessengerToService != null) {
	                	m_MessengerToService.send(msgToService);
	                }
	            } catch (RemoteException e) {
	                e.printStackTrace();
	            }
			}
			else
			{
	            Log.d(TAG, "No show");
			}       
            break;
		}
		
		case 5:
		{
			// The cast assumes obj is a StructDevOnlineInfo. getIsOnline equal to 1 shows the
			// online text; any other value shows the offline text.
			StructDevOnlineInfo stDevOnlineInfo= (StructDevOnlineInfo) msg.obj;
			
			if(stDevOnlineInfo.getIsOnline() == 1)
			{
				Toast.makeText(MaApplication.this, stDevOnlineInfo.getUserName() + getString(R.string.all_online), Toast.LENGTH_SHORT).show();
			}
			else
			{
					Toast.makeText(MaApplication.this, stDevOnlineInfo.getUserName() + getString(R.string.all_offline), Toast.LENGTH_SHORT).show();	
			}
			break;
		}
		
		default:
			Log.e(TAG, "CMD = "+ msg.what);
			break;
		}
		// Returning false lets Handler.handleMessage also run after this callback.
		return false;
		}
	});

	public static Context getContext() {
		return context;
	}


	public static String getPreferencesName() {
		return "com.pelderix.smarthome";
	}


	public static boolean isHadP2pMode() {
		return m_bIsHadP2pMode;
	}

	public static boolean isBackRun() {
		return m_bIsBackRun;
	}
	
	public static boolean isAlarm() {
		return m_bIsAlarm;
	}
	
	public static boolean isVideoGroup() {
		return m_bIsVideoGroup;
	}
	
	/**是否存在微信功能*/
	public static boolean isHadWeixinFunc() {
		return m_bIsHadWeixinFunc;
	}
	
	/**是否存在更新功能*/
	public static boolean isHadUpdateFunc() {
		return m_bIsHadUpdateFunc;
	}
	
	/**
	 * commit writes synchronously before the static field is updated, so the getter and the stored
	 * value agree once this returns. The same pattern is repeated in the three save methods below.
	 */
	public static void saveBackRun(Context context, boolean bIsBackRun)
	{
		SharedPreferences info = context.getSharedPreferences(MaApplication.getPreferencesName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = info.edit();
    	edit.putBoolean("MA_BACK_RUN",bIsBackRun);
    	edit.commit(); 
    	
    	m_bIsBackRun = bIsBackRun;
	}
	
	public static void saveAlarmSwitch(Context context, boolean bIsAlarm)
	{
		SharedPreferences info = context.getSharedPreferences(MaApplication.getPreferencesName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = info.edit();
    	edit.putBoolean("MA_ALARM_SWITCH",bIsAlarm);
    	edit.commit(); 
    	
    	m_bIsAlarm = bIsAlarm;
	}
	
	public static void saveP2pSwitch(Context context, boolean bIsP2pSwitch)
	{
		SharedPreferences info = context.getSharedPreferences(MaApplication.getPreferencesName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = info.edit();
    	edit.putBoolean("MA_P2P_SWITCH",bIsP2pSwitch);
    	edit.commit(); 
    	
    	m_bIsHadP2pMode = bIsP2pSwitch;
	}
	
	public static void saveVideoGroup(Context context, boolean bIsVideoGroup)
	{
		SharedPreferences info = context.getSharedPreferences(MaApplication.getPreferencesName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = info.edit();
    	edit.putBoolean("MA_VIDEO_GROUP",bIsVideoGroup);
    	edit.commit(); 
    	m_bIsVideoGroup = bIsVideoGroup;
	}
	
	/**
	 * Screen on and off are added next to the push action, so the one receiver handles all three
	 * actions.
	 */
	public void registerBoradcastReceiver() {
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(ACTION_NAME);
	    intentFilter.addAction("android.intent.action.SCREEN_OFF");
	    intentFilter.addAction("android.intent.action.SCREEN_ON");
	    registerReceiver(m_broadcastReceiver, intentFilter, "com.pelderix.smarthome.permission.PUSH", null);
	}
	
	private BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver() {
	
	        public void onReceive(Context context, Intent intent) {
		        String action = intent.getAction();

		        if (action.equals(ACTION_NAME)) {
		            if(m_bIsAlarm){
		            	// A notification is built only when checkHandle returns false. Otherwise
		            	// the broadcast is ignored even with alarms on.
		            	if(!NetManage.getSingleton().checkHandle())
		            	{
		            		String strUserId = intent.getStringExtra("USER_ID");
		            		// A missing or empty ID falls back to "admin", and the user name below
		            		// gets the same fallback.
		            		if(strUserId == null || strUserId.equals(""))
		            		{
		            			strUserId = "admin";
		            		}
		            		
		            		String strUserName = intent.getStringExtra("USER_NAME");		            		
		            		if(strUserName == null || strUserName.equals(""))
		            		{
		            			strUserName = "admin";
		            		}

		            		// A missing status defaults to 0, which takes the disarm branch.
		            		int intUserStatus = intent.getIntExtra("USER_STATUS", 0);
		            	
		            		intent.getCharExtra("MSG_CMD", '\0');
		            	
			            	// Keeps only the top byte of the device type. For example, 0x03001234
			            	// >> 24 gives 3, and the & 0xff keeps the result in 0–255 even when
			            	// the sign bit is set, because >> copies that bit.
			            	int m_s32DevType = (MaSingleton.getSingleton().getDevType() >> 24) & 0xff;
		                    int m_s32LoginType = MaSingleton.getSingleton().getLoginType();

		            		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		            		
	                		Intent intent2 = new Intent(MaApplication.this, MaAlarmListActivity.class);
	                		intent2.putExtra("DeviceID", strUserId);
	                		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                					        
	                		// A fixed request code 0 with FLAG_UPDATE_CURRENT reuses one
	                		// PendingIntent and replaces its DeviceID extra with the latest one.
	                		PendingIntent pendingIntent = PendingIntent.getActivity(MaApplication.this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);                
	                		Notification notification = new Notification();
	                		notification.icon = R.drawable.ic_launcher;
	                		// The user ID is only the fallback ticker. A status other than 0, 1, 2
	                		// or 9999 keeps it and never gets setLatestEventInfo.
	                		notification.tickerText = strUserId;

	                		// DEFAULT_ALL asks for the default sound, vibration and lights.
	                		notification.defaults = Notification.DEFAULT_ALL;
	                				        			
		            		// When both login type and device type are non-zero, tapping opens
		            		// MaAlarmListActivity. Otherwise there is no content intent and
		            		// FLAG_AUTO_CANCEL lets a tap dismiss it.
		            		if(m_s32LoginType != 0 && m_s32DevType != 0)
		            		{
			                	if(intUserStatus == 0)
			                	{           	
			                		notification.tickerText = getString(R.string.alarm_1401);
			                		notification.setLatestEventInfo(MaApplication.this, getString(R.string.alarm_1401), strUserName+"("+strUserId+")"+ getString(R.string.all_system_disarm), pendingIntent);
			                	}
			                	else if(intUserStatus == 1)
			                	{
			                		notification.tickerText = getString(R.string.alarm_3441);
			                		notification.setLatestEventInfo(MaApplication.this, getString(R.string.alarm_3441), strUserName+"("+strUserId+")"+getString(R.string.all_system_stay), pendingIntent);        		 		
			                	}
			                	else if(intUserStatus == 2)
			                	{
			                		notification.tickerText = getString(R.string.alarm_3401);
			                		notification.setLatestEventInfo(MaApplication.this, getString(R.string.alarm_3401), strUserName+"("+strUserId+")"+ getString(R.string.all_system_arm), pendingIntent);
			                	}
			                	else if(intUserStatus == 9999)
			                	{
			                		notification.tickerText = getString(R.string.alarm_9999);
			                		notification.setLatestEventInfo(MaApplication.this, getString(R.string.alarm_9999), strUserName+"("+strUserId+")"+ getString(R.string.alarm_9999), pendingIntent);
			                	}		            			
		            		}
		            		else
		            		{
			                	if(intUserStatus == 0)
			                	{           	
			                		notification.tickerText = getString(R.string.alarm_1401);
			                		notification.setLatestEventInfo(MaApplication.this, getString(R.string.alarm_1401), strUserName+"("+strUserId+")"+ getString(R.string.all_system_disarm), null);
			                		notification.flags |= Notification.FLAG_AUTO_CANCEL;      
			                	}
			                	else if(intUserStatus == 1)
			                	{
			                		notification.tickerText = getString(R.string.alarm_3441);
			                		notification.setLatestEventInfo(MaApplication.this, getString(R.string.alarm_3441), strUserName+"("+strUserId+")"+getString(R.string.all_system_stay), null);        		 		
			                		notification.flags |= Notification.FLAG_AUTO_CANCEL;      
			                	}
			                	else if(intUserStatus == 2)
			                	{
			                		notification.tickerText = getString(R.string.alarm_3401);
			                		notification.setLatestEventInfo(MaApplication.this, getString(R.string.alarm_3401), strUserName+"("+strUserId+")"+ getString(R.string.all_system_arm), null);  
			                		notification.flags |= Notification.FLAG_AUTO_CANCEL;      
			                	}
			                	else if(intUserStatus == 9999)
			                	{
			                		notification.tickerText = getString(R.string.alarm_9999);
			                		notification.setLatestEventInfo(MaApplication.this, getString(R.string.alarm_9999), strUserName+"("+strUserId+")"+ getString(R.string.alarm_9999), null);        	
			                		notification.flags |= Notification.FLAG_AUTO_CANCEL;      
			                	}	
		            		}
		            		// A constant ID makes each new alarm replace the previous notification
		            		// instead of stacking.
		            		notificationManager.notify(65296, notification);
		            	}                   	
		            } 
		        } else if (action.equals(ACTION_SCREEN)) {
		            IntentFilter intentFilter = new IntentFilter();
		            MaApplication.this.registerReceiver(m_broadcastReceiver, intentFilter);
		        } else if ("android.intent.action.SCREEN_ON".equals(action)){
		            Log.d(TAG, "屏幕解锁广播...");   
		        } else if ("android.intent.action.SCREEN_OFF".equals(action)){
		            Log.d(TAG, "屏幕加锁广播..."); 

		            // The app must be flagged foreground, NetManage must report checkHandle false,
		            // and it must be running before the switch happens.
		            if (isAppOnForeground() && !NetManage.getSingleton().checkHandle() && NetManage.getSingleton().isRunning()) {
		            	NetManage.getSingleton().stopRun();
		                
		                // Clearing the flag keeps a later screen-off from repeating the stop and
		                // the service start.
		                setIsAppOnForeground(false);
		    			NetManageAll.getSingleton().stopRun();
		                
		                // PushService gets the server IP, port, login type and account ID from
		                // MaSingleton.
		                Intent PushServerIntent = new Intent(MaApplication.this, PushService.class);
				                PushServerIntent.putExtra("IP", MaSingleton
				                                                      .getSingleton().getServerIp());
				                PushServerIntent.putExtra("PORT", MaSingleton.getSingleton().getServerPort());
				                PushServerIntent.putExtra("TYPE", MaSingleton.getSingleton().getLoginType());
				                PushServerIntent.putExtra("ID", MaSingleton.getSingleton().getAccount().getId());
		                MaApplication.this.startService(PushServerIntent);
		            }
		        }
	        }
	    };
	    
	@Override
	public void onTerminate() {
		Log.d(TAG, "onTerminate()");
		super.onTerminate();
	}

	//判断APP是否在前台
	public static boolean isAppOnForeground() {
		return m_isAppOnForeground;
	}

	/**
	 * Other code can set the flag back to true, which lets the screen-off handling in the receiver
	 * run again.
	 */
	public static void setIsAppOnForeground(boolean isAppOnForeground) {
		MaApplication.m_isAppOnForeground = isAppOnForeground;
	}
}
