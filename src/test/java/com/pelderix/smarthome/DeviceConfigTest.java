/*
 * Checks learning and deleting detectors on the local panel's device configuration screen, opened
 * from module row 4 after login. PanelParams.press is called with a detector code before btn_add
 * starts learning. The app then shows a dialog, which answer waits for by its message and accepts.
 * rows polls until the list has the expected count and reads each row as name and code, so it
 * serves as both a wait and a check.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeto.panel.PanelParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceConfigTest
{
	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
	}

	private static Activity openConfig() throws Exception
	{
		Activity index = Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_C130W);
		((ListView) index.findViewById(R.id.lv_module)).performItemClick(null, 4, 4);
		return Driver.next(index);
	}

	/** The rows as "name code", once the panel's block has arrived. */
	private static List<String> rows(Activity config, int s32Count) throws Exception
	{
		final ListView list = (ListView) config.findViewById(R.id.lv_list);
		// The wait is on the count as well as the adapter, since the list changes after each learn
		// or delete.
		Driver.waitFor(s32Count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == s32Count);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < s32Count; i++)
		{
			// Each row is built anew with getView(i, null, list), so no layout pass is needed.
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_code)).getText());
		}
		return rows;
	}

	/** Waits for the dialog showing strMessage, and presses its sure button. */
	private static void answer(Activity activity, String strMessage) throws Exception
	{
		// The latest dialog may be an earlier one still showing, so its message text must match
		// too.
		Driver.waitFor("dialog \"" + strMessage + "\"", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& strMessage.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_positive).performClick();
		// Idle after the press so whatever the button sends is handled before the next check.
		Driver.idle();
	}

	@Test
	public void learnAddsDetectorAndDeleteRemovesIt() throws Exception
	{
		Activity config = openConfig();
		assertEquals(Arrays.asList("Front door 101202003", "Hall motion 101202004", "Kitchen smoke 101202005",
				"Key fob 1 011022033", "Key fob 2 011022034"), rows(config, 5));

		PanelParams.press("123045067", 2 << 4);
		Driver.click(config, R.id.btn_add);
		answer(config, config.getString(R.string.device_config_dialog_sure_add) + " Motion sensor\nID: 123045067");
		// Row 3 puts the learned detector after the three existing detectors and before the two
		// key fobs.
		assertEquals("Motion sensor 123045067", rows(config, 6).get(3));

		ListView list = (ListView) config.findViewById(R.id.lv_list);
		// Long-clicking position 0 targets the first row, Front door, which the reopened list no
		// longer shows.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		answer(config, config.getString(R.string.index_del_dialog_message));
		rows(config, 5);

		// the panel holds the change: a reopened screen reads it back
		Activity again = Driver.start(MaDeviceConfigActivity.class, new Intent());
		assertEquals(Arrays.asList("Hall motion 101202004", "Kitchen smoke 101202005", "Motion sensor 123045067",
				"Key fob 1 011022033", "Key fob 2 011022034"), rows(again, 5));
	}

	@Test
	public void learnWithoutDetectorTimesOut() throws Exception
	{
		Activity config = openConfig();
		rows(config, 5);

		// With no press set up beforehand, btn_add is expected to end in the timeout dialog and
		// the list keeps its five rows.
		Driver.click(config, R.id.btn_add);

		answer(config, config.getString(R.string.device_config_dialog_timeout));
		rows(config, 5);
	}
}
