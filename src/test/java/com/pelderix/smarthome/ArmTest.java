/*
 * Checks arming, stay, disarming and clearing from the main screens of the local panel and of the
 * CMS. Each test clicks the buttons in order and waits until tv_status reads index_status followed
 * by the expected state string. It then opens the control log from a module row and reads back
 * today's records. The state expected after a button differs by login: on the CMS, btn_clearAlarm
 * after arming is expected to show disarm rather than all_clear_arm.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Arm, stay, disarm and clear from the main screens; the screen shows what the panel reports. */
@RunWith(RobolectricTestRunner.class)
public class ArmTest
{
	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
	}

	@Test
	public void localPanelArmsStaysClearsAndDisarms() throws Exception
	{
		Activity index = Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_C130W);
		// The first wait checks the state the panel reports right after login.
		waitStatus(index, R.string.all_system_disarm);
		// Each step pairs a button id with the status string expected after it.
		int[][] steps = {{R.id.btn_leaveDefense, R.string.all_system_arm}, {R.id.btn_clearAlarm, R.string.all_clear_arm},
				{R.id.btn_cancelDefense, R.string.all_system_disarm}, {R.id.btn_stayDefense, R.string.all_system_stay}};
		for (int[] step : steps)
		{
			Driver.click(index, step[0]);
			waitStatus(index, step[1]);
		}

		// A newly built index screen must also show stay, the last state set.
		waitStatus(Driver.start(MaIndexActivity.class, new Intent()), R.string.all_system_stay);
		// Records must come in step order, each prefixed with the mode and the account that sent
		// it.
		assertEquals(Arrays.asList("Remote | admin  Armed (away)", "Remote | admin  Alarm cleared", "Remote | admin  Disarmed",
				"Remote | admin  Armed (stay)"), ctrlLog(index, 6));
	}

	@Test
	public void cmsDeviceShowsTheStateThePanelReports() throws Exception
	{
		// the device tab, by the Intent MaMainActivity gives it (Robolectric doesn't run LocalActivityManager)
		Activity main = Driver.login("alice", "123456", 1, Driver.PORT_CMS);
		Activity device = Driver.start(MaDeviceActivity.class, new Intent(main, MaDeviceActivity.class));
		waitStatus(device, R.string.all_system_disarm);
		int[][] steps = {{R.id.btn_leaveDefense, R.string.all_system_arm}, {R.id.btn_stayDefense, R.string.all_system_stay},
				{R.id.btn_cancelDefense, R.string.all_system_disarm}, {R.id.btn_leaveDefense, R.string.all_system_arm},
				{R.id.btn_clearAlarm, R.string.all_system_disarm}};
		for (int[] step : steps)
		{
			Driver.click(device, step[0]);
			waitStatus(device, step[1]);
		}
		// Only the first record is checked: the away arming from the first step.
		assertEquals("CMS | alice  Armed (away)", ctrlLog(device, 5).get(0));
	}

	/** Today's records of the control log, as "mode | text", from the settings screen that module s32Row opens. */
	private static List<String> ctrlLog(Activity activity, int s32Row) throws Exception
	{
		((ListView) activity.findViewById(R.id.lv_module)).performItemClick(null, s32Row, s32Row);
		// The log is read for today's date; Calendar months are 0-based, hence MONTH + 1.
		Calendar today = Calendar.getInstance();
		List<String> records = new ArrayList<String>();
		for (String strRecord : SettingsTest.records(Driver.next(activity), R.id.layout_ctrlLog, today.get(Calendar.YEAR),
				today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE)))
		{
			// Strips the timestamp: "yyyy-MM-dd HH:mm:ss " is 20 characters, a formatted time plus
			// its space, so "… Remote | …" keeps only the mode and text.
			records.add(strRecord.substring("yyyy-MM-dd HH:mm:ss ".length()));
		}
		return records;
	}

	private static void waitStatus(final Activity activity, final int s32Status) throws Exception
	{
		// The expected text is the index_status label with the state string appended, compared
		// whole.
		final String strText = activity.getString(R.string.index_status) + activity.getString(s32Status);
		Driver.waitFor(strText, () -> strText.equals(Driver.text(activity, R.id.tv_status)));
	}
}
