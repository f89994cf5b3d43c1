package com.seldeto.panel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the panel stand-in (see com.seldeto.api.ShadowNetCore): each panel's binary parameter blocks
 * (main panel with remotes and zones, network, WiFi), wireless code learning and the event log,
 * seeded from /panel/params.xml (stubs/data). A block answers as 0x9101 whose length tells which it is.
 */
public class PanelParams
{
	private static final int MAIN_SIZE = 5068;
	private static final int NETWORK_SIZE = 1156;
	private static final int WIFI_SIZE = 148;
	/** ret of a learn that no detector answered. */
	private static final int LEARN_TIMEOUT = -1;

	// Layouts as the app's Struct classes read them: "attribute:type", type u8, u16, ip, mac, id (9-digit code) or a string length
	private static final String REMOTE = "code:id enable:u8 name:24 :4";
	private static final String ZONE = "code:id enable:u8 buzz:u8 name:24 type:u8 :2";
	private static final String[][] NETWORK = {
			{"Center", "switch:u16 regDomain:48 regPort:u16 alarmDomain:48 alarmPort:u16 deviceId:32 password:16 heartbeat:u16"
					+ " videoListen:u16 phoneListen:u16 httpListen:u16 platListen:u16 :12"},
			{"Eth0", "ip:ip mask:ip gateway:ip mac:mac dhcp:u8 upnp:u8 phonePort:u16 videoPort:u16 httpPort:u16 platPort:u16 :4"},
			{"", ":32 :80 :80 :48"}, // eth1, IPv6 eth0 and eth1, P2P
			{"Dns", "main:ip sub:ip"},
			{"", ":60 :96 :144 :176 :60"}, // PPPoE, DDNS, FTP, email, NTP
			{"Focus", "switch:u16 mainDomain:48 mainPort:u16 subDomain:48 subPort:u16 deviceId:32 password:16 heartbeat:u16 :12"},
			{"", ":4"}}; // changeinfo
	private static final String WIFI = "mode:u8 card:u8 ssid:32 key:32 mac:mac ip:ip mask:ip gateway:ip enable:u8 :59 :4";

	private static Map<String, byte[]> s_mapBlock;
	private static Map<String, List<byte[]>> s_mapLog;
	private static String[] s_detector;

	public static synchronized void reset()
	{
		s_mapBlock = null;
		s_mapLog = null;
		s_detector = null;
	}

	private static synchronized void load()
	{
		if (s_mapBlock != null)
		{
			return;
		}
		s_mapBlock = new HashMap<String, byte[]>();
		s_mapLog = new HashMap<String, List<byte[]>>();
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(PanelParams.class.getResourceAsStream("/panel/params.xml")).getDocumentElement();
			NodeList panels = root.getElementsByTagName("Panel");
			for (int i = 0; i < panels.getLength(); i++)
			{
				Element panel = (Element) panels.item(i);
				String strKey = panel.getAttribute("key");
				// passwords, system options and phone numbers (144 bytes) stay zero
				PanelLink.Out out = new PanelLink.Out().pad(144);
				for (int j = 0; j < 8; j++)
				{
					write(out, (Element) panel.getElementsByTagName("Remote").item(j), REMOTE);
				}
				for (int j = 0; j < 128; j++)
				{
					write(out, (Element) panel.getElementsByTagName("Zone").item(j), ZONE);
				}
				s_mapBlock.put(strKey + "/" + MAIN_SIZE, out.pad(MAIN_SIZE - out.size()).toBytes());
				out = new PanelLink.Out();
				for (String[] part : NETWORK)
				{
					write(out, (Element) panel.getElementsByTagName(part[0]).item(0), part[1]);
				}
				s_mapBlock.put(strKey + "/" + NETWORK_SIZE, out.toBytes());
				out = new PanelLink.Out();
				write(out, (Element) panel.getElementsByTagName("Wifi").item(0), WIFI);
				s_mapBlock.put(strKey + "/" + WIFI_SIZE, out.toBytes());
				NodeList logs = panel.getElementsByTagName("Log");
				for (int j = 0; j < logs.getLength(); j++)
				{
					Element log = (Element) logs.item(j);
					Calendar cal = Calendar.getInstance();
					cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(log.getAttribute("time")));
					record(strKey, cal, log.getAttribute("type").charAt(0), number(log.getAttribute("mode")),
							number(log.getAttribute("num")), log.getAttribute("text"));
				}
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("panel/params.xml", e);
		}
	}

	/** Writes the element's attributes in the layout; a missing element or attribute gives zeros. */
	private static void write(PanelLink.Out out, Element element, String strLayout)
	{
		for (String strField : strLayout.split(" "))
		{
			String[] field = strField.split(":");
			String strValue = element == null || field[0].isEmpty() ? "" : element.getAttribute(field[0]);
			if (field[1].equals("u8"))
			{
				out.u8(number(strValue));
			}
			else if (field[1].equals("u16"))
			{
				out.s16(number(strValue));
			}
			else if (field[1].equals("ip") || field[1].equals("mac") || field[1].equals("id"))
			{
				int s32Len = field[1].equals("ip") ? 4 : field[1].equals("mac") ? 6 : 3;
				String[] parts = field[1].equals("ip") ? strValue.split("\\.") : field[1].equals("mac") ? strValue.split("-")
						: strValue.split("(?<=\\G...)");
				for (int i = 0; i < s32Len; i++)
				{
					out.u8(strValue.isEmpty() ? 0 : Integer.parseInt(parts[i], field[1].equals("mac") ? 16 : 10));
				}
			}
			else
			{
				out.str(strValue, Integer.parseInt(field[1]), PanelLink.GBK);
			}
		}
	}

	private static int number(String strValue)
	{
		return strValue.isEmpty() ? 0 : Integer.decode(strValue);
	}

	private static byte[] block(String strKey, int s32Size)
	{
		byte[] block = s_mapBlock.get(strKey + "/" + s32Size);
		return block == null ? new byte[s32Size] : block;
	}

	/**
	 * Appends an event to the panel's log, timed now: cType 'A' alarm (strText = its Contact-ID code, s32Num = zone),
	 * 'O' operation (s32Num = operation code 0 disarm, 1 away, 2 stay, 3 clear, 5 parameters; strText = operator),
	 * 'S' system (s32Num = system code). s32Mode: 0 at the panel, 1 remote (app), 2 CMS.
	 */
	public static synchronized void log(String strKey, char cType, int s32Mode, int s32Num, String strText)
	{
		load();
		record(strKey, Calendar.getInstance(), cType, s32Mode, s32Num, strText);
	}

	/** EventLog (48 bytes): type, day, hour, min, sec, mode, year-2000, month, then the 40-byte body of the type. */
	private static void record(String strKey, Calendar cal, char cType, int s32Mode, int s32Num, String strText)
	{
		PanelLink.Out out = new PanelLink.Out().u8(cType).u8(cal.get(Calendar.DAY_OF_MONTH)).u8(cal.get(Calendar.HOUR_OF_DAY))
				.u8(cal.get(Calendar.MINUTE)).u8(cal.get(Calendar.SECOND)).u8(s32Mode).u8(cal.get(Calendar.YEAR) - 2000)
				.u8(cal.get(Calendar.MONTH) + 1);
		if (cType == 'A')
		{
			out.pad(4).str(strText, 8, PanelLink.LATIN).u8(s32Num).pad(27);
		}
		else if (cType == 'O')
		{
			out.s32(s32Num).pad(20).str(strText, 16, PanelLink.LATIN);
		}
		else
		{
			out.s32(s32Num).pad(36);
		}
		if (!s_mapLog.containsKey(strKey))
		{
			s_mapLog.put(strKey, new ArrayList<byte[]>());
		}
		s_mapLog.get(strKey).add(out.toBytes());
	}

	/** A detector's button is pressed: the next learn reports its code (9 digits) and type (DeviceType index << 4). */
	public static synchronized void press(String strCode, int s32Type)
	{
		s_detector = new String[] {strCode, String.valueOf(s32Type)};
	}

	/** The device the session works on, or null after answering the command's timeout when it can't be reached. */
	private static PanelSession.Device device(long s64Handle, int s32Cmd)
	{
		load();
		PanelSession.Device device = PanelSession.getCurrentDevice();
		if (device == null || device.s32Online == 0)
		{
			PanelLink.nmTimeout(s64Handle, s32Cmd);
			return null;
		}
		return device;
	}

	private static synchronized int get(long s64Handle, int s32Size)
	{
		PanelSession.Device device = device(s64Handle, 0x9101);
		if (device == null)
		{
			return -1;
		}
		PanelLink.nm(s64Handle, 0x9101, block(device.strKey, s32Size));
		return 0;
	}

	/** Stores a block of the right size and logs the change by the logged-in user; answers 0xA101 {ack}. */
	private static synchronized int set(long s64Handle, byte[] pData, int dataLen, int s32Size)
	{
		PanelSession.Device device = device(s64Handle, 0xA101);
		if (device == null)
		{
			return -1;
		}
		int s32Ack = dataLen == s32Size ? 0 : -1;
		if (s32Ack == 0)
		{
			s_mapBlock.put(device.strKey + "/" + s32Size, Arrays.copyOf(pData, dataLen));
			record(device.strKey, Calendar.getInstance(), 'O', PanelSession.getCmsUser() == null ? 1 : 2, 5, operator(device));
		}
		PanelLink.nm(s64Handle, 0xA101, new PanelLink.Out().s32(s32Ack).toBytes());
		return 0;
	}

	/** The logged-in user: the CMS user, or the user of the panel logged in to. */
	static String operator(PanelSession.Device device)
	{
		if (PanelSession.getCmsUser() != null)
		{
			return PanelSession.getCmsUser().strId;
		}
		for (PanelSession.Server panel : PanelSession.getPanels())
		{
			if (panel.listDevice.contains(device))
			{
				return panel.strId;
			}
		}
		return "";
	}

	/** StructMappComplex {cmd, ret, ...}: cmd 3 learns a code, answered 0x8082 with the pressed detector or the timeout. */
	public static synchronized int NMGetAlarmCode(long s64Handle, byte[] pData, int dataLen)
	{
		if (device(s64Handle, 0x8082) == null)
		{
			return -1;
		}
		int s32Cmd = new PanelLink.In(pData).s32();
		PanelLink.Out out = new PanelLink.Out().s32(s32Cmd);
		if (s32Cmd == 3 && s_detector != null)
		{
			out.s32(0).str(s_detector[0], 32, PanelLink.GBK).s32(Integer.parseInt(s_detector[1]));
			s_detector = null;
		}
		else
		{
			out.s32(LEARN_TIMEOUT);
		}
		PanelLink.nm(s64Handle, 0x8082, out.pad(4096 - out.size()).toBytes());
		return 0;
	}

	/** StructFindUserLog {year-2000, month, day, logType 1 alarm / 5 operation / 2 system}: 0x9700 with that day's records. */
	public static synchronized int NMGetEventLog(long s64Handle, byte[] pData, int dataLen)
	{
		PanelSession.Device device = device(s64Handle, 0x9700);
		if (device == null)
		{
			return -1;
		}
		PanelLink.In in = new PanelLink.In(pData);
		int s32Year = in.u8();
		int s32Month = in.u8();
		int s32Day = in.u8();
		int s32Type = in.u8();
		char cType = s32Type == 1 ? 'A' : s32Type == 5 ? 'O' : s32Type == 2 ? 'S' : 0;
		PanelLink.Out out = new PanelLink.Out();
		List<byte[]> list = s_mapLog.get(device.strKey);
		for (byte[] log : list == null ? new ArrayList<byte[]>() : list)
		{
			if (log[0] == cType && log[1] == s32Day && log[6] == s32Year && log[7] == s32Month)
			{
				out.bytes(log);
			}
		}
		PanelLink.nm(s64Handle, 0x9700, out.toBytes());
		return 0;
	}

	public static int NMGetMainPanelPara(long s64Handle)
	{
		return get(s64Handle, MAIN_SIZE);
	}

	public static int NMSetMainPanelPara(long s64Handle, byte[] pData, int dataLen)
	{
		return set(s64Handle, pData, dataLen, MAIN_SIZE);
	}

	public static int NMGetNetworkPara(long s64Handle)
	{
		return get(s64Handle, NETWORK_SIZE);
	}

	public static int NMSetNetworkPara(long s64Handle, byte[] pData, int dataLen)
	{
		return set(s64Handle, pData, dataLen, NETWORK_SIZE);
	}

	public static int NMGetWifiNetworkPara(long s64Handle)
	{
		return get(s64Handle, WIFI_SIZE);
	}

	public static int NMSetWifiNetworkPara(long s64Handle, byte[] pData, int dataLen)
	{
		return set(s64Handle, pData, dataLen, WIFI_SIZE);
	}
}
