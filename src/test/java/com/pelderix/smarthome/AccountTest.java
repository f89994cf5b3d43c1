package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
	private ActivityController<MaAccountActivity> m_accounts;

	@Before
	public void setUp() throws Exception
	{
		// Each test starts from a reset app, so accounts from other tests do not appear in the
		// lists.
		Driver.resetApp();
	}

	/** Add a panel and a CMS account, edit the first (to a GPRS panel by name), delete the second; the list, popup and login follow. */
	@Test
	public void addEditDeleteAccounts() throws Exception
	{
		ActivityController<MaLoginActivity> login = Robolectric.buildActivity(MaLoginActivity.class, new Intent()).setup();
		Driver.click(login.get(), R.id.btn_account);
		m_accounts = Robolectric.buildActivity(MaAccountActivity.class, shadowOf(login.get()).getNextStartedActivity()).setup();
		// The create dialog lists account kinds: row 0 is used for the panel, row 1 for the CMS
		// account.
		Driver.click(m_accounts.get(), R.id.btn_create);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
		// Values follow the field order in save(): name, id, password, host, port.
		save(new String[] {"acc panel", "admin", Driver.PANEL_PSW, Driver.HOST, "8000"});
		Driver.click(m_accounts.get(), R.id.btn_create);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
		save(new String[] {"acc cms", "alice", "123456", "localhost", "9000"});
		assertTrue(names(list()).containsAll(List.of("acc panel", "acc cms")));

		list().performItemClick(null, row(list(), "acc panel"), 0);
		// Nulls keep the panel's id and password, which the password check after login selection
		// relies on.
		save(new String[] {"acc gprs", null, null, "localhost", String.valueOf(Driver.PORT_GPRS)});
		list().getOnItemLongClickListener().onItemLongClick(list(), null, row(list(), "acc cms"), 0);
		// Confirms the delete in the long-press dialog.
		Driver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.get().getString(R.string.all_decided)).performClick();
		List<String> names = names(list());
		assertTrue(names.contains("acc gprs"));
		assertFalse(names.contains("acc panel") || names.contains("acc cms"));

		Driver.click(m_accounts.get(), R.id.btn_back);
		// The pause and resume let the login screen reload the accounts changed in the account
		// screen.
		login.pause().resume();
		Driver.click(login.get(), R.id.layout_userId);
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertFalse(names(popup).contains("acc cms"));
		popup.performItemClick(null, row(popup, "acc gprs"), 0);
		assertEquals(Driver.PANEL_PSW, Driver.text(login.get(), R.id.edv_psw));
		Driver.click(login.get(), R.id.btn_login);
		ListView modules = (ListView) Driver.waitNext(login.get()).findViewById(R.id.lv_module);
		// The module count matching the GPRS entries shows the edited account is the one used.
		assertEquals(login.get().getResources().getStringArray(R.array.IndexLocalGprs).length, modules.getCount());
	}

	/** Fills the account form (null leaves a field as it is), saves, and comes back to the list. */
	private void save(String[] values) throws Exception
	{
		MaCreateActivity create = (MaCreateActivity) Driver.next(m_accounts.get());
		int[] ids = {R.id.edt_account, R.id.edt_id, R.id.edt_psw, R.id.edt_ip, R.id.edt_port};
		for (int i = 0; i < ids.length; i++)
		{
			if (values[i] != null)
			{
				Driver.type(create, ids[i], values[i]);
			}
		}
		Driver.click(create, R.id.btn_save);
		assertTrue(create.isFinishing());
		// Resume so the account list reloads the saved entry.
		m_accounts.pause().resume();
	}

	private ListView list()
	{
		return (ListView) m_accounts.get().findViewById(R.id.lv_account);
	}

	/** The names a list of accounts (or devices, or modules) shows. */
	static List<String> names(ListView list)
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
		{
			// Rows are built from the adapter, so off-screen rows count too.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	static int row(ListView list, String strName)
	{
		// lastIndexOf picks the newest row when names repeat. A missing name fails, with the name
		// as the message.
		int s32Row = names(list).lastIndexOf(strName);
		assertTrue(strName, s32Row >= 0);
		return s32Row;
	}
}
