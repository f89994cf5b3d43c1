package com.seldeto.panel;

import com.database.AlarmDefined;
import com.seldeto.api.ShadowPushCore;
import com.seldeto.panel.PanelSession.Device;
import com.seldeto.panel.PanelSession.Server;

import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the panel stand-in (see com.seldeto.api.ShadowNetCore): each device's arm state, its zones
 * (seeded from /panel/alarm.xml, stubs/data) and the alarm records the CMS keeps. The panel reports
 * state changes and alarms to the logged-in session, or through PushCore while that runs.
 */
public class PanelAlarm
{
	/** Arm states as 0x9810 reports them. */
	private static final int CLEARED = 0;
	private static final int DISARMED = 1;
	private static final int STAY = 2;
	private static final int ARMED = 3;
	/** Event codes of NMSetAlarmStatus(0 away, 1 stay, 2 disarm, 3 clear). */
	private static final String[] CODES = {"3401", "3441", "1401", "1401"};
	private static final int[] STATES = {ARMED, STAY, DISARMED, CLEARED};
	/** The event logs' operation codes: 0 disarm, 1 away, 2 stay, 3 clear. */
	private static final int[] OPER = {1, 2, 0, 3};
	/** The channel CmsAlarmInfoMobile gives an alarm without a camera. */
	private static final int NO_VIDEO = 0xFF;

	static class Zone
	{
		String strName;
		boolean bStay;
	}

	static class Record
	{
		String strId;
		String strDeviceId;
		String strCode;
		String strTime;
		int s32Zone;
		boolean bRead;
		boolean bHandled;
	}

	private static Map<String, Map<Integer, Zone>> s_mapZone;
	private static final Map<String, Integer> s_mapState = new HashMap<String, Integer>();
	private static final List<Record> s_listRecord = new ArrayList<Record>();

	public static synchronized void reset()
	{
		s_mapZone = null;
		s_mapState.clear();
		s_listRecord.clear();
		ShadowPushCore.reset();
	}

	private static synchronized Zone zone(String strKey, int s32Zone)
	{
		if (s_mapZone == null)
		{
			s_mapZone = new HashMap<String, Map<Integer, Zone>>();
			try
			{
				NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(PanelAlarm.class.getResourceAsStream("/panel/alarm.xml")).getElementsByTagName("Zone");
				for (int i = 0; i < list.getLength(); i++)
				{
					Element element = (Element) list.item(i);
					String strDevice = ((Element) element.getParentNode()).getAttribute("key");
					if (!s_mapZone.containsKey(strDevice))
					{
						s_mapZone.put(strDevice, new HashMap<Integer, Zone>());
					}
					Zone zone = new Zone();
					zone.strName = element.getAttribute("name");
					zone.bStay = "1".equals(element.getAttribute("stay"));
					s_mapZone.get(strDevice).put(Integer.parseInt(element.getAttribute("number")), zone);
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException("panel/alarm.xml", e);
			}
		}
		Map<Integer, Zone> map = s_mapZone.get(strKey);
		Zone zone = map == null ? null : map.get(s32Zone);
		if (zone == null)
		{
			throw new IllegalArgumentException(strKey + " has no zone " + s32Zone);
		}
		return zone;
	}

	/** The device's state; a CMS device starts as its s32Status (0 disarmed, 1 stay, 2 armed) tells. */
	private static synchronized int state(Device device)
	{
		Integer state = s_mapState.get(device.strKey);
		return state == null ? device.s32Status + 1 : state;
	}

	private static String text(String strCode)
	{
		Integer id = AlarmDefined.ALARM.get(strCode);
		return id == null ? strCode : RuntimeEnvironment.getApplication().getString(id);
	}

	private static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The server the logged-in session reached: the CMS, or the LAN panel holding the device. */
	private static Server server(Device device)
	{
		Server cms = PanelSession.getCmsUser();
		if (cms != null)
		{
			return cms;
		}
		for (Server panel : PanelSession.getPanels())
		{
			if (panel.listDevice.contains(device))
			{
				return panel;
			}
		}
		return null;
	}

	/** Unsolicited frame to the app: through PushCore while it runs for this server, else to the running session. */
	private static void push(Device device, int s32Cmd, byte[] payload)
	{
		Server server = server(device);
		long hPush = ShadowPushCore.getRunningHandle(server.strHost, server.s32Port, device.strUserId);
		long hLogin = PanelSession.getLoginHandle();
		if (hPush != 0)
		{
			PanelLink.call(hPush, "APCallBack", new Class<?>[] {byte[].class}, PanelLink.frame(s32Cmd, payload.length, payload));
		}
		else if (hLogin != 0 && PanelSession.NMIsRunning(hLogin))
		{
			PanelLink.nm(hLogin, s32Cmd, payload);
		}
	}

	/** 0x1098 {ack, CmsAlarmInfoMobile(664)}. */
	private static void pushCms(Device device, String strId, String strCode, int s32Zone, String strZoneName, String strTime)
	{
		push(device, 0x1098, new PanelLink.Out().s32(0).str(strId, 32, PanelLink.LATIN).str(device.strUserId, 32, PanelLink.LATIN)
				.str(device.strName, 64, PanelLink.GBK).str(strCode, 32, PanelLink.LATIN).str(text(strCode), 128, PanelLink.GBK)
				.pad(128 + 128).str(strTime, 32, PanelLink.LATIN).s32(NO_VIDEO).s32(s32Zone).str(strZoneName, 64, PanelLink.GBK)
				.f32(0).f32(0).f32(0).s32(0).toBytes());
	}

	/** A way for a run to set the current panel's state at its keypad (0 away, 1 stay, 2 disarm, 3 clear); a CMS hears of it. */
	public static void keypad(int s32Status)
	{
		change(s32Status, 0);
	}

	/** s32Mode: 0 at the panel, 1 from the app logged in to the panel, 2 from the app through a CMS; both event logs record it. */
	private static void change(int s32Status, int s32Mode)
	{
		Device device = PanelSession.getCurrentDevice();
		PanelParams.log(device.strKey, 'O', s32Mode, OPER[s32Status], s32Mode == 0 ? "admin" : PanelParams.operator(device));
		PanelHost.log(device.strKey, CODES[s32Status], 0);
		int s32State = STATES[s32Status];
		synchronized (PanelAlarm.class)
		{
			s_mapState.put(device.strKey, s32State);
		}
		device.s32Status = s32State == CLEARED ? 0 : s32State - 1;
		if (PanelSession.getCmsUser() != null)
		{
			pushCms(device, "", CODES[s32Status], 0, "", now());
			push(device, 0x000B, new PanelLink.Out().s32(0).s32(0).s32(device.s32Status).pad(12).str(device.strUserId, 16, PanelLink.LATIN)
					.s32(0).s32(device.s32Online).s32(0).toBytes());
		}
	}

	/**
	 * A way for a run to fire zone s32Zone of the current panel with event code strCode (the sensor's input).
	 * Armed away, or in stay mode for a perimeter zone, the panel records the alarm and reports it.
	 */
	public static void fire(int s32Zone, String strCode)
	{
		Device device = PanelSession.getCurrentDevice();
		Zone zone = zone(device.strKey, s32Zone);
		int s32State = state(device);
		if (s32State != ARMED && !(s32State == STAY && zone.bStay))
		{
			return;
		}
		Record record = new Record();
		record.strDeviceId = device.strUserId;
		record.strCode = strCode;
		record.strTime = now();
		record.s32Zone = s32Zone;
		synchronized (PanelAlarm.class)
		{
			record.strId = String.valueOf(s_listRecord.size() + 1);
			s_listRecord.add(record);
		}
		PanelParams.log(device.strKey, 'A', 0, s32Zone, strCode);
		PanelHost.log(device.strKey, strCode, s32Zone);
		if (PanelSession.getCmsUser() != null)
		{
			pushCms(device, record.strId, strCode, s32Zone, zone.strName, record.strTime);
		}
		else
		{
			// EavsAlarmStatus: alarmNum, zone, status[7], cmdType, zone, channel (-1 none)
			push(device, 0x9010, new PanelLink.Out().u8(1).u8(s32Zone).str(strCode, 7, PanelLink.LATIN).u8(0).u8(s32Zone)
					.u8(0xFF).toBytes());
		}
	}

	/** A way for a run to have the CMS send the user a message: 0x0008 {ack, CmsMessagePushLogNewInfo(892)}. */
	public static void message(String strTitle, String strText)
	{
		Device device = PanelSession.getCurrentDevice();
		Server server = server(device);
		push(device, 0x0008, new PanelLink.Out().s32(0).str(now(), 32, PanelLink.GBK).s32(1).str("cms", 32, PanelLink.GBK)
				.str(server.strId, 32, PanelLink.GBK).str(strTitle, 256, PanelLink.GBK).str(strText, 500, PanelLink.GBK)
				.s32(0).str("cms", 32, PanelLink.GBK).toBytes());
	}

	/** The unread records a StructEavsAlarmSearchInfoEx asks for: camId[32], userName[32], alarmCode[32], from[32], to[32], ... */
	private static synchronized List<Record> unread(byte[] pData)
	{
		PanelLink.In in = new PanelLink.In(pData);
		String strDeviceId = in.str(32, PanelLink.GBK);
		in.skip(64);
		String strFrom = in.str(32, PanelLink.GBK);
		String strTo = in.str(32, PanelLink.GBK);
		List<Record> list = new ArrayList<Record>();
		for (Record record : s_listRecord)
		{
			if (!record.bRead && record.strDeviceId.equals(strDeviceId)
					&& record.strTime.compareTo(strFrom) >= 0 && record.strTime.compareTo(strTo) <= 0)
			{
				list.add(record);
			}
		}
		return list;
	}

	public static int NMGetAlarmStatus(long s64Handle)
	{
		Device device = PanelSession.getCurrentDevice();
		if (device == null)
		{
			PanelLink.nmTimeout(s64Handle, 0x9810);
			return -1;
		}
		PanelLink.nm(s64Handle, 0x9810, new PanelLink.Out().s32(0).s32(state(device)).toBytes());
		return 0;
	}

	public static int NMSetAlarmStatus(long s64Handle, int status)
	{
		boolean bValid = status >= 0 && status < STATES.length && PanelSession.getCurrentDevice() != null;
		if (bValid)
		{
			change(status, PanelSession.getCmsUser() == null ? 1 : 2);
		}
		PanelLink.nm(s64Handle, 0xA800, new PanelLink.Out().s32(bValid ? 0 : -1).toBytes());
		return 0;
	}

	/** 0x1185 {ack, count}. */
	public static int NMGetUnReadAlarmCount(long s64Handle, byte[] pData, int dataLen)
	{
		PanelLink.nm(s64Handle, 0x1185, new PanelLink.Out().s32(0).s32(unread(pData).size()).toBytes());
		return 0;
	}

	/** 0x1186 {status, count, count x StructEavsAlarmInfo(988)}. */
	public static int NMGetUnReadAlarmInfo(long s64Handle, byte[] pData, int dataLen, int type, int s32Num)
	{
		List<Record> list = unread(pData);
		list = list.subList(0, Math.min(s32Num, list.size()));
		Device device = PanelSession.getCurrentDevice();
		PanelLink.Out out = new PanelLink.Out().s32(0).s32(list.size());
		for (Record record : list)
		{
			out.str(record.strId, 32, PanelLink.GBK).str(record.strDeviceId, 32, PanelLink.GBK).str(device.strName, 64, PanelLink.GBK)
					.str(record.strCode, 32, PanelLink.GBK).str(text(record.strCode), 128, PanelLink.GBK).pad(128 + 128)
					.str(record.strTime, 32, PanelLink.GBK).pad(32 + 32).s32(NO_VIDEO).s32(record.s32Zone).s32(record.bHandled ? 1 : 0)
					.pad(256 + 32 + 32).f32(0).f32(0).f32(0).s32(0);
		}
		PanelLink.nm(s64Handle, 0x1186, out.toBytes());
		return 0;
	}

	public static int NMSetAllReadAlarmInfo(long s64Handle, byte[] pData, int dataLen)
	{
		for (Record record : unread(pData))
		{
			record.bRead = true;
		}
		return 0;
	}

	/** Marks the alarm handled: 0x1018 (header only). */
	public static int NMSendReceivingAlarm(long s64Handle, String strNo)
	{
		synchronized (PanelAlarm.class)
		{
			for (Record record : s_listRecord)
			{
				if (record.strId.equals(strNo))
				{
					record.bHandled = true;
					PanelLink.nm(s64Handle, 0x1018, new byte[0]);
					return 0;
				}
			}
		}
		PanelLink.nmTimeout(s64Handle, 0x1018);
		return -1;
	}
}
