/*
 * Static lookup tables from event codes to string resource ids, filled once when the class loads;
 * callers pass the id to getString to get the text. A code that is not listed gives null from get,
 * so callers must handle a missing entry. The maps are plain HashMaps and stay writable, so any
 * put into them changes the text for every user.
 */
package com.database;

import com.pelderix.smarthome.R;

import java.util.HashMap;
import java.util.Map;

public class AlarmDefined {

	// Contact-ID event code (1xxx new event, 3xxx restore) -> text
	public static final Map<String, Integer> ALARM = new HashMap<String, Integer>();
	// log operation code -> text
	public static final Map<Integer, Integer> OPER_EVENT = new HashMap<Integer, Integer>();
	// log system code -> text
	public static final Map<Integer, Integer> SYS_EVENT = new HashMap<Integer, Integer>();

	static {
		// The keys are four-character strings, so a code held as a number must be turned into the
		// same digits, such as "1100", before the lookup.
		ALARM.put("1100", R.string.alarm_1100);
		ALARM.put("1101", R.string.alarm_1101);
		ALARM.put("1110", R.string.alarm_1110);
		ALARM.put("1120", R.string.alarm_1120);
		ALARM.put("1121", R.string.alarm_1121);
		ALARM.put("1122", R.string.alarm_1122);
		ALARM.put("1130", R.string.alarm_1130);
		ALARM.put("1131", R.string.alarm_1131);
		ALARM.put("1132", R.string.alarm_1132);
		ALARM.put("1133", R.string.alarm_1133);
		ALARM.put("1134", R.string.alarm_1134);
		ALARM.put("1137", R.string.alarm_1137);
		ALARM.put("1151", R.string.alarm_1151);
		ALARM.put("1154", R.string.alarm_1154);
		ALARM.put("1301", R.string.alarm_1301);
		ALARM.put("1302", R.string.alarm_1302);
		ALARM.put("1350", R.string.alarm_1350);
		ALARM.put("1381", R.string.alarm_1381);
		ALARM.put("1383", R.string.alarm_1383);
		ALARM.put("1384", R.string.alarm_1384);
		ALARM.put("1401", R.string.alarm_1401);
		ALARM.put("1406", R.string.alarm_1406);
		ALARM.put("1570", R.string.alarm_1570);
		ALARM.put("1602", R.string.alarm_1602);
		ALARM.put("3130", R.string.alarm_3130);
		ALARM.put("3301", R.string.alarm_3301);
		ALARM.put("3302", R.string.alarm_3302);
		ALARM.put("3401", R.string.alarm_3401);
		ALARM.put("3441", R.string.alarm_3441);
		ALARM.put("3570", R.string.alarm_3570);
		ALARM.put("9999", R.string.alarm_9999);

		// Operation codes run from 0 to 7 with no gaps, so any other code gets null.
		OPER_EVENT.put(0, R.string.oper_event_0);
		OPER_EVENT.put(1, R.string.oper_event_1);
		OPER_EVENT.put(2, R.string.oper_event_2);
		OPER_EVENT.put(3, R.string.oper_event_3);
		OPER_EVENT.put(4, R.string.oper_event_4);
		OPER_EVENT.put(5, R.string.oper_event_5);
		OPER_EVENT.put(6, R.string.oper_event_6);
		OPER_EVENT.put(7, R.string.oper_event_7);

		// System codes run from 0 to 8, one entry more than the operation table.
		SYS_EVENT.put(0, R.string.sys_event_0);
		SYS_EVENT.put(1, R.string.sys_event_1);
		SYS_EVENT.put(2, R.string.sys_event_2);
		SYS_EVENT.put(3, R.string.sys_event_3);
		SYS_EVENT.put(4, R.string.sys_event_4);
		SYS_EVENT.put(5, R.string.sys_event_5);
		SYS_EVENT.put(6, R.string.sys_event_6);
		SYS_EVENT.put(7, R.string.sys_event_7);
		SYS_EVENT.put(8, R.string.sys_event_8);
	}
}
