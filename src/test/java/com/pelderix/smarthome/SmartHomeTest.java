/*
 * Tests the linkage module. linkage() logs in on a port, clicks index module row 3, and builds
 * whichever activity that click started, so the port picks the screen: the C130W port gives
 * MaSmartDeviceActivity, the DVR port MaSmartWifiDeviceActivity, and the hall port
 * MaHallEavsActivity. Tests drive popups through pick and dialogs through button, wait on shown
 * text through waitItem, and check PanelHome's device records. The WiFi tests also add devices by
 * QR scan, where scan feeds an encoded preview frame to the capture activity's camera, and by
 * smart-config, where smartConfig polls a condition for up to 40 s.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.network.NetSingleton;
import com.seldeto.panel.PanelHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Smart home (J12), WiFi devices with smart-config (J13) and the linkage hall (J14). */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeTest
{
	/**
	 * The device id that a successful scan or smart-config must leave as panel device 3's strId.
	 */
	private static final String WIFI_ID = "00:0C:43:26:60:5A";

	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
	}

	/** Closes the app's socket and the panel's socket server, whose threads outlive the test. */
	@After
	public void tearDown()
	{
		NetSingleton.getSingleton().close();
		PanelHome.reset();
	}

	@Test
	public void smartHomeAddsAreaAndCurtainAndControlsIt() throws Exception
	{
		// The port chooses the screen; the assertion checks that the C130W port opens the
		// smart-device screen.
		final Activity home = linkage(Driver.PORT_C130W).get();
		Driver.assertScreen(MaSmartDeviceActivity.class, home);
		waitItem(home, "Ceiling light");
		assertNotNull(Driver.findText(root(home), "Bedroom"));

		Driver.click(home, R.id.btn_menu);
		// Menu entry 1 then type item 2 adds the area that shows as "Kitchen".
		pick(1);
		pick(2);
		button(true);
		waitItem(home, "Kitchen");

		Driver.click(home, R.id.btn_menu);
		// Menu entry 2 then type item 3 adds a device; after the address is typed it shows as
		// "Curtain", which is panel device 4.
		pick(2);
		pick(3);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_deviceAddr)).setText("100000009");
		button(true);
		View row = waitItem(home, "Curtain");
		// btn_ctrl1, btn_close and btn_ctrl2 must set panel device 4 to status 1, 2 and 0 in turn.
		row.findViewById(R.id.btn_ctrl1).performClick();
		Driver.idle();
		assertEquals(1, PanelHome.getDevice("c130w", 4).s32Status);
		row.findViewById(R.id.btn_close).performClick();
		Driver.idle();
		assertEquals(2, PanelHome.getDevice("c130w", 4).s32Status);
		row.findViewById(R.id.btn_ctrl2).performClick();
		Driver.idle();
		assertEquals(0, PanelHome.getDevice("c130w", 4).s32Status);
	}

	@Test
	public void wifiDevicesAddDeleteAndControl() throws Exception
	{
		final Activity wifi = linkage(Driver.PORT_DVR).get();
		Driver.assertScreen(MaSmartWifiDeviceActivity.class, wifi);
		// "Porch light" is panel device 1 on the "dvr" panel, and btn_open sets it to 1.
		View light = waitItem(wifi, "Porch light");
		light.findViewById(R.id.btn_open).performClick();
		Driver.idle();
		assertEquals(1, PanelHome.getDevice("dvr", 1).s32Status);

		Driver.click(wifi, R.id.btn_menu);
		// Menu entry 1 then type item 1 adds the "Bedroom" area.
		pick(1);
		pick(1);
		button(true);
		waitItem(wifi, "Bedroom");
		Driver.click(wifi, R.id.btn_menu);
		// Menu entry 2 then type item 2 adds the "Socket" device, which becomes panel device 3.
		pick(2);
		pick(2);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_deviceAddr)).setText("200000009");
		button(true);
		// The long-click dialog is answered with button(false), after which the socket must
		// disappear from the screen and from the panel.
		waitItem(wifi, "Socket").performLongClick();
		button(false);
		Driver.waitFor("the socket deleted", () -> Driver.findText(root(wifi), "Socket") == null);
		assertNull(PanelHome.getDevice("dvr", 3));

		AdapterView<?> areas = (AdapterView<?>) wifi.findViewById(R.id.gv_area);
		// Position 1 of the area grid is the "Bedroom" area added above.
		areas.getOnItemLongClickListener().onItemLongClick(areas, null, 1, 1);
		button(false);
		Driver.waitFor("the area deleted", () -> Driver.findText(root(wifi), "Bedroom") == null);
	}

	@Test
	public void wifiDeviceJoinsThroughQrCodeAndSmartConfig() throws Exception
	{
		ActivityController<? extends Activity> controller = linkage(Driver.PORT_DVR);
		Activity wifi = controller.get();
		waitItem(wifi, "Porch light");
		Driver.click(wifi, R.id.btn_menu);
		pick(2);
		// Type item 0 is the WiFi device, whose add dialog offers the QR scan.
		pick(0);
		// Two scans in a row: each opens a new add dialog showing the scanned id, so WIFI_ID
		// replaces the first id.
		scan(wifi, "00:0C:43:26:60:77");
		scan(wifi, WIFI_ID);
		button(true);
		// OK on the add dialog starts the connect screen; its Intent is rebuilt through connect.
		Activity connect = connect(shadowOf(wifi).getNextStartedActivity());
		// Succeeds once the connect screen finishes itself.
		smartConfig(connect, "secret123", connect::isFinishing);
		// The WiFi screen goes through pause and resume before the new device is expected in its
		// list.
		controller.pause().resume();
		waitItem(wifi, "WiFi device");
		assertEquals(WIFI_ID, PanelHome.getDevice("dvr", 3).strId);
	}

	@Test
	public void wifiDeviceTypedAddressIsTheOneConfigured() throws Exception
	{
		Activity wifi = linkage(Driver.PORT_DVR).get();
		waitItem(wifi, "Porch light");
		Driver.click(wifi, R.id.btn_menu);
		pick(2);
		pick(0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_deviceAddr)).setText(WIFI_ID);
		button(true);
		// A typed address is passed to the connect screen unchanged as the "DID" extra.
		assertEquals(WIFI_ID, shadowOf(wifi).getNextStartedActivity().getStringExtra("DID"));
	}

	/** Scans the QR code of strId from the add dialog shown last; the new add dialog shows it. */
	private static void scan(Activity wifi, String strId) throws Exception
	{
		// Clicking layout_code_scan starts the capture screen for a result, read next.
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_code_scan).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(wifi).getNextStartedActivityForResult();
		Activity capture = Robolectric.buildActivity(MaMipcaCaptureActivity.class, scan.intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.sv_preview)).getFakeSurfaceHolder();
		// Calls every registered surface callback with surfaceCreated so the capture activity
		// opens its camera.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			callback.surfaceCreated(holder);
		}
		// Reads the private m_camera field by reflection to feed one preview frame; decoding it
		// must finish the capture screen.
		Field camera = MaMipcaCaptureActivity.class.getDeclaredField("m_camera");
		camera.setAccessible(true);
		shadowOf((Camera) camera.get(capture)).invokePreviewCallback(qrFrame(strId));
		assertTrue(capture.isFinishing());

		// Hands the capture result back to the WiFi screen and idles so the new add dialog is
		// shown.
		shadowOf(wifi).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(strId, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_deviceAddr)).getText().toString());
	}

	@Test
	public void smartConfigWithWrongKeyTimesOut() throws Exception
	{
		Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_DVR);
		// The Intent carries the same extras the WiFi screen passes: device id, type 1, area 1 and
		// default name.
		Activity connect = connect(new Intent(RuntimeEnvironment.getApplication(), MaWifiDeviceConnectActivity.class)
				.putExtra("DID", WIFI_ID).putExtra("DEVICE_TYPE", 1).putExtra("AREA_NO", 1).putExtra("DEF_NAME", "WiFi device"));
		// A wrong key never completes the config, so the wait ends on the first toast, which must
		// be the time-out message.
		smartConfig(connect, "wrong", () -> ShadowToast.getLatestToast() != null);

		assertEquals(connect.getString(R.string.wifi_connect_time_out), ShadowToast.getTextOfLatestToast());
		assertFalse(connect.isFinishing());
		assertNull(PanelHome.getDevice("dvr", 3));
	}

	@Test
	public void smartConfigOnPhoneReportingNoNetworkNameRunsAndPauses() throws Exception
	{
		Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_DVR);
		ActivityController<MaWifiDeviceConnectActivity> controller = Robolectric.buildActivity(MaWifiDeviceConnectActivity.class,
				new Intent().putExtra("DID", WIFI_ID).putExtra("DEVICE_TYPE", 1).putExtra("AREA_NO", 1).putExtra("DEF_NAME", "WiFi device")).create();
		ShadowWifiManager wifi = shadowOf((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE));
		// No scan results, and a connection whose SSID is "", so the screen gets no network name
		// from the phone.
		wifi.setScanResults(new ArrayList<>());
		wifi.setConnectionInfo(new WifiInfo()
		{
			@Override
			public String getSSID()
			{
				return "";
			}
		});
		// The WiFi manager was set up after create and before start, so the screen sees it when it
		// starts.
		Activity connect = controller.start().resume().visible().get();
		smartConfig(connect, "secret123", connect::isFinishing);
		// Pausing after the screen finishes must not undo the device the config added.
		controller.pause();
		assertEquals(WIFI_ID, PanelHome.getDevice("dvr", 3).strId);
	}

	@Test
	public void hallKeepsAreasAndDevicesAndSwitchesThroughPanel() throws Exception
	{
		final Activity hall = linkage(Driver.PORT_HALL).get();
		Driver.assertScreen(MaHallEavsActivity.class, hall);
		Driver.click(hall, R.id.btn_ctrl);
		// Control-menu entry 0 then type item 0 adds the "Living room" area.
		pick(0);
		pick(0);
		button(true);
		waitItem(hall, "Living room");
		Driver.click(hall, R.id.btn_ctrl);
		pick(1);
		// Entry 1 then type item 5 with address "1" adds "Switch", which is panel device 1 on the
		// "hall" panel.
		pick(5);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_deviceAddr)).setText("1");
		button(true);

		// The same btn_ctrl toggles: the first click switches on, the second switches off, each
		// confirmed by its own toast.
		waitItem(hall, "Switch").findViewById(R.id.btn_ctrl).performClick();
		Driver.waitFor("switched on", () -> hall.getString(R.string.device_open_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, PanelHome.getDevice("hall", 1).s32Status);
		waitItem(hall, "Switch").findViewById(R.id.btn_ctrl).performClick();
		Driver.waitFor("switched off", () -> hall.getString(R.string.device_close_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, PanelHome.getDevice("hall", 1).s32Status);

		AdapterView<?> devices = (AdapterView<?>) hall.findViewById(R.id.lv_device);
		devices.performItemClick(null, 0, 0);
		// A row click also switches on; the wait ends when the button shows the selected state.
		Driver.waitFor("switched on by the row", () -> waitItem(hall, "Switch").findViewById(R.id.btn_ctrl).isSelected());
		assertEquals(1, PanelHome.getDevice("hall", 1).s32Status);
		// Long-click and OK delete the device; the count is checked right after button's idle,
		// without a wait.
		devices.getOnItemLongClickListener().onItemLongClick(devices, null, 0, 0);
		button(true);
		assertEquals(0, devices.getCount());
		AdapterView<?> areas = (AdapterView<?>) hall.findViewById(R.id.gv_area);
		areas.getOnItemLongClickListener().onItemLongClick(areas, null, 0, 0);
		button(true);
		assertEquals(0, areas.getCount());
	}

	/** Logs in to the panel and opens the index module "linkage". */
	private static ActivityController<? extends Activity> linkage(int s32Port) throws Exception
	{
		Activity index = Driver.login("admin", Driver.PANEL_PSW, 0, s32Port);
		((ListView) index.findViewById(R.id.lv_module)).performItemClick(null, 3, 3);
		Intent intent = shadowOf(index).getNextStartedActivity();
		// The class is taken from the started Intent's component, so the same helper serves all
		// three screens.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/** The smart-config screen, on a phone whose WiFi scan lists no networks. */
	private static Activity connect(Intent intent)
	{
		ActivityController<MaWifiDeviceConnectActivity> controller = Robolectric.buildActivity(MaWifiDeviceConnectActivity.class, intent).create();
		// The scan results are set after create and before start, so the screen sees an empty
		// network list.
		shadowOf((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
		return controller.start().resume().visible().get();
	}

	/** Sends the WiFi network to the device and waits (the screen's timer runs on the clock, up to 20 s). */
	private static void smartConfig(Activity connect, String strKey, Callable<Boolean> condition) throws Exception
	{
		Driver.type(connect, R.id.et_ssid, "HomeNet");
		Driver.type(connect, R.id.et_psw, strKey);
		Driver.click(connect, R.id.btn_sure);
		// The deadline is 40 s of wall time, twice the screen's 20 s timer, and it fails the test
		// with "timed out".
		long s64End = System.currentTimeMillis() + 40000;
		while (!condition.call())
		{
			assertTrue("timed out", System.currentTimeMillis() < s64End);
			// Each idle runs the main looper, so the screen's timer and replies make progress
			// between checks.
			Driver.idle();
		}
	}

	/** A camera preview frame (NV21) showing a QR code of strText. */
	private static byte[] qrFrame(String strText) throws Exception
	{
		// Encodes strText as a 640×480 QR matrix, the frame size built below.
		BitMatrix matrix = new QRCodeWriter().encode(strText, BarcodeFormat.QR_CODE, 640, 480);
		// NV21 holds 640×480 luma bytes followed by half as many chroma bytes: 307200 + 153600 =
		// 460800.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// 128 is the neutral value for the chroma bytes; the luma part is overwritten next.
		Arrays.fill(frame, (byte) 128);
		for (int i = 0; i < 640 * 480; i++)
		{
			// Byte i is column i % 640 and row i / 640 (i = 641 gives (1, 1)). A set module
			// becomes luma 0 and an unset one 255.
			frame[i] = (byte) (matrix.get(i % 640, i / 640) ? 0 : 255);
		}
		return frame;
	}

	private static View root(Activity activity)
	{
		return activity.getWindow().getDecorView();
	}

	/** Waits for the screen to show strText; returns the item (row) showing it. */
	private static View waitItem(final Activity activity, final String strText) throws Exception
	{
		Driver.waitFor(strText, () -> Driver.findText(root(activity), strText) != null);
		// The text's parent view is taken as the row, so its buttons can be found from it.
		return (View) Driver.findText(root(activity), strText).getParent();
	}

	/** Picks item s32Pos of the popup shown last (a menu list or a type grid). */
	private static void pick(int s32Pos)
	{
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// A type grid popup is itself the AdapterView; a menu popup holds the list as lv_menu.
		AdapterView<?> list = content instanceof AdapterView ? (AdapterView<?>) content : (AdapterView<?>) content.findViewById(R.id.lv_menu);
		list.performItemClick(null, s32Pos, s32Pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the positive or negative button of the dialog shown last. */
	private static void button(boolean bPositive)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An AlertDialog is answered through its standard buttons; the app's custom dialogs use
		// dialog_positive and dialog_negative views.
		if (dialog instanceof AlertDialog)
		{
			((AlertDialog) dialog).getButton(bPositive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		else
		{
			dialog.findViewById(bPositive ? R.id.dialog_positive : R.id.dialog_negative).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
