package com.pelderix.smarthome;

import android.app.Activity;
import android.content.Intent;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		waitStatus(index, R.string.all_system_disarm);
		int[][] steps = {{R.id.btn_leaveDefense, R.string.all_system_arm}, {R.id.btn_clearAlarm, R.string.all_clear_arm},
				{R.id.btn_cancelDefense, R.string.all_system_disarm}, {R.id.btn_stayDefense, R.string.all_system_stay}};
		for (int[] step : steps)
		{
			Driver.click(index, step[0]);
			waitStatus(index, step[1]);
		}

		waitStatus(Driver.start(MaIndexActivity.class, new Intent()), R.string.all_system_stay);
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
	}

	private static void waitStatus(final Activity activity, final int s32Status) throws Exception
	{
		final String strText = activity.getString(R.string.index_status) + activity.getString(s32Status);
		Driver.waitFor(strText, () -> strText.equals(Driver.text(activity, R.id.tv_status)));
	}
}
