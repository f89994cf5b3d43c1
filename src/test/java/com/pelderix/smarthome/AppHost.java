/*
 * Launches the activity the manifest names as launcher and prints a text dump of its visible
 * views. start takes the launch intent from the package manager, loads that class by name and
 * builds it through setup; print then walks the decor view depth-first.
 */
package com.pelderix.smarthome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: the manifest's launcher activity under Robolectric, with the
 * stand-ins of stubs/, and prints what its screen shows. Run: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost
{
	@Test
	public void start() throws Exception
	{
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("== " + launcher.getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	static void print(View view)
	{
		// A view that isn't VISIBLE is skipped together with all its children, so hidden and gone
		// parts of the screen stay out of the dump.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView)
		{
			TextView tv = (TextView) view;
			// A view without an id has getId() of -1, so it gets an empty name instead of a
			// resource lookup that would fail.
			String strId = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
			System.out.println(view.getClass().getSimpleName() + " " + strId + ": \"" + tv.getText() + "\""
					+ (tv.getHint() != null ? " hint \"" + tv.getHint() + "\"" : ""));
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
