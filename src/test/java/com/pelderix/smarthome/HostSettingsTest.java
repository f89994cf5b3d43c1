/*
 * Drives the GPRS panel's settings screens under Robolectric. Most tests log in, pass the gesture
 * gate, open a screen from the settings grid and change a value. They then reopen the screen and
 * check that the panel's answer shows the new value. The static helpers at the end chain together:
 * item clicks a row and returns the screen it started, and loaded waits for a list to fill. edit
 * opens an edit screen, types into it and uses back to pass its result to the parent. save waits
 * for the loading icon to go away. Each helper idles the main looper, so posted messages run
 * before the next check.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.SlipButton;
import com.pelderix.smarthome.settings.MainGridViewSettingActivity;
import com.seldeto.panel.PanelHost;
import com.tech.custom.GestureLockViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The gesture gate and the GPRS panel's centre, network, system, phone, wireless, zone and card settings screens. */
@RunWith(RobolectricTestRunner.class)
public class HostSettingsTest
{
	/**
	 * List id shared by the plain settings screens. PULL is the list on screens with many entries:
	 * codes, zones, groups and cards.
	 */
	static final int SYS = R.id.lv_setting_system;
	static final int PULL = R.id.lv_list;

	@Before
	public void setUp() throws Exception
	{
		// Several tests save a value and read it back after reopening, so every test first resets
		// the app through the driver.
		Driver.resetApp();
	}

	@Test
	public void setGestureThenEnterItToReachGrid() throws Exception
	{
		// Row 3 of the module list opens the gesture gate. With no gesture stored yet, it asks for
		// a first drawing.
		Activity index = Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_GPRS);
		Activity gate = item(index, R.id.lv_module, 3);
		assertEquals(gate.getString(R.string.setting_title_gesture_first), Driver.text(gate, R.id.tv_tips));
		// Cells 1, 2, 3 and 6 are the top row and then the middle of the right column. Drawing the
		// same path a second time confirms it.
		draw(gate, 1, 2, 3, 6);
		assertEquals(gate.getString(R.string.setting_title_gesture_second), Driver.text(gate, R.id.tv_tips));
		draw(gate, 1, 2, 3, 6);
		// The grid is started only after the main looper has run on for a while, so the clock is
		// moved on by one second before looking for the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Driver.assertScreen(MainGridViewSettingActivity.class, Driver.next(gate));

		// The gate is opened again, now with a stored gesture. It asks for one drawing, and that
		// alone opens the grid.
		gate = item(index, R.id.lv_module, 3);
		assertEquals(gate.getString(R.string.setting_title_gesture_draw), Driver.text(gate, R.id.tv_tips));
		draw(gate, 1, 2, 3, 6);
		Driver.assertScreen(MainGridViewSettingActivity.class, Driver.next(gate));
	}

	@Test
	public void wrongGestureKeepsGridClosed() throws Exception
	{
		// gate() stores 1236, so the diagonal 1, 5, 9 does not match. The tip shows the error, no
		// screen is started and the gate stays open.
		Activity gate = gate();
		draw(gate, 1, 5, 9);
		assertEquals(gate.getString(R.string.setting_title_gesture_err), Driver.text(gate, R.id.tv_tips));
		assertNull(shadowOf(gate).getNextStartedActivity());
		assertTrue(!gate.isFinishing());
	}

	@Test
	public void centerPlatformSavesServerPort() throws Exception
	{
		// Grid cell 0 opens the centre platform screen. Its row 1 opens the network screen, whose
		// row 2 is edited here.
		Activity center = item(grid(), R.id.gv_setting, 0);
		Activity net = loaded(item(center, SYS, 1));
		edit(net, SYS, 2, "7100");
		save(net);

		// The screen is opened again so that the value is read back from the panel and not kept
		// from the earlier view.
		net = loaded(item(center, SYS, 1));
		assertEquals("7100", row(net, SYS, 2));
	}

	@Test
	public void centerPlatformRefusesOutOfRangeValue() throws Exception
	{
		Activity net = loaded(item(item(grid(), R.id.gv_setting, 0), SYS, 1));
		// Row 7 accepts 10 to 600. A value of 5 is refused with a toast naming that range, and the
		// edit screen stays open.
		Activity edit = item(net, SYS, 7);
		Driver.type(edit, R.id.edt_content, "5");
		Driver.click(edit, R.id.btn_save);
		assertEquals(edit.getString(R.string.all_number_range_err) + " 10~600", ShadowToast.getTextOfLatestToast());
		assertTrue(!edit.isFinishing());
	}

	@Test
	public void centerPhoneNumbersSaved() throws Exception
	{
		Activity center = item(grid(), R.id.gv_setting, 0);
		// Row 0 of the centre screen lists five phone numbers. Row 1 starts with the number the
		// panel holds.
		Activity tel = loaded(item(center, SYS, 0), SYS, 5);
		assertEquals("02088886666", row(tel, SYS, 1));
		edit(tel, SYS, 2, "02066667777");
		save(tel);
		// The extra idle lets the save's messages finish before the screen is opened again.
		Driver.idle();

		tel = loaded(item(center, SYS, 0), SYS, 5);
		assertEquals("02066667777", row(tel, SYS, 2));
	}

	@Test
	public void hostNetworkSavesAddressAndDhcp() throws Exception
	{
		// Grid cell 1 is the host network screen. Row 1 is the address, row 2 the mask and row 0
		// carries the DHCP switch.
		Activity grid = grid();
		Activity net = loaded(item(grid, R.id.gv_setting, 1));
		assertEquals("255.255.255.0", row(net, SYS, 2));
		edit(net, SYS, 1, "192.168.1.120");
		// The switch starts off. Clicking it before saving must make it read as on once the screen
		// is reopened.
		assertTrue(!slip(net, 0).isSelect());
		slip(net, 0).performClick();
		save(net);

		net = loaded(item(grid, R.id.gv_setting, 1));
		assertEquals("192.168.1.120", row(net, SYS, 1));
		assertTrue(slip(net, 0).isSelect());
	}

	@Test
	public void hostNetworkBadAddressLeftByBackKeepsTheOld() throws Exception
	{
		// The old address is kept so it can be compared after the refused edit.
		Activity net = loaded(item(grid(), R.id.gv_setting, 1));
		String strOld = row(net, SYS, 1);
		Activity edit = item(net, SYS, 1);
		// 192.168.1 has only three parts, so saving gives the format error toast instead of
		// closing the screen.
		Driver.type(edit, R.id.edt_content, "192.168.1");
		Driver.click(edit, R.id.btn_save);
		assertEquals(edit.getString(R.string.all_set_format_err), ShadowToast.getTextOfLatestToast());
		// Pressing back finishes the edit screen, which back() needs to see. Its result is then
		// handed to the network screen without clicking any button.
		edit.onBackPressed();
		back(net, edit, 0);
		assertEquals(strOld, row(net, SYS, 1));
	}

	@Test
	public void systemOptionsSaveDelayAndSwitch() throws Exception
	{
		Activity grid = grid();
		// Grid cell 2 is the system screen. Row 0 holds a delay and row 6 a switch that starts
		// off.
		Activity sys = loaded(item(grid, R.id.gv_setting, 2));
		edit(sys, SYS, 0, "45");
		assertTrue(!slip(sys, 6).isSelect());
		slip(sys, 6).performClick();
		save(sys);

		sys = loaded(item(grid, R.id.gv_setting, 2));
		assertEquals("45", row(sys, SYS, 0));
		assertTrue(slip(sys, 6).isSelect());
	}

	@Test
	public void userPhonesOverTwoPagesAndRedialCount() throws Exception
	{
		Activity grid = grid();
		// Grid cell 3 lists seven rows over two pages. The helper waits for all of them. Rows 5
		// and 6 are changed without calling save(), so the edits alone must reach the panel.
		Activity phone = loaded(item(grid, R.id.gv_setting, 3), SYS, 7);
		assertEquals("13800000005", row(phone, SYS, 4));
		edit(phone, SYS, 5, "13900000006");
		edit(phone, SYS, 6, "4");
		Driver.idle();

		phone = loaded(item(grid, R.id.gv_setting, 3), SYS, 7);
		assertEquals("13900000006", row(phone, SYS, 5));
		assertEquals("4", row(phone, SYS, 6));
	}

	@Test
	public void wirelessCodeEditedAndDeleted() throws Exception
	{
		Activity wireless = item(grid(), R.id.gv_setting, 4);
		// Row 0 of the wireless screen lists six remote codes. Row 1 is rewritten, row 0 is
		// cleared, and both are checked after reopening.
		Activity remote = loaded(item(wireless, SYS, 0), PULL, 6);
		assertEquals("012045200", row(remote, PULL, 0));
		edit(remote, PULL, 1, "012045201");
		edit(remote, PULL, 0, "");

		remote = loaded(item(wireless, SYS, 0), PULL, 6);
		assertEquals("000000000", row(remote, PULL, 0));
		assertEquals("012045201", row(remote, PULL, 1));
	}

	@Test
	public void wirelessLearnsPressedDetector() throws Exception
	{
		Activity wireless = item(grid(), R.id.gv_setting, 4);
		// The add button appears only once the learn screen has its codes, so its visibility is
		// what the test waits for before counting four rows.
		final Activity learn = item(wireless, SYS, 3);
		Driver.waitFor("the codes", () -> learn.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
		assertEquals(4, ((ListView) learn.findViewById(PULL)).getCount());
		Driver.click(learn, R.id.btn_add);
		// The panel host reports a detector press after add is clicked. Confirming the dialog that
		// follows adds a fifth code to the list.
		PanelHost.pressDetector(2, "111222033");
		Driver.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		Driver.waitFor("the new code", () -> ((ListView) learn.findViewById(PULL)).getCount() == 5);

		// Row 1 of the wireless screen lists eight sensors. The learned code is expected in row 2.
		Activity sensor = loaded(item(wireless, SYS, 1), PULL, 8);
		assertEquals("111222033", row(sensor, PULL, 2));
	}

	@Test
	public void zoneTypeVoiceAndChineseNameSaved() throws Exception
	{
		Activity zones = item(grid(), R.id.gv_setting, 5);
		// Row 0 of the zone screen lists six zones. Zone 5 starts with the name Garage.
		Activity list = loaded(item(zones, SYS, 0), PULL, 6);
		Activity zone = item(list, PULL, 5);
		assertEquals("Garage", row(zone, SYS, 2));
		// Rows 0 and 1 open selectors, from which zone type 2 and alarm type 1 are picked. Save
		// then closes the zone screen back into its list.
		choose(zone, item(zone, SYS, 0), 2);
		choose(zone, item(zone, SYS, 1), 1);
		edit(zone, SYS, 2, "书房");
		back(list, zone, R.id.btn_save);

		zone = item(loaded(item(zones, SYS, 0), PULL, 6), PULL, 5);
		// Expected texts come from the resource arrays, so the checks hold for whatever text the
		// build's resources give.
		assertEquals(zone.getResources().getStringArray(R.array.ZoneType)[2], row(zone, SYS, 0));
		assertEquals(zone.getResources().getStringArray(R.array.AlarmType)[1], row(zone, SYS, 1));
		assertEquals("书房", row(zone, SYS, 2));
	}

	@Test
	public void zoneGroupDelaySaved() throws Exception
	{
		Activity zones = item(grid(), R.id.gv_setting, 5);
		// Row 1 of the zone screen lists two groups. Group 1 shows 5 in row 1, and its row 2 is
		// set to 90.
		Activity groups = loaded(item(zones, SYS, 1), PULL, 2);
		Activity group = item(groups, PULL, 1);
		assertEquals("5", row(group, SYS, 1));
		edit(group, SYS, 2, "90");
		back(groups, group, R.id.btn_save);

		group = item(loaded(item(zones, SYS, 1), PULL, 2), PULL, 1);
		assertEquals("90", row(group, SYS, 2));
	}

	@Test
	public void rfidCardSaved() throws Exception
	{
		Activity grid = grid();
		// Grid cell 6 lists five cards. Card 4 gets a number in row 0, function 2 from the row 1
		// selector and a name in row 2.
		Activity cards = loaded(item(grid, R.id.gv_setting, 6), PULL, 5);
		Activity card = item(cards, PULL, 4);
		edit(card, SYS, 0, "0012345605");
		choose(card, item(card, SYS, 1), 2);
		edit(card, SYS, 2, "Eve");
		back(cards, card, R.id.btn_save);

		card = item(loaded(item(grid, R.id.gv_setting, 6), PULL, 5), PULL, 4);
		assertEquals("0012345605", row(card, SYS, 0));
		assertEquals(card.getResources().getStringArray(R.array.RfidCarFunction)[2], row(card, SYS, 1));
		assertEquals("Eve", row(card, SYS, 2));
	}

	// --- helpers (also used by HostSettingsMoreTest) ---

	/** Logs in to the GPRS panel with a gesture set before; returns the gesture screen. */
	static Activity gate() throws Exception
	{
		// The stored 1236 is the pattern that draw(1, 2, 3, 6) makes. commit writes it at once,
		// before the login reads the preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("PWD", Context.MODE_PRIVATE).edit()
				.putString("PWD_NUM", "1236").commit();
		return item(Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_GPRS), R.id.lv_module, 3);
	}

	/** The settings grid, reached through the gesture gate. */
	static Activity grid() throws Exception
	{
		Activity gate = gate();
		// Unlike the first setup in setGestureThenEnterItToReachGrid, a matching stored gesture
		// starts the grid without moving the clock on.
		draw(gate, 1, 2, 3, 6);
		return Driver.next(gate);
	}

	/** Draws through the cells (1..9, row by row) of the gesture view. */
	static void draw(Activity activity, int... cells)
	{
		// Cells are numbered 1 to 9, row by row, over a view split into three equal columns and
		// rows of width/3. At least one cell is needed.
		GestureLockViewGroup view = (GestureLockViewGroup) activity.findViewById(R.id.id_gestureLockViewGroup);
		float fCell = view.getWidth() / 3f;
		// Every event of one drawing carries the same time stamp.
		long s64Time = SystemClock.uptimeMillis();
		// The loop runs one step more than there are cells. Step 0 is DOWN, middle steps are MOVE
		// and the last step is UP, which repeats the last cell. For cells {1, 5, 9}: DOWN at cell
		// 1, MOVE to 5, MOVE to 9, then UP at min(3, 2) = index 2, which is cell 9 again.
		for (int i = 0; i <= cells.length; i++)
		{
			int s32Cell = cells[Math.min(i, cells.length - 1)];
			int s32Action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(s64Time, s64Time, s32Action,
					((s32Cell - 1) % 3 + 0.5f) * fCell, ((s32Cell - 1) / 3 + 0.5f) * fCell, 0);
			view.dispatchTouchEvent(event);
			// recycle hands the event back to MotionEvent's pool once the view has handled it.
			event.recycle();
		}
		// The gesture view's result runs only when the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks row s32Pos of the list (or grid) and opens the screen it starts. */
	static Activity item(Activity activity, int s32ListId, int s32Pos) throws Exception
	{
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) activity.findViewById(s32ListId);
		// A fresh row view is built for the click, and the row position doubles as its id.
		list.performItemClick(list.getAdapter().getView(s32Pos, null, list), s32Pos, s32Pos);
		shadowOf(Looper.getMainLooper()).idle();
		return Driver.next(activity);
	}

	/** Waits for the screen's first answer from the panel (its list filled). */
	static Activity loaded(Activity activity) throws Exception
	{
		// By default the helper waits for at least one row in the SYS list.
		return loaded(activity, SYS, 1);
	}

	/** Waits until the list shows s32Count rows from the panel. */
	static Activity loaded(Activity activity, int s32ListId, final int s32Count) throws Exception
	{
		final ListView list = (ListView) activity.findViewById(s32ListId);
		// the lists ask for their pages from messages sent with a delay: let the clock run
		Driver.waitFor(s32Count + " rows", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// Footer views are left out, so a loading footer is not taken for a row. Reaching at
			// least s32Count rows is enough.
			return list.getCount() - list.getFooterViewsCount() >= s32Count;
		});
		return activity;
	}

	/** Picks row s32Pos of the selector list that the parent opened. */
	static void choose(Activity parent, Activity selector, int s32Pos)
	{
		// Selector screens show their choices in the SYS list. Clicking one finishes the selector
		// by itself, so back() clicks no button.
		ListView list = (ListView) selector.findViewById(SYS);
		list.performItemClick(list.getAdapter().getView(s32Pos, null, list), s32Pos, s32Pos);
		back(parent, selector, 0);
	}

	/** Clicks save and waits until the panel's answer ends the loading state. */
	static void save(final Activity activity) throws Exception
	{
		Driver.click(activity, R.id.btn_save);
		// Saving ends once the loading icon is no longer visible, which is taken as the panel's
		// answer.
		Driver.waitFor("the panel's answer", () -> activity.findViewById(R.id.loading_icon).getVisibility() != View.VISIBLE);
	}

	/** Types the text into the edit screen that row s32Pos opens, and saves it. */
	static void edit(Activity parent, int s32ListId, int s32Pos, String strText) throws Exception
	{
		Activity edit = item(parent, s32ListId, s32Pos);
		Driver.type(edit, R.id.edt_content, strText);
		back(parent, edit, R.id.btn_save);
	}

	/** Clicks s32ButtonId (0: none) of the child screen, which closes it, and hands its result to the parent. */
	static void back(Activity parent, Activity child, int s32ButtonId)
	{
		// Zero means the child has already finished by itself, for example after a selection or a
		// back press.
		if (s32ButtonId != 0)
		{
			Driver.click(child, s32ButtonId);
		}
		assertTrue("the screen stays open", child.isFinishing());
		// Robolectric does not deliver a finished child's result on its own. The code and intent
		// are passed to the parent's onActivityResult here, followed by an idle so that its
		// handlers run.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The switch in row s32Pos of the list. */
	static SlipButton slip(Activity activity, int s32Pos)
	{
		// Switches on the settings rows, network and system included, are found by the id
		// sbtn_zone_bypass.
		return (SlipButton) rowView(activity, SYS, s32Pos).findViewById(R.id.sbtn_zone_bypass);
	}

	/** The view the list shows for row s32Pos. */
	static View rowView(Activity activity, int s32ListId, int s32Pos)
	{
		ListView list = (ListView) activity.findViewById(s32ListId);
		// A null convertView builds a new row from the adapter's current data, so reads reflect
		// what the panel last sent and not the view on screen.
		return list.getAdapter().getView(s32Pos, null, list);
	}

	/** The value shown in row s32Pos of the list. */
	static String row(Activity activity, int s32ListId, int s32Pos)
	{
		return cell(activity, s32ListId, s32Pos, R.id.tv_content);
	}

	/** The text of view s32Id in row s32Pos of the list. */
	static String cell(Activity activity, int s32ListId, int s32Pos, int s32Id)
	{
		return ((TextView) rowView(activity, s32ListId, s32Pos).findViewById(s32Id)).getText().toString();
	}
}
