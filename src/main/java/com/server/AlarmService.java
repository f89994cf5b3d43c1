/*
 * Bound service that takes messages through a Messenger and turns them into broadcasts, activities
 * or notifications. A message with what 36880 carries an EavsAlarmStatus. Codes "3441", "1401",
 * "3401" and "9999" become broadcasts inside the package with USER_STATUS 1, 0, 2 and 9999,
 * together with the user id and name. Any other accepted code except "0000" opens MaAlarmActivity
 * with the alarm details. A message with what 8 carries a push log entry, which is posted as a
 * notification that opens MaPushActivity. The Messenger is created in onCreate and handed out in
 * onBind.
 */
package com.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.pelderix.smarthome.MaAboutActivity;
import com.pelderix.smarthome.MaAlarmActivity;
import com.pelderix.smarthome.MaPushActivity;
import com.pelderix.smarthome.R;
import com.network.CmsMessagePushLogNewInfo;
import com.network.EavsAlarmStatus;
import com.tech.util.StringUtil;

public class AlarmService extends Service {
	private final String TAG = "smart_" + getClass().getSimpleName();
	/**
	 * Action of the status broadcasts. Each intent also calls setPackage, so only receivers inside
	 * this app get it.
	 */
	private final String ACTION_NAME = "SmartHomePushServer";

	Messenger m_Messenger;
	/**
	 * A Handler built without a Looper uses the Looper of the thread that creates the service.
	 * Messages from clients are therefore handled one at a time on that thread.
	 */
	Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 36880) {
				EavsAlarmStatus alarmStatus = (EavsAlarmStatus) msg.obj;
				// A status string that fails StringUtil.isRegNumVal with bounds 1 and 9999 is
				// dropped and nothing happens.
				if (StringUtil.isRegNumVal(alarmStatus.getAlarmStatus(), 1, 9999)) {
					if (alarmStatus.getAlarmStatus().equals("3441")) // 在家 1
					{
						Intent intent = new Intent(ACTION_NAME);
						intent.putExtra("USER_STATUS", 1);
						intent.setPackage(getPackageName());
						intent.putExtra("USER_ID", alarmStatus.getAlarmUserId());
						intent.putExtra("USER_NAME", alarmStatus.getAlarmName());
						sendBroadcast(intent);
					} else if (alarmStatus.getAlarmStatus().equals("1401")) // 离家 0
					{
						Intent intent = new Intent(ACTION_NAME);
						intent.putExtra("USER_STATUS", 0);
						intent.setPackage(getPackageName());
						intent.putExtra("USER_ID", alarmStatus.getAlarmUserId());
						intent.putExtra("USER_NAME", alarmStatus.getAlarmName());
						sendBroadcast(intent);
					} else if (alarmStatus.getAlarmStatus().equals("3401")) // 在外 
					{
						Intent intent = new Intent(ACTION_NAME);
						intent.putExtra("USER_STATUS", 2);
						intent.setPackage(getPackageName());
						intent.putExtra("USER_ID", alarmStatus.getAlarmUserId());
						intent.putExtra("USER_NAME", alarmStatus.getAlarmName());
						sendBroadcast(intent);
					} else if (alarmStatus.getAlarmStatus().equals("9999")) // 系统复位
					{
						Intent intent = new Intent(ACTION_NAME);
						intent.putExtra("USER_STATUS", 9999);
						intent.setPackage(getPackageName());
						intent.putExtra("USER_ID", alarmStatus.getAlarmUserId());
						intent.putExtra("USER_NAME", alarmStatus.getAlarmName());
						sendBroadcast(intent);
					} else if (!alarmStatus.getAlarmStatus().equals("0000")) {
						Log.d(TAG, "Alarm = " + alarmStatus.getAlarmStatus());
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("ALARM_STATUS", alarmStatus.getAlarmStatus());
						bundle.putInt("ALARM_CH", alarmStatus.getAlarmCh());
						bundle.putInt("ALARM_ZONE", alarmStatus.getAlarmZoneNum());
						bundle.putString("ALARM_USER_ID", alarmStatus.getAlarmUserId());
						bundle.putString("ALARM_NAME", "admin");
						bundle.putString("ALARM_ZONE_NAME", alarmStatus.getZoneName());
						bundle.putString("ALARM_ID", alarmStatus.getAlarmId());
						intent.putExtras(bundle);
						// Starting an activity from a Service context needs
						// FLAG_ACTIVITY_NEW_TASK, because the service has no task of its own.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(AlarmService.this, MaAlarmActivity.class);
						startActivity(intent);
					}
				}
			} else if (msg.what == 8) {
				CmsMessagePushLogNewInfo pushTemp = (CmsMessagePushLogNewInfo) msg.obj;
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Intent intent = new Intent(AlarmService.this, MaPushActivity.class);
				Bundle bundle = new Bundle();

				bundle.putString("PUSH_TIME", pushTemp.getPushTime());
				bundle.putString("PUSH_TITLE", pushTemp.getMessageTitle());
				bundle.putString("PUSH_TEXT", pushTemp.getMessageCon());
				intent.putExtras(bundle);

				// Request code 0 with FLAG_UPDATE_CURRENT makes every push reuse one PendingIntent
				// and overwrite its extras with the latest message.
				PendingIntent contentIntent = PendingIntent.getActivity(AlarmService.this, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// Posted under the fixed id 65522, so a new push replaces the one shown before
				// instead of stacking. showNotification uses the same id.
				Notification notification = new Notification();
				// 设置通知在状态栏显示的图标
				notification.icon = R.drawable.ic_launcher;
				// 通知到达时在状态栏滚动显示的文字
				notification.tickerText = pushTemp.getMessageTitle();
				// 使用默认的声音、振动和灯光
				notification.defaults = Notification.DEFAULT_ALL;
				// 设置通知显示的参数
				notification.setLatestEventInfo(AlarmService.this, pushTemp.getMessageTitle(), pushTemp.getMessageCon(), contentIntent);
				// 可以理解为执行这个通知
				nm.notify(65522, notification);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// m_Messenger is set in onCreate, which the system always runs before onBind.
		return m_Messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		m_Messenger = new Messenger(m_Handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Posts a notification with fixed text that opens MaAboutActivity. It uses id 65522, so it
	 * replaces any push notification on screen.
	 */
	public void showNotification() {
		Log.d(TAG, "showNotification()");
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(AlarmService.this, MaAboutActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(AlarmService.this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification();
		// 设置通知在状态栏显示的图标
		notification.icon = R.drawable.ic_launcher;
		// 通知到达时在状态栏滚动显示的文字
		notification.tickerText = "alarm";
		// 使用默认的声音、振动和灯光
		notification.defaults = Notification.DEFAULT_ALL;
		// 设置通知显示的参数
		notification.setLatestEventInfo(this, "123", "123", contentIntent);
		// 可以理解为执行这个通知
		nm.notify(65522, notification);
	}

}
