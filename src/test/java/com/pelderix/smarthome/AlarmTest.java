/*
 * Checks how the app handles panel alarms. Each test starts from a reset app logged in as a type 1
 * account on PORT_CMS, drives the panel through PanelAlarm (keypad, fire, message) and then reads
 * the app's reaction from Robolectric's shadows: started activities and services, posted
 * notifications, toasts and dialogs. Popups are found by draining the application's
 * started-activity queue for MaAlarmActivity intents, so each drain consumes the intents it passes
 * over. waitPopup polls that drain until a popup turns up, while assertNoPopup idles the looper
 * first and then expects the queue to hold none.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeto.panel.PanelAlarm;
import com.server.PushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/** Alarms from the panel's zones: today's list, the popup and its acknowledgement, background pushes, messages. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest
{
	/**
	 * The application Robolectric creates for each test; its shadow records the activities and
	 * services started and the helpers below read them from it.
	 */
	private final Application m_app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception
	{
		// The reset must come before login, so the saved account and the login go to fresh
		// singletons.
		Driver.resetApp();
		Driver.login("alice", "123456", 1, Driver.PORT_CMS);
	}

	@Test
	public void alarmListShowsTodaysAlarmsAndMarksThemRead() throws Exception
	{
		PanelAlarm.keypad(0);
		PanelAlarm.fire(1, "1130");
		PanelAlarm.fire(2, "1134");
		// Idle so both fired alarms have reached the app before the list screen is opened.
		Driver.idle();

		// The list is expected to hold only the two alarms fired above.
		ListView list = (ListView) openAlarmList().findViewById(R.id.lv_list);
		assertEquals(2, list.getAdapter().getCount());
		// Only the date prefix of tv_time is compared, so the clock time of the alarm doesn't
		// matter.
		String strToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(item(list, 0, R.id.tv_time).startsWith(strToday));
		// Row 0 carries the first fired code and row 1 the second, so the list keeps firing order.
		assertEquals(m_app.getString(R.string.alarm_1130), item(list, 0, R.id.tv_content));
		assertEquals(m_app.getString(R.string.alarm_1134), item(list, 1, R.id.tv_content));

		// btn_ctrl raises a confirmation; pressing its negative button is what empties the list
		// here, and reopening the screen shows the list still empty.
		Driver.click((Activity) list.getContext(), R.id.btn_ctrl);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Driver.idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, ((ListView) openAlarmList().findViewById(R.id.lv_list)).getAdapter().getCount());
	}

	@Test
	public void firedZoneBringsPopupThatIsAcknowledged() throws Exception
	{
		PanelAlarm.keypad(0);
		PanelAlarm.fire(2, "1134");
		// The popup plays a sound; a default MediaInfo for any source lets the shadowed
		// MediaPlayer prepare without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

		// The popup is built from the intent the app started, so its extras decide lv_info: rows 1
		// to 3 are each a label string followed by zone number, status and zone name.
		final Activity popup = Robolectric.buildActivity(MaAlarmActivity.class, waitPopup()).setup().get();
		ListAdapter info = ((ListView) popup.findViewById(R.id.lv_info)).getAdapter();
		assertEquals(popup.getString(R.string.alarm_zone) + 2, info.getItem(1));
		assertEquals(popup.getString(R.string.alarm_status) + popup.getString(R.string.alarm_1134), info.getItem(2));
		assertEquals(popup.getString(R.string.alarm_zone_name) + "Back door", info.getItem(3));

		// btn_alarm2 opens a confirmation dialog; after its positive button the test polls until
		// the popup is finishing, then checks the success toast.
		Driver.click(popup, R.id.btn_alarm2);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		Driver.waitFor("the acknowledgement", () -> popup.isFinishing());
		assertEquals(popup.getString(R.string.all_ctrl_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ignoredCodeBringsNoPopup() throws Exception
	{
		PanelAlarm.keypad(0);
		// Code 0000 is fired first, yet the first popup drained must carry zone 2's 1130 and no
		// other may follow, so 0000 started none.
		PanelAlarm.fire(1, "0000");
		PanelAlarm.fire(2, "1130");

		assertEquals("1130", waitPopup().getStringExtra("ALARM_STATUS"));
		assertNoPopup();
	}

	@Test
	public void alarmSwitchOffSilencesPopups() throws Exception
	{
		Activity helps = Driver.start(MaHelpsActivity.class, new Intent());
		// The switch on the help screen is toggled before firing; afterwards no popup may appear
		// even after the looper idles.
		Driver.click(helps, R.id.sbtn_alarmSwitch);
		PanelAlarm.keypad(0);
		PanelAlarm.fire(1, "1130");

		assertNoPopup();
	}

	@Test
	public void backgroundPushServiceNotifiesAndPopsUp() throws Exception
	{
		ActivityController<MaDeviceActivity> device = Robolectric.buildActivity(MaDeviceActivity.class).setup();
		// Makes the app look backgrounded: its only running process is this package, marked
		// IMPORTANCE_CACHED.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(m_app.getPackageName(), 0, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) m_app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		// Empties the started-service queue, so the next intent read is the one started while the
		// device screen pauses and stops.
		shadowOf(m_app).clearStartedServices();
		device.pause().stop();
		Intent service = shadowOf(m_app).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
		// The recorded intent only notes the start; building the service and calling startCommand
		// runs it.
		Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);

		PanelAlarm.keypad(0);
		// Polls for notification id 65296 after the keypad event, then checks its title string.
		Driver.waitFor("the status notification", () -> notification(65296) != null);
		assertEquals(m_app.getString(R.string.alarm_3401), notification(65296).extras.getString(Notification.EXTRA_TITLE));
		PanelAlarm.fire(3, "1132");
		// With the app in the background a fired zone must still start the popup, carrying zone 3
		// in ALARM_ZONE.
		assertEquals(3, waitPopup().getIntExtra("ALARM_ZONE", 0));

		// Bringing the device screen back to the foreground must stop PushService again.
		device.restart().resume();
		assertEquals(PushService.class.getName(), shadowOf(m_app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void pushMessageNotificationOpensMessage() throws Exception
	{
		PanelAlarm.message("Maintenance", "Technician visits on Monday");
		Driver.waitFor("the message notification", () -> notification(65522) != null);

		// The content PendingIntent's saved intent is what a tap would start; opening
		// MaPushActivity with it must show title and body in rows 1 and 2.
		Intent intent = shadowOf(notification(65522).contentIntent).getSavedIntent();
		ListAdapter lines = ((ListView) Driver.start(MaPushActivity.class, intent).findViewById(R.id.lv_list)).getAdapter();
		assertEquals("Maintenance", lines.getItem(1));
		assertEquals("Technician visits on Monday", lines.getItem(2));
	}

	/** The Manage tab, by the Intent MaMainActivity gives it, then its btn_alarm. */
	private Activity openAlarmList() throws Exception
	{
		// Drops intents queued by earlier screens, so Driver.next gets the one btn_alarm starts.
		shadowOf(m_app).clearNextStartedActivities();
		Activity accounts = Driver.start(MaSelectAccountActivity.class, new Intent(m_app, MaSelectAccountActivity.class));
		Driver.click(accounts, R.id.btn_alarm);
		final Activity list = Driver.next(accounts);
		// The adapter is only set once the list has loaded, so the wait is for it to be non-null.
		Driver.waitFor("the alarm list", () -> ((ListView) list.findViewById(R.id.lv_list)).getAdapter() != null);
		return list;
	}

	private static String item(ListView list, int s32Position, int s32Id)
	{
		// The row is built anew with getView(position, null, list), so its text can be read
		// without laying out the list.
		return ((TextView) list.getAdapter().getView(s32Position, null, list).findViewById(s32Id)).getText().toString();
	}

	private Notification notification(int s32Id)
	{
		// Returns the notification posted under that id, or null while there is none.
		return shadowOf((NotificationManager) m_app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(s32Id);
	}

	private Intent waitPopup() throws Exception
	{
		// A one-element array lets the lambda hand the found intent back out.
		final Intent[] popup = new Intent[1];
		Driver.waitFor("the alarm popup", () -> (popup[0] = nextPopup()) != null);
		return popup[0];
	}

	private void assertNoPopup() throws Exception
	{
		// Idle first so any popup the app would start is queued before the check.
		Driver.idle();
		assertEquals(null, nextPopup());
	}

	private Intent nextPopup()
	{
		// Each call pulls the next started intent off the queue; intents for other screens are
		// discarded, so later calls can't see them.
		for (Intent intent; (intent = shadowOf(m_app).getNextStartedActivity()) != null; )
		{
			if (MaAlarmActivity.class.getName().equals(intent.getComponent().getClassName()))
			{
				return intent;
			}
		}
		return null;
	}
}
