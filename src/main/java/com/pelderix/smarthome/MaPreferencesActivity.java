/*
 * Opens a settings screen built from the preferences XML resource, keeping its values in the
 * shared preferences file named by the package.
 */
package com.pelderix.smarthome;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MaPreferencesActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(
				"com.pelderix.smarthome");
		addPreferencesFromResource(R.xml.preferences);
	}
}
