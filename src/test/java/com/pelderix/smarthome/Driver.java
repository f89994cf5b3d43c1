package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.database.MaDataBase;
import com.database.UserDataBase;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.network.NetSingleton;
import com.seldeto.api.ShadowNetCore;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.seldeto.manage.SmartDeviceManage;
import com.server.AlarmService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Drives the app as a user would, for the tests: accounts, login, clicks, waiting for the stand-in. */
public class Driver
{
	public static final String HOST = "127.0.0.1";
	public static final int PORT_C130W = 8000;
	public static final int PORT_GPRS = 8001;
	public static final int PORT_DVR = 8002;
	public static final int PORT_HALL = 8003;
	public static final int PORT_CMS = 9000;
	public static final String PANEL_PSW = "888888";

	/**
	 * The app's singletons (and the stand-in's state) outlive a test in the same JVM: start each test
	 * without them. Robolectric doesn't run the resetters of shadows named in robolectric.properties.
	 */
	public static void resetApp() throws Exception
	{
		// The network core is reset before the singletons, so none is rebuilt on old state.
		ShadowNetCore.reset();
		Class<?>[] classes = {NetManage.class, NetManageAll.class, MaSingleton.class, NetSingleton.class,
				SmartDeviceManage.class, MaDataBase.DatabaseHelper.class};
		for (Class<?> c : classes)
		{
			for (Field field : c.getDeclaredFields())
			{
				// Only static fields typed as their own class (the singleton instances) are
				// cleared; other statics stay.
				if (field.getType() == c && java.lang.reflect.Modifier.isStatic(field.getModifiers()))
				{
					field.setAccessible(true);
					// Null makes the next getSingleton build a fresh instance.
					field.set(null, null);
				}
			}
		}
		// MaApplication.onCreate gave its alarm handler to the NetManage dropped above
		Field handler = MaApplication.class.getDeclaredField("m_handler");
		handler.setAccessible(true);
		NetManage.getSingleton().setAlarmHandler((android.os.Handler) handler.get(RuntimeEnvironment.getApplication()));
		// the AlarmService that MaApplication bound, connected as the system would with its Messenger
		shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0).onServiceConnected(
				new ComponentName(RuntimeEnvironment.getApplication(), AlarmService.class),
				Robolectric.buildService(AlarmService.class).create().get().onBind(null));
	}

	/** Runs the main looper until the condition holds (the stand-in answers on it, AsyncTasks run on threads). */
	public static void waitFor(String strWhat, Callable<Boolean> condition) throws Exception
	{
		// Gives up after 10 s and names what it waited for.
		long s64End = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < s64End)
		{
			// Idling before each check runs replies posted to the main looper; the sleep gives
			// background threads time.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
			{
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + strWhat);
	}

	public static void idle() throws Exception
	{
		// About 100 ms of idling with no condition, for checks that something did not happen.
		for (int i = 0; i < 5; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last pass runs what the final sleep let arrive.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A saved account, as the account screen stores it. */
	public static long saveAccount(String strName, String strId, String strPsw, int s32Type, String strIp, int s32Port)
	{
		MaDataBase db = new MaDataBase(RuntimeEnvironment.getApplication());
		db.selectAccountTable(UserDataBase.TABLE_ACCOUNT);
		// The table may not exist yet on a fresh database, so it is created first.
		if (!db.tabIsExist(UserDataBase.TABLE_ACCOUNT))
		{
			db.createTable();
		}
		MaAccount account = new MaAccount();
		account.setAccount(strName);
		account.setId(strId);
		account.setPsw(strPsw);
		// The password is saved empty; login() types it on the screen.
		account.setRemember(1);
		account.setType(s32Type);
		account.setIp(strIp);
		account.setPort(s32Port);
		account.setUid("");
		return db.insertAccountData(account);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent)
	{
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen the activity started last. */
	public static Activity next(Activity activity) throws Exception
	{
		// Reading the queue consumes the Intent, so a second call gets the screen started after
		// it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		// The started Intent is passed on so its extras reach the new screen.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Waits until the activity starts another screen, and opens it. */
	public static Activity waitNext(final Activity activity) throws Exception
	{
		final Intent[] started = new Intent[1];
		waitFor("a new screen", new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0])
				.setup().get();
	}

	/** Logs in from the launcher with the saved account, typing the password; returns the next screen. */
	public static Activity login(String strId, String strPsw, int s32Type, int s32Port) throws Exception
	{
		// The id doubles as the account name.
		saveAccount(strId, strId, "", s32Type, HOST, s32Port);
		MaLoginActivity login = start(MaLoginActivity.class, new Intent());
		type(login, R.id.edv_psw, strPsw);
		click(login, R.id.btn_login);
		return waitNext(login);
	}

	public static void type(Activity activity, int s32Id, String strText)
	{
		((EditText) activity.findViewById(s32Id)).setText(strText);
	}

	public static void click(Activity activity, int s32Id)
	{
		View view = activity.findViewById(s32Id);
		assertNotNull("no view " + s32Id, view);
		view.performClick();
		// Runs what the click posted to the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int s32Id)
	{
		return ((TextView) activity.findViewById(s32Id)).getText().toString();
	}

	/** The first visible view under root whose text is strText. */
	public static View findText(View root, String strText)
	{
		// Depth first: the first match in child order wins.
		if (root instanceof TextView && strText.equals(((TextView) root).getText().toString()))
		{
			return root;
		}
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View found = findText(((ViewGroup) root).getChildAt(i), strText);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	public static void assertScreen(Class<?> cls, Activity activity)
	{
		assertEquals(cls, activity.getClass());
	}
}
