/*
 * Shows the device's GPRS alarm settings as an editable list and sends edits back. onCreate
 * requests the current values through NetManage, and the handler fills the list from the "GetGprs"
 * reply, one row per entry of the label array. Tapping a row of type 1 opens MaEditParaActivity,
 * and its returned value updates both that row and m_mapLabel; switch changes reach the map
 * through the adapter callback. Save sends m_mapLabel with the "SetGprs" label. changeState swaps
 * the loading animation and the save button around each request. m_mapLabel is only created by the
 * first reply, so edits and saves rely on that reply having arrived.
 */
package com.pelderix.smarthome.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.AdapterSetting;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingAlarmGprsActivity extends MaBaseActivity
{
	private final String TAG = "smart_"+getClass().getSimpleName();
	
	private ListView m_lvSettingAlarmGprs = null;
	private Button m_btnSave = null;
	private AdapterSetting m_adapterSetting;
	List<StructEditItemXml> m_list;
	MaSimpleEditAdapter m_simpleTextAdapter;
	
	/**
	 * secondLabel and thirdLabelSet are passed to both ReqSimpleSet and parseSetIsSuccess.
	 * thirdLabelGet is compared with each reply's label to tell a read reply from a write reply.
	 */
	private static String secondLabel = "Host";
	private static String thirdLabelSet = "SetGprs";
	private static String thirdLabelGet = "GetGprs";
	
	/**
	 * Becomes true only after a GetGprs reply whose Err result is "00"; until then item clicks are
	 * ignored.
	 */
	private boolean m_bIsEdit = false;
	/**
	 * m_arrayOption holds the row titles and m_arrayLabel the XML keys. They are parallel, so
	 * position i in the list, in both arrays and in m_mapLabel's key lookup all refer to the same
	 * setting.
	 */
	private String[] m_arrayOption;	
	private String[] m_arrayLabel;
	
	private HashMap<String, String> m_mapLabel;

	private AnimationDrawable mLoadAnim; //动画资源文件(逐帧动画)
	private ImageView mLoadingView; //中心的加载图 
	
	@SuppressLint("HandlerLeak")
	private Handler m_Handler = new Handler(new Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG,"m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what)
			{
			// Any reply first stops the loading state; a reply without a label is dropped.
			case 41222: // device command response
				changeState(0);
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() == null)
					break;
				if(stDocument.getLabel().equals(thirdLabelGet))
				{
					m_mapLabel = XmlDevice.paraThrid(stDocument.getDocument());
					
					// For every label, one row is appended, with an empty value when the reply
					// lacks that key. With 5 labels and only 3 present in the reply, the list
					// still gets 5 rows, so row positions keep matching m_arrayLabel.
					if (XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00"))
					{
						for (int i = 0; i < m_arrayLabel.length; i++)
						{
							if (m_mapLabel.containsKey(m_arrayLabel[i]))
							{
								StructEditItemXml structEditItem = new StructEditItemXml();
								structEditItem.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
								m_list.add(structEditItem);
							}
							else
							{
								StructEditItemXml structEditItem = new StructEditItemXml();
								structEditItem.setXmlVal("");
								m_list.add(structEditItem);
							}
						}
						m_adapterSetting.notifyDataSetChanged();
						m_bIsEdit = true;
					}
					m_btnSave.setVisibility(View.VISIBLE);
				}
				else if(stDocument.getLabel().equals(thirdLabelSet)) 
				{
					// On a write reply, only a failure is reported; success stays silent.
					boolean bIsSuccess = XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, thirdLabelSet);
					if(!bIsSuccess)
						Toast.makeText(SettingAlarmGprsActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			case 12287: // network timeout
				changeState(0);
				Toast.makeText(SettingAlarmGprsActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			return false;
		}
	});
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_system);
		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.alarm_gprs_setting));
		mLoadingView = (ImageView) findViewById(R.id.loading_icon);//加载动画 
		mLoadingView.setBackgroundResource(R.anim.loading_anim); 
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
		
		// Both arrays come from resources and must have the same length and order.
		m_arrayOption = getResources().getStringArray(R.array.GetGprsOption);
		m_arrayLabel = getResources().getStringArray(R.array.GetGprsLabel);
		
		m_list = new ArrayList<StructEditItemXml>();
		
		m_lvSettingAlarmGprs = (ListView) findViewById(R.id.lv_setting_system);
		
		m_adapterSetting = new AdapterSetting(this, m_arrayOption, m_list);
		m_lvSettingAlarmGprs.setAdapter(m_adapterSetting);
		m_adapterSetting.setCallBackListener(new CallBackListener()
		{
			@Override
			public void onVideoCallBack(int nWhat, int position, String bEnable)
			{
				// nWhat 0 is the switch change; the new value is stored under the label at that
				// row, so Save sends it without a separate edit step.
				if (nWhat == 0)
				{
					// 开关选择改变时，立即存入map中
					m_mapLabel.put(m_arrayLabel[position], bEnable);
				}
			}
		});
		
		m_lvSettingAlarmGprs.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (!m_bIsEdit)
				{
					return; // 数据没有加载完全不响应编辑控件
				}
				// The request code is the row position, which lets onActivityResult find the row
				// and label to update.
				if(m_list.get(position).getType() == 1)
				{
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_arrayOption[position]);
					intent.putExtra("PARA", m_list.get(position).getXmlVal());
					intent.setClass(SettingAlarmGprsActivity.this, MaEditParaActivity.class);
					startActivityForResult(intent, position);
				}
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		m_btnSave = (Button) findViewById(R.id.btn_save);
		// Kept hidden until the first reply, since there is nothing to save before the values
		// load.
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Before any GetGprs reply the map is null, so a tap does nothing.
				if(m_mapLabel!=null)
				{
					NetManage.getSingleton().ReqSimpleSet(m_Handler,secondLabel,thirdLabelSet,m_mapLabel,m_arrayLabel);
					changeState(1);
				}
			}
		});
		
		// 加载中
		NetManage.getSingleton().reqAlarmGprs(m_Handler);
		
		// Started after the request is sent; the handler's changeState(0) on a reply or timeout
		// ends it.
		changeState(1);
	}
	
	@Override  
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {  
        super.onActivityResult(nRequestCode, nResultCode, intent); 
		if (nResultCode == RESULT_OK)
		{
			String strPara = intent.getExtras().getString("PARA");
			Log.d(TAG, "strPara = "+strPara);
			// The value goes into both the row, for display, and the map, for the save payload, so
			// the two stay in step.
			m_list.get(nRequestCode).setXmlVal(strPara);
			m_mapLabel.put(m_arrayLabel[nRequestCode], strPara);
			m_adapterSetting.notifyDataSetChanged();
		}
    }
	
	/*
	 * 处理进度Progress
	 */
	private void changeState(int state)
	{
		// 0 ends loading and shows Save, 1 starts loading and hides Save; other values change
		// nothing.
		switch (state)
		{
		case 0:
			mLoadAnim.stop();	
			mLoadingView.setVisibility(View.INVISIBLE);
			m_btnSave.setVisibility(View.VISIBLE);
			break;
		case 1:
			m_btnSave.setVisibility(View.INVISIBLE);	
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadAnim.start();
			break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Unregistered before teardown so NetManage stops delivering replies to this activity's
		// handler.
		NetManage.getSingleton().unRegisterHandler();
		super.onDestroy();
	}
}
