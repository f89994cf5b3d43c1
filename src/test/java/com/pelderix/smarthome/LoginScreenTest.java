/*
 * Checks that the package's launch intent opens MaLoginActivity with a TextView for the user, an
 * EditText for the password and a shown login button. The launcher class is read from the intent
 * at run time, then built with Robolectric's setup, which takes the activity through create, start
 * and resume.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest
{
	@Test
	public void launcherOpensLoginScreen() throws Exception
	{
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelderix.smarthome");
		// asSubclass throws ClassCastException if the launcher class named in the manifest is not
		// an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

		assertTrue(activity instanceof MaLoginActivity);
		assertTrue(activity.findViewById(R.id.tv_userId) instanceof TextView);
		assertTrue(activity.findViewById(R.id.edv_psw) instanceof EditText);
		assertTrue(activity.findViewById(R.id.btn_login) instanceof Button);
		assertTrue(activity.findViewById(R.id.btn_login).isShown());
	}
}
