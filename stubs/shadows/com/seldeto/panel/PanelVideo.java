package com.seldeto.panel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the panel stand-in (see com.seldeto.api.ShadowNetCore): the cameras of the logged-in device with
 * the native decoder/renderer and talkback, and the recordings kept on the device and on the CMS server,
 * seeded from /panel/video.xml (stubs/data). Snapshots, recordings and downloads are written where the app asks.
 */
public class PanelVideo
{
	/** A recording of one channel: on the device's disk, or on the CMS server (cloud). */
	static class Record
	{
		String strDay;
		int s32Ch;
		int s32Type;
		String strStart;
		String strEnd;

		String name()
		{
			return strDay + " " + strStart + "-" + strEnd;
		}
	}

	/** What one VP or TB handle was told, and what it is doing. */
	static class Player
	{
		long hNet;
		int s32Ch;
		boolean bPlay;
		boolean bPause;
		boolean bAudio;
		boolean bFast;
		File fileRecord;
		long s64RecordStart;
	}

	/** One H.264 frame of the camera's stream: start code, IDR slice header, blank picture. */
	private static final byte[] FRAME = new byte[64];
	private static final int FPS = 25;

	static
	{
		FRAME[3] = 1;
		FRAME[4] = 0x65;
	}

	private static Map<String, List<Record>> s_mapRecord;
	private static Map<String, List<Record>> s_mapCloud;
	private static final Map<Long, Player> s_mapPlayer = new HashMap<Long, Player>();
	private static final Map<Long, List<Record>> s_mapFound = new HashMap<Long, List<Record>>();
	private static final Map<Long, List<Record>> s_mapCloudFound = new HashMap<Long, List<Record>>();
	private static final Map<String, Integer> s_mapPtz = new HashMap<String, Integer>();
	private static int s_s32Seq;

	public static synchronized void reset()
	{
		s_mapRecord = null;
		s_mapCloud = null;
		s_mapPlayer.clear();
		s_mapFound.clear();
		s_mapCloudFound.clear();
		s_mapPtz.clear();
		s_s32Seq = 0;
	}

	private static void load()
	{
		if (s_mapRecord != null)
		{
			return;
		}
		s_mapRecord = new HashMap<String, List<Record>>();
		s_mapCloud = new HashMap<String, List<Record>>();
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(PanelVideo.class.getResourceAsStream("/panel/video.xml")).getDocumentElement();
			NodeList devices = root.getElementsByTagName("Device");
			for (int i = 0; i < devices.getLength(); i++)
			{
				Element device = (Element) devices.item(i);
				NodeList list = device.getElementsByTagName("*");
				for (int j = 0; j < list.getLength(); j++)
				{
					Element item = (Element) list.item(j);
					Record record = new Record();
					record.strDay = item.getAttribute("day");
					record.s32Ch = Integer.parseInt(item.getAttribute("ch"));
					record.s32Type = Integer.parseInt(item.getAttribute("type"));
					record.strStart = item.getAttribute("start");
					record.strEnd = item.getAttribute("end");
					Map<String, List<Record>> map = "Cloud".equals(item.getTagName()) ? s_mapCloud : s_mapRecord;
					if (!map.containsKey(device.getAttribute("key")))
					{
						map.put(device.getAttribute("key"), new ArrayList<Record>());
					}
					map.get(device.getAttribute("key")).add(record);
				}
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("panel/video.xml", e);
		}
	}

	/** The recordings of a device on that day and channel mask; type 0 is any type. */
	private static List<Record> find(Map<String, List<Record>> map, String strKey, String strDay, int s32ChMask, int s32Type)
	{
		List<Record> list = new ArrayList<Record>();
		if (map.containsKey(strKey))
		{
			for (Record record : map.get(strKey))
			{
				if (record.strDay.equals(strDay) && ((s32ChMask >> record.s32Ch) & 1) == 1
						&& (s32Type == 0 || s32Type == record.s32Type))
				{
					list.add(record);
				}
			}
		}
		return list;
	}

	private static Player player(long s64Handle)
	{
		Player player = s_mapPlayer.get(s64Handle);
		if (player == null)
		{
			player = new Player();
			s_mapPlayer.put(s64Handle, player);
		}
		return player;
	}

	/** The channel is one of the logged-in device's cameras (devType bits 7..0). */
	private static boolean hasChannel(int s32Ch)
	{
		PanelSession.Device device = PanelSession.getCurrentDevice();
		return device != null && s32Ch < (device.s32DevType & 0xFF);
	}

	private static void callBack(long s64Handle, int s32Type, int s32Arg)
	{
		PanelLink.call(s64Handle, "VPCallBack", new Class<?>[] {int.class, int.class}, s32Type, s32Arg);
	}

	private static void frames(File file, int s32Count, boolean bAppend)
	{
		try
		{
			FileOutputStream out = new FileOutputStream(file, bAppend);
			for (int i = 0; i < s32Count; i++)
			{
				out.write(FRAME);
			}
			out.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException(file.getPath(), e);
		}
	}

	/** A new file in the folder the app gave, named as the camera names its files. */
	private static File newFile(String strDir, int s32Ch, String strExt)
	{
		String strTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return new File(strDir, String.format("CH%d_%s_%03d.%s", s32Ch + 1, strTime, ++s_s32Seq, strExt));
	}

	private static int seconds(String strTime)
	{
		String[] parts = strTime.split(":");
		return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
	}

	/** StructNetInfo: name[32], domain[128], port, id[16], psw[16], did[32], uuid[16], ch, type. */
	private static int channel(byte[] bData)
	{
		return new PanelLink.In(bData).skip(32 + 128 + 4 + 16 + 16 + 32 + 16).u8();
	}

	/** Writes the recording to strPath and plays it: start and end time, progress, download done. */
	private static synchronized int download(long s64Handle, Map<Long, List<Record>> mapFound, int s32Index, String strPath)
	{
		Player player = player(s64Handle);
		List<Record> list = mapFound.get(player.hNet);
		if (list == null || s32Index < 0 || s32Index >= list.size())
		{
			return -1;
		}
		Record record = list.get(s32Index);
		frames(new File(strPath), seconds(record.strEnd) - seconds(record.strStart), false);
		player.bPlay = true;
		player.bPause = false;
		callBack(s64Handle, 3, seconds(record.strStart));
		callBack(s64Handle, 4, seconds(record.strEnd));
		callBack(s64Handle, 6, 100);
		callBack(s64Handle, 7, 0);
		return 0;
	}

	/** The last PTZ command the camera on this channel of the logged-in device was given (0 = stopped). */
	public static synchronized int getPtz(int s32Ch)
	{
		Integer command = s_mapPtz.get(PanelSession.getCurrentDevice().strKey + "/" + s32Ch);
		return command == null ? 0 : command;
	}

	/** EavsLogFileVideo: ID, fileID[64], userIDIndex, userID[32], channel (ch + 1), startTime[32], endTime[32], recordType. */
	private static List<Record> findCloud(byte[] pData)
	{
		load();
		PanelLink.In in = new PanelLink.In(pData).skip(4 + 64 + 4);
		String strKey = in.str(32, PanelLink.GBK);
		int s32Ch = in.s32() - 1;
		String strDay = in.str(32, PanelLink.GBK).split(" ")[0];
		int s32Type = in.skip(32).s32();
		return find(s_mapCloud, strKey, strDay, 1 << s32Ch, s32Type);
	}

	/** 0x111D {ack, count}: how many recordings the CMS server keeps for that device, channel and day. */
	public static synchronized int NMGetCloudPlayBackCount(long s64Handle, byte[] pData, int dataLen)
	{
		PanelLink.nm(s64Handle, 0x111D, new PanelLink.Out().s32(0).s32(findCloud(pData).size()).toBytes());
		return 0;
	}

	/** 0x111C: the first number of them, 72 bytes each. */
	public static synchronized int NMGetCloudPlayBackList(long s64Handle, byte[] pData, int dataLen, int number)
	{
		List<Record> list = findCloud(pData);
		list = list.subList(0, Math.min(number, list.size()));
		s_mapCloudFound.put(s64Handle, list);
		PanelLink.Out out = new PanelLink.Out();
		for (Record record : list)
		{
			out.str(record.name(), 72, PanelLink.LATIN);
		}
		PanelLink.nm(s64Handle, 0x111C, out.toBytes());
		return 0;
	}

	/** StructSearchRecordFile: iCmd, SysTime(sec, min, hour, mday, mon, year - 2000, 5 more), devType, channel mask, recordType. */
	public static synchronized int NMGetPlayBackList(long s64Handle, byte[] pData, int dataLen)
	{
		load();
		PanelLink.In in = new PanelLink.In(pData).skip(4 + 12);
		int s32Day = in.s32();
		int s32Mon = in.s32();
		String strDay = String.format("%04d-%02d-%02d", in.s32() + 2000, s32Mon, s32Day);
		int s32ChMask = in.skip(20 + 4).s32();
		List<Record> list = find(s_mapRecord, PanelSession.getCurrentDevice().strKey, strDay, s32ChMask, in.s32());
		s_mapFound.put(s64Handle, list);
		PanelLink.Out out = new PanelLink.Out();
		for (Record record : list)
		{
			out.str(record.name(), 32, PanelLink.LATIN);
		}
		PanelLink.nm(s64Handle, 0x9900, out.toBytes());
		return 0;
	}

	public static synchronized int TBCloseHandle(long s64Handle)
	{
		return VPCloseHandle(s64Handle);
	}

	public static int TBSetCallBack(long s64Handle, Object object)
	{
		PanelLink.setCallBack(s64Handle, object);
		return 0;
	}

	public static synchronized int TBSetNetInfo(long s64Handle, byte[] bData, int s32Len)
	{
		return VPSetNetInfo(s64Handle, bData, s32Len);
	}

	public static synchronized int TBSetNetManage(long s64Handle, long s64NetManage)
	{
		return VPSetNetManage(s64Handle, s64NetManage);
	}

	/** TBCallBack 10 when the channel's camera takes the talk, 11 when it has none. */
	public static synchronized int TBStartPlay(long s64Handle)
	{
		Player player = player(s64Handle);
		player.bPlay = hasChannel(player.s32Ch);
		PanelLink.call(s64Handle, "TBCallBack", new Class<?>[] {int.class, int.class}, player.bPlay ? 10 : 11, 0);
		return player.bPlay ? 0 : -1;
	}

	public static synchronized int TBStopPlay(long s64Handle)
	{
		player(s64Handle).bPlay = false;
		return 0;
	}

	public static synchronized boolean TBIsPlay(long s64Handle)
	{
		return player(s64Handle).bPlay;
	}

	public static synchronized int VPCloseHandle(long s64Handle)
	{
		s_mapPlayer.remove(s64Handle);
		PanelLink.setCallBack(s64Handle, null);
		return 0;
	}

	public static int VPSetCallBack(long s64Handle, Object object)
	{
		PanelLink.setCallBack(s64Handle, object);
		return 0;
	}

	public static synchronized int VPSetNetInfo(long s64Handle, byte[] bData, int s32Len)
	{
		player(s64Handle).s32Ch = channel(bData);
		return 0;
	}

	public static synchronized int VPSetNetManage(long s64Handle, long s64NetManage)
	{
		player(s64Handle).hNet = s64NetManage;
		return 0;
	}

	public static synchronized int VPSetNetManageAll(long s64Handle, long s64NetManage)
	{
		return VPSetNetManage(s64Handle, s64NetManage);
	}

	public static int VPOnNdkSurfaceCreated(long s64Handle)
	{
		return 0;
	}

	public static int VPOnNdkSurfaceChanged(long s64Handle, int width, int height)
	{
		return 0;
	}

	public static int VPOnNdkDrawFrame(long s64Handle)
	{
		return 0;
	}

	public static synchronized boolean VPIsPlay(long s64Handle)
	{
		return player(s64Handle).bPlay;
	}

	public static synchronized boolean VPIsPause(long s64Handle)
	{
		return player(s64Handle).bPause;
	}

	public static synchronized boolean VPIsRecord(long s64Handle)
	{
		return player(s64Handle).fileRecord != null;
	}

	public static synchronized boolean VPIsAudio(long s64Handle)
	{
		return player(s64Handle).bAudio;
	}

	/** 0 and a frame (VPCallBack 1) when the channel's camera is there; -1 for a channel the device lacks. */
	public static synchronized int VPStartPlayReal(long s64Handle)
	{
		Player player = player(s64Handle);
		if (!hasChannel(player.s32Ch))
		{
			return -1;
		}
		player.bPlay = true;
		callBack(s64Handle, 1, 0);
		return 0;
	}

	public static int VPStartDownLoadVideoFile(long s64Handle, int start, String stop)
	{
		return download(s64Handle, s_mapFound, start, stop);
	}

	public static int VPStartDownLoadCloudVideoFile(long s64Handle, int start, String stop)
	{
		return download(s64Handle, s_mapCloudFound, start, stop);
	}

	public static synchronized int VPStopPlayReal(long s64Handle)
	{
		player(s64Handle).bPlay = false;
		player(s64Handle).bAudio = false;
		return 0;
	}

	public static synchronized int VPStopDownLoadVideoFile(long s64Handle)
	{
		Player player = player(s64Handle);
		player.bPlay = false;
		player.bPause = false;
		player.bAudio = false;
		player.bFast = false;
		return 0;
	}

	public static synchronized int VPContinuePlay(long s64Handle)
	{
		player(s64Handle).bPause = false;
		return 0;
	}

	public static synchronized int VPPausePlay(long s64Handle)
	{
		player(s64Handle).bPause = true;
		return 0;
	}

	/** A blank CIF picture of the playing channel, in the folder the app gave. */
	public static synchronized int VPShotScreen(long s64Handle, String strFilePath)
	{
		Player player = player(s64Handle);
		if (!player.bPlay)
		{
			return -1;
		}
		try
		{
			ImageIO.write(new BufferedImage(352, 288, BufferedImage.TYPE_INT_RGB), "jpg", newFile(strFilePath, player.s32Ch, "jpg"));
		}
		catch (IOException e)
		{
			return -1;
		}
		return 0;
	}

	public static synchronized int VPStartPlayLocalFile(long s64Handle, String filePath)
	{
		if (!new File(filePath).isFile())
		{
			return -1;
		}
		player(s64Handle).bPlay = true;
		callBack(s64Handle, 1, 0);
		return 0;
	}

	public static synchronized int VPStopPlayLocalFile(long s64Handle)
	{
		return VPStopDownLoadVideoFile(s64Handle);
	}

	public static synchronized int VPSetPtz(long s64Handle, int type)
	{
		s_mapPtz.put(PanelSession.getCurrentDevice().strKey + "/" + player(s64Handle).s32Ch, type);
		return 0;
	}

	/** Starts a stream file of the playing channel in the folder the app gave; it grows until the stop. */
	public static synchronized int VPStartRecordVideo(long s64Handle, String filePath)
	{
		Player player = player(s64Handle);
		if (!player.bPlay)
		{
			return -1;
		}
		player.fileRecord = newFile(filePath, player.s32Ch, "h264");
		player.s64RecordStart = System.currentTimeMillis();
		frames(player.fileRecord, 1, false);
		return 0;
	}

	public static synchronized int VPStopRecordVideo(long s64Handle)
	{
		Player player = player(s64Handle);
		if (player.fileRecord == null)
		{
			return -1;
		}
		frames(player.fileRecord, 1 + (int) (System.currentTimeMillis() - player.s64RecordStart) * FPS / 1000, true);
		player.fileRecord = null;
		return 0;
	}

	public static synchronized int VPStartAudio(long s64Handle)
	{
		Player player = player(s64Handle);
		player.bAudio = player.bPlay;
		return player.bAudio ? 0 : -1;
	}

	public static synchronized int VPStopAudio(long s64Handle)
	{
		player(s64Handle).bAudio = false;
		return 0;
	}

	public static synchronized int VPSetNormalMode(long s64Handle)
	{
		player(s64Handle).bFast = false;
		return 0;
	}

	public static synchronized int VPSetFastMode(long s64Handle)
	{
		player(s64Handle).bFast = true;
		return 0;
	}

	public static synchronized boolean VPIsFastMode(long s64Handle)
	{
		return player(s64Handle).bFast;
	}
}
