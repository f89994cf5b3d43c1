/*
 * Shows live video for each device in the shared device list: one RealView is built per device,
 * with network details from the logged-in account, and either a single-view or a multi-view
 * fragment hosts them, both fed the same RealView array and talk-back object. A tap on a video
 * goes to whichever fragment is active, and only if the permission check passes. In landscape the
 * header is hidden and a mode bar is shown, then hidden again by a one-shot timer whose task posts
 * to a main-thread handler. While the screen is shown, a background thread samples this app's
 * traffic each second and posts a KB/s figure for the label. Lifecycle callbacks pause and resume
 * the video, hold a screen wake lock, and move networking between the in-app managers and a
 * background push service when the app leaves or returns to the foreground.
 */
package com.pelderix.smarthome;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.server.PushService;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructSingleDev;
import com.view.RealView;
import com.view.TalkBack;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaRealActivity extends FragmentActivity {

	/**
	 * Built from the runtime class name, so a subclass would log under its own name.
	 */
	private final String TAG = "smart_" + this.getClass().getSimpleName();

	/** 设备列表*/
	private List<StructSingleDev> m_listStructSingleDev;
	/** 视频 */
	private RealView[] m_RealView = null;
	/**
	 * Both fragments are created once in onCreate and reused on every switch, so the same
	 * instances go back and forth.
	 */
	private MaRealSingleFragment m_RealSingleFragment;
	private MaRealsMultiFragment m_RealsMultiFragment;
	/** 5秒变量 */
	private HiddenTask m_task;
	/**
	 * setHiddenTime replaces m_task and m_timer together and HiddenTask.run clears them together;
	 * a new Timer is made each time because a cancelled Timer cannot schedule again.
	 */
	private Timer m_timer;
	/** 模式栏 */
	private LinearLayout m_layoutMode;
	/**
	 * In portrait only the header shows; in landscape only the mode bar shows, and only until the
	 * hide timer fires.
	 */
	private RelativeLayout m_layoutHeader;
	/** 按钮 */
	private Button m_btnMode;
	private Button m_btnChange;
	private Button m_btnCtrl;
	/** 单双切换(默认单) */
	private boolean m_bIsMultiMode = false;
	/** 横竖屏(默认竖:false) */
	private boolean m_bIsLandScape = false;
	/** 是否支持多画面 */
	private boolean m_bIsSupportMulti = false;
	/** 要开启的个数 */
	private int m_s32Chs;
	// 默认声音通道
	private int m_nVolumeNum = -1;
	/** 对讲  */
	private TalkBack m_TalkBack;
	/** 流量 */
	private boolean m_bIsNetFlow = false;
	/**
	 * A new thread is started in each onResume and stopped and joined in onStop; m_bIsNetFlow is
	 * the flag its loop checks.
	 */
	private ThreadNetFlow m_ThreadNetFlow;
	private TextView m_tvNetFlot;
	/** 是否释放电源 */
	private PowerManager.WakeLock m_wakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this window is visible, apart from the wake lock taken in
		// onResume.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_ma_real);
		Log.d(TAG, "onCreate()");
		// Read once, so the device count here fixes how many RealViews this activity has for its
		// whole life.
		m_listStructSingleDev = NetManage.getSingleton().getStructSingleDevList();

		// Always true here, so changeFragment never reaches its low-memory toast.
		m_bIsSupportMulti = true;

		m_layoutHeader = (RelativeLayout) findViewById(R.id.layout_header);
		m_layoutMode = (LinearLayout) findViewById(R.id.layout_mode);
		m_tvNetFlot = (TextView) findViewById(R.id.tv_flow);

		m_RealSingleFragment = new MaRealSingleFragment();
		m_RealsMultiFragment = new MaRealsMultiFragment();

		//开启的个数
		m_s32Chs = m_listStructSingleDev.size();
		Log.d(TAG, "m_s32Chs = " + m_s32Chs);
		// With no devices the activity toasts and finishes; the views, buttons and talk-back stay
		// null, and an m_s32Chs of 0 keeps the loops in onResume, onStop and onDestroy from
		// touching the array.
		if (m_s32Chs > 0 ) {
			//监视赋值
			m_RealView = new RealView[m_s32Chs];
			for (int index = 0; index < m_s32Chs; index++) {
				// The index given here is the view's position in m_RealView, the same position as
				// its device in the list.
				m_RealView[index] = new RealView(MaRealActivity.this, index);
				//网络信息
				StructNetInfo stNetInfo = new StructNetInfo();
				// Domain, port and type come from the account and are the same for every view; id
				// and did both take the device's user id, and ch its channel.
				stNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
				stNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
				stNetInfo.setId(m_listStructSingleDev.get(index).getUserId());
				stNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
				stNetInfo.setDid(m_listStructSingleDev.get(index).getUserId());
				stNetInfo.setCh(m_listStructSingleDev.get(index).getCh());
				//视频设置网络信息
				m_RealView[index].setNetInfo(stNetInfo);
			}
			// The callback reads m_bIsMultiMode when a tap happens, so after a mode switch taps go
			// to the new fragment without registering again.
			for (int index = 0; index < m_s32Chs; index++) {
				m_RealView[index].setOnClick(new RealView.ICallBack() {
					@Override
					public void onClickView(int s32Index, int s32State) {
						//操作权限判断
						if (NetManage.getSingleton().isPermiss(0)) {
							if (m_bIsMultiMode) {
								m_RealsMultiFragment.onClickView(s32Index, s32State);
							} else {
								m_RealSingleFragment.onClickView(s32Index, s32State);
							}
						} else {
							Toast.makeText(MaRealActivity.this, getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			// Only the single fragment, the default, is fed before its first commit; the multi
			// fragment gets views, list and talk-back on the first switch in changeFragment.
			m_RealSingleFragment.setReal(m_RealView);
			m_RealSingleFragment.setStuctSingleDevList(m_listStructSingleDev);

			//对讲
			m_TalkBack = new TalkBack(MaRealActivity.this);
			// m_nVolumeNum is still -1 at this point.
			m_RealSingleFragment.setTalkBack(m_TalkBack, m_nVolumeNum);

			//默认单画面
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_RealSingleFragment).commit();

			//单双切换
			m_btnMode = ButtonUtil.setButtonListener(MaRealActivity.this, R.id.btn_mode, m_listener);
			ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
			m_btnCtrl = ButtonUtil.setButtonListener(MaRealActivity.this, R.id.btn_ctrl, m_listener);

			//切换分屏
			m_btnChange = ButtonUtil.setButtonListener(this, R.id.btn_change, m_listener);
			//横竖屏
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Log.d(TAG, "landscape");
				m_bIsLandScape = true;
				//隐藏头部操作栏
				m_layoutHeader.setVisibility(View.GONE);
				//传入横竖屏
				if (m_bIsMultiMode) {
					m_RealsMultiFragment.setLandScape(m_bIsLandScape);
				} else {
					m_RealSingleFragment.setLandScape(m_bIsLandScape);
				}
				//显示模块栏
				m_layoutMode.setVisibility(View.VISIBLE);
				//隐藏模式栏
				setHiddenTime(5000);
			} else {
				Log.d(TAG, "portrait");
				m_bIsLandScape = false;
				//显示头部操作栏
				m_layoutHeader.setVisibility(View.VISIBLE);
				//传入横竖屏
				if (m_bIsMultiMode) {
					m_RealsMultiFragment.setLandScape(m_bIsLandScape);
				} else {
					m_RealSingleFragment.setLandScape(m_bIsLandScape);
				}
				//隐藏模块栏
				m_layoutMode.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(MaRealActivity.this, this.getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	//显示模式栏
	void showModeBar() {
		if (m_bIsLandScape) {
			m_layoutMode.setVisibility(View.VISIBLE);
			//隐藏模式栏
			setHiddenTime(5000);
		}
	}

	/**
	 * Stops the active fragment, hands its focus and the volume channel to the other one, commits
	 * the swap, updates both button images, then flips m_bIsMultiMode.
	 */
	void changeFragment() {
		if (m_bIsSupportMulti) { //内存判断
			if (!m_bIsMultiMode) {//单到同步多画面
				int s32Select = 0;
				//默认音量通道
				m_nVolumeNum = m_RealSingleFragment.getVolumeNum();
				//单暂停,停止(获取单画面的当前焦点)
				s32Select = m_RealSingleFragment.setStop();
				//分屏赋值
				m_RealsMultiFragment.setReal(m_RealView);
				m_RealsMultiFragment.setStuctSingleDevList(m_listStructSingleDev);
				//设置默认焦点位置
				m_RealsMultiFragment.setSelect(s32Select);
				m_RealsMultiFragment.setTalkBack(m_TalkBack,m_nVolumeNum);
				//开启同步化面版
				getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_RealsMultiFragment).commit();
				// The button images show the mode a tap would switch to: after entering multi
				// mode, the single image.
				m_btnMode.setBackgroundResource(R.xml.video_single_selector);
				m_RealsMultiFragment.setLandScape(m_bIsLandScape);
				m_btnChange.setBackgroundResource(R.drawable.video_mode_single);
			} else {//多画面到单画面
					int s32Select = 0;
					//默认音量通道
					m_nVolumeNum = m_RealSingleFragment.getVolumeNum();
					//停止开启的通道(获取单画面的当前焦点)
					s32Select = m_RealsMultiFragment.setStop();
					//分屏赋值
					m_RealSingleFragment.setReal(m_RealView);
					m_RealSingleFragment.setStuctSingleDevList(m_listStructSingleDev);
					//设置默认焦点位置
					m_RealSingleFragment.setSelect(s32Select);
					m_RealSingleFragment.setTalkBack(m_TalkBack,m_nVolumeNum);
					//开启同步化面版
					getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_RealSingleFragment).commit();
					m_btnMode.setBackgroundResource(R.xml.video_multi_selector);
					m_RealSingleFragment.setLandScape(m_bIsLandScape);
					m_btnChange.setBackgroundResource(R.drawable.video_mode_multi);
			}
			// The flip comes after the commit, so the flag names the fragment now shown; the tap
			// callback, orientation handlers and ctrl button read it.
			m_bIsMultiMode = m_bIsMultiMode ? false : true;
		} else {//内存不足
			Toast.makeText(this, this.getString(R.string.real_ram_low), Toast.LENGTH_SHORT).show();
		}
	}

	//横竖屏
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//横屏
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d(TAG, "onConfigurationChanged() orientation_landscape");
			m_bIsLandScape = true;
			//隐藏头部操作栏
			m_layoutHeader.setVisibility(View.GONE);

			if (m_bIsMultiMode) {
				m_RealsMultiFragment.setLandScapeNow(m_bIsLandScape);
			} else {
				m_RealSingleFragment.setLandScapeNow(m_bIsLandScape);
			}
			//显示模式栏
			m_layoutMode.setVisibility(View.VISIBLE);
			//隐藏模式栏
			setHiddenTime(3000);
		}
		//竖屏
		else {
			Log.d(TAG, "onConfigurationChanged() orientation_portrait");
			m_bIsLandScape = false;
			//显示头部操作栏
			m_layoutHeader.setVisibility(View.VISIBLE);

			if (m_bIsMultiMode) {
				m_RealsMultiFragment.setLandScapeNow(m_bIsLandScape);
			} else {
				m_RealSingleFragment.setLandScapeNow(m_bIsLandScape);
			}

			//隐藏模式栏
			m_layoutMode.setVisibility(View.GONE);

		}
		// The base call comes last, after the views and fragments have been updated.
		super.onConfigurationChanged(newConfig);
	}

	//按钮监听器
	View.OnClickListener m_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_mode:
				Log.d(TAG, "Mode");
				changeFragment();
				break;

			// Switches mode like btn_mode and also restarts the hide timer, so the bar stays for 5
			// seconds after the tap.
			case R.id.btn_change:
				changeFragment();
				//隐藏模式栏
				setHiddenTime(5000);
				break;

			// overridePendingTransition right after finish plays the slide animation for this
			// exit.
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			// Acts on whichever fragment m_bIsMultiMode names, then restarts the 5-second hide
			// countdown.
			case R.id.btn_ctrl://全屏的控制
				if (m_bIsMultiMode) {
					m_RealsMultiFragment.stopVideo();
				} else {
					m_RealSingleFragment.stopVideo();
				}
				//隐藏模式栏
				setHiddenTime(5000);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Created while the activity is constructed, so it runs on the main thread and may set the
	 * label text; msg.what carries the KB/s value.
	 */
	private Handler m_Handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			// In P2P login the label is not updated, so it keeps its earlier text.
			if (MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_P2P) {
				m_tvNetFlot.setText(" " + msg.what + " KB/s");
			}
			return false;
		}
	});

	class ThreadNetFlow extends Thread {
		long lOldTotal = 0;
		long lAverage = 0;

		@Override
		public void run() {
			Log.d(TAG, "ThreadNetFlow");
			m_bIsNetFlow = true;
			// 上次读取的值在P2P登录时保留
			long lReceive = 0;
			long lSend = 0;
			// onStop clears m_bIsNetFlow before interrupting, so when the interrupt breaks the
			// sleep and the exception is caught, this check sees false and the loop ends.
			while (m_bIsNetFlow && !interrupted()) {
				try {
					Thread.sleep(1 * 1000);
					if (m_bIsNetFlow) {
						// The app's uid is looked up by package name on each pass; if the lookup
						// fails, that pass is skipped.
						PackageInfo info = getPackageManager().getPackageInfo("com.pelderix.smarthome", 0);
						int uId = info.applicationInfo.uid;
						// In P2P login the counters are not read, so lReceive and lSend keep their
						// last values.
						if (MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_P2P) {
							lReceive = TrafficStats.getUidRxBytes(uId);
							lSend = TrafficStats.getUidTxBytes(uId);
						}
						// The first reading only seeds lOldTotal. Example: a total of 2,048,000
						// bytes and then 2,150,400 a second later gives 102,400 bytes, shown as "
						// 100 KB/s".
						if (lOldTotal != 0) {
							lAverage = lReceive + lSend - lOldTotal;
							Message current = new Message();
							// Integer division drops the remainder, so under 1024 bytes in a
							// second shows 0.
							current.what = (int) (lAverage / 1024);
							m_Handler.sendMessage(current);
						}
						lOldTotal = lReceive + lSend;
					}

				} catch (PackageManager.NameNotFoundException e) {
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		//后台切换到前台
		if (!NetManage.getSingleton().isRunning() && !isScreenLocked()) {
			Log.i(TAG, "App going to foreground!");
			//后台服务停止
			Intent intentService = new Intent(this, PushService.class);
			stopService(intentService);
			NetManage.getSingleton().startRun();
			NetManageAll.getSingleton().startRun();
			MaApplication.setIsAppOnForeground(true);
		}

		//流量
		m_ThreadNetFlow = new ThreadNetFlow();
		m_ThreadNetFlow.start();

		// Only views that onStop paused are resumed; others are left as they are.
		for (int index = 0; index < m_s32Chs; index++) {
			if (m_RealView[index].isPause()) {
				m_RealView[index].continueSubVideo();
			}
		}

		// A new lock is made only when none is held; SCREEN_BRIGHT_WAKE_LOCK keeps the screen
		// bright, and ON_AFTER_RELEASE keeps it lit a short while after release.
		if (m_wakeLock == null || !m_wakeLock.isHeld()) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			m_wakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), TAG);
			//设置,只要不释放,电源灯就一直亮着
			m_wakeLock.acquire();
		}
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()");
		//电源灯亮度
		if(m_wakeLock != null){
			m_wakeLock.release();
		}

		//前后台切换，开启/停止网络管理
		if (!isAppOnForeground() && MaApplication.isAppOnForeground()) {
			Log.i(TAG, "App going to background!");
			NetManage.getSingleton().stopRun();
			MaApplication.setIsAppOnForeground(false);
			NetManageAll.getSingleton().stopRun();

			//开启后台服务
			Intent intentService = new Intent(this, PushService.class);
			// The service gets the server address, port, login type and account id as extras,
			// since the in-app managers are stopped.
			intentService.putExtra("IP", MaSingleton.getSingleton().getServerIp());
			intentService.putExtra("PORT", MaSingleton.getSingleton().getServerPort());
			intentService.putExtra("TYPE", MaSingleton.getSingleton().getLoginType());
			intentService.putExtra("ID", MaSingleton.getSingleton().getAccount().getId());
			startService(intentService);
		} else {
			MaApplication.setIsAppOnForeground(true);
		}

		//流量
		m_bIsNetFlow = false;
		m_ThreadNetFlow.interrupt();
		try {
			m_ThreadNetFlow.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		//暂停，停止子通道视频
		for (int index = 0; index < m_s32Chs; index++) {
			if (m_RealView[index].isPlay()) {
				m_RealView[index].pauseSubVideo();
			}
		}

		//对讲主要在一般退到后台的问题
		if (m_TalkBack.isPlay()) {
			Log.d(TAG, "m_TalkBack.stop()");
			m_TalkBack.stop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestory()");
		//释放视频
		for (int index = 0; index < m_s32Chs; index++) {//摧毁开启的视频的内存
			m_RealView[index].destroy();
		}
		if (m_TalkBack != null) {
			m_TalkBack.destroy();
		}

		super.onDestroy();
	}

	//对话框
	public void ShowNoPermissDialog() {
		//定义对话框建立对象
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
		LayoutInflater.from(this).inflate(R.layout.dialog_area, null);
		//title
		builder.setTitle(R.string.all_tips);
		//message
		builder.setMessage(R.string.all_no_permiss);

		//确定按钮
		builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				MaRealActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		//创建并显示对话框
		builder.create().show();
	}

	/**
	 * Runs on the timer's thread, so it hides the bar through m_handler, not directly, then clears
	 * both fields so setHiddenTime later finds nothing pending.
	 */
	private class HiddenTask extends TimerTask {

		public HiddenTask() {
		}

		@Override
		public void run() {
			m_handler.sendMessage(new Message());
			if (m_task != null) {
				m_task.cancel();
				m_task = null;
			}
			if (m_timer != null) {
				m_timer.cancel();
				m_timer = null;
			}
		}
	}

	/**
	 * Separate from m_Handler; created with the activity, so it runs on the main thread where the
	 * mode bar may be hidden.
	 */
	android.os.Handler m_handler = new android.os.Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			m_layoutMode.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};

	/**
	 * Cancels any pending hide before scheduling, so only the latest delay counts: a 5000 ms call
	 * at 0 s and another at 3 s hide the bar at 8 s. Timer(true) uses a daemon thread.
	 */
	private void setHiddenTime(int nTime) {
		if (m_task != null) {
			m_task.cancel();
			m_task = null;
		}
		if (m_timer != null) {
			m_timer.cancel();
			m_timer = null;
		}
		m_task = new HiddenTask();
		m_timer = new Timer(true);
		m_timer.schedule(m_task, nTime);
	}

	/**
	 * True only if a running process named like this package has IMPORTANCE_FOREGROUND; a null
	 * process list gives false.
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		boolean isForeground = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return isForeground;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isForeground = true;
					break;
				}
			}
		}
		return isForeground;
	}

	/**
	 * True while the keyguard restricts input, so onResume does not restart networking behind the
	 * lock screen.
	 */
	public boolean isScreenLocked() {
		android.app.KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}
}
