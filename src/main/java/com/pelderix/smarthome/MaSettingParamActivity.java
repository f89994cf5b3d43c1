/*
 * Builds a settings menu that shows or hides entries based on four things: the device type from
 * MaSingleton, P2P support reported by NetManage, the login type, and whether MaApplication has an
 * update function. Taps on the visible entries open log, network, Wi‑Fi or video settings screens.
 * Every tap goes through one shared click listener that switches on the view id. processThread is
 * a separate logout sequence that runs on a background thread pool.
 */
package com.pelderix.smarthome;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.ViewUtil;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.MaSingleton;

public class MaSettingParamActivity extends MaBaseActivity {
	private final String TAG = "smart_"+this.getClass().getSimpleName();
	
	private LoadingDialog m_dialogWait = null;	//等待提示
	
	/**
	 * 界面初始化
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entries hidden below come from this shared layout and are turned off per screen.
        setContentView(R.layout.activity_ma_setting_eavs);
        
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.all_title_parameter));
		
		//初始化等待对话框
        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));
        
        ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);//返回
        
        //屏蔽的功能：运行中，接警追踪，P2P, 版本号，退出登录
        findViewById(R.id.layout_backrun).setVisibility(View.GONE);
        findViewById(R.id.layout_alarm).setVisibility(View.GONE);
    	findViewById(R.id.layout_p2p).setVisibility(View.GONE);
    	findViewById(R.id.layout_version).setVisibility(View.GONE);
    	findViewById(R.id.layout_quit).setVisibility(View.GONE);
    	
    	// Keeps only the top byte of the device type by shifting right 24 bits and masking to
    	// 0..255, so 0x60123456 gives 0x60, which is 96. The mask also clears the sign-extension
    	// bits that appear when the top bit is set.
    	int s32DevType = (MaSingleton.getSingleton().getDevType()>>24) & 0xff;
		// Type 96 loses the three log entries and the network entry. Type 92 has its Wi‑Fi entry
		// made visible. Any other type keeps the layout's own visibility for these entries.
		if(s32DevType == 96)//不显示日志和网络设置
		{
			findViewById(R.id.layout_alarmLog).setVisibility(View.GONE);
			findViewById(R.id.layout_ctrlLog).setVisibility(View.GONE);
			findViewById(R.id.layout_sysLog).setVisibility(View.GONE);
			findViewById(R.id.layout_net).setVisibility(View.GONE);
		}
		else if(s32DevType == 92)//显示WIFI设置
		{
			findViewById(R.id.layout_wifi).setVisibility(View.VISIBLE);
		}
        
    	LinearLayout layoutP2p = (LinearLayout)findViewById(R.id.layout_p2p);
    	ViewUtil.setViewListener(this, R.id.layout_alarmLog, m_clickListener);//报警日志
    	ViewUtil.setViewListener(this, R.id.layout_ctrlLog, m_clickListener);//操作日志
    	ViewUtil.setViewListener(this, R.id.layout_sysLog, m_clickListener);//系统日志
    	ViewUtil.setViewListener(this, R.id.layout_net, m_clickListener);//网络设置
    	ViewUtil.setViewListener(this, R.id.layout_wifi, m_clickListener);//WIFI设置
    	// setViewListener returns the view it bound, and that view is kept so the video entry's
    	// visibility can be changed below.
    	View viewVideo = ViewUtil.setViewListener(this, R.id.layout_video, m_clickListener);//视频设置
    	ViewUtil.setViewListener(this, R.id.layout_quit, m_clickListener);//退出登陆
        
        //如果不支持p2p，隐藏P2P设置
        if(!NetManage.getSingleton().isHadP2p())
        {
        	layoutP2p.setVisibility(View.GONE);
        }
    	
    	//隐藏视频设置
    	if(NetManage.getSingleton().isHadP2p())
    	{
    		viewVideo.setVisibility(View.GONE);
    	}
    	if(MaSingleton.getSingleton().getLoginType() == 0)
    	{
    		viewVideo.setVisibility(View.GONE);
    	}
    	
    	// The version entry gets a listener only when MaApplication reports an update function.
    	if(MaApplication.isHadUpdateFunc())
    	{
	    	//更新按钮
	        ViewUtil.setViewListener(this, R.id.layout_version, m_clickListener);
    	}
	}

	/**
	 * Logs out on a background worker so the network calls do not run on the UI thread. With P2P,
	 * the device under NetManageAll's current did is removed, that session is uninitialized and
	 * closed, and only then is the main NetManage session logged out and closed. Nothing reports
	 * completion back to the activity.
	 */
	public void processThread()
    {
    	// executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other
    	// AsyncTasks instead of queuing behind them on the serial default executor.
    	new AsyncTask<Object, Object, Object>()
        {
            @Override
            protected Object doInBackground(Object... arg0)
            {
            	//设备退出登陆
        		if(NetManage.getSingleton().isHadP2p())
            	{
            		NetManageAll.getSingleton().delDevice(NetManageAll.getSingleton().getDid());
        	   		NetManageAll.getSingleton().unInit();
        	   		NetManageAll.getSingleton().finalClose();
            	}
            	
        		//关闭状态栏通知栏信息
            	NotificationManager tNotificationManager = (NotificationManager)MaSettingParamActivity.this.getSystemService(NOTIFICATION_SERVICE);
            	// Cancels the status-bar notification posted under the id 65296, so that id must
            	// match the one used when posting.
            	tNotificationManager.cancel(65296);
            	
                // unLogin runs before finalClose so the logout is sent while the connection is
                // still open.
                NetManage.getSingleton().unLogin();
                NetManage.getSingleton().finalClose();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
	
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event finishes with the reverse slide, so auto-repeats from a held
		// key do not call finish again. False is returned for every key, so the event is never
		// reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return false;

	}
	
	//选择按钮监听
	View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int nID = v.getId();
			switch (nID)
			{
			case R.id.btn_back://返回
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.layout_alarmLog://报警日志
				{
					Intent intent = new Intent(MaSettingParamActivity.this,
							MaLogActivity.class);
					// The alarm, operation and system log entries all open MaLogActivity and
					// differ only in the LOG_TYPE extra: 1, 5 and 2 respectively.
					intent.putExtra("LOG_TYPE", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				break;
			case R.id.layout_ctrlLog://操作日志
				{
					Intent intent = new Intent(MaSettingParamActivity.this,
							MaLogActivity.class);
					intent.putExtra("LOG_TYPE", 5);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				break;
			case R.id.layout_sysLog://系统日志
				{
					Intent intent = new Intent(MaSettingParamActivity.this,
							MaLogActivity.class);
					intent.putExtra("LOG_TYPE", 2);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				break;
			case R.id.layout_net://网络设置
				{
					Intent intent = new Intent(MaSettingParamActivity.this,
							MaSettingNetActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				break;
			case R.id.layout_wifi://Wifi设置
				{
					Intent intent = new Intent(MaSettingParamActivity.this,
							MaSettingWifiActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				break;
			case R.id.layout_video://视频设置
				{
					Intent intent = new Intent(MaSettingParamActivity.this,
							MaSettingVideoActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				break;
			default:
				break;
			}
		}
	};
}
