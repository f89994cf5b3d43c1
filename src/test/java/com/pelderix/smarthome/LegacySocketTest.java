/*
 * Drives legacy screens that exchange commands with a panel server over the NetSingleton socket
 * and store the results in the app's SQLite tables. hall() starts PanelSocketServer for a panel
 * key and writes its host and port into shared preferences. It then logs in through Driver and
 * opens MaHallActivity, waiting until the server sees the socket login; most tests start there.
 * Results are checked on PanelHome or PanelSocketServer state, on rows read by rows() through
 * reflection on MaDataBase, and on toasts. tearDown closes the singleton socket and resets
 * PanelHome, so each test meets fresh panel state.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.SlipButton;
import com.database.DeviceDefined;
import com.database.MaDataBase;
import com.network.AreaInfo;
import com.network.DeviceInfo;
import com.network.NetSingleton;
import com.seldeto.panel.PanelHome;
import com.seldeto.panel.PanelSocketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The screens no menu opens that talk to the panel over the plain socket (NetSingleton). */
@RunWith(RobolectricTestRunner.class)
public class LegacySocketTest
{
	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
	}

	@After
	public void tearDown()
	{
		// The singleton outlives each test, so its socket is closed before the panel state is
		// reset.
		NetSingleton.getSingleton().close();
		PanelHome.reset();
	}

	@Test
	public void hallAddsAndDeletesAreaAndDeviceOnPanel() throws Exception
	{
		MaHallActivity hall = hall("hall", Driver.PORT_HALL);
		// Menu entry 1 adds an area; grid item 2 of the add-area table must store area 2 named
		// "Kitchen".
		menu(hall, R.id.btn_ctrl, 1);
		item(R.id.gv_addAreaTable, 2);
		ok();
		// The panel reply arrives on the socket asynchronously, so the table is polled; rows gives
		// "" until the table can be read.
		Driver.waitFor("the area", () -> rows("select area_num, area_name from table_area").equals("2 Kitchen;"));

		menu(hall, R.id.btn_ctrl, 2);
		// Menu entry 2 adds a device: type item 5 with the typed address must become "Switch" in
		// area 2 locally, and device 3 on the panel.
		item(R.id.gv_addDeviceTable, 5);
		input(R.id.edt_deviceAddr, "001002003004009");
		ok();
		Driver.waitFor("the device", () -> rows("select dev_id, device_name, device_area_num from table_device")
				.equals("001002003004009 Switch 2;"));
		assertEquals("Switch", PanelHome.getDevice("hall", 3).strName);

		// longClick picks the last grid item, so the device just added is removed before the area.
		longClick(hall, R.id.gv_device);
		ok();
		Driver.waitFor("the device deleted", () -> rows("select dev_id from table_device").isEmpty());
		assertNull(PanelHome.getDevice("hall", 3));
		longClick(hall, R.id.gv_area);
		ok();
		Driver.waitFor("the area deleted", () -> rows("select area_num from table_area").isEmpty());
	}

	@Test
	public void hallMenuRefreshShowsPanelAreasAndDevices() throws Exception
	{
		MaHallActivity hall = hall("hall", Driver.PORT_HALL);
		// Renaming panel device 1 before the refresh proves that the name shown comes from the
		// panel reply, not from the local table.
		PanelHome.getDevice("hall", 1).strName = "Hall lamp";
		menu(hall, R.id.btn_ctrl, 0);

		// Waits for the panel's two areas; the extra idle lets the device grid fill before it is
		// read.
		Driver.waitFor("the panel's areas", () -> ((AdapterView<?>) hall.findViewById(R.id.gv_area)).getCount() == 2);
		Driver.idle();
		assertEquals("Lobby", name(hall, R.id.gv_area));
		assertEquals("Hall lamp", name(hall, R.id.gv_device));
	}

	@Test
	public void curtainAndBlindClose() throws Exception
	{
		// Type 3 opens the curtain screen for panel device 2 of the "c130w" panel.
		Activity curtain = device("c130w", Driver.PORT_C130W, "000000100000002", 3);
		Driver.click(curtain, R.id.btn_close);
		waitToast(curtain);
		assertEquals(4098, PanelHome.getDevice("c130w", 2).s32Status);

		// The blind screen gets the curtain's Intent, so it controls the same switch id and panel
		// device 2.
		Activity blind = Driver.start(MaDevBlindActivity.class, curtain.getIntent());
		// Open and then close; only the final status is checked, and it must equal the one the
		// curtain's close gave.
		Driver.click(blind, R.id.btn_open);
		waitToast(blind);
		Driver.click(blind, R.id.btn_close);
		waitToast(blind);
		assertEquals(4098, PanelHome.getDevice("c130w", 2).s32Status);
	}

	@Test
	public void ledSwitchesOff() throws Exception
	{
		Activity led = device("c130w", Driver.PORT_C130W, "000000100000002", 7);

		Driver.click(led, R.id.btn_powerOff);
		waitToast(led);
		assertEquals(4098, PanelHome.getDevice("c130w", 2).s32Status);
	}

	@Test
	public void ledColourIsSentAsThreeBitsEach() throws Exception
	{
		Activity led = device("c130w", Driver.PORT_C130W, "000000100000002", 7);
		ViewGroup layout = (ViewGroup) led.findViewById(R.id.ll_layout);
		// The colour picker is the last child added to ll_layout.
		View picker = layout.getChildAt(layout.getChildCount() - 1);

		// the ring's right edge is pure red
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, picker.getWidth(), picker.getHeight() / 2f, 0));
		waitToast(led);
		assertEquals(0x31C0, PanelHome.getDevice("c130w", 2).s32Status);
	}

	@Test
	public void pwindowCloses() throws Exception
	{
		Activity window = device("c130w", Driver.PORT_C130W, "000000100000001", 10);

		Driver.click(window, R.id.btn_close);
		waitToast(window);
		assertEquals(0x1003, PanelHome.getDevice("c130w", 1).s32Status);
	}

	@Test
	public void airConditionerLearnsAndControls() throws Exception
	{
		Activity air = device("hall", Driver.PORT_HALL, "001002003004006", 1);

		// buttons and status are parallel: after each click and its success toast, panel device 2
		// must hold status[i]. Learning twice gives two different values.
		int[] buttons = {R.id.btn_study, R.id.btn_cold, R.id.btn_study};
		int[] status = {0x5033, 20517, 0x5034};
		for (int i = 0; i < buttons.length; i++)
		{
			Driver.click(air, buttons[i]);
			waitToast(air);
			assertEquals(status[i], PanelHome.getDevice("hall", 2).s32Status);
		}
	}

	@Test
	public void timerIsSavedOnPanelAndInSqlite() throws Exception
	{
		// Seeds one type 6 device in area 1 that the panel knows, so timer row 0 is this device.
		saveDevice("001002003004005", 6);
		hall("hall", Driver.PORT_HALL);
		MaTimerActivity timer = Driver.start(MaTimerActivity.class, new Intent());

		((AdapterView<?>) timer.findViewById(R.id.lv_timer)).performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		setTime((TimePicker) dialog.findViewById(R.id.tp_start), 7, 30);
		setTime((TimePicker) dialog.findViewById(R.id.tp_end), 22, 15);
		// The timer dialog is a custom dialog, so its own dialog_positive view is clicked rather
		// than an AlertDialog button.
		dialog.findViewById(R.id.dialog_positive).performClick();

		// Start 7:30 and end 22:15 must reach table_device only after the panel accepts them.
		Driver.waitFor("the timer saved", () -> rows("select device_time_hour_s, device_time_min_s, device_time_hour_e,"
				+ " device_time_min_e from table_device").equals("7 30 22 15;"));
	}

	@Test
	public void timerOfDeviceUnknownToPanelIsRefusedAndNotSaved() throws Exception
	{
		// The panel knows no device with this id, so it refuses the timer.
		saveDevice("001002003004099", 6);
		hall("hall", Driver.PORT_HALL);
		MaTimerActivity timer = Driver.start(MaTimerActivity.class, new Intent());

		((AdapterView<?>) timer.findViewById(R.id.lv_timer)).performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		setTime((TimePicker) dialog.findViewById(R.id.tp_start), 7, 30);
		dialog.findViewById(R.id.dialog_positive).performClick();
		// A fixed five idles stand in for waitFor, because the expected outcome is that nothing
		// changes; the start time stays "0 0".
		for (int i = 0; i < 5; i++)
		{
			Driver.idle();
		}
		assertEquals("0 0;", rows("select device_time_hour_s, device_time_min_s from table_device"));
	}

	@Test
	public void timerRowReusedForAnotherDeviceShowsThatDevicesState() throws Exception
	{
		// The tables were created by saveDevice, so this second device is inserted directly, with
		// its timer enabled.
		saveDevice("001002003004005", 6);
		MaDataBase db = new MaDataBase(RuntimeEnvironment.getApplication());
		db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
		DeviceInfo device = new DeviceInfo();
		device.setSwitchID("001002003004007");
		device.setElecType(6);
		device.setAreaNum(1);
		device.getSwitchTimer().setTimerEnable(1);
		db.insertDeviceData(device, "Room");
		MaTimerActivity timer = Driver.start(MaTimerActivity.class, new Intent());

		AdapterView<?> list = (AdapterView<?>) timer.findViewById(R.id.lv_timer);
		// Position 1 is the enabled device; its row is built fresh, since null is passed as the
		// convertView.
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(((SlipButton) row.findViewById(R.id.sbtn_enable)).isSelect());
		// scrolling hands the enabled timer's row to the disabled one
		row = list.getAdapter().getView(0, row, list);
		assertFalse(((SlipButton) row.findViewById(R.id.sbtn_enable)).isSelect());
	}

	@Test
	public void hallVideoWithoutPortIsNotAdded() throws Exception
	{
		MaHallActivity hall = hall("hall", Driver.PORT_HALL);
		menu(hall, R.id.btn_ctrl, 2);
		// Position DeviceOn.size() is the item after the DeviceOn entries. It is given only a
		// name, with no port.
		item(R.id.gv_addDeviceTable, DeviceDefined.DeviceOn.size());
		input(R.id.edt_deviceName, "Door camera");
		ok();
		Driver.idle();
		// "" means no row, though rows also returns "" when the query fails.
		assertEquals("", rows("select dev_id from table_device"));
	}

	@Test
	public void sceneIsReadAndSet() throws Exception
	{
		hall("hall", Driver.PORT_HALL);
		MaSceneActivity scene = Driver.start(MaSceneActivity.class, new Intent());
		// The title shows the scene read from the panel once the socket replies.
		Driver.waitFor("the panel's scene", () -> Driver.text(scene, R.id.tv_title).equals("Home"));

		((AdapterView<?>) scene.findViewById(R.id.gv_scene)).performItemClick(null, 4, 4);
		Driver.waitFor("the scene set", () -> Driver.text(scene, R.id.tv_title).equals("Music"));
		assertEquals(5, PanelSocketServer.panel("hall").s32Scene);
	}

	@Test
	public void probeIsAddedAndDeleted() throws Exception
	{
		hall("hall", Driver.PORT_HALL);
		// The panel must answer the add with sensor type 2 and name "Motion sensor", and its list
		// grows to 2 sensors.
		MaProbeActivity probe = addProbe("001001001001001");
		Driver.waitFor("the probe", () -> rows("select sensor_type, sensor_id, sensor_name from table_sensor")
				.equals("2 001001001001001 Motion sensor;"));
		assertEquals(2, PanelSocketServer.panel("hall").listSensor.size());

		// taken out at the panel first: the panel refuses the delete and the probe stays listed
		byte[] sensor = PanelSocketServer.panel("hall").listSensor.remove(1);
		longClick(probe, R.id.lv_probe);
		ok();
		for (int i = 0; i < 5; i++)
		{
			Driver.idle();
		}
		// After five idles the refused delete leaves the local row in place.
		assertEquals("001001001001001;", rows("select sensor_id from table_sensor"));
		PanelSocketServer.panel("hall").listSensor.add(sensor);

		longClick(probe, R.id.lv_probe);
		ok();
		Driver.waitFor("the probe deleted", () -> rows("select sensor_id from table_sensor").isEmpty());
		// The accepted delete leaves the panel with one sensor.
		assertEquals(1, PanelSocketServer.panel("hall").listSensor.size());
	}

	@Test
	public void probeAddFailureIsShownOnce() throws Exception
	{
		hall("hall", Driver.PORT_HALL);
		// An id the panel rejects must produce the add-failure toast.
		MaProbeActivity probe = addProbe("009008007006005");

		Driver.waitFor("the failure", () -> probe.getString(R.string.device_add_fail).equals(ShadowToast.getTextOfLatestToast()));
		Driver.idle();
		// After one more idle, still exactly one toast has been shown, so the failure is reported
		// only once.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("", rows("select sensor_id from table_sensor"));
	}

	@Test
	public void alarmSettingsAreReadAndSet() throws Exception
	{
		hall("hall", Driver.PORT_HALL);
		Activity alarm = settings(0);
		// Entry delay 30 and exit delay 45 come from the panel's alarm settings.
		Driver.waitFor("the panel's settings", () -> Driver.text(alarm, R.id.tv_entryDelay).equals("30"));
		assertEquals("45", Driver.text(alarm, R.id.tv_exitDelay));

		// Only the entry delay and the force-arm switch change; the assertions check alarm[0] =
		// 20, alarm[5] = 1, and alarm[1] still 45.
		edit(alarm, R.id.layout_entryDelay, "20");
		Driver.click(alarm, R.id.sbtn_forceArm);
		Driver.click(alarm, R.id.btn_save);
		Driver.waitFor("the settings saved", () -> PanelSocketServer.panel("hall").alarm[0] == 20);
		assertEquals(1, PanelSocketServer.panel("hall").alarm[5]);
		assertEquals(45, PanelSocketServer.panel("hall").alarm[1]);
	}

	@Test
	public void cmsSettingsAreReadAndSet() throws Exception
	{
		hall("hall", Driver.PORT_HALL);
		Activity cms = settings(1);
		Driver.waitFor("the panel's settings", () -> Driver.text(cms, R.id.tv_domain).equals("cms.example.net"));
		assertEquals("HALL0001", Driver.text(cms, R.id.tv_deviceId));

		edit(cms, R.id.layout_domain, "alarm.example.org");
		edit(cms, R.id.layout_heartbeat, "90");
		Driver.click(cms, R.id.btn_save);
		// Waits until cms[2] holds 'a', the first letter of the new domain.
		Driver.waitFor("the settings saved", () -> PanelSocketServer.panel("hall").cms[2] == 'a');

		// Reopening the screen reads the settings back from the panel; the port "7978" was not
		// edited and must be unchanged.
		Activity again = settings(1);
		Driver.waitFor("the saved settings", () -> Driver.text(again, R.id.tv_heartbeat).equals("90"));
		assertEquals("alarm.example.org", Driver.text(again, R.id.tv_domain));
		assertEquals("7978", Driver.text(again, R.id.tv_port));
	}

	/** Logs in to the panel, points the socket preferences at its stand-in and opens the hall, which logs in over the socket. */
	private static MaHallActivity hall(String strKey, int s32Port) throws Exception
	{
		// start returns the socket port for the given panel key; the port passed to Driver.login
		// is a different one.
		int s32SocketPort = PanelSocketServer.start(strKey);
		RuntimeEnvironment.getApplication().getSharedPreferences("com.pelderix.smarthome", 0).edit()
				.putString("HomeIp", Driver.HOST).putString("HomePort", String.valueOf(s32SocketPort)).commit();
		// The preferences must be committed before the hall starts, since the hall reads HomeIp
		// and HomePort (the port as a string) when it connects.
		Driver.login("admin", Driver.PANEL_PSW, 0, s32Port);
		MaHallActivity hall = Driver.start(MaHallActivity.class, new Intent());
		// The extra idle lets the login reply's follow-up work run on the main looper.
		Driver.waitFor("the socket login", PanelSocketServer::isLoggedIn);
		Driver.idle();
		return hall;
	}

	/** The control screen the hall opens for a panel's device. */
	private static Activity device(String strKey, int s32Port, String strId, int s32Type) throws Exception
	{
		// The device is saved before the hall opens so it is item 0 of the device grid clicked
		// next.
		saveDevice(strId, s32Type);
		MaHallActivity hall = hall(strKey, s32Port);
		((AdapterView<?>) hall.findViewById(R.id.gv_device)).performItemClick(null, 0, 0);
		return Driver.next(hall);
	}

	/** A device the hall's database holds in area 1. */
	private static void saveDevice(String strId, int s32Type)
	{
		// Both tables are created here, and area 1 is named "Room" to match the name passed with
		// the device row.
		MaDataBase db = new MaDataBase(RuntimeEnvironment.getApplication());
		db.selectAreaTable(MaDataBase.TABLE_AREA);
		db.createTable();
		AreaInfo area = new AreaInfo();
		area.setAreaNum(1);
		area.setAreaType(1);
		area.setAreaName("Room");
		db.insertAreaData(area);
		db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
		db.createTable();
		DeviceInfo device = new DeviceInfo();
		device.setSwitchID(strId);
		device.setElecType(s32Type);
		device.setAreaNum(1);
		db.insertDeviceData(device, "Room");
	}

	private static MaProbeActivity addProbe(String strId) throws Exception
	{
		// Menu entry 1 of btn_menu adds a probe, and item 1 of the type grid is chosen before the
		// address is typed.
		MaProbeActivity probe = Driver.start(MaProbeActivity.class, new Intent());
		menu(probe, R.id.btn_menu, 1);
		item(R.id.gv_addDeviceTable, 1);
		input(R.id.edt_deviceAddr, strId);
		ok();
		return probe;
	}

	/** The settings screen that row s32Row (0 alarm, 1 CMS) of MaSettingActivity's list opens. */
	private static Activity settings(int s32Row) throws Exception
	{
		MaSettingActivity setting = Driver.start(MaSettingActivity.class, new Intent());
		((AdapterView<?>) setting.findViewById(R.id.lv_setting)).performItemClick(null, s32Row, s32Row);
		return Driver.next(setting);
	}

	/** Clicks a setting's row and types its new value into the dialog. */
	private static void edit(Activity activity, int s32Row, String strValue) throws Exception
	{
		// s32Row is the view id of the row to click, which opens the edit dialog read by input.
		Driver.click(activity, s32Row);
		input(R.id.edt_edit, strValue);
		ok();
	}

	/** Types into the latest dialog. */
	private static void input(int s32Id, String strText)
	{
		((EditText) dialog().findViewById(s32Id)).setText(strText);
	}

	/** Opens the screen's menu popup and picks an entry. */
	private static void menu(Activity activity, int s32Button, int s32Position) throws Exception
	{
		Driver.click(activity, s32Button);
		item(R.id.lv_menu, s32Position);
	}

	/** Clicks an entry of the list in the popup shown last. */
	private static void item(int s32List, int s32Position) throws Exception
	{
		// Reads the popup window most recently shown in the application, so the popup must be
		// showing when item is called.
		AdapterView<?> list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(s32List);
		list.performItemClick(null, s32Position, s32Position);
		Driver.idle();
	}

	/** The name the first item of the grid shows. */
	private static String name(Activity activity, int s32Grid)
	{
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(s32Grid);
		return ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_name)).getText().toString();
	}

	private static void longClick(Activity activity, int s32List)
	{
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(s32List);
		// Calls the long-click listener directly on the last position with a null view, so the
		// grid's listener must already be set.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getCount() - 1, 0);
	}

	private static AlertDialog dialog()
	{
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void ok()
	{
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the OK handler runs before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void setTime(TimePicker picker, int s32Hour, int s32Minute)
	{
		picker.setCurrentHour(s32Hour);
		picker.setCurrentMinute(s32Minute);
	}

	private static void waitToast(Activity activity) throws Exception
	{
		// Waits for the success toast and then resets the toasts, so a later waitToast cannot
		// match this toast.
		Driver.waitFor("the control reply", () -> activity.getString(R.string.all_ctrl_success).equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Rows of the app's database (columns joined by ' ', rows ended by ';'); "" while being written. */
	private static String rows(String strSql) throws Exception
	{
		// Reads MaDataBase's private m_sqliteDatabase by reflection, so the query sees the same
		// database the app writes.
		Field field = MaDataBase.class.getDeclaredField("m_sqliteDatabase");
		field.setAccessible(true);
		StringBuilder sb = new StringBuilder();
		try (Cursor cursor = ((SQLiteDatabase) field.get(new MaDataBase(RuntimeEnvironment.getApplication()))).rawQuery(strSql, null))
		{
			while (cursor.moveToNext())
			{
				for (int i = 0; i < cursor.getColumnCount(); i++)
				{
					// Columns are joined with spaces and each row ends with ';'. For example, area
					// 2 "Kitchen" gives "2 Kitchen;", and two such rows simply concatenate.
					sb.append(cursor.getString(i)).append(i + 1 < cursor.getColumnCount() ? " " : ";");
				}
			}
			return sb.toString();
		}
		catch (RuntimeException e)
		{
			// Any runtime failure of the query, such as a table not yet created, gives "" like an
			// empty result.
			return "";
		}
	}
}
