/*
 * Builds the settings menu for the logged-in device. It seeds three slide switches from values
 * stored in MaApplication, then hides or shows menu rows by device type, login type and whether
 * P2P is present, and reads the app's version name into a text view. Row taps go through one
 * shared click listener that opens sub-screens, and switch changes go through one change listener
 * that saves the new value. Logging out needs a confirmation first; the network singletons are
 * then torn down on a pool thread while the activity stops NetworkService and finishes.
 */
package com.pelderix.smarthome;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.SlipButton;
import com.android.ViewUtil;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.MaSingleton;
import com.server.NetworkService;

public class MaSettingEavsActivity extends MaBaseActivity
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	private LoadingDialog m_dialogWait = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_ma_setting_eavs);
        
        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));
        
        ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
                
        // Each switch is set from its stored value before its listener is attached, so this
        // initial setting cannot reach m_changedListener and cannot re-save the value or restart
        // NetworkService.
        SlipButton sbtnBackRun = (SlipButton) findViewById(R.id.sbtn_backRun);
        sbtnBackRun.setCheck(MaApplication.isBackRun());
        sbtnBackRun.SetOnChangedListener(m_changedListener);
        
        SlipButton sbtnAlarmSwitch = (SlipButton) findViewById(R.id.sbtn_alarmSwitch);
        sbtnAlarmSwitch.setCheck(MaApplication.isAlarm());
        sbtnAlarmSwitch.SetOnChangedListener(m_changedListener);
        
        SlipButton sbtnP2pSwitch = (SlipButton) findViewById(R.id.sbtn_p2pSwitch);
        sbtnP2pSwitch.setCheck(MaApplication.isHadP2pMode());
        sbtnP2pSwitch.SetOnChangedListener(m_changedListener);
                
        LinearLayout layoutP2p = (LinearLayout) findViewById(R.id.layout_p2p);
        
        // 设备类型位于高8位
        int s32DevType = (MaSingleton.getSingleton().getDevType() >> 24) & 0xFF;
        
        // The mask matters because >> sign-extends: a raw type of 0x90000000 shifts to 0xFFFFFF90,
        // and & 0xFF turns that into 144, one of the values tested below; 0x5D000000 gives 93 the
        // same way. Types 96 and 93 lose the four log and network rows. Type 92 keeps them and
        // makes the Wi-Fi row visible. Every other type keeps them only if it is one of the nine
        // values in the last test.
        if (s32DevType == 96 || s32DevType == 93)
        {
        	findViewById(R.id.layout_alarmLog).setVisibility(View.GONE);
        	findViewById(R.id.layout_ctrlLog).setVisibility(View.GONE);
        	findViewById(R.id.layout_sysLog).setVisibility(View.GONE);
        	findViewById(R.id.layout_net).setVisibility(View.GONE);
        }
        else if (s32DevType == 92)
        {
        	findViewById(R.id.layout_wifi).setVisibility(View.VISIBLE);
        }
        else if (s32DevType != 82 
        		&& s32DevType != 84
        		&& s32DevType != 86
        		&& s32DevType != 87
        		&& s32DevType != 88
        		&& s32DevType != 90
        		&& s32DevType != 91
        		&& s32DevType != 128
        		&& s32DevType != 144)
        {
        	findViewById(R.id.layout_alarmLog).setVisibility(View.GONE);
        	findViewById(R.id.layout_ctrlLog).setVisibility(View.GONE);
        	findViewById(R.id.layout_sysLog).setVisibility(View.GONE);
        	findViewById(R.id.layout_net).setVisibility(View.GONE);
        }
                
        // Listeners are attached even to rows hidden above; a GONE view cannot be tapped, so those
        // cases in m_clickListener are not reached for such devices.
        ViewUtil.setViewListener(this, R.id.layout_alarmLog, m_clickListener);
        ViewUtil.setViewListener(this, R.id.layout_ctrlLog, m_clickListener);
        ViewUtil.setViewListener(this, R.id.layout_sysLog, m_clickListener);
        ViewUtil.setViewListener(this, R.id.layout_net, m_clickListener);
        ViewUtil.setViewListener(this, R.id.layout_wifi, m_clickListener);
        View viewVideo = ViewUtil.setViewListener(this, R.id.layout_video, m_clickListener);
        ViewUtil.setViewListener(this, R.id.layout_quit, m_clickListener);
        
        // When P2P is present the video row is hidden below, and when it is absent the P2P switch
        // row is hidden here, so the two rows are never both visible.
        if (!NetManage.getSingleton().isHadP2p())
        {
        	layoutP2p.setVisibility(View.GONE);
        }
        
        if (NetManage.getSingleton().isHadP2p())
        {
        	// p2p模式隐藏旧版本视频设置，这里特殊处理
        	viewVideo.setVisibility(View.GONE);
        }
        
        if (MaSingleton.getSingleton().getLoginType() == 0)
        {
        	// 该登录类型下隐藏视频设置
        	viewVideo.setVisibility(View.GONE);
        }
        
        // Without the update feature the version row gets no listener, so tapping it does nothing,
        // while the version text is still filled in below.
        if (MaApplication.isHadUpdateFunc())
        {        
        	ViewUtil.setViewListener(this, R.id.layout_version, m_clickListener);
        }
        
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        
        PackageManager packageManager = this.getPackageManager();
        
        PackageInfo packageInfo;
        
		try
		{
			// The package name is fixed here rather than read from the context; on
			// NameNotFoundException the trace is only printed and tv_version keeps the text from
			// the layout.
			packageInfo = packageManager.getPackageInfo("com.pelderix.smarthome", 0);
	        tvVersion.setText(packageInfo.versionName);
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}    
    }
    
    // 退出登录，确认窗口
    protected void dialog() 
    {
    	// Only the positive button logs out; the negative button just dismisses, leaving the
    	// session and NetworkService running.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.all_decided_to_quit));
		builder.setTitle(getString(R.string.all_prompt));
		
		builder.setPositiveButton(getString(R.string.all_decided),
		new android.content.DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int which) 
		    {
		    	dialog.dismiss();
		    	// processThread returns at once and its teardown runs on a pool thread, so the
		    	// notification cancel, the stop request and finish below do not wait for unLogin
		    	// to complete.
		    	processThread();
		    	
		    	// 通知栏取消报警通知
		    	NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		    	// cancel removes only a notification that was posted with this same id.
		    	nm.cancel(65296);
		    	
		    	Intent intent = new Intent("com.server.NetworkService.STOP");
			    intent.setClass(MaSettingEavsActivity.this, NetworkService.class);
			    // The STOP action with EXIT set to true goes through startService, so
			    // NetworkService receives it as a start command, the same path the back-run switch
			    // uses to send STOP without the extra.
			    intent.putExtra("EXIT", true);
			    startService(intent);
			    
		    	finish();
		    }
		});
		builder.setNegativeButton(getString(R.string.all_cancel), new android.content.DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int which) 
		    {
		    	dialog.dismiss();
		    }
		});
		builder.create().show(); 
    }
    
    /**
     * Routes each switch by view id, and every branch saves the new state in MaApplication first.
     * Only the back-run switch also acts at once, by sending NetworkService a START or STOP
     * intent; the alarm and P2P switches are only stored here.
     */
    SlipButton.OnChangedListener m_changedListener = new SlipButton.OnChangedListener()
    {
        public void OnChanged(View v, boolean checkState)
        {    	
        	int id = v.getId();
        	if (id == R.id.sbtn_backRun)
        	{
        		MaApplication.saveBackRun(MaSettingEavsActivity.this, checkState);

        		if (checkState)
        		{
        			Intent intent = new Intent("com.server.NetworkService.START");
                    intent.setClass(MaSettingEavsActivity.this, NetworkService.class);
                    startService(intent);
        		}
        		else
        		{
        			Intent intent = new Intent("com.server.NetworkService.STOP");
                    intent.setClass(MaSettingEavsActivity.this, NetworkService.class);
                    startService(intent);
        		}
        		
        		return;
        	}
        	else if (id == R.id.sbtn_alarmSwitch)
        	{
        		MaApplication.saveAlarmSwitch(MaSettingEavsActivity.this, checkState);

        		return;
        	}
        	else if (id == R.id.sbtn_p2pSwitch)
        	{
        		MaApplication.saveP2pSwitch(MaSettingEavsActivity.this, checkState);
        		
        		return;
        	}
        }
    };
    
    /**
     * The back button returns to MaIndexActivity and finishes this screen with a left slide. Every
     * other row opens its screen on top with a right slide and keeps this activity, so backing out
     * of that screen lands here. The three log rows open the same MaLogActivity and differ only in
     * the LOG_TYPE extra: 1, 5 or 2.
     */
    View.OnClickListener m_clickListener = new View.OnClickListener() 
    {
		public void onClick(View view) 
		{
			int id = view.getId();
			
			switch(id)
			{
			case R.id.btn_back:
				Intent intent = new Intent(MaSettingEavsActivity.this, MaIndexActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
				
			case R.id.layout_version:
				// Reuses the Intent variable declared under btn_back, which Java allows because
				// all cases share one switch block; only the assignment, never the earlier value,
				// is used.
				intent = new Intent(MaSettingEavsActivity.this, MaAboutActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
				
			case R.id.layout_video:
				intent = new Intent(MaSettingEavsActivity.this, MaSettingVideoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
				
			case R.id.layout_quit:
				dialog();
				break;
				
			case R.id.layout_net:
				intent = new Intent(MaSettingEavsActivity.this, MaSettingNetActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
				
			case R.id.layout_wifi:
				intent = new Intent(MaSettingEavsActivity.this, MaSettingWifiActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
				
			case R.id.layout_alarmLog:
				intent = new Intent(MaSettingEavsActivity.this, MaLogActivity.class);
				intent.putExtra("LOG_TYPE", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
				
			case R.id.layout_ctrlLog:
				intent = new Intent(MaSettingEavsActivity.this, MaLogActivity.class);
				intent.putExtra("LOG_TYPE", 5);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
				
			case R.id.layout_sysLog:
				intent = new Intent(MaSettingEavsActivity.this, MaLogActivity.class);
				intent.putExtra("LOG_TYPE", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			default:
				break;
			}
		}
	};
    
    // 登出 结束网络接收和发送信息线程
    public void processThread()
    {    	
    	// executeOnExecutor with THREAD_POOL_EXECUTOR runs this teardown in parallel, instead of
    	// queuing it behind other AsyncTasks on the default serial executor.
    	AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>()
        {   			  
			@Override
			protected Object doInBackground(Object... arg0)
			{	
				// The P2P layer is torn down first: the current device id is removed, then unInit
				// and finalClose run. Only after that does NetManage log out and close, so
				// isHadP2p is read before NetManage is closed.
				if (NetManage.getSingleton().isHadP2p())
		        {
		        	NetManageAll.getSingleton().delDevice(NetManageAll.getSingleton().getDid());
		        	NetManageAll.getSingleton().unInit();
		        	NetManageAll.getSingleton().finalClose();
		        }
				
				NetManage.getSingleton().unLogin();
				NetManage.getSingleton().finalClose();
				
				return null;
			}
        };
        
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Only the first press of Back counts, because auto-repeat events carry a repeat count above
     * zero; it leads to the same MaIndexActivity as btn_back. False is returned for every key, and
     * super is not called.
     */
    public boolean onKeyDown(int KeyCode, KeyEvent event)
    {
        if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
        	Intent intent = new Intent(MaSettingEavsActivity.this, MaIndexActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        
		return false;
    }
}
