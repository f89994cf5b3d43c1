/*
 * Edits either the panel's alarm settings or its CMS settings, chosen once by the SETTING_TYPE
 * extra. onCreate inflates the matching form, wires its rows and switches, and requests current
 * values from NetSingleton on a background task. The reply arrives through m_handler, which fills
 * m_mapNum, m_mapString and the row text views. Dialog edits and switch toggles update the same
 * maps, and Save copies the map values into the last received settings object and sends it back.
 * All maps are keyed by view id, so the layout, handler and send code must use the same ids.
 */
package com.pelderix.smarthome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ButtonUtil;
import com.android.SlipButton;
import com.android.ViewUtil;
import com.network.AlarmSettingInfo;
import com.network.CmsSettingInfo;
import com.network.NetSingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaSettingSubActivity extends MaBaseActivity{
	private final String TAG = "smart_"+this.getClass().getSimpleName();
	
	/**
	 * Set only by m_handler from the server reply. Save is skipped while the matching object is
	 * still null, so pressing Save before the first reply sends nothing.
	 */
	AlarmSettingInfo m_alarmSettingInfo;		//警报内容
	CmsSettingInfo m_cmsSettingInfo;		//CMS内容
	
	/**
	 * Row value views indexed by position, where m_mapText gives each row's index. The array holds
	 * 4 views in alarm mode and 7 in CMS mode.
	 */
	TextView[] m_arrayTextView;		//显示的文本内容
	
	/**
	 * All four maps are keyed by row or switch view id, and only ids registered by the Init method
	 * for the active mode are present. m_mapName holds the dialog label resource, m_mapNum the
	 * numeric value (1 or 0 for switches), m_mapString the text value, and m_mapText the index
	 * into m_arrayTextView.
	 */
	public Map<Integer, Integer> m_mapName;				//名称对应的字符资源ID
	public Map<Integer, Integer> m_mapNum;				//数字
	public Map<Integer, String> m_mapString;				//STRING
	public Map<Integer, Integer> m_mapText;			//ID文本框对应位置	
	List<String> m_listString;
	
	SlipButton m_sbtnArmDisTone;
	SlipButton m_sbtnForceArm;
	
	SlipButton m_sbtnPlatformSw;
	
	/**
	 * Request codes for SendToServer: onCreate sends the GET codes and the Save button sends the
	 * SET codes.
	 */
	public final int CMD_GET_ALARM_INFO = 0;		//取得参数
	public final int CMD_SET_ALARM_INFO = 1;		//设置参数
	public final int CMD_GET_CMS_INFO = 2;			//取得CMS参数
	public final int CMD_SET_CMS_INFO = 3;			//设置CMS参数
	
	/**
	 * Mode 0 is the alarm form; any other value is the CMS form.
	 */
	public int m_nSettingType = 0;				//设置类型
	
	/**
	 * 界面初始化
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_setting_sub);
        
        m_mapName = new HashMap<Integer,Integer>();
        m_mapNum = new HashMap<Integer,Integer>();
        m_mapString = new HashMap<Integer,String>();
        m_mapText = new HashMap<Integer,Integer>();
        
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText(getString(R.string.all_know));
        
        ButtonUtil.setButtonListener(this,R.id.btn_back,m_clickListener);
        
        LinearLayout scrollView = (LinearLayout)findViewById(R.id.layout_scroll);
        
        // Defaults to 0, so a missing extra opens the alarm form.
        m_nSettingType = getIntent().getIntExtra("SETTING_TYPE",0);
        
        Log.d(TAG, "type = " + m_nSettingType);
        
        if(m_nSettingType == 0){		//警报设置
	        //初始化布局柱的参数
	        View view = LayoutInflater.from(this).inflate(R.layout.view_setting_alarm_info, null);
	        // The rows must be registered before the fetch starts, because the handler looks them
	        // up in m_mapText and m_arrayTextView when the reply arrives.
	        InitAlarmSettingInfo(view);
	        scrollView.addView(view);
	        
	        SendToServer(CMD_GET_ALARM_INFO);
        }
        else
        {
        	//初始化布局柱的参数
	        View view = LayoutInflater.from(this).inflate(R.layout.view_setting_cms_info, null);
	        InitCmsSettingInfo(view);
	        scrollView.addView(view);
	        
	        SendToServer(CMD_GET_CMS_INFO);
        }
        
        
	}
	
	/**
	 * Registers the four numeric alarm rows in the same order in m_mapText and m_arrayTextView, so
	 * each row id's index picks its own text view: layout_sirenTime maps to 2, which is
	 * tv_sirenTime. The two switches are not in m_mapText; their state is kept only in m_mapNum
	 * under the switch id.
	 */
	void InitAlarmSettingInfo(View view){
		
		m_mapName.put(R.id.layout_entryDelay, R.string.setting_alarm_entry_delay);//进入延时
		m_mapName.put(R.id.layout_exitDelay, R.string.setting_alarm_exit_delay);//外出延时
		m_mapName.put(R.id.layout_sirenTime, R.string.setting_alarm_siren_time);//报警时间
		m_mapName.put(R.id.layout_lossDetectTime, R.string.setting_alarm_loss_detect_time);//无线丢失检测时间
		
		m_arrayTextView = new TextView[4];
		m_arrayTextView[0] = (TextView)view.findViewById(R.id.tv_entryDelay);
		m_arrayTextView[1] = (TextView)view.findViewById(R.id.tv_exitDelay);
		m_arrayTextView[2] = (TextView)view.findViewById(R.id.tv_sirenTime);
		m_arrayTextView[3] = (TextView)view.findViewById(R.id.tv_lossDetectTime);
		
		m_mapText.put(R.id.layout_entryDelay, 0);//进入延时
		m_mapText.put(R.id.layout_exitDelay, 1);//外出延时
		m_mapText.put(R.id.layout_sirenTime, 2);//报警时间
		m_mapText.put(R.id.layout_lossDetectTime, 3);//无线丢失检测时间
		
		m_sbtnArmDisTone = (SlipButton)view.findViewById(R.id.sbtn_armDisTone);
		m_sbtnForceArm = (SlipButton)view.findViewById(R.id.sbtn_forceArm);
		
		ViewUtil.setViewListener(view, R.id.layout_entryDelay, m_clickListener);//进入延时
    	ViewUtil.setViewListener(view, R.id.layout_exitDelay, m_clickListener);//外出延时
    	ViewUtil.setViewListener(view, R.id.layout_sirenTime, m_clickListener);//报警时间
    	ViewUtil.setViewListener(view, R.id.layout_lossDetectTime, m_clickListener);//无线丢失检测时间
    	m_sbtnArmDisTone.SetOnChangedListener(m_changedListener);			//布防解防音效开关
    	m_sbtnForceArm.SetOnChangedListener(m_changedListener);			//强制布防
    	
    	ButtonUtil.setButtonListener(view, R.id.btn_save, m_clickListener);
	}
	
	/**
	 * Uses the same scheme as the alarm form for seven CMS rows with indices 0 to 6, plus one
	 * platform switch stored in m_mapNum. Domains, device id and password are text rows; port,
	 * backup port and heartbeat are numeric.
	 */
	void InitCmsSettingInfo(View view){
		
		m_mapName.put(R.id.layout_domain, R.string.setting_cms_domain);
		m_mapName.put(R.id.layout_port, R.string.setting_cms_port);
		m_mapName.put(R.id.layout_domainSub, R.string.setting_cms_backup_domain);
		m_mapName.put(R.id.layout_portSub, R.string.setting_cms_backup_port);
		m_mapName.put(R.id.layout_deviceId, R.string.setting_cms_device_id);
		m_mapName.put(R.id.layout_password, R.string.setting_cms_password);
		m_mapName.put(R.id.layout_heartbeat, R.string.setting_cms_heartbeat);
		
		m_arrayTextView = new TextView[7];
		m_arrayTextView[0] = (TextView)view.findViewById(R.id.tv_domain);
		m_arrayTextView[1] = (TextView)view.findViewById(R.id.tv_port);
		m_arrayTextView[2] = (TextView)view.findViewById(R.id.tv_domainSub);
		m_arrayTextView[3] = (TextView)view.findViewById(R.id.tv_portSub);
		m_arrayTextView[4] = (TextView)view.findViewById(R.id.tv_deviceId);
		m_arrayTextView[5] = (TextView)view.findViewById(R.id.tv_password);
		m_arrayTextView[6] = (TextView)view.findViewById(R.id.tv_heartbeat);
		
		m_mapText.put(R.id.layout_domain, 0);
		m_mapText.put(R.id.layout_port, 1);
		m_mapText.put(R.id.layout_domainSub, 2);
		m_mapText.put(R.id.layout_portSub, 3);
		m_mapText.put(R.id.layout_deviceId, 4);
		m_mapText.put(R.id.layout_password, 5);
		m_mapText.put(R.id.layout_heartbeat, 6);
		
		m_sbtnPlatformSw = (SlipButton)view.findViewById(R.id.sbtn_platformSw);
		
		ViewUtil.setViewListener(view, R.id.layout_domain, m_clickListener);
    	ViewUtil.setViewListener(view, R.id.layout_port, m_clickListener);
    	ViewUtil.setViewListener(view, R.id.layout_domainSub, m_clickListener);
    	ViewUtil.setViewListener(view, R.id.layout_portSub, m_clickListener);
    	ViewUtil.setViewListener(view, R.id.layout_deviceId, m_clickListener);
    	ViewUtil.setViewListener(view, R.id.layout_password, m_clickListener);
    	ViewUtil.setViewListener(view, R.id.layout_heartbeat, m_clickListener);
    	
    	m_sbtnPlatformSw.SetOnChangedListener(m_changedListener);
    	
		ButtonUtil.setButtonListener(view, R.id.btn_save, m_clickListener);
	}
	
	//========================================================================
	//---------------------------滑动变换处理---------------------------
	/*滑动开关状态变换*/
	SlipButton.OnChangedListener m_changedListener = new SlipButton.OnChangedListener(){
		@Override
		public void OnChanged(View view, boolean bChecked) {
			int nStatus = 0;
			if(bChecked){
				nStatus = 1;
			}
			m_mapNum.put(view.getId(), nStatus);
		}
    };
	
    /**
	 * 点击事件监听
	 */
	View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		// Back finishes the screen, and Save sends the SET request for the current mode. Any other
		// id opens an input dialog: numeric for ports, heartbeat and alarm times, text for
		// domains, device id and password. Only the current form's rows are wired, so ids from the
		// other mode never reach here.
		public void onClick(View v)
		{
			int nID = v.getId();
			if(nID == R.id.btn_back){//返回
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			else if(nID == R.id.btn_save){//保存
				if(m_nSettingType == 0)
				{
					SendToServer(CMD_SET_ALARM_INFO);
				}
				else
				{
					SendToServer(CMD_SET_CMS_INFO);
				}
			}
			else
			{
				switch (nID)
				{
		    	 case R.id.layout_port://端口
		    	 case R.id.layout_portSub://备用端口
		    	 case R.id.layout_heartbeat://心跳时间
		    	 case R.id.layout_entryDelay://进入延时
		    	 case R.id.layout_exitDelay://外出延时
		    	 case R.id.layout_sirenTime://报警时间
		    	 case R.id.layout_lossDetectTime://无线丢失检测间
		    		 CreatDialog(nID, false);
		    		 break;
		    	 case R.id.layout_domain://注册域名
		    	 case R.id.layout_domainSub://备用注册域名
		    	 case R.id.layout_deviceId://设备ID
		    	 case R.id.layout_password://密码
		    		 CreatDialog(nID, true);
		    		 break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * Shows an input dialog for the row id type, labelled from m_mapName and prefilled from
	 * m_mapNum or m_mapString. OK writes the value to the map and to the row's text view. Cancel
	 * leaves both unchanged.
	 */
	public void CreatDialog(final int type,final boolean isString)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(MaSettingSubActivity.this);
		View dialog = LayoutInflater.from(MaSettingSubActivity.this).inflate(R.layout.dialog_setting_input, null);
		
		final EditText edit = (EditText)dialog.findViewById(R.id.edt_edit);
		TextView tvName = (TextView)dialog.findViewById(R.id.tv_name);
		
		tvName.setText(getString(m_mapName.get(type)));
		if(isString)
		{
			edit.setText("" + m_mapString.get(type));
		}
		else
		{
			// TYPE_CLASS_NUMBER without the signed flag offers a digits-only keyboard.
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit.setText("" + m_mapNum.get(type));
		}
		builder.setView(dialog);

		builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				
				// Empty input is ignored, so the previous value stays in the map and on screen.
				if(edit.getText().toString().length() > 0)
				{
					if(isString)
					{
						m_mapString.put(type, edit.getText().toString());
						m_arrayTextView[m_mapText.get(type).intValue()].setText("" + edit.getText().toString());
					}
					else
					{
						int num;
						try
						{
							// Input that Integer.parseInt rejects, such as a value beyond the int
							// range like 99999999999, is logged and dropped without changing the
							// stored number.
							num = Integer.parseInt(edit.getText().toString());
						}
						catch (NumberFormatException e)
						{
							Log.w(TAG, "invalid number input", e);
							return;
						}
						m_mapNum.put(type, num);
						m_arrayTextView[m_mapText.get(type).intValue()].setText("" + num);
					}
				}
			}
		});

		builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});

		builder.create().show();
	}

	/**
	 * Created in a field initializer, this Handler binds to the thread that constructs the
	 * activity, so results are applied on the UI thread. It dispatches on the runtime type of
	 * msg.obj, and messages carrying neither settings type are ignored.
	 */
	Handler m_handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			Log.d(TAG, "handleMessage");
			if(msg.obj instanceof AlarmSettingInfo){		//the panel's settings: show them
				m_alarmSettingInfo = (AlarmSettingInfo)msg.obj;
				ShowNum(R.id.layout_entryDelay, m_alarmSettingInfo.getEntryDelay());
				ShowNum(R.id.layout_exitDelay, m_alarmSettingInfo.getExitDelay());
				ShowNum(R.id.layout_sirenTime, m_alarmSettingInfo.getSirenTime());
				ShowNum(R.id.layout_lossDetectTime, m_alarmSettingInfo.getLossDetectTime());
				ShowSwitch(m_sbtnArmDisTone, m_alarmSettingInfo.getArmDisTone());
				ShowSwitch(m_sbtnForceArm, m_alarmSettingInfo.getForceArm());
			}
			else if(msg.obj instanceof CmsSettingInfo){
				// The CMS platform switch is shown from getFocusSw and sent back through
				// setFocusSw under the sbtn_platformSw key.
				m_cmsSettingInfo = (CmsSettingInfo)msg.obj;
				ShowString(R.id.layout_domain, m_cmsSettingInfo.getMainRegDomain());
				ShowNum(R.id.layout_port, m_cmsSettingInfo.getMainRegPort());
				ShowString(R.id.layout_domainSub, m_cmsSettingInfo.getSubRegDomain());
				ShowNum(R.id.layout_portSub, m_cmsSettingInfo.getSubRegPort());
				ShowString(R.id.layout_deviceId, m_cmsSettingInfo.getDeviceId());
				ShowString(R.id.layout_password, m_cmsSettingInfo.getPassword());
				ShowNum(R.id.layout_heartbeat, m_cmsSettingInfo.getHeartbeat());
				ShowSwitch(m_sbtnPlatformSw, m_cmsSettingInfo.getFocusSw());
			}
		}
	};
	
	/**
	 * Stores the value before showing it, so later dialogs and the save path start from the
	 * server's value.
	 */
	void ShowNum(int nId, int nNum){
		m_mapNum.put(nId, nNum);
		m_arrayTextView[m_mapText.get(nId)].setText("" + nNum);
	}
	
	void ShowString(int nId, String str){
		m_mapString.put(nId, str);
		m_arrayTextView[m_mapText.get(nId)].setText(str);
	}
	
	/**
	 * Stores the raw status under the switch id, then shows the switch on only when the status is
	 * exactly 1.
	 */
	void ShowSwitch(SlipButton sbtn, int nStatus){
		m_mapNum.put(sbtn.getId(), nStatus);
		sbtn.setCheck(nStatus == 1);
	}
	
	/**
	 * Runs the network call in doInBackground with plain execute(), which queues it on AsyncTask's
	 * serial default executor. Results reach the screen only through m_handler, which is passed to
	 * each call.
	 */
	private void SendToServer(final int type)
    {
    	new AsyncTask<Object, Object, Object>()
        {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
            @Override
            protected Object doInBackground(Object... arg0)
            {
                switch(type)
                {
	                case CMD_GET_ALARM_INFO:
	                	NetSingleton.getSingleton().getAlarmSettingInfo(m_handler);
	                	break;
                	case CMD_SET_ALARM_INFO:
                		// Without a received settings object there is nothing to fill in, so the
                		// request is skipped.
                		if(m_alarmSettingInfo == null){
                			break;
                		}
                		// The handler filled every one of these keys in the same call that set
                		// m_alarmSettingInfo, so once the null check passes, each lookup returns a
                		// value to unbox.
                		m_alarmSettingInfo.setEntryDelay(m_mapNum.get(R.id.layout_entryDelay));//进入延时
                		m_alarmSettingInfo.setExitDelay(m_mapNum.get(R.id.layout_exitDelay));//外出延时
                		m_alarmSettingInfo.setSirenTime(m_mapNum.get(R.id.layout_sirenTime));//报警时间
                		m_alarmSettingInfo.setLossDetectTime(m_mapNum.get(R.id.layout_lossDetectTime));//无线丢失检测时间

                		m_alarmSettingInfo.setArmDisTone(m_mapNum.get(R.id.sbtn_armDisTone));//布防解防音效开关
                		m_alarmSettingInfo.setForceArm(m_mapNum.get(R.id.sbtn_forceArm));//强制布防
                		
	                	NetSingleton.getSingleton().setAlarmSettingInfo(m_handler, m_alarmSettingInfo);
	                	break;
                	case CMD_GET_CMS_INFO:
	                	NetSingleton.getSingleton().getCmsSettingInfo(m_handler);
	                	break;
                	case CMD_SET_CMS_INFO:
                		// The CMS keys below are likewise filled by the handler when it stored
                		// m_cmsSettingInfo.
                		if(m_cmsSettingInfo == null){
                			break;
                		}
                		m_cmsSettingInfo.setFocusSw(m_mapNum.get(R.id.sbtn_platformSw));//平台开关
                		m_cmsSettingInfo.setMainRegDomain(m_mapString.get(R.id.layout_domain));	//主注册域名	
                		m_cmsSettingInfo.setMainRegPort(m_mapNum.get(R.id.layout_port));	//主注册端口
                		m_cmsSettingInfo.setSubRegDomain(m_mapString.get(R.id.layout_domainSub));	//备注册域名
                		m_cmsSettingInfo.setSubRegPort(m_mapNum.get(R.id.layout_portSub));	//备注册端口	
                		m_cmsSettingInfo.setDeviceId(m_mapString.get(R.id.layout_deviceId));	//设备	ID
                		m_cmsSettingInfo.setPassword(m_mapString.get(R.id.layout_password));	//设备	密码	
                		m_cmsSettingInfo.setHeartbeat(m_mapNum.get(R.id.layout_heartbeat));		//心跳间隔	
                		NetSingleton.getSingleton().setCmsSettingInfo(m_handler, m_cmsSettingInfo);
	                	break;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result)
            {
                super.onPostExecute(result);
            }
        }.execute();
    }
}
