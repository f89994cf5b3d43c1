/*
 * Runs the main device screen, which shows the connection mode, the current device and its alarm
 * status, offers four buttons that request a new alarm state, and lists modules that open other
 * screens. Status arrives two ways: SendToServer queries or sets it on a pool thread, and
 * NetManage and NetManageAll post replies and pushes to m_Handler, which rewrites the labels on
 * the UI thread. For CMS logins the query result is read from cached online info and shown in
 * onPostExecute; otherwise the labels change only from handler messages. Logout, exit and the quit
 * dialog tear the network sessions down in the background and stop NetworkService.
 */
package com.pelderix.smarthome;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.AdapterIndexModule;
import com.pelderix.smarthome.settings.SettingBypassActivity;
import com.pelderix.smarthome.settings.SettingGesturePasswordActivity;
import com.pelderix.smarthome.settings.SettingLogActivity;
import com.pelderix.smarthome.settings.SettingSmartSwtichActivity;
import com.android.ButtonUtil;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.EavsAlarmStatus;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.server.NetworkService;
import com.tech.struct.StructDeviceHostStatus;

public class MaDeviceActivity extends MaBaseActivity {
	private final String TAG = "smart_" + getClass().getSimpleName();
	
    /**
     * Request kinds passed as SendToServer's type argument.
     */
    private final int CMD_GET_STATUS = 0;
    
    private final int CMD_SET_STATUS = 1;
    
    /**
     * Last state asked for by a button: 0 leave, 1 stay, 2 cancel, 3 clear alarm. Handler message
     * 43008 reads it to choose the label, so the button handler sets it before sending.
     */
    private int m_nSetStatus = 0;
	
    private TextView m_tvMode, m_tvDevice, m_tvStatus;
    
    private ListView m_lvIndexList;
    
    /**
     * Top byte of the device type word, refreshed in onResume. The item click listener reads it at
     * click time to pick each row's target screen.
     */
    private int m_s32DevType = 0;
    
    private int m_s32LoginType = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	       
        super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");
		
        setContentView(R.layout.activity_ma_device);
        
        m_tvMode = (TextView) findViewById(R.id.tv_mode);
        m_tvDevice = (TextView) findViewById(R.id.tv_device);
        m_tvStatus = (TextView) findViewById(R.id.tv_status);
        
        ButtonUtil.setButtonListenerEx(MaDeviceActivity.this, R.id.btn_leaveDefense, m_listener);
        ButtonUtil.setButtonListenerEx(MaDeviceActivity.this, R.id.btn_stayDefense, m_listener);
        ButtonUtil.setButtonListenerEx(MaDeviceActivity.this, R.id.btn_cancelDefense, m_listener);
        ButtonUtil.setButtonListenerEx(MaDeviceActivity.this, R.id.btn_clearAlarm, m_listener);
        
        m_lvIndexList = (ListView)findViewById(R.id.lv_module);
        
        // Routes the replies of both network managers to m_Handler. onResume repeats this so the
        // handler is set again whenever the screen returns to the front.
        NetManage.getSingleton().setHandler(m_Handler);
        NetManageAll.getSingleton().registerHandler(m_Handler);
        
        // The service is started here with the START action. The same service is stopped with the
        // STOP action on logout, exit or quit.
        if (MaApplication.isBackRun())
        {
            Intent serviceIntent = new Intent("com.server.NetworkService.START");
            serviceIntent.setClass(MaDeviceActivity.this, NetworkService.class);
            startService(serviceIntent);
        }
        
        // Without P2P the mode label is hidden, though onResume and message 12288 still set its
        // text.
        if (!NetManage.getSingleton().isHadP2p()){
        	m_tvMode.setVisibility(View.GONE);
        }
	}
	

    private void GetCurrentStatus()
	{
    	// The status argument is ignored for a query, so 0 is only a filler.
    	SendToServer(CMD_GET_STATUS, 0);
	}
	
	/**
	 * Runs the request in an AsyncTask on the thread pool executor, so several requests may run at
	 * once instead of queuing serially. type and status are captured by the anonymous task, so
	 * each call keeps its own values.
	 */
	private void SendToServer(int type, int status)
	{
		new AsyncTask<Object, Object, Object>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Object doInBackground(Object... params) {
				int result = 0;
				switch(type){
					case CMD_GET_STATUS:
						 // A CMS login reads the cached device status without a network call.
						 // Other logins ask NetManage, which is also given m_Handler to post to.
						 if (MaSingleton.getSingleton().getLoginType() == MaAccount.TYPE_CMS){
						    	result = MaSingleton.getSingleton().getCmsDevOnlineInfo().getDevStatus();
						    }else{
						    	result = NetManage.getSingleton().getAlarmStatus(m_Handler);
						    }
						break;
					case CMD_SET_STATUS:
						 result = NetManage.getSingleton().setAlarmStatus(m_Handler, status);
						break;
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				// The result is a boxed int. Only a CMS status query updates the label here: -1
				// unknown, 0 disarm, 1 stay, 2 arm. Any other value leaves the label unchanged,
				// and non-CMS or set results are shown through handler messages instead.
				int status = ((Number)result).intValue();
				if (MaSingleton.getSingleton().getLoginType() == MaAccount.TYPE_CMS){
					if (type == CMD_GET_STATUS){
						if (status == -1){
							m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_unknow));
						}else if (status == 0){
							m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
						}else if (status == 1){
							m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
						}else if (status == 2){
							m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
						}
					}
				}
				
				super.onPostExecute(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ma_index, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		
		NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		switch (item_id) {
		// Logout starts background teardown, clears notification 65296, stops the service without
		// the EXIT extra and opens the login screen. processThread does not block, so finish can
		// run before the teardown ends.
		case R.id.action_unlogin:
			processThread();
			
			manager.cancel(65296);
			
			Intent stopIntentA = new Intent("com.server.NetworkService.STOP");
			stopIntentA.setClass(MaDeviceActivity.this, NetworkService.class);
			startService(stopIntentA);
			
			startActivity(new Intent(MaDeviceActivity.this, MaLoginActivity.class));
			finish();
			break;
			
		// Exit does the same teardown but adds EXIT=true to the stop intent and opens no other
		// screen.
		case R.id.action_exit:
			processThread();
			
			manager.cancel(65296);
			
			Intent serviceIntent = new Intent("com.server.NetworkService.STOP");
			serviceIntent.setClass(MaDeviceActivity.this, NetworkService.class);
			serviceIntent.putExtra("EXIT", true);
			startService(serviceIntent);
			Log.d(TAG, "Exit");
			finish();
			break;

		default:
			break;
		}
		return true;
	}
	
	/**
	 * Asks for confirmation first. The positive button repeats the exit path, with the EXIT extra,
	 * and the negative button only closes the dialog.
	 */
	protected void dialog() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.all_decided_to_quit));
		builder.setTitle(getString(R.string.all_prompt));
		builder.setPositiveButton(getString(R.string.all_decided),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						processThread();
						
						NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
						manager.cancel(65296);
						
						Intent serviceIntent = new Intent("com.server.NetworkService.STOP");
						serviceIntent.setClass(MaDeviceActivity.this, NetworkService.class);
						serviceIntent.putExtra("EXIT", true);
						startService(serviceIntent);
						finish();
					}
	
				});
		builder.setNegativeButton(getString(R.string.all_cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * On a pool thread, the P2P device is removed and NetManageAll is shut down first, only when
	 * P2P is present. Then NetManage logs out and closes in every case.
	 */
	public void processThread() 
	{
		new AsyncTask<Object, Object, Object>(){
			@Override
			protected Object doInBackground(Object... params) {
				if (NetManage.getSingleton().isHadP2p()){
					NetManageAll.getSingleton().delDevice(NetManageAll.getSingleton().getDid());
					NetManageAll.getSingleton().unInit();
					NetManageAll.getSingleton().finalClose();
				}
				
				NetManage.getSingleton().unLogin();
				NetManage.getSingleton().finalClose();
				
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}
	
    @Override
    protected void onResume() {
    	Log.d(TAG, "onResume()");
    	super.onResume();
    	
    	NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Clears notification 32768 each time the screen comes back.
        manager.cancel(32768);
        NetManage.getSingleton().setHandler(m_Handler);
	    NetManageAll.getSingleton().registerHandler(m_Handler);
        
	    // Queries the status on every resume, so the label is refreshed after visits to other
	    // screens.
	    GetCurrentStatus();
	    
	    if (NetManageAll.getSingleton().isConnected()){
	    	m_tvMode.setText(getString(R.string.index_p2p_mode));
	    }else{
	    	m_tvMode.setText(getString(R.string.index_server_mode));
	    }
	    
	    m_tvDevice.setText(getString(R.string.device_current_dev) + MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserName()
	    					+ "(" + MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId() + ")");
	    
	    // Shift binds tighter than the mask, so this takes the top byte: a type word 0x5C040000
	    // gives 0x5C.
	    m_s32DevType = MaSingleton.getSingleton().getDevType() >> 24 & 0xFF;
	    m_s32LoginType = MaSingleton.getSingleton().getLoginType();
	    // A new adapter is built from the same type and login type on every resume. The position
	    // tables below must stay in step with the rows it produces.
	    AdapterIndexModule adapter = new AdapterIndexModule(MaDeviceActivity.this, m_s32DevType, m_s32LoginType);
	    m_lvIndexList.setAdapter(adapter);
	    
	    m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
            {
                Intent intent = new Intent();

                // Type 0x60 has five rows. Type 0 matches no branch, so clicks do nothing.
                if (m_s32DevType == 0x60){
                	if (position == 0) {
                		// 旁路设置
                		gotoClass(SettingBypassActivity.class);
                    }else if (position == 1) {
                    	// 智能开关设置
                        gotoClass(SettingSmartSwtichActivity.class);
                    }else if (position == 2) {
                        gotoClass(SettingLogActivity.class);
                    }else if (position == 3) {
                    	// 告警模块
                    	gotoClass(MaAlarmListActivity.class);
                    }else if (position == 4) {
                   	 	// 手势密码
                       gotoClass(SettingGesturePasswordActivity.class);
                    } 
                }else if (m_s32DevType != 0){

                	if (m_s32DevType == 0x5C){
	                    if (position == 0) {
	                        // 点击的是第一项实时视频
	                    	gotoClass(MaRealActivity.class);
	                    }else if (position == 1) {
	                        // 回放
	                    	gotoClass(MaReplayActivity.class);
	                    }else if (position == 2) {
	                    	// 去防区页面
	                    	int nexcode = MaSingleton.getSingleton().getDevType() >> 18 & 0x01;
	                    	if (nexcode == 1){
	                    		gotoClass(MaSmartDeviceActivity.class);
	                    	}else{
	                    		gotoClass(MaHallEavsActivity.class);
	                    	}
	                    	
	                    }else if (position == 3) {
	                    	// 设备配置
	                    	gotoClass(MaDeviceConfigActivity.class);
	                    }else if (position == 4) {
	                    	gotoClass(MaAlarmListActivity.class);
	                    }else if (position == 5) {
	                    	gotoClass(MaSettingParamActivity.class);
	                    } 
                	}else if (m_s32DevType == 0x5D){
                		if (position == 0) {
	                        // 点击的是第一项实时视频
                			gotoClass(MaRealActivity.class);
	                    }else if (position == 1) {
	                    	// 告警模块
	                    	gotoClass(MaAlarmListActivity.class);
	                    }else if (position == 2) {
	                    	gotoClass(MaSettingParamActivity.class);
	                    } 
                	}else if (m_s32DevType == 0x52 || m_s32DevType == 0x54
                			|| m_s32DevType == 0x56 || m_s32DevType == 0x57
                			|| m_s32DevType == 0x58 || m_s32DevType == 0x5A
                			|| m_s32DevType == 0x5B || m_s32DevType == 0x61
                			|| m_s32DevType == 0x80 || m_s32DevType == 0x90){
                		
                		 // The same table as 0x5C without the device config row, so alarms and
                		 // settings move up one position.
                		 if (position == 0) {
	                        // 点击的是第一项实时视频
                			gotoClass(MaRealActivity.class);
	                    }else if (position == 1) {
	                        // 回放
	                    	gotoClass(MaReplayActivity.class);
	                    }else if (position == 2) {
	                    	// 去防区页面
	                    	int nexcode = MaSingleton.getSingleton().getDevType() >> 18 & 0x01;
	                    	if (nexcode == 1){
	                    		gotoClass(MaSmartDeviceActivity.class);
	                    	}else{
	                    		gotoClass(MaHallEavsActivity.class);
	                    	}
	                    	
	                    }else if (position == 3) {
	                    	// 告警模块
	                    	gotoClass(MaAlarmListActivity.class);
	                    }else if (position == 4) {
	                    	gotoClass(MaSettingParamActivity.class);
	                    } 
                		
                	}
                }
              
            }
    	});
    }
    
	/**
	 * 去class 做显示
	 * @param cls
	 */
	public void gotoClass(Class<?> cls) {
		 Intent intent = new Intent();
		 // The transition is overridden after startActivity so the new screen slides in from the
		 // right.
		 intent.setClass(MaDeviceActivity.this, cls);
		 startActivity(intent);
		 overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
   }
	   
    @Override
    protected void onStop() {
    	Log.d(TAG, "onStop()");
    	super.onStop();
    }
    
    @Override
    protected void onDestroy() {
    	Log.d(TAG, "onDestory()");
    	super.onDestroy();
    }
    
    /**
     * The button's state is recorded first, even when the request is then refused. The request is
     * sent only when the device is online and NetManage grants permission 17. The label shows a
     * pending text until a reply message or the CMS query result replaces it.
     */
    View.OnClickListener m_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			switch (id) {
			case R.id.btn_leaveDefense:
				m_nSetStatus = 0;
				break;
			
			case R.id.btn_stayDefense:
				m_nSetStatus = 1;
				break;
				
			case R.id.btn_cancelDefense:
				m_nSetStatus = 2;
				break;

			case R.id.btn_clearAlarm:
				m_nSetStatus = 3;
				break;
			}
			
			if  (MaSingleton.getSingleton().isOnline()){
				if (NetManage.getSingleton().isPermiss(17)){
					m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_status_change));
					SendToServer(CMD_SET_STATUS, m_nSetStatus);	
				}else{
					Toast.makeText(MaDeviceActivity.this, getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(MaDeviceActivity.this, getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
    /**
     * The handler is created with the activity on the main thread, so its callbacks run there and
     * may touch views.
     */
    private Handler m_Handler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
				// A negative arg1 means the change failed. Otherwise, for non-CMS logins, the
				// label follows m_nSetStatus: 0 arm, 1 stay, 2 disarm, 3 clear alarm.
				case 43008:{
					if (msg.arg1 < 0){
						Toast.makeText(MaDeviceActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
					}else{
						if (MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_CMS){
							if (m_nSetStatus == 0){
								m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
							}else if (m_nSetStatus == 1){
								m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
							}else if (m_nSetStatus == 2){
								m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
							}else if (m_nSetStatus == 3){
								m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_clear_arm));
							}
						}
					}
					
				}
				break;
				
				// The object is an EavsAlarmStatus whose status string is compared: "1401" gives
				// disarm, "3441" gives stay, and any other string gives arm.
				case 36880:{
					EavsAlarmStatus alarmStatus = (EavsAlarmStatus)msg.obj;
					if (alarmStatus.getAlarmStatus().equals("1401")){
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
					}else if (alarmStatus.getAlarmStatus().equals("3441")){
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
					}else{
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
					}
				}
				break;
				
				case 38928:{
					if (msg.arg1 < 0){
						Toast.makeText(MaDeviceActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
					}else{
						// Only the low two bits count: arg1 6 masks to 2, which shows stay. A
						// result of 0, such as arg1 4, falls to the clear-alarm label.
						if ((msg.arg1 & 0x03) == 0x2){
							m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
						}else if ((msg.arg1 & 0x03) == 0x3){
							m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
						}else if ((msg.arg1 & 0x03) == 0x1){
							m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
						}else {
							m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_clear_arm));
						}
					}
					
				}
				break;

				case 11:{
					StructDeviceHostStatus stDeviceHostStatus = (StructDeviceHostStatus)msg.obj;
					// Pushes for other users are ignored. The user status maps 0 to disarm, 1 to
					// stay and 2 to arm, and other values leave the label unchanged.
					if (MaSingleton.getSingleton().getAccount().getId().equals(stDeviceHostStatus.getUserId())){
						if (stDeviceHostStatus.getUserStatus() == 0){
							m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
						}else if (stDeviceHostStatus.getUserStatus() == 1){
							m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
						}else if (stDeviceHostStatus.getUserStatus() == 2){
							m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
						}
					}
					
				}
				break;
						
				case 12288:{
					// Mode changes are shown from MaApplication's flag here, while onResume uses
					// NetManageAll.isConnected.
					if (MaApplication.isHadP2pMode()){
						m_tvMode.setText(getString(R.string.index_p2p_mode));
					}else{
						m_tvMode.setText(getString(R.string.index_server_mode));
					}
					
				}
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
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// The first back press sends the whole task to the background instead of finishing, so the
    	// screen and its network registrations stay alive. Repeated key events go to the default
    	// handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
    	{
    		// 进入后台
    		moveTaskToBack(true);
    		return false;
    	}
        return super.onKeyDown(keyCode, event);
    }
}
