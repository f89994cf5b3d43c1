/*
 * Drives the alarm app's home screen. It shows the host's arming status, offers four buttons that
 * change it, and lists modules whose targets depend on device type and login type. Status reads
 * and writes run on the thread pool through FucAsyncTask. For CMS logins, the cached status is
 * shown in onPostExecute; for other logins the label is set by m_Handler, which NetManage and
 * NetManageAll receive in onCreate and again in onResume. Logout, exit and the back-key dialog all
 * queue processThread, cancel notification 65296 and send NetworkService a stop intent.
 */
package com.pelderix.smarthome;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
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

import java.lang.reflect.Method;

public class MaIndexActivity extends MaBaseActivity {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	
	/**
	 * Request kinds handed to FucAsyncTask; doInBackground switches on them.
	 */
	private final int CMD_GET_STATUS = 0;
	private final int CMD_SET_STATUS = 1;
	
	private TextView m_tvMode=null;
	private ProgressBar m_pbWait = null;
	private TextView m_tvStatus=null;
	private ListView m_lvIndexList=null;
	
	/**
	 * Code of the last button pressed (0 leave, 1 stay, 2 cancel, 3 clear alarm); the 43008
	 * handler case reads it when the reply arrives, so the label follows the value at reply time.
	 */
	private int m_nSetStatus = 0;
	/**
	 * Top byte of the device type, set in onResume; it picks both the adapter rows and the click
	 * mapping.
	 */
	private int m_s32DevType = 0;
	private int m_s32LoginType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");
		setContentView(R.layout.activity_ma_index);
		
        // Looks the flag up by reflection so the code still runs where the constant is absent; a
        // missing field is ignored and the window is left as is.
        try {  
            getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));  
        }  
        catch (NoSuchFieldException e) {  
  
        }  
        catch (IllegalAccessException e) {  
            Log.w(TAG, "Could not access FLAG_NEEDS_MENU_KEY in addLegacyOverflowButton()", e);  
        } 
        
		m_tvMode = (TextView)this.findViewById(R.id.tv_mode);
		m_pbWait = (ProgressBar)this.findViewById(R.id.pb_wait);
		m_tvStatus = (TextView)this.findViewById(R.id.tv_status);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_leaveDefense, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_stayDefense, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_cancelDefense, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_clearAlarm, m_listener);
		m_lvIndexList = (ListView)this.findViewById(R.id.lv_module);
		
		// m_Handler receives replies and events from both managers; onResume registers it again.
		NetManage.getSingleton().setHandler(m_Handler);
        NetManageAll.getSingleton().registerHandler(m_Handler);
        
        //开启后台运行进程
        if (MaApplication.isBackRun()) {
            Intent intent = new Intent("com.server.NetworkService.START");
    		intent.setClass(this, NetworkService.class);
    		this.startService(intent);
    	}
        
        //是否运行P2P
        if (!NetManage.getSingleton().isHadP2p()) {
			m_tvMode.setVisibility(View.GONE);
		}
    }
	
	private void GetCurrentStatus() {
		SendToServer(CMD_GET_STATUS, 0);
	}
	
	/**
	 * Uses the shared thread pool instead of the default serial executor, so a status request does
	 * not queue behind other AsyncTasks such as FucAsyncTask1.
	 */
	private void SendToServer(final int type, final int status) {
		new FucAsyncTask(type, status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new Object[] {});
	}
	
	/**
	 * One network request per instance: type selects read or write, status is the code sent for a
	 * write.
	 */
	class FucAsyncTask extends AsyncTask<Object, Object, Object> { 
		private final int type;
		private final int status;

		FucAsyncTask(int type, int status) {
			this.type = type;
			this.status = status;
		}

   		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// onPreExecute runs synchronously inside executeOnExecutor, so during onResume it sees
			// the device type from the previous resume, 0 the first time.
			if (m_s32DevType != 0x60) {
				m_pbWait.setVisibility(View.VISIBLE); //设置等待条可见
			}
		}
		
		// 此方法在子线程中运行
        // 这里的返回值会作为参数传递到onPostExecute()中
        protected Object doInBackground(Object... arg0 ) { 
			// Stays 0 if type matches neither command.
			int iRet = 0;
			
			switch(type) {
			case CMD_GET_STATUS:
				// For non-CMS logins onPostExecute ignores this return value; the label and
				// spinner are updated by m_Handler's 38928 case.
				if (MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_CMS) {
					iRet = NetManage.getSingleton().getAlarmStatus(m_Handler);
				} else {
					// CMS logins read the cached value that the 38928 handler case writes as -1,
					// 0, 1 or 2.
					iRet = MaSingleton.getSingleton().getCmsDevOnlineInfo().getDevStatus();
				}
				break;
			case CMD_SET_STATUS:
				iRet = NetManage.getSingleton().setAlarmStatus(m_Handler, status);
				break;
			}
			
			return iRet;
        } 
    	
		@Override
        protected void onPostExecute(final Object result) {
            // doInBackground always returns an autoboxed int, so this cast holds.
            final int iRet = (Integer)result;
            
			// Only a CMS status read is shown here; for example a cached 1 shows the stay-armed
			// text. Any other value leaves the label as it was, and non-CMS requests keep the
			// spinner until m_Handler hides it.
			if (MaSingleton.getSingleton().getLoginType() == MaAccount.TYPE_CMS) {
				if (type == CMD_GET_STATUS) {
					m_pbWait.setVisibility(View.INVISIBLE);
					if (iRet == -1) {
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_unknow));
					} else if (iRet == 0) {
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
					} else if (iRet == 1) {
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
					} else if (iRet == 2) {
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
					}
				}
			}
			
            super.onPostExecute(result);  
        } 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event opens the quit dialog; key repeats are ignored. The method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog();
        }
        return false;
	}
	
	/* 设置菜单图标显示 */
    private void setIconEnable(Menu menu, boolean enable)
    {
        try
        {
            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            //MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征)
            m.invoke(menu, enable);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	
	//初始化Menu的定义
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
    	setIconEnable(menu, true);
        getMenuInflater().inflate(R.menu.ma_index, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int item_id = item.getItemId();
        final NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        switch(item_id) {
            case R.id.action_unlogin: {
            	// processThread only queues the network teardown, so the following lines run
            	// without waiting for it.
            	processThread();
            	notificationManager.cancel(65296);
            	// Unlike the exit paths, this stop intent carries no EXIT extra before the login
            	// screen opens.
            	this.startService(new Intent("com.server.NetworkService.STOP").setClass(this, NetworkService.class));
            	Intent intent = new Intent(this, MaLoginActivity.class);
                this.startActivity(intent);
                this.finish();
                break;
            }
            case R.id.action_exit: {
            	processThread();
            	notificationManager.cancel(65296);
                Intent intent = new Intent("com.server.NetworkService.STOP");
        		intent.setClass(this, NetworkService.class);
        		intent.putExtra("EXIT", true);
        		this.startService(intent);
        		Log.d(TAG, "Exit");
                this.finish();
                break;
            }
        }
        return true;
    }
    
    /**
     * Confirming runs the same steps as the exit menu item: teardown, notification cancel, stop
     * intent with EXIT, finish.
     */
    protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.all_decided_to_quit));
		builder.setTitle(getString(R.string.all_prompt));
		builder.setPositiveButton(getString(R.string.all_decided),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						processThread();
						final NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.cancel(65296);
		                Intent intent = new Intent("com.server.NetworkService.STOP");
		        		intent.setClass(MaIndexActivity.this, NetworkService.class);
		        		intent.putExtra("EXIT", true);
		        		MaIndexActivity.this.startService(intent);
						MaIndexActivity.this.finish();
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
    
    public void processThread() {
		new FucAsyncTask1().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new Object[] {});
	}
    
    /**
     * Closes network sessions off the main thread: the P2P device is removed, uninitialised and
     * closed first, then the NetManage login is ended and closed.
     */
    class FucAsyncTask1 extends AsyncTask<Object, Object, Object> { 

   		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		// 此方法在子线程中运行
        // 这里的返回值会作为参数传递到onPostExecute()中
        protected Object doInBackground(Object... arg0 ) { 
        	// The P2P layer is only torn down when P2P is present; the NetManage calls below run
        	// in every case.
        	if (NetManage.getSingleton().isHadP2p()) {
    			NetManageAll.getSingleton().delDevice(NetManageAll.getSingleton().getDid());
    			NetManageAll.getSingleton().unInit();
    			NetManageAll.getSingleton().finalClose();
    		}
    		NetManage.getSingleton().unLogin();
    		NetManage.getSingleton().finalClose();
    		
        	return null;
        } 
    	
		@Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);  
        } 
	}
	
	@Override
	protected void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
		
		final NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears notification 32768 whenever the screen comes back.
		notificationManager.cancel(32768);
		
		NetManage.getSingleton().setHandler(m_Handler);
        NetManageAll.getSingleton().registerHandler(m_Handler);
		
		//获取当前布防状态
		GetCurrentStatus();
		
		// Here the mode comes from NetManageAll.isConnected(); the 12288 handler case uses
		// MaApplication.isHadP2pMode() instead.
		if (NetManageAll.getSingleton().isConnected()) {
			m_tvMode.setText(getString(R.string.index_p2p_mode));
		} else {
			m_tvMode.setText(getString(R.string.index_server_mode));
		}
		
		// The mask keeps a sign-extended shift to one byte: a device type of 0x90000000 shifts to
		// 0xFFFFFF90 and masks to 0x90.
		m_s32DevType = (MaSingleton.getSingleton().getDevType() >> 24) & 0xFF;
		m_s32LoginType = MaSingleton.getSingleton().getLoginType();
		
		//设置ListView adapter适配器
		AdapterIndexModule adapter = new AdapterIndexModule(this, m_s32DevType, m_s32LoginType);
		m_lvIndexList.setAdapter(adapter);
		m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent intent = new Intent();
				boolean bIsFinish = false;
				
				// Six entries; position 5 opens arming settings and closes this screen.
				if (m_s32DevType == 0x60) {
					if (position == 0) {
						intent.setClass(MaIndexActivity.this, SettingBypassActivity.class);
					} else if (position == 1) {
						intent.setClass(MaIndexActivity.this, SettingSmartSwtichActivity.class);
					} else if (position == 2) {
						intent.setClass(MaIndexActivity.this, SettingLogActivity.class);
					} else if (position == 3) {
						intent.setClass(MaIndexActivity.this, SettingGesturePasswordActivity.class);
					} else if (position == 4) {
						intent.setClass(MaIndexActivity.this, MaSelectDeviceActivity.class);
					} else if (position == 5) {
						intent.setClass(MaIndexActivity.this, MaSettingEavsActivity.class);
						bIsFinish = true;
					}
				} else if (m_s32DevType == 0x5C) {
					if (m_s32LoginType == 0) {
						if (position == 0) {
							intent.setClass(MaIndexActivity.this, MaRealActivity.class);
						} else if (position == 1) {
							intent.setClass(MaIndexActivity.this, MaReplayActivity.class);
						} else if (position == 2) {
							intent.setClass(MaIndexActivity.this, MaImageActivity.class);
						} else if (position == 3) {/* 智能联动、中心联动*/
							// Bit 18 of the full device type picks the linkage screen: for
							// 0x5C040000, shifting right by 18 leaves 0x1701, and masking with 1
							// gives 1, so the smart-device screen opens.
							int s32Flag = (MaSingleton.getSingleton().getDevType() >> 18) & 0x1;
							if(s32Flag == 1) { /* 智能联动 */
								intent.setClass(MaIndexActivity.this, MaSmartDeviceActivity.class);
							} else { /* 中心联动  */
								intent.setClass(MaIndexActivity.this, MaHallEavsActivity.class);
							}
						} else if (position == 4) {/* 配置 */
							intent.setClass(MaIndexActivity.this, MaDeviceConfigActivity.class);
						} else if (position == 5) {
							intent.setClass(MaIndexActivity.this, MaSelectDeviceActivity.class);
						} else if (position==6) {/* 设防 */
							intent.setClass(MaIndexActivity.this, MaSettingEavsActivity.class);
							bIsFinish = true;
						}		
					} else {
						if (position == 0) {
							intent.setClass(MaIndexActivity.this, MaRealActivity.class);
						} else if (position == 1) {
							intent.setClass(MaIndexActivity.this, MaReplayActivity.class);
						} else if (position == 2) {
							intent.setClass(MaIndexActivity.this, MaImageActivity.class);
						} else if (position == 3) {/* 智能联动、中心联动*/
							int s32Flag = (MaSingleton.getSingleton().getDevType() >> 18) & 0x1;
							if(s32Flag == 1) { /* 智能联动 */
								intent.setClass(MaIndexActivity.this, MaSmartDeviceActivity.class);
							} else { /* 中心联动  */
								intent.setClass(MaIndexActivity.this, MaHallEavsActivity.class);
							}
						} else if (position == 4) {/* 配置 */
							intent.setClass(MaIndexActivity.this, MaDeviceConfigActivity.class);
						} else if (position == 5) {/* 告警列表 */
							intent.setClass(MaIndexActivity.this, MaAlarmListActivity.class);
						} else if (position == 6) {
							intent.setClass(MaIndexActivity.this, MaSelectDeviceActivity.class);
						} else if (position == 7) {/* 设防 */
							intent.setClass(MaIndexActivity.this, MaSettingEavsActivity.class);
							bIsFinish = true;
						}
					}
					
				} else if (m_s32DevType == 0x5D) {
					if (m_s32LoginType == 0) {
						if (position == 0) {
							intent.setClass(MaIndexActivity.this, MaRealActivity.class);
						} else if (position == 1) {
							intent.setClass(MaIndexActivity.this, MaImageActivity.class);
						} else if (position == 2) {
							intent.setClass(MaIndexActivity.this, MaSelectDeviceActivity.class);
						} else if (position == 3) {/* 设防 */
							intent.setClass(MaIndexActivity.this, MaSettingEavsActivity.class);
							bIsFinish = true;
						}		
					} else {
						if (position == 0) {
							intent.setClass(MaIndexActivity.this, MaRealActivity.class);
						} else if (position == 1) {
							intent.setClass(MaIndexActivity.this, MaImageActivity.class);
						} else if (position == 2) {/* 告警列表 */
							intent.setClass(MaIndexActivity.this, MaAlarmListActivity.class);
						} else if (position == 3) {
							intent.setClass(MaIndexActivity.this, MaSelectDeviceActivity.class);
						} else if (position == 4) {/* 设防 */
							intent.setClass(MaIndexActivity.this, MaSettingEavsActivity.class);
							bIsFinish = true;
						}
					}					
				}
				else if ((m_s32DevType == 0x52) || (m_s32DevType == 0x54) || (m_s32DevType == 0x56) || (m_s32DevType == 0x57) || (m_s32DevType == 0x58) 
						|| (m_s32DevType == 0x5A) || (m_s32DevType == 0x5B) || (m_s32DevType == 0x61) || (m_s32DevType == 0x80) || (m_s32DevType == 0x90)) {/* 82 84 86 87 88 90 91 97 128  144*/
					if (m_s32LoginType == 0) {
						if (position == 0) {
							intent.setClass(MaIndexActivity.this, MaRealActivity.class);
						} else if (position == 1) {
							intent.setClass(MaIndexActivity.this, MaReplayActivity.class);
						} else if (position == 2) {
							intent.setClass(MaIndexActivity.this, MaImageActivity.class);
						} else if (position == 3) {/* 智能联动、中心联动*/
							int s32Flag = (MaSingleton.getSingleton().getDevType() >> 18) & 0x1;
							if(s32Flag == 1) { /* 智能联动 */
								intent.setClass(MaIndexActivity.this, MaSmartWifiDeviceActivity.class);
							} else { /* 中心联动  */
								intent.setClass(MaIndexActivity.this, MaHallEavsActivity.class);
							}
						} else if (position == 4) {
							intent.setClass(MaIndexActivity.this, MaSelectDeviceActivity.class);
						} else if (position == 5) {/* 设防 */
							intent.setClass(MaIndexActivity.this, MaSettingEavsActivity.class);
							bIsFinish = true;
						}
					} else {
						if (position == 0) {
							intent.setClass(MaIndexActivity.this, MaRealActivity.class);
						} else if (position == 1) {
							intent.setClass(MaIndexActivity.this, MaReplayActivity.class);
						} else if (position == 2) {
							intent.setClass(MaIndexActivity.this, MaImageActivity.class);
						} else if (position == 3) {/* 智能联动、中心联动*/
							int s32Flag = (MaSingleton.getSingleton().getDevType() >> 18) & 0x1;
							if(s32Flag == 1) { /* 智能联动 */
								intent.setClass(MaIndexActivity.this, MaSmartWifiDeviceActivity.class);
							} else { /* 中心联动  */
								intent.setClass(MaIndexActivity.this, MaHallEavsActivity.class);
							}
						} else if (position == 4) {/* 告警列表 */
							intent.setClass(MaIndexActivity.this, MaAlarmListActivity.class);
						} else if (position == 5) {
							intent.setClass(MaIndexActivity.this, MaSelectDeviceActivity.class);
						} else if (position == 6) {/* 设防 */
							intent.setClass(MaIndexActivity.this, MaSettingEavsActivity.class);
							bIsFinish = true;
						}
					}
				}
				else {
					// Any other device type has two entries, and neither sets bIsFinish.
					if (position == 0) {
						intent.setClass(MaIndexActivity.this, MaSelectDeviceActivity.class);
					} else if (position == 1) {// 设防
						intent.setClass(MaIndexActivity.this, MaSettingEavsActivity.class);
					}
				}
				MaIndexActivity.this.startActivity(intent);
				MaIndexActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				// Entries that open MaSettingEavsActivity set bIsFinish, so this screen closes
				// behind it.
				if (bIsFinish) {
					MaIndexActivity.this.finish();
				} 
			}});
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
	 * Records the requested code first, then checks the account. The new code is kept even when
	 * the online or permission check fails and nothing is sent.
	 */
	View.OnClickListener m_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id) {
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
			
			//设置状态
			if (MaSingleton.getSingleton().isOnline()) {/* 在线 */
				if (NetManage.getSingleton().isPermiss(0x11)) {/* 判断是否有权限 */
					// Shows the status-change text until the 43008 reply replaces it.
					m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_status_change));
					SendToServer(CMD_SET_STATUS, m_nSetStatus);
				} else {
					Toast.makeText(MaIndexActivity.this, getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MaIndexActivity.this, getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Created on the main thread, so callbacks run there and may update views directly; it serves
	 * both NetManage and NetManageAll.
	 */
	private Handler m_Handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			
			switch(msg.what) {
			// Only the two listed status strings give disarmed or stay; any other string shows
			// armed.
			case 36880: /* 布防状态通知 */
				EavsAlarmStatus eavsAlarmStatus = (EavsAlarmStatus)msg.obj;
				if (eavsAlarmStatus.getAlarmStatus().equals("1401")) {
					m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
				} else if (eavsAlarmStatus.getAlarmStatus().equals("3441")) {
					m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
				} else {
					m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
				}
				break;
			// Applies only when the event's user id matches the logged-in account; user status
			// values other than 0, 1 and 2 leave the label unchanged.
			case 11: /* 主机状态事件 */
		    	StructDeviceHostStatus stDeviceHostStatus = (StructDeviceHostStatus)msg.obj;
		    	
		    	//判断用户是否一致，一致布撤防
		    	if (MaSingleton.getSingleton().getAccount().getId().equals(stDeviceHostStatus.getUserId())) {
		    		if (stDeviceHostStatus.getUserStatus() == 0) { /* 撤防 */
		    			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
		    		} else if (stDeviceHostStatus.getUserStatus() == 1) { /* 留守布防 */
		    			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
		    		} else if (stDeviceHostStatus.getUserStatus() == 2) { /* 布防 */
		    			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
		    		}
		    	}
		    	break;
		    // The low two bits decide the state. For example, 0x06 & 0x03 = 2 shows stay and
		    // caches 1. A masked value of 0 shows the clear-alarm text and leaves the cache alone,
		    // and a negative value caches -1.
		    case 38928: /* 获取布防状态 */
		    	m_pbWait.setVisibility(View.INVISIBLE); //设置等待条不可见
		    	int nStatus = msg.arg1;
		    	if (nStatus < 0) {
		    		Toast.makeText(MaIndexActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
		    		m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_unknow));
		    		
		    		MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(-1);
		    	} else {
		    		if((nStatus & (0x03)) == 0x02) { /* 留守布防 */
		    			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
		    			
		    			MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(1);
		    		} else if((nStatus & (0x03)) == 0x03) { /* 布防 */
		    			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
		    			
		    			MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(2);
		    		} else if((nStatus & (0x03)) == 0x01) { /* 撤防 */
		    			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
		    			
		    			MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(0);
		    		} else {
		    			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_clear_arm));
		    		}
		    	}
		        
		        break;
		    // On success the label follows m_nSetStatus for non-CMS logins; for example, 0 shows
		    // armed. CMS logins keep the status-change text.
		    case 43008: /* 设置布防状态 */
		    	m_pbWait.setVisibility(View.INVISIBLE); //设置等待条不可见
		    	int nRet = msg.arg1;
		    	//布防，撤防，清除告警成功分别显示不同布防状态
		    	if (nRet < 0) {
		    		Toast.makeText(MaIndexActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
		    	} else if (MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_CMS){
		    		if (m_nSetStatus == 0) {
		    			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
		    		} else if (m_nSetStatus == 1) {
		    			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
		    		} else if (m_nSetStatus == 2) {
		    			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
		    		} else if (m_nSetStatus == 3) {
		    			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_clear_arm));
		    		}
		    	}
		    	break;
		    // Refreshes the mode label when the network mode changes.
		    case 12288: /* 网络模式变化 */
		    	if (MaApplication.isHadP2pMode()) {
		    		m_tvMode.setText(getString(R.string.index_p2p_mode));
		    	} else {
		    		m_tvMode.setText(getString(R.string.index_server_mode));
		    	}
		    	break;
		    default:
		    	Log.e(TAG, "CMD = " + msg.what);
		    	break;
			}
			
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}});

}
