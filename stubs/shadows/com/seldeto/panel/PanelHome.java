package com.seldeto.panel;

import com.mediatek.elian.ElianNative;
import com.seldeto.panel.PanelSession.Device;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the panel stand-in (see com.seldeto.api.ShadowNetCore): each panel's smart home, seeded from
 * /panel/home.xml (stubs/data): its areas and devices (XML /Root/Home), the linkage switches (switch n is
 * device no n+1) and the WiFi devices that join it when a smart-config (ElianNative) sends them their network.
 */
public class PanelHome
{
	/** Device states as CtrlDev sets them: CLOSE 0, OPEN 1, STOP 2. */
	private static final List<String> CTRL = Arrays.asList("CLOSE", "OPEN", "STOP");

	/** An area (no, type, name, video channel, status) or a device (no, id, type, name, status, area). */
	public static class Item
	{
		public int s32No;
		public String strId;
		public int s32Type;
		public String strName;
		public int s32VideoCh;
		public int s32Status;
		public int s32AreaNo;
	}

	static class Home
	{
		final List<Item> listArea = new ArrayList<Item>();
		final List<Item> listDev = new ArrayList<Item>();
		/** WiFi device id -> {SSID, key} of the network it waits for. */
		final Map<String, String[]> mapWifi = new HashMap<String, String[]>();
	}

	private static Map<String, Home> s_mapHome;

	public static synchronized void reset()
	{
		s_mapHome = null;
		ElianNative.s_strSsid = null;
		ElianNative.s_strKey = null;
		ElianNative.s_bRunning = false;
		PanelSocketServer.reset();
	}

	/** The smart home of the panel with this device key. */
	static synchronized Home home(String strKey)
	{
		if (s_mapHome == null)
		{
			s_mapHome = new HashMap<String, Home>();
			try
			{
				NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(PanelHome.class.getResourceAsStream("/panel/home.xml")).getElementsByTagName("Panel");
				for (int i = 0; i < list.getLength(); i++)
				{
					Element panel = (Element) list.item(i);
					Home home = new Home();
					for (Node node = panel.getFirstChild(); node != null; node = node.getNextSibling())
					{
						if (node instanceof Element)
						{
							load(home, (Element) node);
						}
					}
					s_mapHome.put(panel.getAttribute("key"), home);
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException("panel/home.xml", e);
			}
		}
		Home home = s_mapHome.get(strKey);
		if (home == null)
		{
			home = new Home();
			s_mapHome.put(strKey, home);
		}
		return home;
	}

	private static void load(Home home, Element element)
	{
		if (element.getTagName().equals("WifiDev"))
		{
			home.mapWifi.put(element.getAttribute("id"), new String[] {element.getAttribute("ssid"), element.getAttribute("key")});
			return;
		}
		Item item = new Item();
		item.s32No = Integer.parseInt(element.getAttribute("no"));
		item.strId = element.getAttribute("id");
		item.s32Type = Integer.parseInt(element.getAttribute("type"));
		item.strName = element.getAttribute("name");
		item.s32Status = Integer.parseInt(element.getAttribute("status"));
		if (element.getTagName().equals("Area"))
		{
			item.s32VideoCh = Integer.parseInt(element.getAttribute("videoCh"));
			home.listArea.add(item);
		}
		else
		{
			item.s32AreaNo = Integer.parseInt(element.getAttribute("area"));
			home.listDev.add(item);
		}
	}

	private static Home current()
	{
		Device device = PanelSession.getCurrentDevice();
		return home(device == null ? "" : device.strKey);
	}

	/** A run's look at a panel's device, or null. */
	public static synchronized Item getDevice(String strKey, int s32DevNo)
	{
		return find(home(strKey).listDev, s32DevNo);
	}

	private static Item find(List<Item> list, int s32No)
	{
		for (Item item : list)
		{
			if (item.s32No == s32No)
			{
				return item;
			}
		}
		return null;
	}

	private static int next(List<Item> list)
	{
		int s32No = 0;
		for (Item item : list)
		{
			s32No = Math.max(s32No, item.s32No);
		}
		return s32No + 1;
	}

	/** 0x9B01 {ack, status} of switch s32Num. */
	public static int NMGetSwitchStatus(long s64Handle, int s32Num)
	{
		Item dev;
		synchronized (PanelHome.class)
		{
			dev = find(current().listDev, s32Num + 1);
		}
		PanelLink.nm(s64Handle, 0x9B01, new PanelLink.Out().s32(dev == null ? -1 : 0).s32(dev == null ? 0 : dev.s32Status).toBytes());
		return 0;
	}

	/** 0xA900 {ack}: the switch takes the status. */
	public static int NMSetSwitchStatus(long s64Handle, int switchID, int status)
	{
		Item dev;
		synchronized (PanelHome.class)
		{
			dev = find(current().listDev, switchID + 1);
			if (dev != null)
			{
				dev.s32Status = status;
			}
		}
		PanelLink.nm(s64Handle, 0xA900, new PanelLink.Out().s32(dev == null ? -1 : 0).toBytes());
		return 0;
	}

	/** /Root/Home/<label>: answers 0xA106 with the label's fields filled in from the panel's lists, and its Err. */
	public static int reqXml(long s64Handle, Document doc)
	{
		Element req = (Element) doc.getDocumentElement().getFirstChild().getFirstChild();
		String strLabel = req.getTagName();
		StringBuilder sb = new StringBuilder();
		boolean bOk = true;
		synchronized (PanelHome.class)
		{
			Home home = current();
			Item item = null;
			switch (strLabel)
			{
			case "AreaList":
			case "DevList":
				List<Item> list = strLabel.equals("AreaList") ? home.listArea : home.listDev;
				sb.append(tag("ListN", s32(list.size())));
				for (int i = 0; i < list.size(); i++)
				{
					sb.append(tag("List" + i, fields(list.get(i), list == home.listArea)));
				}
				break;
			case "AddArea":
				item = new Item();
				item.s32No = next(home.listArea);
				item.s32Type = s32(req, "Type");
				item.strName = value(req, "Name");
				item.s32VideoCh = s32(req, "VideoCh");
				home.listArea.add(item);
				sb.append(fields(item, true));
				break;
			case "AddDev":
			case "AddWifiDev":
				String strId = value(req, strLabel.equals("AddDev") ? "WlId" : "Mac");
				if (strLabel.equals("AddWifiDev"))
				{
					String[] net = home.mapWifi.get(strId);
					bOk = net != null && net[0].equals(ElianNative.s_strSsid) && net[1].equals(ElianNative.s_strKey);
				}
				if (bOk)
				{
					home.mapWifi.remove(strId);
					item = new Item();
					item.s32No = next(home.listDev);
					item.strId = strId;
					item.s32Type = s32(req, "Type");
					item.strName = value(req, "Name");
					item.s32AreaNo = s32(req, "AreaNo");
					home.listDev.add(item);
					sb.append(fields(item, false));
				}
				break;
			case "DelArea":
				final int s32AreaNo = s32(req, "AreaNo");
				bOk = home.listArea.remove(find(home.listArea, s32AreaNo));
				home.listDev.removeIf(dev -> dev.s32AreaNo == s32AreaNo);
				sb.append(tag("AreaNo", s32(s32AreaNo)));
				break;
			case "DelDev":
				bOk = home.listDev.remove(find(home.listDev, s32(req, "DevNo")));
				sb.append(tag("DevNo", s32(s32(req, "DevNo"))));
				break;
			case "CtrlDev":
				item = find(home.listDev, s32(req, "DevNo"));
				bOk = item != null;
				if (bOk && CTRL.contains(value(req, "Ctrl")))
				{
					item.s32Status = CTRL.indexOf(value(req, "Ctrl"));
				}
				if (bOk)
				{
					sb.append(fields(item, false));
				}
				break;
			default:
				bOk = false;
				break;
			}
		}
		sb.append(tag("Err", "STR,2|" + (bOk ? "00" : "01")));
		String strXml = "<Root><Home>" + tag(strLabel, sb.toString()) + "</Home></Root>";
		PanelLink.nm(s64Handle, 0xA106, strXml.getBytes(StandardCharsets.UTF_8));
		return 0;
	}

	private static String fields(Item item, boolean bArea)
	{
		if (bArea)
		{
			return tag("AreaNo", s32(item.s32No)) + tag("Type", s32(item.s32Type)) + tag("Name", str(item.strName))
					+ tag("VideoCh", s32(item.s32VideoCh)) + tag("Status", s32(item.s32Status));
		}
		return tag("DevNo", s32(item.s32No)) + tag("WlId", str(item.strId)) + tag("Type", s32(item.s32Type))
				+ tag("Name", str(item.strName)) + tag("Status", s32(item.s32Status)) + tag("AreaNo", s32(item.s32AreaNo));
	}

	private static String tag(String strTag, String strValue)
	{
		return "<" + strTag + ">" + strValue + "</" + strTag + ">";
	}

	private static String s32(int s32Value)
	{
		return "S32,0,255|" + s32Value;
	}

	private static String str(String strValue)
	{
		return "STR," + strValue.getBytes(StandardCharsets.UTF_8).length + "|"
				+ strValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The value after '|' of the request's child strTag, or "". */
	private static String value(Element req, String strTag)
	{
		NodeList list = req.getElementsByTagName(strTag);
		String strText = list.getLength() == 0 ? "" : list.item(0).getTextContent();
		return strText.substring(strText.indexOf('|') + 1);
	}

	private static int s32(Element req, String strTag)
	{
		return Integer.parseInt(value(req, strTag));
	}
}
