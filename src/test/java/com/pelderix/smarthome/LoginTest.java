/*
 * Logs in through Driver with different accounts, login types and ports, and checks which screen
 * opens. Type 0 on the panel port gives MaIndexActivity, while types 1 and 3 on the CMS port give
 * MaMainActivity. A wrong password must leave the login screen open with the password-fail toast.
 * Driver.resetApp runs before each test.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.seldeto.panel.PanelSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
	}

	@Test
	public void localLoginOpensIndexWithPanelModules() throws Exception
	{
		Activity index = Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_C130W);

		Driver.assertScreen(MaIndexActivity.class, index);
		ListView modules = (ListView) index.findViewById(R.id.lv_module);
		// The index module list must hold one row for each entry of the local index string array
		// for this panel.
		assertEquals(index.getResources().getStringArray(R.array.IndexLocalHI3518C130W).length, modules.getAdapter().getCount());
	}

	@Test
	public void cmsLoginOpensTabs() throws Exception
	{
		Activity main = Driver.login("alice", "123456", 1, Driver.PORT_CMS);

		Driver.assertScreen(MaMainActivity.class, main);
	}

	@Test
	public void xmlLoginOpensTabs() throws Exception
	{
		Activity main = Driver.login("alice", "123456", 3, Driver.PORT_CMS);

		Driver.assertScreen(MaMainActivity.class, main);
		// The session must record login type 3 from this login.
		assertEquals(3, PanelSession.getLoginType());
	}

	@Test
	public void wrongPasswordStaysOnLogin() throws Exception
	{
		// An account is saved first so the login screen can be started with a plain Intent; only
		// the wrong password is then typed.
		Driver.saveAccount("admin", "admin", "", 0, Driver.HOST, Driver.PORT_C130W);
		final MaLoginActivity login = Driver.start(MaLoginActivity.class, new Intent());
		Driver.type(login, R.id.edv_psw, "wrong");
		Driver.click(login, R.id.btn_login);

		Driver.waitFor("the error", () -> ShadowToast.getLatestToast() != null);
		assertEquals(login.getString(R.string.login_fail_password), ShadowToast.getTextOfLatestToast());
		// isFinishing is false, so the failed login did not close the screen.
		assertTrue(!login.isFinishing());
	}
}
