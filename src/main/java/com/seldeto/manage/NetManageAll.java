/*
 * Holds one process-wide NA handle and the device id last added to it, and wraps the NetCore calls
 * on that handle. setNetInfo opens, configures and starts the handle only when none is open;
 * startRun and stopRun act only on a nonzero handle. finalClose closes the handle and resets it to
 * 0 and the device id to empty. NACallBack takes a byte packet, parses its header and forwards
 * command 0x3000 to the Handler set by registerHandler.
 */
package com.seldeto.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelderix.smarthome.MaApplication;
import com.seldeto.api.NetCore;
import com.network.ReverseDataInput;
import com.tech.struct.EavsLogFileVideo;
import com.tech.struct.StructHeader;
import com.tech.struct.StructNetInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

public class NetManageAll {

	private static NetManageAll m_singleton = null;
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	private Context m_context;
	Handler m_handler;
	StructNetInfo m_stNetInfo;
	private long m_s64NetManageBase = 0;
	EavsLogFileVideo m_stEavsLogFileVideo = null;
	private String m_strDid = "";

	private NetManageAll(){}

	public static NetManageAll getSingleton()
	{
		if (m_singleton == null)
		{
			synchronized (NetManageAll.class)
			{
				if (m_singleton == null)
				{
					m_singleton = new NetManageAll();
				}
				Log.d("Smart_NetManageAll", "NetManageAll create");
			}
		}
		return m_singleton;
	}

	public void registerHandler(Handler handler)
	{
		m_handler = handler;
	}

	/**
	 * Drops the message when no handler is registered, so callbacks arriving before
	 * registerHandler are lost.
	 */
	void sendMessage(Handler handler, Message msg)
	{
		if (handler != null)
			handler.sendMessage(msg);
	}

	public void setNetInfo(StructNetInfo stNetInfo)
	{
		m_stNetInfo = stNetInfo;

		// Opening happens once. A later call with different info only replaces m_stNetInfo and
		// leaves the native handle configured with the first info.
		if (m_s64NetManageBase == 0) {
			m_s64NetManageBase = NetCore.NAOpenHandle(stNetInfo.getType());
			Log.d(TAG, "m_s64NetManageBase = " + m_s64NetManageBase);
			NetCore.NASetCallBack(m_s64NetManageBase, this);
			// If serialization throws, the stack trace is printed and the handle is still
			// initialised and started without net info.
			try {
				ByteArrayOutputStream baos = stNetInfo.getByteArrayOutputStream();
				NetCore.NASetNetInfo(m_s64NetManageBase, baos.toByteArray(), baos.size());
			} catch (IOException e) {
				e.printStackTrace();
			}
			NetCore.NAInit(m_s64NetManageBase);
			NetCore.NAStartRun(m_s64NetManageBase);
		}
	}

	public void startRun()
	{
		if (m_s64NetManageBase != 0)
			NetCore.NAStartRun(m_s64NetManageBase);
	}

	public void stopRun()
	{
		if (m_s64NetManageBase != 0)
			NetCore.NAStopRun(m_s64NetManageBase);
	}

	public void unInit()
	{
		NetCore.NAStopRun(m_s64NetManageBase);
		NetCore.NAUnInit(m_s64NetManageBase);
	}

	public long getManageAll()
	{
		return m_s64NetManageBase;
	}

	public boolean isConnected()
	{
		// Returns false without a native call when the flag is off or no device was added, because
		// m_strDid starts empty and finalClose resets it to empty.
		if(MaApplication.isHadP2pMode() && !"".equals(m_strDid))
			return NetCore.NAIsConnected(m_s64NetManageBase, m_strDid);
		return false;
	}

	public String getDid(){
		return m_strDid;
	}

	public void addDevice(String strUserId)
	{
		StructNetInfo stNetInfo = new StructNetInfo();
		stNetInfo.setDid(strUserId);
		// m_strDid is updated before serialization, so it holds the new id even if the native add
		// is skipped because of an IOException.
		stNetInfo.setPort(8800);
		m_strDid = strUserId;
		try {
			ByteArrayOutputStream baos = stNetInfo.getByteArrayOutputStream();
			NetCore.NAAddDev(m_s64NetManageBase, baos.toByteArray(), baos.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void delDevice(String strUserId)
	{
		NetCore.NADelDev(m_s64NetManageBase, strUserId);
	}

	public void finalClose()
	{
		NetCore.NACloseHandle(m_s64NetManageBase);
		// Resetting to 0 lets a later setNetInfo open a fresh handle.
		m_s64NetManageBase = 0;
		m_strDid = "";
	}

	public void NACallBack(byte[] data)
	{
		Log.d(TAG, "data = " + data.length);
		ByteArrayInputStream inStream = new ByteArrayInputStream(data);
		DataInput inIo = new ReverseDataInput(new DataInputStream(inStream));
		StructHeader stHeader = new StructHeader();
		Message msg = new Message();

		try {
			stHeader.readObject(inIo);

			// a length of 0xFFFF marks a timed-out command
			if (stHeader.getLength() == 0xFFFF)
			{
				Log.i(TAG, "CMD 0x" + Integer.toHexString(stHeader.getCommand()) + "timeout");
				return;
			}

			// Only 0x3000 is forwarded, as msg.what with no payload; every other command is
			// ignored here.
			switch (stHeader.getCommand())
			{
				case 0x3000:
					msg.what = stHeader.getCommand();
					sendMessage(m_handler, msg);
					break;

				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
