/*
 * IntentService that, on ACTION_START, schedules a repeating RTC_WAKEUP alarm sending
 * ACTION_CONNECT to a service every 30 s. Any earlier schedule is cancelled first. ACTION_CONNECT
 * ticks do nothing. Any other action cancels the alarm, records the EXIT extra and stops the
 * service. A partial wake lock is taken in onCreate and released in onDestroy. An IntentService
 * stops itself once its queue is empty, so each tick can create a new instance and take the lock
 * again. When EXIT was true, onDestroy ends the whole process.
 */
package com.server;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

public class NetworkService extends IntentService {

	private final String TAG = "smart_" + this.getClass().getSimpleName();

	public static final String ACTION_START = "com.server.NetworkService.START";
	public static final String ACTION_CONNECT = "com.server.NetworkService.CONNECT";
	public static final String ACTION_STOP = "com.server.NetworkService.STOP";

	/**
	 * 30000 ms gives one keep-alive tick every 30 seconds.
	 */
	private static final long KEEP_ALIVE_INTERVAL = 30000L;
	private AlarmManager m_alarmManager;
	PowerManager.WakeLock m_wakeLock = null;
	/**
	 * Set only on the stop path. It decides whether onDestroy kills the process.
	 */
	private boolean m_bIsExit = false;

	/**
	 * An IntentService must always have a constructor that calls the super
	 * constructor. The string supplied to the super constructor is used to give
	 * a name to the IntentService's background thread.
	 */
	public NetworkService() {
		super("NetworkService");
		Log.d(TAG, "NetworkService()");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		acquireWakeLock();
		m_alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public void onDestroy() {
		// The wake lock is released before the process may exit, so it is always freed.
		releaseWakeLock();
		super.onDestroy();
		if (m_bIsExit) {
			Log.d(TAG, "onDestroy()");
			// Ends the app's whole process, not just this service.
			System.exit(0);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (action.equals(ACTION_START)) {
			Log.d(TAG, "ACTION_START");
			Intent i = new Intent(ACTION_CONNECT);
			PendingIntent pi = PendingIntent.getService(NetworkService.this, 0, i, 0);
			// The PendingIntent is rebuilt with the same action and request code, so it matches
			// the one already scheduled, and cancel removes that earlier schedule.
			m_alarmManager.cancel(pi);
			// The first tick fires at once, since the trigger time is now.
			m_alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), KEEP_ALIVE_INTERVAL, pi);
		} else if (action.equals(ACTION_CONNECT)) {
			// keep-alive tick: nothing to do
		} else {
			Log.d(TAG, "STOP AlarmManager");
			m_bIsExit = intent.getBooleanExtra("EXIT", false);
			Intent i = new Intent(ACTION_CONNECT);
			PendingIntent pi = PendingIntent.getService(NetworkService.this, 0, i, 0);
			// Cancelling with a matching PendingIntent stops future ticks before the service stops
			// itself.
			m_alarmManager.cancel(pi);
			stopSelf();
		}
	}

	/** 获取设备电源锁,保持CPU运行 */
	private void acquireWakeLock() {
		// The null check stops a second acquire, which would leave the lock held after a single
		// release.
		if (null == m_wakeLock) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			// PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off.
			m_wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmService");
			if (null != m_wakeLock) {
				m_wakeLock.acquire();
			}
		}
	}

	// 释放设备电源锁
	private void releaseWakeLock() {
		// Clearing the field after release lets acquireWakeLock take a new lock later.
		if (null != m_wakeLock) {
			m_wakeLock.release();
			m_wakeLock = null;
		}
	}

}
