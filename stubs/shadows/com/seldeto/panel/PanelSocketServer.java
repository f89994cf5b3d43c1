package com.seldeto.panel;

import com.seldeto.panel.PanelHome.Item;
import com.seldeto.panel.PanelSession.Server;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for a panel's TCP port that the app's plain socket client (com.network.NetClient, through
 * NetSingleton) talks to: a server on 127.0.0.1 at a free port, which the app's preferences HomeIp and
 * HomePort point at. Frames are the panel's (PanelLink.frame; the type byte 1 marks an added device or
 * sensor). Each connection logs in to the panel the server was started for and is answered from that
 * panel's state (PanelSession, PanelHome, and Panel below, seeded from /panel/socket.xml) in
 * Connection.answer, one case per command; commands not listed there get no answer.
 */
public class PanelSocketServer
{
	private static final List<Closeable> s_listOpen = new ArrayList<Closeable>();
	private static volatile boolean s_bLoggedIn;
	/** Guarded by PanelHome.class, as the smart home. */
	private static Map<String, Panel> s_mapPanel;

	/** What a panel keeps besides its smart home; records in the app's layouts. */
	public static class Panel
	{
		public int s32Scene;
		/** AlarmSettingInfo(40), CmsSettingInfo(216). */
		public byte[] alarm = new byte[40];
		public byte[] cms = new byte[216];
		/** SensorInfo(36) and VideoInfo(228) records; SwitchTimer(8) by device id. */
		public final List<byte[]> listSensor = new ArrayList<byte[]>();
		public final List<byte[]> listVideo = new ArrayList<byte[]>();
		public final Map<String, byte[]> mapTimer = new HashMap<String, byte[]>();
	}

	/** A run's look at the panel with this device key. */
	public static Panel panel(String strKey)
	{
		synchronized (PanelHome.class)
		{
			if (s_mapPanel == null)
			{
				s_mapPanel = new HashMap<String, Panel>();
				try
				{
					NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(PanelSocketServer.class.getResourceAsStream("/panel/socket.xml")).getElementsByTagName("Panel");
					for (int i = 0; i < list.getLength(); i++)
					{
						Element element = (Element) list.item(i);
						s_mapPanel.put(element.getAttribute("key"), load(element));
					}
				}
				catch (Exception e)
				{
					throw new RuntimeException("panel/socket.xml", e);
				}
			}
			if (!s_mapPanel.containsKey(strKey))
			{
				s_mapPanel.put(strKey, new Panel());
			}
			return s_mapPanel.get(strKey);
		}
	}

	private static Panel load(Element element)
	{
		Panel panel = new Panel();
		panel.s32Scene = Integer.parseInt(element.getAttribute("scene"));
		Element alarm = (Element) element.getElementsByTagName("Alarm").item(0);
		PanelLink.Out out = new PanelLink.Out();
		for (String strName : new String[] {"entryDelay", "exitDelay", "sirenTime", "lossDetectTime", "armDisTone", "forceArm"})
		{
			out.u8(Integer.parseInt(alarm.getAttribute(strName)));
		}
		panel.alarm = out.pad(34).toBytes();
		Element cms = (Element) element.getElementsByTagName("Cms").item(0);
		panel.cms = new PanelLink.Out().s16(Integer.parseInt(cms.getAttribute("focusSw")))
				.str(cms.getAttribute("domain"), 48, PanelLink.LATIN).s16(Integer.parseInt(cms.getAttribute("port")))
				.str(cms.getAttribute("domainSub"), 48, PanelLink.LATIN).s16(Integer.parseInt(cms.getAttribute("portSub")))
				.str(cms.getAttribute("deviceId"), 32, PanelLink.LATIN).str(cms.getAttribute("password"), 16, PanelLink.LATIN)
				.s16(Integer.parseInt(cms.getAttribute("heartbeat"))).pad(64).toBytes();
		NodeList list = element.getElementsByTagName("Sensor");
		for (int i = 0; i < list.getLength(); i++)
		{
			Element sensor = (Element) list.item(i);
			out = new PanelLink.Out().s32(Integer.parseInt(sensor.getAttribute("type")));
			panel.listSensor.add(id(out, sensor.getAttribute("id")).u8(1).u8(0).str(sensor.getAttribute("name"), 25, PanelLink.GBK).toBytes());
		}
		return panel;
	}

	/** Writes a 15-digit id as the app's five bytes (its digits in threes). */
	private static PanelLink.Out id(PanelLink.Out out, String strId)
	{
		strId = pad(strId);
		for (int i = 0; i < 15; i += 3)
		{
			out.u8(Integer.parseInt(strId.substring(i, i + 3)));
		}
		return out;
	}

	private static String id(PanelLink.In in)
	{
		return String.format("%03d%03d%03d%03d%03d", in.u8(), in.u8(), in.u8(), in.u8(), in.u8());
	}

	private static String pad(String strId)
	{
		return ("000000000000000" + strId).substring(strId.length());
	}

	/** Starts listening for the panel with this device key (session.xml); returns the port. */
	public static synchronized int start(final String strKey) throws IOException
	{
		final ServerSocket server = new ServerSocket(0, 4, InetAddress.getByName("127.0.0.1"));
		s_listOpen.add(server);
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					while (true)
					{
						Socket socket = server.accept();
						synchronized (PanelSocketServer.class)
						{
							s_listOpen.add(socket);
						}
						Thread connection = new Thread(new Connection(socket, strKey), "panel-" + strKey);
						connection.setDaemon(true);
						connection.start();
					}
				}
				catch (IOException e)
				{
					// closed by reset()
				}
			}
		}, "panel-accept-" + strKey);
		thread.setDaemon(true);
		thread.start();
		return server.getLocalPort();
	}

	/** Whether a client has logged in and been told the panel's device type. */
	public static boolean isLoggedIn()
	{
		return s_bLoggedIn;
	}

	public static synchronized void reset()
	{
		for (Closeable open : s_listOpen)
		{
			try
			{
				open.close();
			}
			catch (IOException e)
			{
				// already closed
			}
		}
		s_listOpen.clear();
		s_bLoggedIn = false;
		s_mapPanel = null;
	}

	/** One client: reads its frames and writes the answers. */
	static class Connection implements Runnable
	{
		private final Socket m_socket;
		private final String m_strKey;
		/** The panel, once the client has logged in. */
		private Server m_panel;
		/** The header's type byte of the answer: 1 for an added device or sensor. */
		private int m_s32Type;
		/** The request's payload. */
		private byte[] m_payload;

		Connection(Socket socket, String strKey)
		{
			m_socket = socket;
			m_strKey = strKey;
		}

		@Override
		public void run()
		{
			try
			{
				DataInputStream in = new DataInputStream(m_socket.getInputStream());
				while (true)
				{
					byte[] header = new byte[8];
					in.readFully(header);
					PanelLink.In head = new PanelLink.In(header).skip(2);
					int s32Len = head.u16();
					int s32Cmd = head.skip(2).u16();
					byte[] payload = new byte[s32Len];
					in.readFully(payload);
					m_payload = payload;
					m_s32Type = 0;
					byte[] answer = answer(s32Cmd, new PanelLink.In(payload));
					if (answer != null)
					{
						m_socket.getOutputStream().write(new PanelLink.Out().s16(0xAA55).s16(answer.length).u8(m_s32Type).u8(0)
								.s16(s32Cmd).bytes(answer).toBytes());
					}
				}
			}
			catch (IOException e)
			{
				// the client or reset() closed the socket
			}
		}

		/** The payload answering command s32Cmd, or null for none. */
		byte[] answer(int s32Cmd, PanelLink.In in)
		{
			if (m_panel == null && s32Cmd != 0x9A00)
			{
				return null;
			}
			PanelLink.Out out = new PanelLink.Out();
			switch (s32Cmd)
			{
			case 0x9A00: // login, CmsUserInfo {id[32], name[32], psw[32], type, operateType}: {status, error}
			{
				String strId = in.str(32, PanelLink.LATIN);
				String strPsw = in.skip(32).str(32, PanelLink.LATIN);
				for (Server panel : PanelSession.getPanels())
				{
					if (panel.listDevice.get(0).strKey.equals(m_strKey))
					{
						int s32Err = !panel.strId.equals(strId) ? PanelSession.ERROR_USER
								: !panel.strPassword.equals(strPsw) ? PanelSession.ERROR_PASSWORD : 0;
						m_panel = s32Err == 0 ? panel : null;
						return out.s32(s32Err == 0 ? 0 : -1).s32(s32Err).toBytes();
					}
				}
				return null;
			}
			case 0x9009: // device type: {devType, status, userType}
				s_bLoggedIn = true;
				return out.s32(m_panel.listDevice.get(0).s32DevType).s32(0).s32(0).toBytes();
			default:
				synchronized (PanelHome.class)
				{
					return answerHome(s32Cmd, in, out, PanelHome.home(m_strKey), panel(m_strKey));
				}
			}
		}

		/** Answers on the panel's smart home and its other state; ids are 15 digits. */
		private byte[] answerHome(int s32Cmd, PanelLink.In in, PanelLink.Out out, PanelHome.Home home, Panel panel)
		{
			switch (s32Cmd)
			{
			case 0x8060: // areas: {status, count, count x AreaInfo(48)}
				out.s32(0).s32(home.listArea.size());
				for (Item item : home.listArea)
				{
					area(out, item);
				}
				return out.toBytes();
			case 0x8061: // devices: {status, count, count x DeviceInfo(68)}
				out.s32(0).s32(home.listDev.size());
				for (Item item : home.listDev)
				{
					device(out, item, panel);
				}
				return out.toBytes();
			case 0x8062: // videos: {status, count, count x VideoInfo(228)}
				out.s32(0).s32(panel.listVideo.size());
				for (byte[] video : panel.listVideo)
				{
					out.bytes(video);
				}
				return out.toBytes();
			case 0x8070: // add an area, AreaInfo {u8 no, u8 type, name[16], res[30]}: {status, AreaInfo} numbered by the panel
			{
				Item item = new Item();
				item.s32Type = in.skip(1).u8();
				item.strName = in.str(16, PanelLink.GBK);
				item.s32No = next(home.listArea);
				home.listArea.add(item);
				return area(out.s32(0), item).toBytes();
			}
			case 0x8086: // delete an area and its devices: {status}
			{
				final int s32No = in.u8();
				home.listDev.removeIf(dev -> dev.s32AreaNo == s32No);
				return out.s32(home.listArea.removeIf(area -> area.s32No == s32No) ? 0 : -1).toBytes();
			}
			case 0x8071: // add a device, DeviceInfo: {status (-1 id taken, -35 no such area), DeviceInfo}
			{
				final Item item = new Item();
				item.strId = id(in);
				item.s32Type = in.skip(1).u8();
				item.s32Status = in.skip(1).s32();
				item.strName = in.skip(8).str(16, PanelLink.GBK);
				item.s32AreaNo = in.u8();
				int s32Err = find(home, item.strId) != null ? -1 : home.listArea.stream().anyMatch(area -> area.s32No == item.s32AreaNo) ? 0 : -35;
				if (s32Err != 0)
				{
					return out.s32(s32Err).toBytes();
				}
				item.s32No = next(home.listDev);
				home.listDev.add(item);
				m_s32Type = 1;
				return device(out.s32(0), item, panel).toBytes();
			}
			case 0x8081: // delete a device, DeviceInfo: {status}
				return out.s32(home.listDev.remove(find(home, id(in))) ? 0 : -1).toBytes();
			case 0x8030: // control a device, DevicePacket {id[5], enable, type, reserved, int status}: {status, DevicePacket}
			{
				Item item = find(home, id(in));
				if (item == null)
				{
					return out.s32(-1).toBytes();
				}
				item.s32Status = in.skip(3).s32();
				return out.s32(0).bytes(m_payload).toBytes();
			}
			case 0x8091: // edit a device: it takes the DeviceInfo's SwitchTimer(8): {status}
			{
				String strId = id(in);
				if (find(home, strId) == null)
				{
					return out.s32(-1).toBytes();
				}
				panel.mapTimer.put(strId, Arrays.copyOfRange(m_payload, 12, 20));
				return out.s32(0).toBytes();
			}
			case 0x8072: // add a video, VideoInfo {u8 no, ...}: {status, VideoInfo} numbered by the panel
			{
				int s32No = 0;
				for (byte[] other : panel.listVideo)
				{
					s32No = Math.max(s32No, other[0] & 0xFF);
				}
				byte[] video = m_payload.clone();
				video[0] = (byte) (s32No + 1);
				panel.listVideo.add(video);
				return out.s32(0).bytes(video).toBytes();
			}
			case 0x8087: // delete a video by its number: {status}
			{
				final int s32No = in.u8();
				return out.s32(panel.listVideo.removeIf(video -> (video[0] & 0xFF) == s32No) ? 0 : -1).toBytes();
			}
			case 0x8073: // add a sensor, SensorInfo {int type, id[5], enable, buzzAndType, name[25]}: {status (-1 id taken), SensorInfo}
				if (find(panel, id(in.skip(4))) != null)
				{
					return out.s32(-1).toBytes();
				}
				panel.listSensor.add(m_payload);
				m_s32Type = 1;
				return out.s32(0).bytes(m_payload).toBytes();
			case 0x8083: // delete a sensor: {status}
				return out.s32(panel.listSensor.remove(find(panel, id(in.skip(4)))) ? 0 : -1).toBytes();
			case 0x8021: // scene: {status, scene}
				return out.s32(0).s32(panel.s32Scene).toBytes();
			case 0x8031: // set the scene, int: {status}
				panel.s32Scene = in.s32();
				return out.s32(0).toBytes();
			case 0x8001: // alarm settings, set when AlarmSettingInfo(40) comes: {status, AlarmSettingInfo}
				panel.alarm = in.remaining() == 40 ? m_payload : panel.alarm;
				return out.s32(0).bytes(panel.alarm).toBytes();
			case 0x8011: // set the CMS settings, CmsSettingInfo(216), and answer as 0x8010
				panel.cms = m_payload;
			case 0x8010: // CMS settings: {status, CmsSettingInfo}
				return out.s32(0).bytes(panel.cms).toBytes();
			default:
				return null;
			}
		}
	}

	private static PanelLink.Out area(PanelLink.Out out, Item item)
	{
		return out.u8(item.s32No).u8(item.s32Type).str(item.strName, 16, PanelLink.GBK).pad(30);
	}

	/** DeviceInfo: SwitchInfo {id[5], enable, type, reserved, int status}, SwitchTimer(8), name[16], u8 area, res[31]. */
	private static PanelLink.Out device(PanelLink.Out out, Item item, Panel panel)
	{
		byte[] timer = panel.mapTimer.get(pad(item.strId));
		return id(out, item.strId).u8(1).u8(item.s32Type).u8(0).s32(item.s32Status).bytes(timer == null ? new byte[8] : timer)
				.str(item.strName, 16, PanelLink.GBK).u8(item.s32AreaNo).pad(31);
	}

	private static int next(List<Item> list)
	{
		int s32No = 0;
		for (Item item : list)
		{
			s32No = Math.max(s32No, item.s32No + 1);
		}
		return s32No;
	}

	private static Item find(PanelHome.Home home, String strId)
	{
		for (Item item : home.listDev)
		{
			if (pad(item.strId).equals(strId))
			{
				return item;
			}
		}
		return null;
	}

	private static byte[] find(Panel panel, String strId)
	{
		for (byte[] sensor : panel.listSensor)
		{
			if (id(new PanelLink.In(sensor).skip(4)).equals(strId))
			{
				return sensor;
			}
		}
		return null;
	}
}