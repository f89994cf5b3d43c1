/*
 * Plays back recorded video, either from local files or from records found by a search on the
 * device or cloud. onCreate fills the list with files from a local folder and wires the list, the
 * buttons and the video view. The search dialog stores a date, channel, type and cloud choice.
 * SearchTask then sends the request through NetManage with m_Handler, and the handler puts the
 * returned strings in the list. The shared flag m_bIsLocal makes taps play a local path or
 * download a record by list index. onResume and onStop hand the connection between the network
 * managers and PushService as the app enters or leaves the foreground.
 */
package com.pelderix.smarthome;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adapter.AdapterReplay;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.SlipButton;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.server.PushService;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructSearchRecordFile;
import com.util.WheelUtil;
import com.view.HorizontalNumPicker;
import com.view.RealView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// 显示在线回放录像
public class MaReplayActivity extends FragmentActivity {
	private final String TAG = "smart_" + getClass().getSimpleName();
	private RealView m_real;
	private Button m_btnSearch;
	private Button m_btnPlay;
	private Button m_btnAudio;
	private Button m_btnSpeed;
	private LinearLayout m_layoutVideo;
	private LinearLayout m_layoutList;
	private LinearLayout m_layoutBottom;
	private RelativeLayout m_layoutHeader;


	private Dialog m_winDialog;
	private HorizontalNumPicker m_pickerType;
	private HorizontalNumPicker m_pickerCh;
	private SlipButton m_sbCloud;
	private WheelUtil m_wheelUtil;
	/**
	 * Both stay 0 until the search dialog's OK button copies the picker values in; m_nCh is later
	 * used as a bit position, not sent as a plain number.
	 */
	private int m_nCh = 0;
	private int m_nType = 0;
	private Date m_date;
	private LoadingDialog m_dialogWait = null;

	private ListView m_list;
	/**
	 * Holds -1 while no remote record has been picked; the play button refuses to start until an
	 * item click in remote mode stores a list index here.
	 */
	int m_s32ListNum = -1;

	private AsyncTask m_getReplayListTask;

	/**
	 * Starts true because onCreate lists local files; SearchTask sets it to false and nothing in
	 * this class sets it back, so every later tap, long press and video click acts on search
	 * results.
	 */
	boolean m_bIsLocal = true;

	/**
	 * Parallel lists that share indexes with the list view: position n is both the full path and
	 * the displayed name of the same file, and the delete dialog removes from both together.
	 */
	private ArrayList<String> m_filePathes;
	private ArrayList<String> m_fileNames;

	/**
	 * Filled by the long-press handler and read later by the delete confirmation, so they always
	 * describe the file last long-pressed.
	 */
	private String m_strFileName = null;
	private String m_strFilePath = null;

	View.OnClickListener m_listener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_back:
				Log.d(TAG, "btn_back click");
				MaReplayActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_search:
				showDialog();
				break;
			case R.id.btn_play:
				// Toggles remote download playback; the button icon is switched by hand to match
				// the new state of m_real.
				if (m_real.isPlay()) {
					m_btnPlay.setBackgroundResource(R.drawable.replay_play);
					m_real.stopDownLoadVideoFile();
				} else {
					if (m_s32ListNum != -1) {
						// m_sbCloud belongs to the search dialog, so its state at the time of the
						// press picks cloud or device download for the stored index.
						if (m_sbCloud.isSelect()) {
							m_real.startDownLoadCloudVideoFile(m_s32ListNum);
						} else {
							m_real.startDownLoadVideoFile(m_s32ListNum);
						}
						m_btnPlay.setBackgroundResource(R.drawable.replay_stop);
					} else {
						Log.e(TAG, "please search");
					}
				}
				break;
			case R.id.btn_audio:

				// Audio is only toggled while something plays; otherwise the icon is reset to its
				// "open" look so it does not show a stale state.
				if (m_real.isPlay()) {
					if (m_real.isAudio()) {
						m_btnAudio.setBackgroundResource(R.drawable.replay_open_audio);
						m_real.closeAudio();
					} else {
						m_btnAudio.setBackgroundResource(R.drawable.replay_close_audio);
						m_real.openAudio();
					}
				} else {
					m_btnAudio.setBackgroundResource(R.drawable.replay_open_audio);
					Log.e(TAG, "please play");
				}
				break;
			case R.id.btn_speed:

				// Same pattern as audio: fast and normal speed swap only during playback, and the
				// icon otherwise returns to the "fast" image.
				if (m_real.isPlay()) {
					if (m_real.isFast()) {
						m_btnSpeed.setBackgroundResource(R.drawable.replay_fast);
						m_real.setNormal();
					} else {
						m_btnSpeed.setBackgroundResource(R.drawable.replay_normal);
						m_real.setFast();
					}
				} else {
					m_btnSpeed.setBackgroundResource(R.drawable.replay_fast);
					Log.e(TAG, "please play");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Built with no Looper argument, so messages run on the thread that creates the activity,
	 * which lets the callback touch views after the search posts from the background.
	 */
	private Handler m_Handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "handleMessage");
			switch (msg.what) {
			// replies carrying the searched record list
			case 4380:
			case 39168:
				// Closes the wait dialog opened in SearchTask's onPreExecute.
				m_dialogWait.dismiss();
				// The reply is assumed to carry an ArrayList of strings; the new adapter replaces
				// the local file list on screen.
				ArrayList<String> listTime = (ArrayList<String>) msg.obj;
				AdapterReplay adapter = new AdapterReplay(MaReplayActivity.this, listTime);
				m_list.setAdapter(adapter);
				break;
			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_replay);
		Log.d(TAG, "onCreate()");


		m_layoutList=(LinearLayout)findViewById(R.id.layout_ctrl);
		m_layoutBottom=(LinearLayout)findViewById(R.id.layout_bottom);
		m_layoutHeader=(RelativeLayout)findViewById(R.id.layout_header);
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			Log.d(TAG, "portrait");
			m_layoutHeader.setVisibility(View.VISIBLE);
		} else {
			Log.d(TAG, "landscape");
			m_layoutHeader.setVisibility(View.GONE);
		}

		// The video view is switched to download mode, and its network info is copied field by
		// field from the logged-in account; domain, port, id and type come from the account, and
		// channel starts at 0.
		m_real = new RealView(this, 255);
		m_real.setDownLoadMode();
		m_real.setShowBorder(false);
		StructNetInfo stNetInfo = new StructNetInfo();
		stNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
		stNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
		stNetInfo.setId(MaSingleton.getSingleton().getAccount().getId());
		stNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
		stNetInfo.setDid(MaSingleton.getSingleton().getAccount().getId());
		stNetInfo.setCh(0);
		m_real.setNetInfo(stNetInfo);

		m_btnSearch = ButtonUtil.setButtonListener(MaReplayActivity.this, R.id.btn_search, m_listener);
		m_btnPlay = ButtonUtil.setButtonListener(MaReplayActivity.this, R.id.btn_play, m_listener);
		m_btnAudio = ButtonUtil.setButtonListener(MaReplayActivity.this, R.id.btn_audio, m_listener);
		m_btnSpeed = ButtonUtil.setButtonListener(MaReplayActivity.this, R.id.btn_speed, m_listener);
		ButtonUtil.setButtonListener(MaReplayActivity.this, R.id.btn_back, m_listener);

		m_list = (ListView) findViewById(R.id.lv_onlineFile);
		m_layoutVideo = (LinearLayout) findViewById(R.id.layout_video);

		// Starts as the current time; the dialog's OK button overwrites year, month and day before
		// any search uses it.
		m_date = new Date(System.currentTimeMillis());
		m_dialogWait = new LoadingDialog(MaReplayActivity.this);
		m_dialogWait.setText(MaReplayActivity.this.getString(R.string.all_please_wait));

		m_layoutVideo.addView(m_real, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// Tapping the video only pauses or resumes in remote mode; local playback ignores taps.
		m_real.setOnClick(new com.view.RealView.ICallBack() {
			@Override
			public void onClickView(int what, int num) {
				if (!m_bIsLocal) {
					if (m_real.isPlay() && !m_real.isPause()) {
						m_real.pausePlay();
					} else if (m_real.isPause()) {
						m_real.continuePlay();
					}
				}
			}
		});

		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Log.d(TAG, "onItemClick");
				// Local mode stops the current file first, then plays the path at the tapped
				// position from the parallel list.
				if (m_bIsLocal) {

					m_real.stopPlayLocalFile();
					m_strFilePath = m_filePathes.get(position);
					m_real.startPlayLocalFile(m_strFilePath);
				} else {
					// Remote mode stops the current download and starts the record at this list
					// index; the index is saved so the play button can restart it.
					m_real.stopDownLoadVideoFile();
					if (m_sbCloud.isSelect()) {
						m_real.startDownLoadCloudVideoFile(position);
					} else {
						m_real.startDownLoadVideoFile(position);
					}
					m_s32ListNum = position;
					m_btnPlay.setBackgroundResource(R.drawable.replay_stop);
				}
			}
		});
		m_filePathes = new ArrayList<String>();
		m_fileNames = new ArrayList<String>();

		// If the folder is missing, listFiles returns null, so no adapter is set and the list
		// stays empty.
		String path = Environment.getExternalStorageDirectory() + "/SmartHome/Local";
		File filePath = new File(path);

		File[] files = filePath.listFiles();
		if (files != null) {
			Log.d(TAG, "files.length = " + files.length);
			// Files are listed in the order listFiles returns them, which the code does not sort.
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				m_filePathes.add(f.getPath().toString());
				m_fileNames.add(f.getName().toString());
			}

			AdapterReplay adapter = new AdapterReplay(MaReplayActivity.this, m_fileNames);
			m_list.setAdapter(adapter);
		}

		// Long press opens delete only for local files; returning m_bIsLocal leaves the event
		// unconsumed in remote mode.
		m_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (m_bIsLocal) {
					if (m_real.isPlay()) {
						m_real.stopPlayLocalFile();
					}
					m_strFilePath = m_filePathes.get(position);
					m_strFileName = m_fileNames.get(position);
					CreatDialog();
				}
				return m_bIsLocal;
			}
		});

		// In landscape the header, list and bottom bar are hidden so the video layout can take the
		// whole screen; portrait shows all three.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			Log.d(TAG, "portrait");
			m_layoutHeader.setVisibility(View.VISIBLE);
			m_layoutList.setVisibility(View.VISIBLE);
			m_layoutBottom.setVisibility(View.VISIBLE);
		} else {
			Log.d(TAG, "landscape");
			m_layoutHeader.setVisibility(View.GONE);
			m_layoutList.setVisibility(View.GONE);
			m_layoutBottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Applies the same visibility rules as onCreate when the orientation changes while the
		// activity stays alive.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d(TAG, "onConfigurationChanged() orientation_landscape");
			m_layoutHeader.setVisibility(View.GONE);
			m_layoutList.setVisibility(View.GONE);
			m_layoutBottom.setVisibility(View.GONE);
		} else {
			Log.d(TAG, "onConfigurationChanged() orientation_portrait");
			m_layoutHeader.setVisibility(View.VISIBLE);
			m_layoutList.setVisibility(View.VISIBLE);
			m_layoutBottom.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}


	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestory()");
		// A running download is stopped before the view is destroyed.
		if (m_real.isPlay()) {
			m_real.stopDownLoadVideoFile();
		}
		m_real.destroy();
		super.onDestroy();
	}

	/**
	 * The cloud flag is copied into a final local so the anonymous task can read it.
	 */
	private void SearchTask(boolean isCloud) {
		final boolean bIsCloud = isCloud;
		m_getReplayListTask = new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// Any local playback is stopped and the activity switches to remote mode before
				// the request is sent.
				m_real.stopPlayLocalFile();

				m_bIsLocal = false;
				// Date.setYear adds 1900 and getYear removes it, so the wheel's year reaches
				// Calendar unchanged; month and day are also the wheel values, with month
				// zero-based.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, m_date.getYear());
				cal.set(Calendar.MONTH, m_date.getMonth());
				cal.set(Calendar.DATE, m_date.getDate());

				StructSearchRecordFile stSearchRecordFile = new StructSearchRecordFile();
				StructSearchRecordFile.SysTime stSysTime = stSearchRecordFile.getSysTime();
				// The year is sent minus 2000, and the zero-based month plus one, so a wheel month
				// of 3 becomes Date month 2 and is sent as 3.
				stSysTime.setYear(cal.get(Calendar.YEAR) - 2000);
				stSysTime.setMon(m_date.getMonth() + 1);
				stSysTime.setMday(cal.get(Calendar.DATE));
				// The channel is sent as a one-bit mask: channel 0 becomes 1, channel 3 becomes 8.
				stSearchRecordFile.setChannel(1 << m_nCh);
				stSearchRecordFile.setRecordType(m_nType);
				// A device search sends the filled structure, while a cloud search sends the raw
				// channel, type and date; both reply through m_Handler.
				if (!bIsCloud) {
					NetManage.getSingleton().getPlayBackList(m_Handler, stSearchRecordFile);
				} else {
					NetManage.getSingleton().getCloudPlayBackCount(m_Handler, m_nCh, m_nType, m_date);
				}
				Log.d(TAG, "doInBackground()");
				return null;
			};

			@Override
			protected void onPostExecute(Object result) {
				Log.d(TAG, "onPostExecute()");
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * Builds a new dialog on every call and reassigns m_sbCloud and both pickers, so the fields
	 * always point at the latest dialog's widgets.
	 */
	void showDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_replay, null);
		RelativeLayout layoutCloud = (RelativeLayout) view.findViewById(R.id.layout_cloud);
		m_sbCloud = (SlipButton) view.findViewById(R.id.sb_cloud);
		// The cloud row is hidden for non-CMS logins, but m_sbCloud is still assigned, so its
		// current state still decides cloud or device.
		if (MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_CMS) {
			layoutCloud.setVisibility(View.GONE);
		}

		m_pickerCh = (HorizontalNumPicker) view.findViewById(R.id.hnp_channel);
		// Only the low byte of the device type is passed to the channel picker.
		int nCh = (MaSingleton.getSingleton().getDevType() & 0xFF);
		m_pickerCh.setChannel(nCh);
		m_pickerType = (HorizontalNumPicker) view.findViewById(R.id.hnp_type);
		String[] arrayType = getResources().getStringArray(R.array.PlayBackSearchType);
		m_pickerType.setText(arrayType);

		m_wheelUtil = new WheelUtil(view);
		m_wheelUtil.initDateTimePicker();

		Button btn = (Button) view.findViewById(R.id.btn_ok);
		btn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// The wheel month is one-based, so 1 is subtracted for Date's zero-based month.
				m_date.setYear(m_wheelUtil.getYear());
				m_date.setMonth(m_wheelUtil.getMonth() - 1);
				m_date.setDate(m_wheelUtil.getDay());
				m_nCh = m_pickerCh.getNum();
				m_nType = m_pickerType.getNum();

				// The dialog is closed first, then the search is refused with a toast when offline
				// or without permission.
				m_winDialog.dismiss();
				if (MaSingleton.getSingleton().isOnline()) {
					// playback search permission
					if (NetManage.getSingleton().isPermiss(11)) {
						SearchTask(m_sbCloud.isSelect());
					} else {
						Toast.makeText(MaReplayActivity.this, MaReplayActivity.this.getString(R.string.all_no_permiss),
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(MaReplayActivity.this, MaReplayActivity.this.getString(R.string.all_offline),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn = (Button) view.findViewById(R.id.btn_no);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_winDialog.dismiss();
			}
		});

		m_winDialog = new Dialog(this, R.style.myDialogTheme);
		m_winDialog.setContentView(view);
		m_winDialog.show();
	}

	/**
	 * Asks before deleting the file last long-pressed; the message joins the delete text with its
	 * name.
	 */
	public void CreatDialog() {
		com.android.MaCustomDialog.Builder builder = new com.android.MaCustomDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);

		builder.setTitle(R.string.all_tips);
		builder.setMessage(getString(R.string.all_del) + " " + m_strFileName);
		builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// After the file is deleted, it is removed from both lists by value and the
				// adapter is rebuilt so positions match again.
				File f = new File(m_strFilePath);
				deleteFoder(f);
				m_filePathes.remove(m_strFilePath);
				m_fileNames.remove(m_strFileName);

				AdapterReplay adapter = new AdapterReplay(MaReplayActivity.this, m_fileNames);
				m_list.setAdapter(adapter);
				dialog.cancel();
			}
		});
		builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * Works down into folders so each directory's contents are deleted before the directory
	 * itself; a path that does not exist returns true at once.
	 */
	public static boolean deleteFoder(File f) {
		if (f.exists()) {
			if (f.isFile()) {
				f.delete();
			} else if (f.isDirectory()) {
				File[] file = f.listFiles();
				if (file != null) {
					for (int i = 0; i < file.length; i++) {
						deleteFoder(file[i]);
					}
				}
			}

			boolean isSuccess = f.delete();
			if (!isSuccess) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		// When the network manager is not running and the screen is unlocked, the push service is
		// stopped and both managers restart for foreground use.
		if (!NetManage.getSingleton().isRunning() && !isScreenLocked()) {
			Log.i(TAG, "App going to foreground!");

			Intent i = new Intent(this, PushService.class);
			stopService(i);
			NetManage.getSingleton().startRun();
			NetManageAll.getSingleton().startRun();

			MaApplication.setIsAppOnForeground(true);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
		// Only when the process has left the foreground and the shared flag still says foreground
		// are the managers stopped and PushService started with the server address, login type and
		// account id; otherwise the flag is set back to true.
		if (!isAppOnForeground() && MaApplication.isAppOnForeground()) {
			Log.i(TAG, "App going to background!");

			NetManage.getSingleton().stopRun();
			MaApplication.setIsAppOnForeground(false);

			NetManageAll.getSingleton().stopRun();

			Intent i = new Intent(this, PushService.class);
			i.putExtra("IP", MaSingleton.getSingleton().getServerIp());
			i.putExtra("PORT", MaSingleton.getSingleton().getServerPort());
			i.putExtra("TYPE", MaSingleton.getSingleton().getLoginType());
			i.putExtra("ID", MaSingleton.getSingleton().getAccount().getId());
			startService(i);

		} else {
			MaApplication.setIsAppOnForeground(true);
		}
		super.onStop();
	}

	/**
	 * Finds this app's process by package name and reports true only if its importance is
	 * IMPORTANCE_FOREGROUND; a null process list gives false.
	 */
	public boolean isAppOnForeground() {
		boolean isOnForeground = false;

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return isOnForeground;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isOnForeground = true;
					break;
				}
			}
		}
		return isOnForeground;
	}

	public boolean isScreenLocked() {
		// Returns true while the keyguard limits input, which keeps onResume from restarting the
		// network managers.
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}
}
