/*
 * Tests the app's menus after a login. It checks that every index module resolves to an activity,
 * that logout and exit close the session handles and send NetworkService a stop intent, and that
 * the tab group shows its tabs inside the group. It also covers device choice on the Manage tab
 * and the select-device screen, and the Help tab's switches and quit. The tab helper clicks a tab
 * and returns the activity hosted in the tab content. The assertClosed helper waits for the
 * handles to close, then reads the next started service. For that reason each test clears the
 * started services before the action it checks.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TabWidget;

import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.seldeto.panel.PanelSession;
import com.server.NetworkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Main menus (index modules, logout, exit, the operator's Device/Manage/Help tabs), device choice and the Help tab. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
	}

	/** Each module of the C130W, GPRS, DVR, hall and E100W panels' lists and of a CMS C130W's opens a screen of the app. */
	@Test
	public void indexModulesOpenScreens() throws Exception
	{
		// All accounts are saved before the loop that logs in, one per port, named "menu <port>"
		// so each login can pick its row from the account popup.
		int[] ports = {Driver.PORT_C130W, Driver.PORT_GPRS, Driver.PORT_DVR, Driver.PORT_HALL, 8004, Driver.PORT_CMS};
		for (int s32Port : ports)
		{
			boolean bCms = s32Port == Driver.PORT_CMS;
			// The CMS port uses login type 1 with a CMS account; every other port uses the admin
			// account with the panel password and type 0.
			Driver.saveAccount("menu " + s32Port, bCms ? "bob" : "admin", bCms ? "654321" : Driver.PANEL_PSW, bCms ? 1 : 0, Driver.HOST, s32Port);
		}
		for (int s32Port : ports)
		{
			Driver.resetApp();
			MaLoginActivity login = Driver.start(MaLoginActivity.class, new Intent());
			Driver.click(login, R.id.layout_userId);
			// Clicking layout_userId opens a popup list of saved accounts, and AccountTest.row
			// finds the position of the row with the given name.
			ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			popup.performItemClick(null, AccountTest.row(popup, "menu " + s32Port), 0);
			Driver.click(login, R.id.btn_login);
			Activity index = Driver.waitNext(login);
			// else its late status request takes the next login's replies
			Driver.waitFor("the arm state", () -> Driver.text(index, R.id.tv_status).length() > 0);
			ListView modules = (ListView) index.findViewById(R.id.lv_module);
			assertTrue(modules.getCount() > 0);
			// Each module click records a started intent; a non-null resolveActivity means the
			// intent names an activity the app declares. The message names the port and the
			// module's position.
			for (int i = 0; i < modules.getCount(); i++)
			{
				modules.performItemClick(null, i, i);
				assertNotNull(s32Port + " module " + i, index.getPackageManager().resolveActivity(shadowOf(index).getNextStartedActivity(), 0));
			}
		}
	}

	@Test
	public void logoutClosesSessionAndReturnsToLogin() throws Exception
	{
		Activity index = Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_C130W);
		// Clears earlier service starts so that assertClosed reads the stop intent that the logout
		// sends.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

		shadowOf(index).clickMenuItem(R.id.action_unlogin);

		// Logout sends the stop without EXIT set to true, and then the login screen opens again
		// and accepts the password.
		assertClosed(false);
		assertTrue(index.isFinishing());
		Activity login = Driver.next(index);
		Driver.type(login, R.id.edv_psw, Driver.PANEL_PSW);
		Driver.click(login, R.id.btn_login);
		Driver.assertScreen(MaIndexActivity.class, Driver.waitNext(login));
	}

	@Test
	public void operatorLogoutFromDeviceTab() throws Exception
	{
		// Tab 0 of the operator's main group is the Device tab.
		Activity device = tab((ActivityGroup) Driver.login("alice", "123456", 1, Driver.PORT_CMS), 0);
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

		shadowOf(device).clickMenuItem(R.id.action_unlogin);

		assertClosed(false);
		Driver.assertScreen(MaLoginActivity.class, Driver.next(device));
	}

	@Test
	public void exitEndsP2pSession() throws Exception
	{
		Activity index = Driver.login("bob", "654321", 1, Driver.PORT_CMS);
		// Exit is only tested once the P2P link is connected, so there is a link for the exit to
		// end.
		Driver.waitFor("the P2P link", () -> NetManageAll.getSingleton().isConnected());
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

		shadowOf(index).clickMenuItem(R.id.action_exit);

		assertClosed(true);
		assertTrue(index.isFinishing());
		// Unlike logout, exit starts no further activity.
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	/** An operator picks a device on the Manage tab; the Device tab then works on it. */
	@Test
	public void manageTabChoosesCurrentDevice() throws Exception
	{
		ActivityGroup main = (ActivityGroup) Driver.login("alice", "123456", 1, Driver.PORT_CMS);
		Activity manage = tab(main, 1);
		Driver.assertScreen(MaSelectAccountActivity.class, manage);
		ListView devices = (ListView) manage.findViewById(R.id.lv_list);
		// This operator's account holds three devices on the Manage tab.
		assertEquals(3, devices.getCount());

		devices.performItemClick(null, AccountTest.row(devices, "Shop"), 0);

		assertEquals("SHOP0002", PanelSession.getCurrentDevice().strKey);
		// The chosen device is shown as name(key).
		assertEquals("Shop(SHOP0002)", Driver.text(manage, R.id.tv_name));
		Activity device = tab(main, 0);
		Driver.assertScreen(MaDeviceActivity.class, device);
		assertTrue(Driver.text(device, R.id.tv_device).endsWith("Shop(SHOP0002)"));
		// The Device tab's module count must match the GPRS operate string array for the chosen
		// device.
		assertEquals(main.getResources().getStringArray(R.array.IndexOperateGprs).length,
				((ListView) device.findViewById(R.id.lv_module)).getCount());
	}

	/** A P2P user picks a device on the select-device screen: the P2P link and the module list follow it. */
	@Test
	public void selectDeviceScreenMovesP2pLink() throws Exception
	{
		Activity index = Driver.login("bob", "654321", 1, Driver.PORT_CMS);
		Driver.waitFor("the P2P link", () -> NetManageAll.getSingleton().isConnected());
		ListView modules = (ListView) index.findViewById(R.id.lv_module);
		modules.performItemClick(null, AccountTest.row(modules, "Select device"), 0);
		Activity select = Driver.next(index);
		ListView devices = (ListView) select.findViewById(R.id.lv_list);

		devices.performItemClick(null, AccountTest.row(devices, "Loft"), 0);
		Driver.click(select, R.id.btn_back);

		assertEquals("LOFT0005", PanelSession.getCurrentDevice().strKey);
		// The handle is read after the choice; the wait ends once the old device key is no longer
		// connected on it.
		long s64P2p = NetManageAll.getSingleton().getManageAll();
		Driver.waitFor("the P2P link to move", () -> !PanelSession.NAIsConnected(s64P2p, "FLAT0004"));
		assertEquals("LOFT0005", NetManageAll.getSingleton().getDid());
		assertTrue(NetManageAll.getSingleton().isConnected());
		// The module list is checked after onResume, and its count must then match the CMS DVR
		// string array for the new device.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(index);
		assertEquals(index.getResources().getStringArray(R.array.IndexCmsDvr).length, modules.getCount());
	}

	@Test
	public void helpSwitchesSavePrefsAndRunBackService() throws Exception
	{
		Activity help = helpOfP2pOperator();
		SharedPreferences prefs = help.getSharedPreferences(MaApplication.getPreferencesName(), 0);

		// Each click toggles the switch. On, it saves true and starts NetworkService with
		// ACTION_START; off, it saves false and sends ACTION_STOP.
		Driver.click(help, R.id.sbtn_backRun);
		assertTrue(prefs.getBoolean("MA_BACK_RUN", false));
		assertEquals(NetworkService.ACTION_START, shadowOf(help).getNextStartedService().getAction());
		Driver.click(help, R.id.sbtn_backRun);
		assertFalse(prefs.getBoolean("MA_BACK_RUN", true));
		assertEquals(NetworkService.ACTION_STOP, shadowOf(help).getNextStartedService().getAction());
		Driver.click(help, R.id.sbtn_alarmSwitch);
		Driver.click(help, R.id.sbtn_p2pSwitch);
		// One click each turns alarm and P2P off, and both the saved pref and the runtime state
		// must then be false.
		assertFalse(prefs.getBoolean("MA_ALARM_SWITCH", true) || MaApplication.isAlarm());
		assertFalse(prefs.getBoolean("MA_P2P_SWITCH", true) || NetManageAll.getSingleton().isConnected());
	}

	@Test
	public void helpQuitEndsSession() throws Exception
	{
		Activity help = helpOfP2pOperator();

		Driver.click(help, R.id.layout_quit);
		// The quit dialog is confirmed by finding its all_decided button by text in the dialog's
		// view tree and clicking it.
		Driver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), help.getString(R.string.all_decided)).performClick();

		assertClosed(true);
		assertTrue(help.isFinishing());
	}

	/** Clicks a tab of MaMainActivity; its activity must be shown inside the group's tab content. */
	private static Activity tab(ActivityGroup main, int s32Tab)
	{
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(s32Tab).performClick();
		Activity current = main.getLocalActivityManager().getCurrentActivity();
		// The tab's decor view must be a direct child of tabcontent, which proves the activity is
		// shown inside the group and not as its own window.
		assertSame(main.findViewById(android.R.id.tabcontent), current.getWindow().getDecorView().getParent());
		return current;
	}

	/** The Help tab of an operator with P2P (carol), once the P2P link is up. */
	private static Activity helpOfP2pOperator() throws Exception
	{
		// Tab 2 of the main group is the Help tab.
		Activity help = tab((ActivityGroup) Driver.login("carol", "112233", 1, Driver.PORT_CMS), 2);
		Driver.assertScreen(MaHelpsActivity.class, help);
		Driver.waitFor("the P2P link", () -> NetManageAll.getSingleton().isConnected());
		// Clears the service starts made during login, so the switch and quit checks only see the
		// services started after this point.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		return help;
	}

	/** The session's handles are closed (in the panel stand-in too) and NetworkService was told to stop (and to exit). */
	private static void assertClosed(boolean bExit) throws Exception
	{
		// Waits until checkHandle returns true; after that both the login handle and the P2P
		// handle must be 0.
		Driver.waitFor("the session to close", () -> NetManage.getSingleton().checkHandle());
		assertEquals(0, PanelSession.getLoginHandle());
		assertEquals(0, NetManageAll.getSingleton().getManageAll());
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NetworkService.ACTION_STOP, stop.getAction());
		// getBooleanExtra gives false when EXIT is absent, so bExit false also accepts a stop
		// intent with no EXIT extra.
		assertEquals(bExit, stop.getBooleanExtra("EXIT", false));
	}
}
