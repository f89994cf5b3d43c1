/*
 * Starts legacy screens straight from an Intent and checks them against the app's SQLite database,
 * shared preferences, a local update server and the WeChat request that WXAPIFactory records.
 * Before each test, Driver resets the app and the recorded WeChat request is cleared. After each
 * test, the update server is stopped. The hall test seeds areas, devices and a video through
 * MaDataBase before logging in, so the hall reads them when it starts. The preference test types
 * into each row's dialog and reads the values back through NetSingleton. The about tests compare
 * the update dialog's message with string resources.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.database.MaDataBase;
import com.network.AreaInfo;
import com.network.DeviceInfo;
import com.network.NetSingleton;
import com.network.VideoInfo;
import com.seldeto.panel.UpdateServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The screens no menu opens, started with the Intent the host sends. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest
{
	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
		// s_lastReq is static and survives from test to test, so clearing it means the share
		// test's assertNotNull can only pass on a request sent by its own click.
		WXAPIFactory.s_lastReq = null;
	}

	@After
	public void tearDown()
	{
		// Runs after every test, including those that never called startAbout.
		UpdateServer.stop();
	}

	@Test
	public void hallDevicesOpenTheirControlScreens() throws Exception
	{
		// types and screens are parallel arrays: device type types[i] must open screens[i]. Both 5
		// and 13 expect MaDevHotwaterActivity.
		int[] types = {1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 15, 16};
		Class<?>[] screens = {MaDevAirActivity.class, MaDevColorLightActivity.class, MaDevCurtainActivity.class,
				MaDevDoorActivity.class, MaDevHotwaterActivity.class, MaDevLedActivity.class, MaDevMusicActivity.class,
				MaDevProjectorActivity.class, MaDevPwindowActivity.class, MaDevRackActivity.class, MaDevRibbonActivity.class,
				MaDevHotwaterActivity.class, MaDevTvActivity.class, MaDevWarmActivity.class};
		MaDataBase db = new MaDataBase(RuntimeEnvironment.getApplication());
		// Area 1 is listed first and area 2 second; position 1 of the area grid is clicked later.
		saveArea(db, 1, 1, "Hall");
		saveArea(db, 2, 2, "Room");
		// The device table is selected and created before any device insert, because saveArea
		// leaves the area table selected.
		db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
		db.createTable();
		// The only device in area 1, which is why the first area's grid shows exactly 1 item.
		saveDevice(db, "100000000000000", 6, 1, "Lamp");
		for (int i = 0; i < types.length; i++)
		{
			// Each id is "2" plus the type padded to 14 digits. For example, type 7 gives
			// "200000000000007" (15 characters). The same format is asserted later as the
			// DEVICE_SWITCH_ID extra.
			saveDevice(db, String.format("2%014d", types[i]), types[i], 2, "Device " + types[i]);
		}
		// The camera is inserted into area 2 after every device, so it is expected at the last
		// position, types.length, and counts toward the types.length + 1 items.
		VideoInfo video = new VideoInfo();
		video.setDeviceType(101);
		video.setDeviceName("Camera");
		video.setAreaNum(2);
		video.setLocalIp(Driver.HOST);
		video.setLocalPort(Driver.PORT_HALL);
		db.insertDeviceData(video, "Room");
		Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_HALL);

		// On start the hall shows the first area (Hall), so the device grid holds only the lamp.
		MaHallActivity hall = Driver.start(MaHallActivity.class, new Intent());
		GridView areas = (GridView) hall.findViewById(R.id.gv_area);
		assertEquals(2, areas.getAdapter().getCount());
		assertEquals(1, ((GridView) hall.findViewById(R.id.gv_device)).getAdapter().getCount());
		// Selecting position 1 (Room) refills gv_device, which is then looked up again.
		areas.performItemClick(null, 1, 1);
		GridView devices = (GridView) hall.findViewById(R.id.gv_device);
		assertEquals(types.length + 1, devices.getAdapter().getCount());
		for (int i = 0; i <= types.length; i++)
		{
			devices.performItemClick(null, i, i);
			// Driver.next takes the activity the hall started for this click; each click in the
			// loop must start exactly one screen.
			Activity screen = Driver.next(hall);
			assertFalse(screen.isFinishing());
			if (i < types.length)
			{
				assertEquals(screens[i], screen.getClass());
				assertEquals(String.format("2%014d", types[i]), screen.getIntent().getStringExtra("DEVICE_SWITCH_ID"));
				assertEquals(types[i], screen.getIntent().getIntExtra("DEVICE_TYPE", 0));
			}
			else
			{
				// The camera's item opens MaVideoActivity, carrying the local port set on the
				// VideoInfo as VIDEO_PORT.
				assertEquals(MaVideoActivity.class, screen.getClass());
				assertEquals(Driver.PORT_HALL, screen.getIntent().getIntExtra("VIDEO_PORT", 0));
				// Plays channel 0, then btn_replay must leave the first RealView in the recording
				// state.
				LiveVideoTest.play(screen, 0);
				Driver.click(screen, R.id.btn_replay);
				assertTrue(LiveVideoTest.real(screen.getWindow().getDecorView(), 0).isRecord());
			}
		}
	}

	@Test
	public void preferencesAreSavedAndReadByNetSingleton() throws Exception
	{
		// Built directly with Robolectric, without a login, because the preferences screen needs
		// no panel.
		MaPreferencesActivity prefs = Robolectric.buildActivity(MaPreferencesActivity.class, new Intent()).setup().get();

		// Rows 0, 1 and 2 edit the home IP, the CMS IP and the home port, in the order the
		// assertions read them back.
		editPreference(prefs, 0, "192.168.1.20");
		editPreference(prefs, 1, "10.0.0.5");
		editPreference(prefs, 2, "8003");

		NetSingleton net = NetSingleton.getSingleton();
		assertEquals("192.168.1.20", net.getHomeIP(prefs));
		assertEquals("10.0.0.5", net.getCmsIP(prefs));
		// The port is typed as text but getHomePort returns it as the int 8003.
		assertEquals(8003, net.getHomePort(prefs));
	}

	@Test
	public void multiLoginShowsItsScreen() throws Exception
	{
		MaMultiLoginActivity multi = Driver.start(MaMultiLoginActivity.class, new Intent());

		assertNotNull(multi.findViewById(android.R.id.content));
		assertFalse(multi.isFinishing());
	}

	@Test
	public void updateCheckReportsNewerVersion() throws Exception
	{
		MaAboutActivity about = startAbout();
		// startAbout leaves the update URL in preferences; the installed version shown is "1.0".
		assertEquals("1.0", Driver.text(about, R.id.tv_version));

		// With no setNewest call, the server reports version 1.1, so the dialog must name that
		// version and its download link.
		assertEquals(about.getString(R.string.update_new_version, "1.1", "http://127.0.0.1/smarthome-1.1.apk"), checkUpdate(about));
	}

	@Test
	public void updateCheckReportsUpToDate() throws Exception
	{
		MaAboutActivity about = startAbout();
		// Making the newest version equal to the installed "1.0" switches the dialog to the
		// up-to-date message.
		UpdateServer.setNewest(1, "1.0", "http://127.0.0.1/smarthome-1.0.apk");

		assertEquals(about.getString(R.string.update_latest), checkUpdate(about));
	}

	@Test
	public void wechatShareSendsThePageLink() throws Exception
	{
		// Started without startAbout because sharing needs no update URL.
		MaAboutActivity about = Driver.start(MaAboutActivity.class, new Intent());

		Driver.click(about, R.id.btn_share);

		assertNotNull(WXAPIFactory.s_lastReq);
		assertEquals("http://www.vendor.example/cn/smarthome.htm",
				((WXWebpageObject) WXAPIFactory.s_lastReq.message.mediaObject).webpageUrl);
		// The shared message's title is the app name resource.
		assertEquals(about.getString(R.string.app_name), WXAPIFactory.s_lastReq.message.title);
	}

	private static void saveArea(MaDataBase db, int s32Num, int s32Type, String strName)
	{
		// The area table is created only when it does not exist, so saveArea can be called once
		// per area.
		db.selectAreaTable(MaDataBase.TABLE_AREA);
		if (!db.tabIsExist(MaDataBase.TABLE_AREA))
		{
			db.createTable();
		}
		AreaInfo area = new AreaInfo();
		area.setAreaNum(s32Num);
		area.setAreaType(s32Type);
		area.setAreaName(strName);
		db.insertAreaData(area);
	}

	private static void saveDevice(MaDataBase db, String strId, int s32Type, int s32Area, String strName)
	{
		DeviceInfo device = new DeviceInfo();
		device.setSwitchID(strId);
		// Every seeded device is enabled and starts with status 4098.
		device.setIsEnable(1);
		device.setElecType(s32Type);
		device.setStatus(4098);
		device.setDeviceName(strName);
		device.setAreaNum(s32Area);
		// The area name passed with the row is "Hall" for area 1 and "Room" otherwise, matching
		// the names given to saveArea.
		db.insertDeviceData(device, s32Area == 1 ? "Hall" : "Room");
	}

	/** Clicks the preference row, types into its dialog and presses OK. */
	private static void editPreference(MaPreferencesActivity prefs, int s32Row, String strText) throws Exception
	{
		ListView list = prefs.getListView();
		list.performItemClick(null, s32Row, s32Row);
		// Idles so the preference dialog is showing before getLatestDialog is read.
		Driver.idle();
		// android.R.id.edit is the text field of the preference's edit dialog; the value is stored
		// when OK is pressed.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText(strText);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Driver.idle();
	}

	private static MaAboutActivity startAbout() throws Exception
	{
		// UpdateServer.start returns the URL the app reads under "UpdateUrl". It must be committed
		// before the activity starts, so the about screen finds it.
		RuntimeEnvironment.getApplication().getSharedPreferences(MaApplication.getPreferencesName(), 0).edit()
				.putString("UpdateUrl", UpdateServer.start()).commit();
		return Driver.start(MaAboutActivity.class, new Intent());
	}

	private static String checkUpdate(MaAboutActivity about) throws Exception
	{
		Driver.click(about, R.id.btn_update);
		// The update check replies asynchronously, so this polls until any dialog exists before
		// reading it.
		Driver.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Returns the text of the dialog's own dialog_message view, not an AlertDialog message.
		return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
	}
}
