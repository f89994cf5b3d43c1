/*
 * Tests the settings menu reached from the panel's index list and from a CMS device's module list.
 * It covers the switches that save prefs and start or stop NetworkService, the log rows and the
 * records they show for a picked day, and the network and Wi-Fi screens, whose edited values must
 * show up again in a new instance. It also checks the video group switch, which changes the
 * channel list. The records helper opens a log screen, sets its date dialog and flattens every row
 * into "time | text". The edit helper saves one value through a row's edit dialog. Driver.resetApp
 * runs before each test.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.SlipButton;
import com.pelderix.smarthome.settings.SimpleListActivity;
import com.seldeto.manage.NetManage;
import com.seldeto.panel.PanelSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings menu of the c130w panel (local login) and of a CMS device, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
	}

	private static Activity openSettings() throws Exception
	{
		Activity index = Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_C130W);
		((ListView) index.findViewById(R.id.lv_module)).performItemClick(null, 6, 6);
		return Driver.next(index);
	}

	private static SharedPreferences prefs()
	{
		// Uses the preferences file named by MaApplication.getPreferencesName, so the test reads
		// what the switches saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences(MaApplication.getPreferencesName(), Context.MODE_PRIVATE);
	}

	private static Intent lastService()
	{
		List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
		// Returns the most recent started service without consuming it, unlike
		// getNextStartedService; it throws if no service has been started.
		return services.get(services.size() - 1);
	}

	private static void waitText(Activity activity, int s32Id, String strText) throws Exception
	{
		// The null check comes first, so the text is only read once the fragment's view is in the
		// tree.
		Driver.waitFor(strText, () -> activity.findViewById(s32Id) != null && strText.equals(Driver.text(activity, s32Id)));
	}

	/** Taps a row of the shown network fragment and types the new value into its dialog. */
	private static void edit(Activity net, int s32Row, String strValue) throws Exception
	{
		Driver.click(net, s32Row);
		// The row click opens an AlertDialog with an edt_edit field, and its positive button
		// applies the typed value.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_edit)).setText(strValue);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Driver.idle();
	}

	/** Opens a log row of the menu, picks the day of March 2024 and returns the records as "time | text". */
	private static List<String> records(Activity settings, int s32Row, int s32Day) throws Exception
	{
		// Fixes the year and month, so only the day varies between calls.
		return records(settings, s32Row, 2024, 3, s32Day);
	}

	static List<String> records(Activity settings, int s32Row, int s32Year, int s32Month, int s32Day) throws Exception
	{
		Driver.click(settings, s32Row);
		Activity log = Driver.next(settings);
		// Opening the log screen shows a date dialog, taken as the latest dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.np_year)).setValue(s32Year);
		((NumberPicker) dialog.findViewById(R.id.np_month)).setValue(s32Month);
		((NumberPicker) dialog.findViewById(R.id.np_day)).setValue(s32Day);
		dialog.findViewById(R.id.btn_ok).performClick();
		ListView list = (ListView) log.findViewById(R.id.lv_log);
		// The list gets an adapter only once the records for the picked date have loaded.
		Driver.waitFor("the records", () -> list.getAdapter() != null);
		List<String> records = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			// Runs of spaces in the time text collapse to one, so for example "08:12:05   Local"
			// reads "08:12:05 Local".
			records.add(((TextView) row.findViewById(R.id.tv_time)).getText().toString().replaceAll(" +", " ") + " | "
					+ ((TextView) row.findViewById(R.id.tv_content)).getText());
		}
		return records;
	}

	@Test
	public void logRowsShowTheDaysRecordsOfEachKind() throws Exception
	{
		Activity settings = openSettings();

		// Each log row gives only its own kind of record for the day, and a different day of the
		// same log gives a different record, so the date pick takes effect.
		assertEquals(Arrays.asList("2024-03-15 08:12:05 Local | Burglary alarm"), records(settings, R.id.layout_alarmLog, 15));
		assertEquals(Arrays.asList("2024-03-15 08:10:00 Remote | admin  Armed (away)", "2024-03-15 08:20:40 Local | admin  Disarmed"),
				records(settings, R.id.layout_ctrlLog, 15));
		assertEquals(Arrays.asList("2024-03-15 07:00:00 Local | System powered on", "2024-03-15 09:30:00 Local | Network restored"),
				records(settings, R.id.layout_sysLog, 15));
		assertEquals(Arrays.asList("2024-03-14 22:05:00 Local | Fire alarm"), records(settings, R.id.layout_alarmLog, 14));
	}

	@Test
	public void switchesSaveRowsOpenQuitEndsSession() throws Exception
	{
		Activity settings = openSettings();
		Driver.assertScreen(MaSettingEavsActivity.class, settings);

		Driver.click(settings, R.id.sbtn_backRun);
		Driver.click(settings, R.id.sbtn_alarmSwitch);
		assertTrue(prefs().getBoolean("MA_BACK_RUN", false));
		assertFalse(prefs().getBoolean("MA_ALARM_SWITCH", true));
		// Turning on background running makes NetworkService's START the last service started.
		assertEquals("com.server.NetworkService.START", lastService().getAction());

		int[] rows = {R.id.layout_alarmLog, R.id.layout_ctrlLog, R.id.layout_sysLog, R.id.layout_net, R.id.layout_wifi};
		Class<?>[] screens = {MaLogActivity.class, MaLogActivity.class, MaLogActivity.class, MaSettingNetActivity.class,
				MaSettingWifiActivity.class};
		// The LOG_TYPE each row must pass. For the network and Wi-Fi rows, 0 also matches an
		// absent extra, because getIntExtra defaults to 0.
		int[] logTypes = {1, 5, 2, 0, 0};
		for (int i = 0; i < rows.length; i++)
		{
			Driver.click(settings, rows[i]);
			Intent intent = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(logTypes[i], intent.getIntExtra("LOG_TYPE", 0));
		}

		Driver.click(settings, R.id.layout_quit);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Driver.waitFor("the session to end", () -> NetManage.getSingleton().checkHandle());
		assertEquals(0, PanelSession.getLoginHandle());
		assertEquals("com.server.NetworkService.STOP", lastService().getAction());
		assertTrue(lastService().getBooleanExtra("EXIT", false));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void networkValuesAreSavedAndShownAgain() throws Exception
	{
		Activity settings = openSettings();
		Driver.click(settings, R.id.layout_net);
		Activity net = Driver.next(settings);

		// The IP is loaded asynchronously, so the test waits for it before editing; the MAC is
		// then checked at once.
		waitText(net, R.id.tv_ip, "192.168.1.60");
		assertEquals("00-1a-2b-3c-4d-5e", Driver.text(net, R.id.tv_mac));
		edit(net, R.id.layout_ip, "192.168.1.77");
		// btn_cms and btn_port switch to other fragments, and each is waited for before its row is
		// edited.
		Driver.click(net, R.id.btn_cms);
		waitText(net, R.id.tv_domain, "focus.pelderix.net");
		edit(net, R.id.layout_domain, "focus2.pelderix.net");
		Driver.click(net, R.id.btn_port);
		waitText(net, R.id.tv_http, "80");
		edit(net, R.id.layout_http, "8080");
		Driver.click(net, R.id.btn_save);
		Driver.waitFor("the saved toast", () -> net.getString(R.string.all_ctrl_success).equals(ShadowToast.getTextOfLatestToast()));

		// A new instance must load the saved values, which proves they were stored and not just
		// shown.
		Activity again = Driver.start(MaSettingNetActivity.class, new Intent());
		waitText(again, R.id.tv_ip, "192.168.1.77");
		Driver.click(again, R.id.btn_cms);
		waitText(again, R.id.tv_domain, "focus2.pelderix.net");
		Driver.click(again, R.id.btn_port);
		waitText(again, R.id.tv_http, "8080");
	}

	@Test
	public void wifiValuesAreSavedAndShownAgain() throws Exception
	{
		Activity settings = openSettings();
		Driver.click(settings, R.id.layout_wifi);
		Activity wifi = Driver.next(settings);

		waitText(wifi, R.id.et_SSID, "GardenNet");
		assertEquals("WPA2-PSK AES", Driver.text(wifi, R.id.tv_wifi_mode));
		assertTrue(((SlipButton) wifi.findViewById(R.id.sbtn_enable_wifi)).isSelect());
		Driver.type(wifi, R.id.et_SSID, "GardenNet5G");
		Driver.type(wifi, R.id.et_pwd, "new-key-77");
		Driver.click(wifi, R.id.sbtn_enable_wifi);
		Driver.click(wifi, R.id.ll_wifi_mode);
		// The mode picker is started for a result; the test starts it itself and hands its result
		// back with receiveResult.
		Intent pick = shadowOf(wifi).getNextStartedActivityForResult().intent;
		Activity modes = Driver.start(SimpleListActivity.class, pick);
		((ListView) modes.findViewById(R.id.lv_setting_system)).performItemClick(null, 3, 3);
		shadowOf(wifi).receiveResult(pick, shadowOf(modes).getResultCode(), shadowOf(modes).getResultIntent());
		Driver.click(wifi, R.id.btn_sure);
		Driver.waitFor("the saved toast", () -> wifi.getString(R.string.all_ctrl_success).equals(ShadowToast.getTextOfLatestToast()));

		Activity again = Driver.start(MaSettingWifiActivity.class, new Intent());
		waitText(again, R.id.et_SSID, "GardenNet5G");
		assertEquals("new-key-77", Driver.text(again, R.id.et_pwd));
		assertEquals("WPA-PSK AES", Driver.text(again, R.id.tv_wifi_mode));
		// The one click on sbtn_enable_wifi turned Wi-Fi off, and the new instance must show it
		// off.
		assertFalse(((SlipButton) again.findViewById(R.id.sbtn_enable_wifi)).isSelect());
	}

	@Test
	public void videoGroupSwitchSavesPrefAndChannelListFollows() throws Exception
	{
		Driver.login("alice", "123456", 1, Driver.PORT_CMS);
		// the main screen's device tab
		Activity device = Driver.start(MaDeviceActivity.class, new Intent());
		((ListView) device.findViewById(R.id.lv_module)).performItemClick(null, 5, 5);
		Activity settings = Driver.next(device);
		Driver.assertScreen(MaSettingParamActivity.class, settings);
		Driver.click(settings, R.id.layout_video);
		Activity video = Driver.next(settings);
		// the current device Home has 2 channels; the group adds Barn's 4 (Shop has none)
		assertEquals(2, NetManage.getSingleton().getStructSingleDevList().size());

		Driver.click(video, R.id.sbtn_videoGroup);
		// Each click toggles the group: on saves true and the channel list grows to 6, and off
		// saves false and brings it back to 2.
		assertTrue(prefs().getBoolean("MA_VIDEO_GROUP", false));
		assertEquals(6, NetManage.getSingleton().getStructSingleDevList().size());
		Driver.click(video, R.id.sbtn_videoGroup);
		assertFalse(prefs().getBoolean("MA_VIDEO_GROUP", true));
		assertEquals(2, NetManage.getSingleton().getStructSingleDevList().size());
	}
}
