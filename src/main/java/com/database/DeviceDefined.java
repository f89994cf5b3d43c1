/*
 * Maps device type numbers to the drawable ids of the icons shown when a device is on or off, with
 * a separate map for the video type. The static block puts in every entry when the class loads.
 */
package com.database;

import com.pelderix.smarthome.R;

import java.util.HashMap;
import java.util.Map;

public class DeviceDefined {

	// device type (1..16) -> icon when on / off
	public static final Map<Integer, Integer> DeviceOn = new HashMap<Integer, Integer>();
	public static final Map<Integer, Integer> DeviceOff = new HashMap<Integer, Integer>();
	// video device (type 101) -> icon
	public static final Map<Integer, Integer> Media = new HashMap<Integer, Integer>();

	/**
	 * Putting both icons in one call keeps DeviceOn and DeviceOff on the same key set, so a type
	 * found in one map is found in the other.
	 */
	private static void add(int type, int on, int off) {
		DeviceOn.put(type, on);
		DeviceOff.put(type, off);
	}

	static {
		add(1, R.drawable.device_air_on, R.drawable.device_air_off);
		add(2, R.drawable.device_colorlight_on, R.drawable.device_colorlight_off);
		add(3, R.drawable.device_curtain_on, R.drawable.device_curtain_off);
		add(4, R.drawable.device_door_on, R.drawable.device_door_off);
		add(5, R.drawable.device_hotwater_on, R.drawable.device_hotwater_off);
		add(6, R.drawable.device_switch_on, R.drawable.device_switch_off);
		add(7, R.drawable.device_led_on, R.drawable.device_led_off);
		add(8, R.drawable.device_music_on, R.drawable.device_music_off);
		add(9, R.drawable.device_projector_on, R.drawable.device_projector_off);
		add(10, R.drawable.device_pwindow_on, R.drawable.device_pwindow_off);
		add(11, R.drawable.device_rack_on, R.drawable.device_rack_off);
		add(12, R.drawable.device_ribbon_on, R.drawable.device_ribbon_off);
		add(13, R.drawable.device_hotwater2_on, R.drawable.device_hotwater2_off);
		add(14, R.drawable.device_switch2_on, R.drawable.device_switch2_off);
		add(15, R.drawable.device_tv_on, R.drawable.device_tv_off);
		add(16, R.drawable.device_warm_on, R.drawable.device_warm_off);
		// Type 101 is only in Media, so DeviceOn.get(101) and DeviceOff.get(101) return null.
		Media.put(101, R.drawable.device_video);
	}
}
