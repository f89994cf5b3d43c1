/*
 * Sends Wi-Fi credentials to a device through the Elian smart-connection library, then asks
 * NetManage to add that device. Tapping sure reads the SSID and password and starts the Elian
 * broadcast with an auth mode taken from the latest scan results. It then shows a wait dialog and
 * starts a one-second Timer. Each tick goes through m_handler on the main thread. The handler
 * stops the broadcast after six ticks, then sends reqAddWifiDev every third tick until a reply
 * reports success or the countdown ends. Closing the dialog, going back or stopping the screen
 * ends the broadcast, and the dialog listener or onStop also cancels the timer.
 */
package com.pelderix.smarthome;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.LoadingDialog;
import com.mediatek.elian.ElianNative;
import com.seldeto.manage.NetManage;
import com.tech.struct.StructDocument;
import com.android.ViewUtil;
import com.tech.xml.XmlDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaWifiDeviceConnectActivity extends Activity
{
	private final String		TAG						= "smart_" + getClass().getSimpleName();

	/**
	 * Countdown length in ticks: ticks at 1 to 20 seconds decrement it, and the tick at 21 seconds
	 * finds zero and times out.
	 */
	private static final int	TIME_TO_WAIT			= 20;

	private CheckBox			m_cbShowPsw;
	private EditText			m_etSsid;
	private EditText			m_etPsw;

	private String				m_strDid;
	private String				m_strDefName;
	private int					m_s32DevType;
	private int					m_s32AreaNo;

	private MyTask				m_task;
	private Timer				m_timer;
	private int					m_s32Timer;

	private LoadingDialog		m_dialogWait;

	private WifiManager			m_WifiManager;
	private WifiManager.MulticastLock	m_lock;

	/**
	 * Cached in onResume. If the chosen SSID is missing here, startWifiConfig leaves m_AuthMode
	 * unchanged.
	 */
	private List<ScanResult>	m_localList;

	/**
	 * Auth mode handed to Elian. It keeps its value across attempts and is 0 if no scan result has
	 * ever matched.
	 */
	private byte				m_AuthMode;

	private String				m_ConnectedSsid;

	private String				m_strWifiSsid;
	private String				m_strWifiPsw;

	/**
	 * True while a reqAddWifiDev request has no reply yet. It blocks further requests until a
	 * failing reply or stopTimeTask clears it.
	 */
	private boolean				m_isRequestHost	= false;
	/**
	 * Set by startWifiConfig and cleared wherever the broadcast is stopped. The handler sends
	 * requests only while this is false.
	 */
	private boolean				m_isElianConnecting	= false;

	public final View.OnClickListener	m_clickListener	= new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			switch (v.getId())
			{
			case R.id.btn_back:
				stopTimeTask();
				ElianNative.StopSmartConnection();
				m_isElianConnecting = false;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;

			case R.id.btn_sure:
				m_strWifiSsid = m_etSsid.getText().toString();
				m_strWifiPsw = m_etPsw.getText().toString();
				startWifiConfig();
				m_dialogWait.show();
				// Cancels any earlier countdown before replacing it. This also clears
				// m_isRequestHost, so the new attempt can send requests.
				stopTimeTask();
				m_s32Timer = TIME_TO_WAIT;
				m_timer = new Timer();
				m_task = new MyTask();
				// First run after one second, then every second, on the Timer's own thread.
				m_timer.schedule(m_task, 1000, 1000);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		setContentView(R.layout.activity_ma_connect_wifi_device);

		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_sure, m_clickListener);

		m_etSsid = (EditText) findViewById(R.id.et_ssid);
		m_etPsw = (EditText) findViewById(R.id.et_psw);
		m_cbShowPsw = (CheckBox) findViewById(R.id.cb_showPsw);

		// Toggle password visibility
		m_cbShowPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean bIsChecked)
			{
				if (bIsChecked)
				{
					m_etPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				else
				{
					m_etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

		Intent intent = getIntent();
		m_strDid = intent.getStringExtra("DID");
		m_s32DevType = intent.getIntExtra("DEVICE_TYPE", 0);
		m_s32AreaNo = intent.getIntExtra("AREA_NO", 0);
		m_strDefName = intent.getStringExtra("DEF_NAME");

		Log.d(TAG, "m_strDid = " + m_strDid);

		m_WifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		m_lock = m_WifiManager.createMulticastLock("SmartHomeLock");
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Any dismissal, whether by timeout, success or the user, cancels the countdown,
				// so the timer lives only as long as the dialog.
				stopTimeTask();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_localList = m_WifiManager.getScanResults();

		// Paired with release in onPause, so the lock is held only while the screen is resumed.
		m_lock.acquire();

		if (m_WifiManager.isWifiEnabled())
		{
			m_ConnectedSsid = m_WifiManager.getConnectionInfo().getSSID();
			int u32Len = m_ConnectedSsid.length();
			if (u32Len == 0)
			{
				// An empty SSID returns before the field is filled, leaving whatever text it
				// already had.
				return;
			}
			// Connection info wraps a UTF-8 SSID in double quotes: quoted Home has length 6, and
			// substring(1, 5) gives Home.
			if (m_ConnectedSsid.startsWith("\"") && m_ConnectedSsid.endsWith("\""))
			{
				m_ConnectedSsid = m_ConnectedSsid.substring(1, u32Len - 1);
			}
			m_etSsid.setText(m_ConnectedSsid);
			Log.d("SmartConnection", "SSID = " + m_ConnectedSsid);
		}
	}

	@Override
	protected void onPause()
	{
		Log.d(TAG, "onPause()");
		m_lock.release();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		Log.d(TAG, "onPause()");
		stopTimeTask();
		ElianNative.StopSmartConnection();
		m_isElianConnecting = false;
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			ElianNative.StopSmartConnection();
			m_isElianConnecting = false;
			finish();
		}
		// Returning false leaves the key unconsumed, so default back handling still runs after
		// finish.
		return false;
	}

	private void startWifiConfig()
	{
		byte[] PreSharedKey = null;
		int s32Count = 0;
		ElianNative.InitSmartConnection(PreSharedKey, 0, 1);
		// Marked connecting at once, so the handler's first ticks stop the broadcast before any
		// request goes out.
		m_isElianConnecting = true;
		// 1 Get AuthMode from Scan Result
		s32Count = m_localList.size();
		for (int i = 0; i < s32Count; i++)
		{
			ScanResult result = (ScanResult) m_localList.get(i);
			if (result.SSID.equals(m_strWifiSsid))
			{
				boolean wpapsk = result.capabilities.contains("WPA-PSK");
				boolean wpa2psk = result.capabilities.contains("WPA2-PSK");

				boolean wpa = result.capabilities.contains("WPA-EAP");
				boolean wpa2 = result.capabilities.contains("WPA2-EAP");

				boolean wep = result.capabilities.contains("WEP");

				// WEP is passed to Elian as open. Otherwise combined PSK flags win over single
				// ones, then EAP flags are checked in the same order.
				if (wep)
				{
					m_AuthMode = ElianNative.AuthModeOpen;
				}
				else
				{
					if (wpapsk && wpa2psk)
					{
						m_AuthMode = ElianNative.AuthModeWPA1PSKWPA2PSK;
					}
					else if (wpa2psk)
					{
						m_AuthMode = ElianNative.AuthModeWPA2PSK;
					}
					else if (wpapsk)
					{
						m_AuthMode = ElianNative.AuthModeWPAPSK;
					}
					else if (wpa && wpa2)
					{
						m_AuthMode = ElianNative.AuthModeWPA1WPA2;
					}
					else if (wpa2)
					{
						m_AuthMode = ElianNative.AuthModeWPA2;
					}
					else if (!wpa)
					{
						m_AuthMode = ElianNative.AuthModeOpen;
					}
					else
					{
						// No auth mode determined, keep looking at further results
						continue;
					}
				}

				break;
			}
		}

		// 2 Get Client MAC
		String MacAddress = "mac" + m_strDid;
		// 3 Get Client Type
		String ClientType = "wo";
		char[] buf = ClientType.toCharArray();
		int u32Len = ClientType.length();
		// TLV buffer: type, total length, value
		char[] chBuf = new char[u32Len + 2];
		chBuf[0] = 1;
		chBuf[1] = (char) (u32Len + 2);

		for (int i = 2; i < u32Len + 2; i++)
		{
			chBuf[i] = buf[i - 2];
		}
		// 4 Start Elian
		Log.d("SmartConnection", "Smart connection with : ssid = " + m_strWifiSsid
				+ " TlvLen = " + (2 + u32Len) + " Target = " + MacAddress + ", m_AuthMode = " + m_AuthMode);
		// The target string is "mac" followed by the DID extra from the launching intent.
		ElianNative.StartSmartConnection(m_strWifiSsid, m_strWifiPsw, MacAddress, m_AuthMode);
	}

	private void stopTimeTask()
	{
		if (m_task != null)
		{
			m_task.cancel();
		}
		if (m_timer != null)
		{
			m_timer.cancel();
		}
		// Clearing the flag lets the next countdown send a request even if the last one got no
		// reply.
		m_isRequestHost = false;
	}

	class MyTask extends TimerTask
	{
		@Override
		public void run()
		{
			// While positive, each run decrements and posts 8738; once the counter is zero the run
			// posts 13107 instead.
			if (m_s32Timer > 0)
			{
				m_s32Timer--;
				Message msg = new Message();
				msg.what = 8738;
				m_handler.sendMessage(msg);
			}
			else
			{
				Message msg = new Message();
				msg.what = 13107;
				m_handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Built during field setup on the main thread, so messages posted by MyTask and replies to the
	 * handler passed to reqAddWifiDev are handled on the UI thread.
	 */
	Handler	m_handler	= new Handler()
						{
							@Override
							public void handleMessage(Message msg)
							{
								super.handleMessage(msg);
								Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
								switch (msg.what)
								{
								// Trace: tick k leaves m_s32Timer at 20-k, so the broadcast stops
								// on the sixth tick, at counter 14. Because the branches are
								// exclusive, no request goes out on that tick. After that, with no
								// request pending, a request goes out when the counter is a
								// multiple of 3: first at 12, then at 9, 6, 3 or 0 after failed
								// replies.
								case 8738:
								{
									// Put connect request here
									if (m_isElianConnecting && m_s32Timer < (TIME_TO_WAIT - 5))
									{
										ElianNative.StopSmartConnection();
										m_isElianConnecting = false;
									}
									else if (m_isRequestHost == false)
									{
										if (m_isElianConnecting == false)
										{
											{
												if ((m_s32Timer % 3) == 0)
												{
													NetManage.getSingleton().reqAddWifiDev(m_handler, m_strDid,
															m_s32DevType, m_strDefName, m_s32AreaNo);
													m_isRequestHost = true;
												}
											}
										}
									}
								}
									break;
								case 13107:
									// Dismissing also fires the dismiss listener, which cancels
									// the timer.
									m_dialogWait.dismiss();
									ElianNative.StopSmartConnection();
									m_isElianConnecting = false;
									Toast.makeText(MaWifiDeviceConnectActivity.this,
											getString(R.string.wifi_connect_time_out), Toast.LENGTH_SHORT).show();
									break;
								// Carries a StructDocument in obj. Only documents labelled
								// AddWifiDev are acted on.
								case 41222:
									StructDocument stDocument = (StructDocument) msg.obj;
									if (stDocument.getLabel() != null)
									{
										Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
										if (stDocument.getLabel().equals("AddWifiDev"))
										{
											HashMap<String, String> parathird = XmlDevice.paraThrid(stDocument
													.getDocument());
											String vParamter = parathird.get("Err");
											// An Err result of "00" ends the flow. Anything else
											// clears the pending flag, so the next tick on a
											// multiple of 3 retries.
											if (XmlDevice.getLabelResult(vParamter).equals("00"))
											{
												m_dialogWait.dismiss();
												ElianNative.StopSmartConnection();
												MaWifiDeviceConnectActivity.this.finish();
												MaWifiDeviceConnectActivity.this.overridePendingTransition(
														R.anim.slide_left_in, R.anim.slide_right_out);
											}
											else
											{
												if (m_isRequestHost == true)
												{
													m_isRequestHost = false;
												}
											}
										}
									}
									break;
								}
							}
						};

}
