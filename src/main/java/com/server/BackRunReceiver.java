/*
 * Watches the system broadcast that closes system dialogs. When its reason is the Home key, it
 * posts a notification that cannot be cleared and that brings MaIndexActivity back when tapped.
 * Other reasons, and intents with no reason, are ignored.
 */
package com.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelderix.smarthome.MaIndexActivity;
import com.pelderix.smarthome.R;

public class BackRunReceiver extends BroadcastReceiver {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	private final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	public BackRunReceiver() {
		Log.d(TAG, "New BackRunReceiver()");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive()");
		if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
				Intent intentNext = new Intent(context, MaIndexActivity.class);
				// SINGLE_TOP reuses MaIndexActivity if it is already on top of its task instead of
				// stacking a new copy.
				intentNext.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pi = PendingIntent.getActivity(context, 0, intentNext, Intent.FLAG_ACTIVITY_NEW_TASK);

				Notification notify = new Notification();
				// FLAG_NO_CLEAR keeps the notification when the user clears all notifications.
				notify.flags |= Notification.FLAG_NO_CLEAR;
				notify.icon = R.drawable.ic_launcher;
				notify.when = System.currentTimeMillis();
				notify.setLatestEventInfo(context, context.getString(R.string.all_running), context.getString(R.string.all_enter), pi);
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 32768 means each Home press replaces the same notification instead
				// of adding another.
				mNotificationManager.notify(32768, notify);
			}
		}
	}
}
