/*
 * Runs a started Android service that receives pushed alarm packets through the native PushCore
 * library and turns them into in-app broadcasts or an alarm screen. onStart builds connection
 * settings from the start intent, opens a PushCore handle, registers this object with it, passes
 * the serialized settings and starts it. onDestroy stops and closes that same handle. PushCore
 * hands each packet to APCallBack, which reads a header and then decodes the body for command
 * 0x1098 or 0x9010. The alarm code in the body selects either a USER_STATUS broadcast or the
 * launch of MaAlarmActivity.
 */
package com.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pelderix.smarthome.MaAlarmActivity;
import com.pelderix.smarthome.MaApplication;
import com.seldeto.api.PushCore;
import com.network.CmsAlarmInfoMobile;
import com.network.EavsAlarmStatus;
import com.network.ReverseDataInput;
import com.tech.struct.StructHeader;
import com.tech.struct.StructNetInfo;
import com.tech.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PushService extends Service {
	private final String TAG = "smart_" + getClass().getSimpleName();
	/**
	 * Handle returned by PushCore.APOpenHandle in onStart; the later PushCore calls, including the
	 * stop and close in onDestroy, all pass it.
	 */
	private long m_hAlivePush;
	StructNetInfo m_stNetInfo;

	// 广播的Action名称
	private final String ACTION_NAME = "SmartHomePushServer";

	public PushService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate()");
	}

	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "service start id=" + startId);
		// The system may deliver a null intent when it restarts the service; in that case no
		// handle is opened.
		if (intent == null) {
			return;
		}
		String strIp = intent.getStringExtra("IP");
		Log.d(TAG, "strIp = " + strIp);
		// Missing extras fall back to port 8000 and type 0, while missing IP or ID strings stay
		// null.
		int s32Port = intent.getIntExtra("PORT", 8000);
		int s32Type = intent.getIntExtra("TYPE", 0);
		String strId = intent.getStringExtra("ID");
		m_stNetInfo = new StructNetInfo();

		m_stNetInfo.setDomain(strIp);
		m_stNetInfo.setPort(s32Port);
		m_stNetInfo.setType(s32Type);
		m_stNetInfo.setId(strId);

		m_hAlivePush = PushCore.APOpenHandle();
		// Passes this service to PushCore as the callback target; incoming packets arrive at
		// APCallBack below.
		PushCore.APSetCallBack(m_hAlivePush, this);
		try {
			ByteArrayOutputStream baos = m_stNetInfo.getByteArrayOutputStream();
			PushCore.APSetNetInfo(m_hAlivePush, baos.toByteArray(), baos.size());
		} catch (IOException e) {
			e.printStackTrace();
		}

		PushCore.APStartRun(m_hAlivePush);
	}

	public void APCallBack(byte[] data) {
		Log.d(TAG, "data = " + data.length);
		InputStream inStream = new ByteArrayInputStream(data);
		DataInput in = new ReverseDataInput(new DataInputStream(inStream));
		StructHeader stHeader = new StructHeader();
		Message msg = new Message();
		try {
			stHeader.readObject(in);
			// A length of 0xffff only marks a timeout in the log; the command is still dispatched
			// below.
			if (stHeader.getLength() == 0xffff) {
				Log.i(TAG, "CMD 0x" + Integer.toHexString(stHeader.getCommand()) + " timeout");
			}
			switch (stHeader.getCommand()) {
			case 0x1098:
				// The packet is dropped unless MaApplication.isAlarm() returns true.
				if (!MaApplication.isAlarm())
					return;
				// Skips one 4-byte int between the header and the CmsAlarmInfoMobile body.
				in.readInt();

				CmsAlarmInfoMobile aiMobile = new CmsAlarmInfoMobile();
				try {
					aiMobile.readObject(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
				EavsAlarmStatus eavsAlarmStatus = new EavsAlarmStatus();
				eavsAlarmStatus.setAlarmStatus(aiMobile.getAlarmCode());

				// The channel becomes -1 when the streaming type is 2 or the channel exceeds 16;
				// for example, channel 17 gives -1 and channel 5 stays 5.
				if (aiMobile.getStreamingType() == 2) {
					eavsAlarmStatus.setAlarmCh(-1);
				} else {
					if (aiMobile.getChannel() > 16) {
						eavsAlarmStatus.setAlarmCh(-1);
					} else {
						eavsAlarmStatus.setAlarmCh(aiMobile.getChannel());
					}
				}
				// Masking keeps only the low 8 bits, so the zone number lies between 0 and 255;
				// for example, a byte of -1 becomes 255.
				eavsAlarmStatus.setAlarmZoneNum(aiMobile.getDefenceArea() & 0xff);
				eavsAlarmStatus.setAlarmName(aiMobile.getUserName());
				eavsAlarmStatus.setAlarmUserId(aiMobile.getUserID());
				eavsAlarmStatus.setZoneName(aiMobile.getZoneName());
				eavsAlarmStatus.setAlarmId(aiMobile.getAlarmID());

				Intent intent = null;

				// A code rejected by StringUtil.isRegNumVal with bounds 1 and 9999 ends the
				// callback with no broadcast and no activity.
				if (!StringUtil.isRegNumVal(aiMobile.getAlarmCode(), 1, 9999)) {
					return;
				} else if (aiMobile.getAlarmCode().equals("3441")) {
					intent = new Intent(ACTION_NAME);
					// setPackage limits delivery to receivers inside this app.
					intent.setPackage(getPackageName());
					intent.putExtra("USER_STATUS", 1);
					intent.putExtra("USER_NAME", eavsAlarmStatus.getAlarmName());
					intent.putExtra("USER_ID", eavsAlarmStatus.getAlarmUserId());
					intent.putExtra("MSG_CMD", (char) 0x9010);
					this.sendBroadcast(intent);
				} else if (aiMobile.getAlarmCode().equals("1401")) {
					intent = new Intent(ACTION_NAME);
					intent.setPackage(getPackageName());
					intent.putExtra("MSG_CMD", (char) 0x9010);
					intent.putExtra("USER_STATUS", 0);
					intent.putExtra("USER_NAME", eavsAlarmStatus.getAlarmName());
					intent.putExtra("USER_ID", eavsAlarmStatus.getAlarmUserId());
					this.sendBroadcast(intent);
				} else if (aiMobile.getAlarmCode().equals("3401")) {
					intent = new Intent(ACTION_NAME);
					intent.setPackage(getPackageName());
					intent.putExtra("USER_STATUS", 2);
					intent.putExtra("MSG_CMD", (char) 0x9010);
					intent.putExtra("USER_NAME", eavsAlarmStatus.getAlarmName());
					intent.putExtra("USER_ID", eavsAlarmStatus.getAlarmUserId());
					this.sendBroadcast(intent);
				} else if (aiMobile.getAlarmCode().equals("9999")) {
					intent = new Intent(ACTION_NAME);
					intent.setPackage(getPackageName());
					intent.putExtra("USER_STATUS", 9999);
					intent.putExtra("MSG_CMD", (char) 0x9010);
					intent.putExtra("USER_NAME", eavsAlarmStatus.getAlarmName());
					intent.putExtra("USER_ID", eavsAlarmStatus.getAlarmUserId());
					this.sendBroadcast(intent);
				} else {
					// Any other accepted code opens MaAlarmActivity; FLAG_ACTIVITY_NEW_TASK is
					// needed because the activity is started from a service context.
					Log.d(TAG, "Alarm = " + eavsAlarmStatus.getAlarmStatus());
					intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("ALARM_STATUS", aiMobile.getAlarmCode());
					bundle.putInt("ALARM_CH", eavsAlarmStatus.getAlarmCh());
					bundle.putInt("ALARM_ZONE", eavsAlarmStatus.getAlarmZoneNum());
					bundle.putString("ALARM_USER_ID", eavsAlarmStatus.getAlarmUserId());
					// ALARM_NAME is always "admin" here, not the decoded user name.
					bundle.putString("ALARM_NAME", "admin");
					bundle.putString("ALARM_ZONE_NAME", eavsAlarmStatus.getZoneName());
					bundle.putString("ALARM_ID", eavsAlarmStatus.getAlarmId());
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(this, MaAlarmActivity.class);
					startActivity(intent);
				}
				break;
			case 0x9010:
				if (!MaApplication.isAlarm())
					return;
				
				// Only bodies of length 12 or 16 are decoded, as an EavsAlarmStatus read straight
				// after the header; any other length is only logged.
				if (stHeader.getLength() == 12 || stHeader.getLength() == 16) {
					EavsAlarmStatus alarmStatus = new EavsAlarmStatus();
					alarmStatus.readObject(in);
					Intent intentOld = null;
					if (!StringUtil.isRegNumVal(alarmStatus.getAlarmStatus(), 1, 9999)) {
						return;
					} else if (alarmStatus.getAlarmStatus().equals("3441")) {
						intentOld = new Intent(ACTION_NAME);
						intentOld.putExtra("USER_STATUS", 1);
						intentOld.putExtra("MSG_CMD", (char) 0x9010);
						intentOld.putExtra("USER_NAME", "admin");
						intentOld.putExtra("USER_ID", "admin");
						this.sendBroadcast(intentOld);
					} else if (alarmStatus.getAlarmStatus().equals("1401")) {
						intentOld = new Intent(ACTION_NAME);
						intentOld.putExtra("MSG_CMD", (char) 0x9010);
						intentOld.putExtra("USER_STATUS", 0);
						intentOld.putExtra("USER_NAME", "admin");
						intentOld.putExtra("USER_ID", "admin");
						this.sendBroadcast(intentOld);
					} else if (alarmStatus.getAlarmStatus().equals("3401")) {
						intentOld = new Intent(ACTION_NAME);
						intentOld.putExtra("USER_STATUS", 2);
						intentOld.putExtra("MSG_CMD", (char) 0x9010);
						intentOld.putExtra("USER_NAME", "admin");
						intentOld.putExtra("USER_ID", "admin");
						this.sendBroadcast(intentOld);
					} else if (alarmStatus.getAlarmStatus().equals("9999")) {
						intentOld = new Intent(ACTION_NAME);
						intentOld.putExtra("USER_STATUS", 9999);
						intentOld.putExtra("MSG_CMD", (char) 0x9010);
						intentOld.putExtra("USER_NAME", "admin");
						intentOld.putExtra("USER_ID", "admin");
						this.sendBroadcast(intentOld);
					} else {
						Log.d(TAG, "Alarm = " + alarmStatus.getAlarmStatus());
						intentOld = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("ALARM_STATUS", alarmStatus.getAlarmStatus());
						bundle.putInt("ALARM_CH", alarmStatus.getAlarmCh());
						bundle.putInt("ALARM_ZONE", alarmStatus.getAlarmZoneNum());
						bundle.putString("ALARM_USER_ID", alarmStatus.getAlarmUserId());
						bundle.putString("ALARM_NAME", "admin");
						bundle.putString("ALARM_ZONE_NAME", alarmStatus.getZoneName());
						bundle.putString("ALARM_ID", alarmStatus.getAlarmId());
						intentOld.putExtras(bundle);
						intentOld.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intentOld.setClass(this, MaAlarmActivity.class);
						startActivity(intentOld);
					}
				} else {
					Log.e(TAG, "-----------RecvCmd 0x" + Integer.toHexString(stHeader.getCommand()));
				}
				break;
			default:
				Log.e(TAG, "-----------RecvCmd 0x" + Integer.toHexString(stHeader.getCommand()));
				break;

			}
		} catch (IOException e) {
			// A read failure in the header or body is printed, and the callback then returns
			// normally.
			e.printStackTrace();
		}
		Log.d(TAG, "APCallback finish");
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		// Uses the handle from onStart; the run is stopped while the handle is still open, and
		// only then is the handle closed.
		PushCore.APStopRun(m_hAlivePush);
		PushCore.APCloseHandle(m_hAlivePush);
		super.onDestroy();
	}

}
