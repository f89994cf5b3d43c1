/*
 * Gives the phone one stable UUID string. It reads the string from the app preferences if one is
 * saved; otherwise it derives one once and saves it, so later instances return the same value.
 */
package com.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.pelderix.smarthome.MaApplication;

import java.util.UUID;

// Phone UUID, created once and kept in the app preferences
public class DeviceUuidFactory {

	private static final String PREFS_DEVICE_UUID = "DeviceUuid";
	private String m_strUuid;

	public DeviceUuidFactory(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MaApplication.getPreferencesName(), 0);
		m_strUuid = pref.getString(PREFS_DEVICE_UUID, null);
		if (m_strUuid == null) {
			String strAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// A name-based UUID built from ANDROID_ID is the same every time for that id. A random
			// UUID is used only when the id is null.
			UUID uuid = strAndroidId != null ? UUID.nameUUIDFromBytes(strAndroidId.getBytes()) : UUID.randomUUID();
			m_strUuid = uuid.toString();
			// commit() writes synchronously, so the value is stored before the constructor
			// returns.
			pref.edit().putString(PREFS_DEVICE_UUID, m_strUuid).commit();
		}
	}

	public String getDeviceUuid() {
		return m_strUuid;
	}
}
