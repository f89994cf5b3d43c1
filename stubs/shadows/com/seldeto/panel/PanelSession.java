package com.seldeto.panel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the panel stand-in (see com.seldeto.api.ShadowNetCore): the sessions. It holds the panels
 * on the LAN and the CMS server with its users and their devices, seeded from /panel/session.xml
 * (stubs/data), and answers the login, device list, permission and P2P calls from that state.
 */
public class PanelSession
{
	public static final int ERROR_DATE = -3;
	public static final int ERROR_NET = -10;
	public static final int ERROR_PASSWORD = 112;
	public static final int ERROR_USER = 117;

	/** A device: a panel on the LAN, or one of a CMS user's devices. */
	public static class Device
	{
		public String strKey;
		public String strUserId;
		public String strPassword;
		public String strName;
		public String strArea;
		public int s32DevType;
		public int s32Online;
		/** 0 disarmed, 1 stay, 2 armed, as the CMS reports it; kept up to date by PanelAlarm. */
		public int s32Status;
	}

	public static class Server
	{
		public String strHost;
		public int s32Port;
		public String strId;
		public String strPassword;
		public int s32AccountType;
		public int s32Attribute;
		public int s32Permiss;
		public List<Device> listDevice = new ArrayList<Device>();
	}

	/** What one NetManage handle was told, and what its login reached. */
	static class Link
	{
		int s32Type;
		String strDomain;
		int s32Port;
		String strId;
		String strPsw;
		boolean bRunning;
		Server server;
		Device device;
	}

	private static List<Server> s_listPanel;
	private static List<Server> s_listCms;
	private static final Map<Long, Link> s_mapLink = new HashMap<Long, Link>();
	private static final Set<String> s_setP2p = new HashSet<String>();
	private static long s_hLogin;
	private static long s_hP2p;

	public static synchronized void reset()
	{
		s_listPanel = null;
		s_listCms = null;
		s_mapLink.clear();
		s_setP2p.clear();
		s_hLogin = 0;
		s_hP2p = 0;
	}

	private static synchronized void load()
	{
		if (s_listPanel != null)
		{
			return;
		}
		s_listPanel = new ArrayList<Server>();
		s_listCms = new ArrayList<Server>();
		try
		{
			InputStream in = PanelSession.class.getResourceAsStream("/panel/session.xml");
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			NodeList list = root.getElementsByTagName("Panel");
			for (int i = 0; i < list.getLength(); i++)
			{
				Element element = (Element) list.item(i);
				Server panel = server(element);
				Device device = new Device();
				device.strKey = element.getAttribute("name");
				device.strUserId = "admin";
				device.strName = "admin";
				device.s32DevType = Integer.decode(element.getAttribute("devType"));
				device.s32Online = 1;
				panel.listDevice.add(device);
				s_listPanel.add(panel);
			}
			list = root.getElementsByTagName("User");
			for (int i = 0; i < list.getLength(); i++)
			{
				Element element = (Element) list.item(i);
				Server cms = server(element);
				NodeList devices = element.getElementsByTagName("Device");
				for (int j = 0; j < devices.getLength(); j++)
				{
					Element item = (Element) devices.item(j);
					Device device = new Device();
					device.strKey = item.getAttribute("userId");
					device.strUserId = device.strKey;
					device.strPassword = item.getAttribute("password");
					device.strName = item.getAttribute("name");
					device.strArea = item.getAttribute("area");
					device.s32DevType = Integer.decode(item.getAttribute("devType"));
					device.s32Online = Integer.parseInt(item.getAttribute("online"));
					device.s32Status = Integer.parseInt(item.getAttribute("status"));
					cms.listDevice.add(device);
				}
				s_listCms.add(cms);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("panel/session.xml", e);
		}
	}

	private static Server server(Element element)
	{
		Server server = new Server();
		Element host = element.getTagName().equals("User") ? (Element) element.getParentNode() : element;
		server.strHost = host.getAttribute("host");
		server.s32Port = Integer.parseInt(host.getAttribute("port"));
		server.strId = element.getAttribute("id");
		server.strPassword = element.getAttribute("password");
		server.s32AccountType = element.hasAttribute("accountType") ? Integer.parseInt(element.getAttribute("accountType")) : 0;
		server.s32Attribute = element.hasAttribute("attribute") ? Integer.decode(element.getAttribute("attribute")) : 0;
		server.s32Permiss = element.hasAttribute("permiss") ? Integer.decode(element.getAttribute("permiss")) : -1;
		return server;
	}

	/** The panels on the LAN. */
	public static List<Server> getPanels()
	{
		load();
		return s_listPanel;
	}

	/** The CMS server's users. */
	public static List<Server> getCmsUsers()
	{
		load();
		return s_listCms;
	}

	/** The handle of the last session that logged in, which the panel's pushes go to. */
	public static synchronized long getLoginHandle()
	{
		return s_hLogin;
	}

	/** The device the logged-in session works on: the panel, or the CMS device chosen last. */
	public static synchronized Device getCurrentDevice()
	{
		Link link = s_mapLink.get(s_hLogin);
		return link == null ? null : link.device;
	}

	/** The login type of the logged-in session: 0 local panel, 1 CMS, 2 P2P, 3 XML. */
	public static synchronized int getLoginType()
	{
		Link link = s_mapLink.get(s_hLogin);
		return link == null ? -1 : link.s32Type;
	}

	/** The CMS user of the logged-in session, or null for a panel on the LAN. */
	public static synchronized Server getCmsUser()
	{
		Link link = s_mapLink.get(s_hLogin);
		return link == null || link.s32Type == 0 ? null : link.server;
	}

	private static synchronized Link link(long s64Handle)
	{
		Link link = s_mapLink.get(s64Handle);
		if (link == null)
		{
			link = new Link();
			s_mapLink.put(s64Handle, link);
		}
		return link;
	}

	static String resolve(String strDomain)
	{
		try
		{
			return InetAddress.getByName(strDomain).getHostAddress();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** The server at the address the handle was given, or null when nothing listens there. */
	private static Server find(List<Server> list, Link link, boolean bMatchId)
	{
		String strIp = resolve(link.strDomain);
		for (Server server : list)
		{
			if (server.s32Port == link.s32Port && resolve(server.strHost).equals(strIp)
					&& (!bMatchId || server.strId.equals(link.strId)))
			{
				return server;
			}
		}
		return null;
	}

	/** 0 when the handle's id and password are a user of that server, else the error code. */
	private static int check(List<Server> list, Link link)
	{
		if (find(list, link, false) == null)
		{
			return ERROR_NET;
		}
		Server server = find(list, link, true);
		if (server == null)
		{
			return ERROR_USER;
		}
		if (!server.strPassword.equals(link.strPsw))
		{
			return ERROR_PASSWORD;
		}
		link.server = server;
		return 0;
	}

	private static synchronized void loggedIn(long s64Handle, Link link)
	{
		s_hLogin = s64Handle;
		link.device = link.server.listDevice.isEmpty() ? null : link.server.listDevice.get(0);
	}

	public static int NMSetCallBack(long s64Handle, Object object)
	{
		PanelLink.setCallBack(s64Handle, object);
		return 0;
	}

	/** StructNetInfo: name[32], domain[128], port, id[16], psw[16], did[32], uuid[16], ch, type. */
	public static int NMSetNetInfo(long s64Handle, byte[] bData, int s32Len)
	{
		PanelLink.In in = new PanelLink.In(bData);
		Link link = link(s64Handle);
		in.skip(32);
		link.strDomain = in.str(128, PanelLink.GBK);
		link.s32Port = in.s32();
		link.strId = in.str(16, PanelLink.LATIN);
		link.strPsw = in.str(16, PanelLink.LATIN);
		in.skip(32 + 16 + 1);
		link.s32Type = in.u8();
		return 0;
	}

	public static int NMInit(long s64Handle)
	{
		return 0;
	}

	public static int NMStartRun(long s64Handle)
	{
		link(s64Handle).bRunning = true;
		return 0;
	}

	public static int NMStopRun(long s64Handle)
	{
		link(s64Handle).bRunning = false;
		return 0;
	}

	public static boolean NMIsRunning(long s64Handle)
	{
		return link(s64Handle).bRunning;
	}

	public static long NMCloseHandle(long s64Handle)
	{
		synchronized (PanelSession.class)
		{
			s_mapLink.remove(s64Handle);
			if (s_hLogin == s64Handle)
			{
				s_hLogin = 0;
			}
		}
		PanelLink.setCallBack(s64Handle, null);
		return 0;
	}

	public static int NMKeepAlive(long s64Handle, boolean isOnlyDevice)
	{
		return 0;
	}

	/** A panel answers 0x9A00 {status, flag}; the CMS server (CMS or P2P login) 0x1000 {ack}. */
	public static int NMLogin(long s64Handle)
	{
		Link link = link(s64Handle);
		if (link.s32Type == 0)
		{
			int s32Err = check(getPanels(), link);
			if (s32Err == 0)
			{
				loggedIn(s64Handle, link);
			}
			PanelLink.nm(s64Handle, 0x9A00, new PanelLink.Out().s32(s32Err == 0 ? 0 : -1).s32(s32Err).toBytes());
		}
		else
		{
			int s32Err = check(getCmsUsers(), link);
			if (s32Err == 0)
			{
				loggedIn(s64Handle, link);
			}
			PanelLink.nm(s64Handle, 0x1000, new PanelLink.Out().s32(s32Err).toBytes());
		}
		return 0;
	}

	public static int NMGetDeviceType(long s64Handle)
	{
		Link link = link(s64Handle);
		if (link.device == null)
		{
			PanelLink.nmTimeout(s64Handle, 0x9009);
			return -1;
		}
		PanelLink.nm(s64Handle, 0x9009, new PanelLink.Out().s32(link.device.s32DevType).toBytes());
		return 0;
	}

	/** 0x1003 {ack, count, count x CmsDevOnlineInfo(208)}. */
	public static int NMGetOnlineDev(long s64Handle)
	{
		Link link = link(s64Handle);
		if (link.server == null)
		{
			PanelLink.nmTimeout(s64Handle, 0x1003);
			return -1;
		}
		PanelLink.Out out = new PanelLink.Out().s32(0).s32(link.server.listDevice.size());
		for (Device device : link.server.listDevice)
		{
			out.str(device.strUserId, 32, PanelLink.LATIN).str(device.strPassword, 32, PanelLink.LATIN)
					.str(device.strName, 64, PanelLink.GBK).s32(device.s32DevType).s32(device.s32Online)
					.s32(device.s32Status).str(device.strArea, 64, PanelLink.GBK).s32(0);
		}
		PanelLink.nm(s64Handle, 0x1003, out.toBytes());
		return 0;
	}

	/** 0x1021 {ack, 0, name[64], permission mask}. */
	public static int NMGetPermiss(long s64Handle)
	{
		Link link = link(s64Handle);
		if (link.server == null)
		{
			PanelLink.nmTimeout(s64Handle, 0x1021);
			return -1;
		}
		PanelLink.nm(s64Handle, 0x1021, new PanelLink.Out().s32(0).s32(0)
				.str(link.server.strId, 64, PanelLink.GBK).s32(link.server.s32Permiss).toBytes());
		return 0;
	}

	public static int NMGetCmsAccountType(long s64Handle)
	{
		Link link = link(s64Handle);
		return link.server == null || link.s32Type == 0 ? 0 : link.server.s32AccountType;
	}

	public static int NMGetCmsAttribute(long s64Handle)
	{
		Link link = link(s64Handle);
		return link.server == null || link.s32Type == 0 ? 0 : link.server.s32Attribute;
	}

	/** The device the app works on from now: one of the CMS user's devices. */
	public static int NMSetDeviceInfo(long s64Handle, String strName)
	{
		Link link = link(s64Handle);
		if (link.server != null)
		{
			for (Device device : link.server.listDevice)
			{
				if (device.strUserId.equals(strName))
				{
					link.device = device;
					return 0;
				}
			}
		}
		return -1;
	}

	/** "!lmX" len4 rand4 "0000" <Root><Login><StrUserId>STR,32|id</StrUserId><StrPassword>STR,32|psw</StrPassword>... */
	public static int NMReqXmlLogin(long s64Handle, byte[] pData, int dataLen)
	{
		Link link = link(s64Handle);
		String strReq = new String(pData, 0, dataLen, PanelLink.LATIN);
		link.strId = value(strReq, "StrUserId");
		link.strPsw = value(strReq, "StrPassword");
		int s32Err = check(getCmsUsers(), link);
		if (s32Err == 0)
		{
			loggedIn(s64Handle, link);
			PanelLink.call(s64Handle, "NdkXmlCallBack", new Class<?>[] {byte[].class},
					("<Root><Login><Err>S32,0,0|" + s32Err + "</Err></Login></Root>").getBytes());
		}
		else
		{
			PanelLink.call(s64Handle, "NdkXmlCallBack", new Class<?>[] {byte[].class},
					("<Root><Err>S32,0,0|" + s32Err + "</Err></Root>").getBytes());
		}
		return 0;
	}

	private static String value(String strXml, String strTag)
	{
		Matcher matcher = Pattern.compile("<" + strTag + ">[^|<]*\\|([^<]*)</" + strTag + ">").matcher(strXml);
		return matcher.find() ? matcher.group(1) : "";
	}

	/** Resolves the name for real and writes the dotted address, NUL-terminated, into ipBuf. */
	public static int SIDomainToIp(byte[] ipBuf, String strDomain)
	{
		String strIp = resolve(strDomain);
		if (strIp == null)
		{
			return -1;
		}
		byte[] ip = strIp.getBytes(PanelLink.LATIN);
		System.arraycopy(ip, 0, ipBuf, 0, Math.min(ip.length, ipBuf.length - 1));
		return 0;
	}

	// The P2P path (NetManageAll): a direct link to each device of a CMS user with P2P (attribute bit 0).

	public static int NASetCallBack(long s64Handle, Object object)
	{
		PanelLink.setCallBack(s64Handle, object);
		synchronized (PanelSession.class)
		{
			s_hP2p = s64Handle;
		}
		return 0;
	}

	public static int NASetNetInfo(long s64Handle, byte[] bData, int s32Len)
	{
		return 0;
	}

	public static int NAInit(long s64Handle)
	{
		return 0;
	}

	public static int NAUnInit(long s64Handle)
	{
		return 0;
	}

	public static int NAStartRun(long s64Handle)
	{
		return 0;
	}

	public static int NAStopRun(long s64Handle)
	{
		return 0;
	}

	/** StructNetInfo with did = the device's user id; the link is up when that device is online. */
	public static int NAAddDev(long s64Handle, byte[] bData, int s32Len)
	{
		PanelLink.In in = new PanelLink.In(bData);
		in.skip(32 + 128 + 4 + 16 + 16);
		String strDid = in.str(32, PanelLink.LATIN);
		Server user = getCmsUser();
		if (user == null || (user.s32Attribute & 1) == 0)
		{
			return -1;
		}
		for (Device device : user.listDevice)
		{
			if (device.strUserId.equals(strDid) && device.s32Online == 1)
			{
				synchronized (PanelSession.class)
				{
					s_setP2p.add(strDid);
				}
				PanelLink.call(s64Handle, "NACallBack", new Class<?>[] {byte[].class},
						PanelLink.frame(0x3000, 0, new byte[0]));
				return 0;
			}
		}
		return -1;
	}

	public static synchronized int NADelDev(long s64Handle, String strDid)
	{
		return s_setP2p.remove(strDid) ? 0 : -1;
	}

	public static synchronized boolean NAIsConnected(long s64Handle, String strDid)
	{
		return s64Handle == s_hP2p && s_setP2p.contains(strDid);
	}

	public static synchronized long NACloseHandle(long s64Handle)
	{
		if (s64Handle == s_hP2p)
		{
			s_setP2p.clear();
			s_hP2p = 0;
		}
		PanelLink.setCallBack(s64Handle, null);
		return 0;
	}
}
