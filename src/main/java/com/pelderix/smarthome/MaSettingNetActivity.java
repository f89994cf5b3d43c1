/*
 * Edits the device's network parameters in three swappable fragments: local, cloud (cms) and port.
 * When online, onCreate asks NetManage for the parameters on a background task; the reply reaches
 * m_Handler, which stores the object and shows the local fragment. Tab buttons hand that same
 * object to the chosen fragment, and Save calls savePara on each fragment created so far before
 * sending the object back. onResume and onStop also switch between the foreground network loops
 * and PushService, using a flag kept in MaApplication.
 */
package com.pelderix.smarthome;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.EavsNetworkPara;
import com.network.MaSingleton;
import com.server.PushService;

import java.util.List;

public class MaSettingNetActivity extends FragmentActivity
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	
	/**
	 * Null until the 37121 reply arrives in m_Handler; a tab tapped before then hands null to its
	 * fragment.
	 */
	private EavsNetworkPara m_EavsNetworkPara = null;
	
	private boolean m_bIsLocalMode = true;
	
	// 等待窗口
	private LoadingDialog m_dialogWait = null;
	
	/**
	 * Only the local fragment is created up front, because the 37121 reply shows it straight away.
	 * The cms and port fragments are made on their first tab tap and kept, so returning to a tab
	 * reuses the same instance.
	 */
	private MaNetLocalFragment m_NetLocalFragment = null;			// 本地网络参数fragment
	private MaNetCmsFragment   m_NetCmsFragment   = null;			// 云端网络参数fragment
	private MaNetPortFragment  m_NetPortFragment  = null;			// 端口参数fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ma_setting_net);
		
		Log.d(TAG, "onCreate()");
		
		m_NetLocalFragment = new MaNetLocalFragment();

		Button btnSave = ButtonUtil.setButtonListener(this, R.id.btn_save, m_listener);
		// Without permission 24 the save button is hidden, so SendToServer(1) cannot be reached
		// from this screen.
		if (!(NetManage.getSingleton().isPermiss(24)))
		{
			btnSave.setVisibility(View.GONE);
		}
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_cms, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_local, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_port, m_listener);
		
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		
		// When offline nothing is requested, and the dialog's confirm button closes the screen.
		if (MaSingleton.getSingleton().isOnline())
		{
		    SendToServer(0);
		}
		else
		{
			ShowOffLineDialog();
		}
	}
	
	// nCmd: 0 读取网络参数，其他 保存网络参数
	private void SendToServer(int nCmd)
	{
		// nCmd is read inside the anonymous task, which Java allows because the parameter is never
		// reassigned. The wait dialog is shown on the UI thread in onPreExecute, and m_Handler
		// dismisses it when a reply code arrives; onPostExecute plays no part.
		AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>()
    		{
	    		@Override 
	                protected void onPreExecute() 
	                {
	                    super.onPreExecute();
	                    m_dialogWait.show();
	                }
				@Override
				protected Object doInBackground(Object... arg0)
				{			
					if (nCmd == 0)
					{
						NetManage.getSingleton().getNetworkPara(m_Handler);
					}
					else
					{
						NetManage.getSingleton().setNetworkPara(m_Handler, m_EavsNetworkPara);
					}

					return null;
				}
				 @Override  
	                protected void onPostExecute(Object obj) 
				 {
	                    super.onPostExecute(obj);
	              }
			};
    		
			// execute() uses the default serial executor, so a save started while a read is still
			// queued runs after it.
			asyncTask.execute();
	}

	View.OnClickListener m_listener = new View.OnClickListener()
	{
		public void onClick(View view) 
		{
			int id = view.getId();
			
			switch(id)
			{
				case R.id.btn_back:
				{
					Log.d(TAG, "Back");
					finish();
			        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;
				}
				
				case R.id.btn_save:
				{
					Log.d(TAG, "Save");
					
					int s32Count = 0;
					
					// Every fragment was given the same m_EavsNetworkPara object when its tab was
					// opened, and each one created so far has savePara called before that object
					// is sent. s32Count lets the send happen only if at least one fragment exists.
					if (m_NetLocalFragment != null)
					{
						m_NetLocalFragment.savePara();
						s32Count++;
					}
					
					if (m_NetCmsFragment != null)
					{
						m_NetCmsFragment.savePara();
						s32Count++;
					}
					
					if (m_NetPortFragment != null)
					{
						m_NetPortFragment.savePara();
						s32Count++;
					}
					
					if (s32Count > 0)
					{
					    SendToServer(1);
					}
					break;
				}
				
				case R.id.btn_local:
				{
					if (m_NetLocalFragment == null)
					{
					    m_NetLocalFragment = new MaNetLocalFragment();
					}
					
					// The current object is passed again on every tap before replace, so a
					// fragment created before the reply still receives the loaded values the next
					// time its tab is opened.
					m_NetLocalFragment.setEavsNetworkPara(m_EavsNetworkPara);
					getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_NetLocalFragment).commit();
					
					break;
				}
				
				case R.id.btn_cms:
				{
					if (m_NetCmsFragment == null)
					{
						m_NetCmsFragment = new MaNetCmsFragment();
					}
					
					m_NetCmsFragment.setEavsNetworkPara(m_EavsNetworkPara);
					getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_NetCmsFragment).commit();
					
					break;
				}
				
				case R.id.btn_port:
				{
					if (m_NetPortFragment == null)
					{
						m_NetPortFragment = new MaNetPortFragment();
					}
					
					m_NetPortFragment.setEavsNetworkPara(m_EavsNetworkPara);
					getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_NetPortFragment).commit();
					
					break;
				}
	
				default:
					break;
			}
		}
	};
	
	/**
	 * Created without a Looper argument, so it binds to the thread running the field initializer,
	 * the UI thread; its code can touch views even though NetManage is called from a background
	 * task. 37121 carries the loaded parameters in msg.obj, and 41217 confirms a save.
	 */
	Handler m_Handler = new Handler()
	{		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			switch (msg.what)
			{
				case 37121:
					 m_dialogWait.dismiss();
    				 // The reply replaces the shared object, and the local fragment is shown
    				 // whichever tab was open.
    				 m_EavsNetworkPara = (EavsNetworkPara)msg.obj;
    				 m_NetLocalFragment.setEavsNetworkPara(m_EavsNetworkPara);
    				 getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_NetLocalFragment).commit();
					 break;
				
				case 41217:
					Log.d(TAG, "Save Ok");
					m_dialogWait.dismiss();
					Toast.makeText(MaSettingNetActivity.this,
							getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
					break;
					
				default:
					break;
			}
		}
	};
	
	@Override
    protected void onResume()
    {		
		super.onResume();
  
	    // A resume behind the lock screen restarts nothing. Otherwise PushService is stopped, both
	    // network loops start again and the foreground flag is set, reversing what onStop does.
	    if (!NetManage.getSingleton().isRunning() && !isScreenLocked())
	    {
		    Log.i(TAG, "App going to foreground!");
		    
		    Intent intentService = new Intent(this,PushService.class);
	        stopService(intentService);
	          
    		NetManage.getSingleton().startRun();
    		
    		// 启动控制相关线程
    		NetManageAll.getSingleton().startRun();
		    MaApplication.setIsAppOnForeground(true);	
	    }
	    
		
		Log.d(TAG, "onResume called.");
    }
	
	protected void onStop() 
	{		
		Log.d(TAG, "onStop called.");
        
		// The system's answer is compared with the flag stored in MaApplication. The move to
		// background runs only when the app has left the foreground while the flag still says
		// foreground, so a second onStop does not repeat it. That move stops both loops and starts
		// PushService with the server IP, port, login type and account id.
		boolean isAppOnForeground = isAppOnForeground();
		
	    if (!isAppOnForeground && MaApplication.isAppOnForeground())
        {
	    	Log.i(TAG, "App going to background!");

	    	NetManage.getSingleton().stopRun();
      	  
      	    MaApplication.setIsAppOnForeground(false);	
      	  
            NetManageAll.getSingleton().stopRun();
      	  	
      	  	Intent intentService = new Intent(this,PushService.class);
      	  	intentService.putExtra("IP", MaSingleton.getSingleton().getServerIp());
      	  	intentService.putExtra("PORT", MaSingleton.getSingleton().getServerPort());
      	  	intentService.putExtra("TYPE", MaSingleton.getSingleton().getLoginType());
      	  	intentService.putExtra("ID", MaSingleton.getSingleton().getAccount().getId());
            startService(intentService);
        }
	    else
	    {
	    	MaApplication.setIsAppOnForeground(true);
	    }
	    
		super.onStop();
    }
	
	protected void onDestroy()
	{
		Log.d(TAG, "onDestory called.");
		super.onDestroy();
	}
	
	public void ShowOffLineDialog()
	{
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
	    
	    LayoutInflater.from(this).inflate(R.layout.dialog_area, null);
	    builder.setTitle(R.string.all_tips);
	    builder.setMessage(R.string.all_offline);

	    // Confirming closes this screen with the back animation, since without a connection no
	    // parameters are loaded.
	    builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
	    {
	    	public void onClick(DialogInterface dialog, int whichButton) 
	        {
	    		dialog.dismiss();
	    		
	    		finish();
		        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	        }
	    });
	    builder.create().show();
	}
	
	/** 程序是否在前台运行 */
    public boolean isAppOnForeground()
    {
    	ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        // A null list gives false, as does an entry for this package whose importance is anything
        // but IMPORTANCE_FOREGROUND.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean isScreenLocked()
    {
    	KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
    	// True while the keyguard is showing, which is what keeps onResume from restarting the
    	// loops.
    	return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
}
