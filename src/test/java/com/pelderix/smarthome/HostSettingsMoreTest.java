/*
 * Checks the GPRS panel's remaining settings screens, plus its bypass, smart switch and log
 * screens, using HostSettingsTest's helpers. Most tests open a screen from the settings grid or
 * the index module list and wait for it to load. They change a value, save, then reopen the screen
 * through the same path to check that the change was kept. Paged lists are scrolled to their end
 * with end and waited on again for the larger count. rows excludes footer views.
 */
package com.pelderix.smarthome;

import static com.pelderix.smarthome.HostSettingsTest.PULL;
import static com.pelderix.smarthome.HostSettingsTest.SYS;
import static com.pelderix.smarthome.HostSettingsTest.back;
import static com.pelderix.smarthome.HostSettingsTest.cell;
import static com.pelderix.smarthome.HostSettingsTest.edit;
import static com.pelderix.smarthome.HostSettingsTest.choose;
import static com.pelderix.smarthome.HostSettingsTest.grid;
import static com.pelderix.smarthome.HostSettingsTest.item;
import static com.pelderix.smarthome.HostSettingsTest.loaded;
import static com.pelderix.smarthome.HostSettingsTest.row;
import static com.pelderix.smarthome.HostSettingsTest.rowView;
import static com.pelderix.smarthome.HostSettingsTest.save;
import static com.pelderix.smarthome.HostSettingsTest.slip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.android.SlipButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GPRS panel's other settings screens, and its bypass, smart switch and log screens. */
@RunWith(RobolectricTestRunner.class)
public class HostSettingsMoreTest
{
	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
	}

	@Test
	public void alarmEventsLoadMoreAndSendByRouting() throws Exception
	{
		Activity grid = grid();
		// The events list opens with 28 rows; scrolling to its end brings two more, 30 in all, the
		// last showing alarm_3570.
		Activity events = loaded(item(grid, R.id.gv_setting, 7), PULL, 28);
		end(events);
		loaded(events, PULL, 30);
		assertEquals(30, rows(events));
		assertEquals(events.getString(R.string.alarm_3570), cell(events, PULL, 29, R.id.tv_title));
		Activity sendBy = loaded(item(events, PULL, 6));
		// Slip 2 starts off and is turned on; the reopened routing screen must show it on.
		assertTrue(!slip(sendBy, 2).isSelect());
		slip(sendBy, 2).performClick();
		save(sendBy);

		// Reopens the whole path, grid item 7 then events row 6, so the value doesn't come from
		// the screens already open.
		sendBy = loaded(item(loaded(item(grid, R.id.gv_setting, 7), PULL, 28), PULL, 6));
		assertTrue(slip(sendBy, 2).isSelect());
	}

	@Test
	public void alarmGprsSavesApnAndCallSwitch() throws Exception
	{
		Activity grid = grid();
		Activity gprs = loaded(item(grid, R.id.gv_setting, 8));
		edit(gprs, SYS, 1, "internet");
		// The call switch at slip 5 starts on and is saved off.
		assertTrue(slip(gprs, 5).isSelect());
		slip(gprs, 5).performClick();
		save(gprs);

		gprs = loaded(item(grid, R.id.gv_setting, 8));
		assertEquals("internet", row(gprs, SYS, 1));
		assertTrue(!slip(gprs, 5).isSelect());
	}

	@Test
	public void timeDefenseSavesArmTime() throws Exception
	{
		Activity grid = grid();
		// The time-defense list loads 6 rows; its row 1 opens the arm time screen, and that
		// screen's row 0 opens the hour and minute wheel.
		Activity list = loaded(item(grid, R.id.gv_setting, 9), SYS, 6);
		Activity defense = item(list, SYS, 1);
		assertEquals("06:30", row(defense, SYS, 1));
		Activity wheel = item(defense, SYS, 0);
		((NumberPicker) wheel.findViewById(R.id.np_hour)).setValue(21);
		((NumberPicker) wheel.findViewById(R.id.np_minute)).setValue(15);
		// Saves the wheel first, then the defense screen, innermost first.
		back(defense, wheel, R.id.btn_save);
		back(list, defense, R.id.btn_save);

		// After reopening, row 0 is expected to hold the saved 21:15.
		defense = item(loaded(item(grid, R.id.gv_setting, 9), SYS, 6), SYS, 1);
		assertEquals("21:15", row(defense, SYS, 0));
	}

	@Test
	public void emailSavesRecipientAndSsl() throws Exception
	{
		Activity grid = grid();
		Activity email = loaded(item(grid, R.id.gv_setting, 10));
		edit(email, SYS, 6, "alarm@example.com");
		assertTrue(!slip(email, 3).isSelect());
		slip(email, 3).performClick();
		save(email);

		email = loaded(item(grid, R.id.gv_setting, 10));
		assertEquals("alarm@example.com", row(email, SYS, 6));
		assertTrue(slip(email, 3).isSelect());
	}

	@Test
	public void timeServerSavesZoneFromList() throws Exception
	{
		Activity grid = grid();
		Activity time = loaded(item(grid, R.id.gv_setting, 11));
		assertEquals("GMT+08:00", row(time, SYS, 3));
		// Picks entry 13 of the zone list, which must change GMT+08:00 to GMT+01:00 once saved.
		choose(time, item(time, SYS, 3), 13);
		save(time);

		assertEquals("GMT+01:00", row(loaded(item(grid, R.id.gv_setting, 11)), SYS, 3));
	}

	@Test
	public void versionShown() throws Exception
	{
		Activity grid = grid();
		// The version screen opens from btn_ctrl on the grid, not from a grid item.
		Driver.click(grid, R.id.btn_ctrl);
		Activity version = loaded(Driver.next(grid));
		assertEquals("GPRS-60", row(version, SYS, 0));
		assertEquals("V2.3.5", row(version, SYS, 3));
	}

	@Test
	public void zoneBypassedAndRestored() throws Exception
	{
		Activity index = Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_GPRS);
		// Bypass opens from module row 0 with 8 rows; reaching the end brings the last two, 10 in
		// all.
		Activity bypass = loaded(item(index, R.id.lv_module, 0), PULL, 8);
		end(bypass);
		loaded(bypass, PULL, 10);
		// Rows 2, 4 and 3 must show the alarm icon, the fault icon and the status text
		// respectively.
		assertEquals(View.VISIBLE, rowView(bypass, PULL, 2).findViewById(R.id.iv_alarm).getVisibility());
		assertEquals(View.VISIBLE, rowView(bypass, PULL, 4).findViewById(R.id.iv_fault).getVisibility());
		assertEquals(View.VISIBLE, rowView(bypass, PULL, 3).findViewById(R.id.tv_status).getVisibility());
		// Idle after each toggle so it is handled before the next one; zone 0 ends bypassed and
		// zone 1 not.
		bypassSlip(bypass, 0).performClick();
		Driver.idle();
		bypassSlip(bypass, 1).performClick();
		Driver.idle();
		assertTrue(bypassSlip(bypass, 0).isSelect() && !bypassSlip(bypass, 1).isSelect());

		bypass = loaded(item(index, R.id.lv_module, 0), PULL, 8);
		assertTrue(bypassSlip(bypass, 0).isSelect() && !bypassSlip(bypass, 1).isSelect());
	}

	@Test
	public void smartSwitchTurnedRenamedAndTimed() throws Exception
	{
		Activity index = Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_GPRS);
		Activity list = loaded(item(index, R.id.lv_module, 1), PULL, 4);
		assertEquals(list.getString(R.string.smart_switch) + "4", cell(list, PULL, 3, R.id.tv_name));
		((SlipButton) rowView(list, PULL, 0).findViewById(R.id.sbtn_switch)).performClick();
		Driver.idle();
		Activity one = item(list, PULL, 0);
		// Slip 5 on the switch screen starts on and is turned off; the reopened screen must show
		// it off.
		assertTrue(slip(one, 5).isSelect());
		slip(one, 5).performClick();
		Driver.idle();
		edit(one, SYS, 0, "Porch lamp");
		Activity wheel = item(one, SYS, 2);
		((NumberPicker) wheel.findViewById(R.id.np_hour)).setValue(6);
		back(one, wheel, R.id.btn_save);
		back(list, one, R.id.btn_save);

		list = loaded(item(index, R.id.lv_module, 1), PULL, 4);
		assertEquals("Porch lamp", cell(list, PULL, 0, R.id.tv_name));
		one = item(list, PULL, 0);
		assertEquals("06:00", row(one, SYS, 2));
		assertTrue(!slip(one, 5).isSelect());
	}

	@Test
	public void panelLogLoadsMoreAtListEnd() throws Exception
	{
		Activity index = Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_GPRS);
		Activity log = loaded(item(index, R.id.lv_module, 2), PULL, 24);
		assertEquals(24, rows(log));
		// Row 0's time is later than row 25's, so the newest entry comes first.
		assertEquals("2024-05-26 08:00:00", cell(log, PULL, 0, R.id.tv_log_time));
		assertEquals(log.getString(R.string.alarm_3401), cell(log, PULL, 0, R.id.tv_log_event));
		end(log);
		loaded(log, PULL, 26);
		assertEquals("2024-05-01 09:55:00", cell(log, PULL, 25, R.id.tv_log_time));
	}

	/** Scrolls the list to its end. */
	private static void end(Activity activity)
	{
		ListView list = (ListView) activity.findViewById(PULL);
		// getCount includes footer views; with 28 rows and one footer, for example, the count is
		// 29 and the selection goes to 27, the last row.
		list.setSelection(list.getCount() - 2);
	}

	private static int rows(Activity activity)
	{
		ListView list = (ListView) activity.findViewById(PULL);
		// A footer isn't a data row, so it is subtracted from the count.
		return list.getCount() - list.getFooterViewsCount();
	}

	private static SlipButton bypassSlip(Activity activity, int s32Pos)
	{
		// The bypass toggle in the row at s32Pos.
		return (SlipButton) rowView(activity, PULL, s32Pos).findViewById(R.id.sbtn_zone_bypass);
	}
}
