/*
 * Converts dotted IPv4 strings between a fixed-width form, with each part zero-padded to three
 * digits, and the usual unpadded form. Both methods apply the same checks and return null instead
 * of throwing on malformed input.
 */
package com.util;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * 特别校准，区分向机器发送和显示在界面的
 */
public class CustomFormatUtil {

	/**
	 * 将 “x.x.x.x” 格式的IP转换为每段补零到3位的发送格式
	 * @param stIp
	 * @return “000.000.000.000” 格式的字符串，格式错误时返回null
	 */
	@SuppressLint("DefaultLocale")
	public static String sendIp(String stIp) {
		// split takes a regex, so the dot is escaped. Trailing empty parts are dropped, so
		// "1.2.3." yields three parts and fails the length check.
		String[] arrayIp = stIp.split("\\.");
		String str = null;
		if (arrayIp.length == 4) {
			try {
				int  s32Ip0 = Integer.parseInt(arrayIp[0]);
				int  s32Ip1 = Integer.parseInt(arrayIp[1]);
				int  s32Ip2 = Integer.parseInt(arrayIp[2]);
				int  s32Ip3 = Integer.parseInt(arrayIp[3]);
				// A part above 255 is only logged, and str stays null.
				if (s32Ip0 > 255 || s32Ip1 > 255 || s32Ip2 > 255 || s32Ip3 > 255) {
					Log.d("CustomFormatUtil", "wrong 255");
				}else {
					str = String.format("%03d.%03d.%03d.%03d", s32Ip0,s32Ip1,s32Ip2,s32Ip3);
				}
			} catch (NumberFormatException e) {
				Log.d("CustomFormatUtil", "wrong data");
			}
		}else {
			Log.d("CustomFormatUtil", "wrong len = " + arrayIp.length);
		}
		return str;
	}
	
	/**
	 * 将 “xxx.xxx.xxx.xxx” 格式的IP去掉前导0，用于界面显示
	 * @param stIp
	 * @return “x.x.x.x” 格式的字符串，格式错误时返回null
	 */
	public static String showIp(String stIp) {
		String[] arrayIp = stIp.split("\\.");
		String str = null;
		if (arrayIp.length == 4) {
			try {
				int  s32Ip0 = Integer.parseInt(arrayIp[0]);
				int  s32Ip1 = Integer.parseInt(arrayIp[1]);
				int  s32Ip2 = Integer.parseInt(arrayIp[2]);
				int  s32Ip3 = Integer.parseInt(arrayIp[3]);
				if (s32Ip0 > 255 || s32Ip1 > 255 || s32Ip2 > 255 || s32Ip3 > 255) {
					Log.d("CustomFormatUtil", "wrong 255");
				}else {
					str = String.format("%d.%d.%d.%d", s32Ip0,s32Ip1,s32Ip2,s32Ip3);
				}
			} catch (NumberFormatException e) {
				Log.d("CustomFormatUtil", "wrong data");
			}
		}else {
			Log.d("CustomFormatUtil", "wrong len = " + arrayIp.length);
		}
		return str;
	}

}
