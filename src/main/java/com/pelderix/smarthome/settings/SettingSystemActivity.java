/*
 * Shows the host's system settings as a list and sends edits back to the device. onCreate binds
 * the list to the adapter, hands m_Handler to NetManage through reqSystem and starts the loading
 * animation. The handler's document reply either fills m_list from the parsed GetSys label map, or
 * checks whether a SetSys save succeeded. m_mapLabel is the shared state: switch changes from the
 * adapter callback and text edits returned from MaEditParaActivity are both written into it under
 * the label at the row's position. The save button sends the whole map, and m_arrayOption,
 * m_arrayLabel and m_list are used as parallel arrays indexed by row position.
 */
package com.pelderix.smarthome.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.AdapterSetting;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingSystemActivity extends MaBaseActivity
{
	private final String							TAG					= "smart_" + this.getClass().getSimpleName();

	private ListView								m_lvSettingSystem;
	/**
	 * Gets row titles from m_arrayOption and row values from m_list, and reports in-row switch
	 * changes through the callback set in onCreate.
	 */
	private AdapterSetting							m_adapterSetting;
	private String[]								m_arrayOption;
	private String[]								m_arrayLabel;
	private Button									m_btnSave;

	/**
	 * Label-to-value map parsed from the GetSys reply. It stays null until that reply arrives,
	 * which is why the save click checks it; on save it is sent as a whole.
	 */
	private HashMap<String, String>					m_mapLabel;

	/**
	 * Second- and third-level labels passed to NetManage; the reply's label is compared with
	 * thirdLabelGet and thirdLabelSet to pick the branch in m_Handler.
	 */
	private static String							secondLabel			= "Host";
	private static String							thirdLabelSet		= "SetSys";
	private static String							thirdLabelGet		= "GetSys";
	private List<StructEditItemXml>					m_list;

	/**
	 * Set true only after a GetSys reply whose Err result is "00"; until then row clicks do not
	 * open the editor.
	 */
	private boolean									m_bIsEdit			= false;

	private ImageView								mLoadingView;
	private AnimationDrawable						mLoadAnim;

	/**
	 * The Handler is created in a field initializer with no Looper argument, so it is bound to the
	 * thread that builds the activity and runs its callbacks there. Returning false lets
	 * Handler.handleMessage run afterwards, which is not overridden here.
	 */
	private Handler									m_Handler			= new Handler(new Handler.Callback()
																		{
																			@Override
																			public boolean handleMessage(Message msg)
																			{
																				Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
																				switch (msg.what)
																				{
																					// 网络超时
																					case 12287:
																						changeState(0);
																						Toast.makeText(SettingSystemActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
																						break;
																					// 收到文档回复
																					case 41222:
																						changeState(0);
																						StructDocument stDocument = (StructDocument) msg.obj;
																						if (stDocument.getLabel() != null)
																						{
																							if (stDocument.getLabel().equals(thirdLabelGet))
																							{
																								// 将获取到的信息显示在list列表中
																								m_mapLabel = XmlDevice.paraThrid(stDocument.getDocument());
																								// Rows are filled only when the parsed Err field
																								// resolves to "00". Otherwise the list stays empty,
																								// but the save button is still shown below.
																								if (XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null && XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00"))
																								{
																									// Adds one row per entry of m_arrayLabel, in order,
																									// so row i holds the value for label i. A label
																									// missing from the reply gets an empty value instead
																									// of being skipped, which keeps positions aligned.
																									// For example, with labels [A, B] and a reply
																									// holding only B, the rows become ["", B's value].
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
																							else if (stDocument.getLabel().equals(thirdLabelSet))
																							{
																								// A SetSys reply only gives feedback on failure;
																								// success shows nothing.
																								boolean bIsSuccess = XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, thirdLabelSet);
																								if (!bIsSuccess)
																								{
																									Toast.makeText(SettingSystemActivity.this, getString(R.string.all_ctrl_fail), 0).show();
																								}
																							}
																						}
																						break;
																					default:
																						Log.e(TAG, "CMD = " + msg.what);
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

		// 设置加载动画
		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();

		// 变量初始化
		m_arrayOption = getResources().getStringArray(R.array.GetSysOption);
		m_arrayLabel = getResources().getStringArray(R.array.GetSystemSettingLabel);
		m_list = new ArrayList<StructEditItemXml>();
		m_lvSettingSystem = (ListView) findViewById(R.id.lv_setting_system);

		// 设置list列表的适配器
		m_adapterSetting = new AdapterSetting(this, m_arrayOption, m_list);
		m_lvSettingSystem.setAdapter(m_adapterSetting);
		// 设置点击事件
		m_lvSettingSystem.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only rows of item type 1 open the text editor. The row position is passed as the
				// request code so onActivityResult can find the row again.
				if (m_bIsEdit == true && m_list.get(position).getType() == 1)
				{
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_arrayOption[position]);
					intent.putExtra("PARA", m_list.get(position).getXmlVal());
					intent.setClass(SettingSystemActivity.this, MaEditParaActivity.class);
					startActivityForResult(intent, position);
				}
			}

		});

		// Case 0 is the only case handled. It writes the switch's new value straight into
		// m_mapLabel under the label at that position and leaves m_list unchanged.
		m_adapterSetting.setCallBackListener(new CallBackListener()
		{
			@Override
			public void onVideoCallBack(int nWhat, int position, String bEnable)
			{
				switch (nWhat)
				{
					case 0:
					// 开关选择改变时，立即存入map中
						m_mapLabel.put(m_arrayLabel[position], bEnable);
						break;
					default:
						break;
				}
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		// 保存提交修改情况
		m_btnSave = (Button) findViewById(R.id.btn_save);
		// Stays hidden until changeState(0) runs after a reply or timeout.
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (m_mapLabel != null)
				{
					// Sends the map together with the label array. changeState(1) then hides the
					// save button so it cannot be pressed again until the reply or timeout
					// arrives.
					NetManage.getSingleton().ReqSimpleSet(m_Handler, secondLabel, thirdLabelSet, m_mapLabel, m_arrayLabel);
					changeState(1);
				}

			}
		});

		// 请求系统配置，收到回复后界面才显示
		NetManage.getSingleton().reqSystem(m_Handler);
		// 加载动画
		changeState(1);
	}

	// 回复后刷新其item
	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent data)
	{
		super.onActivityResult(nRequestCode, nResultCode, data);
		Log.d(TAG, "onActivityResult = " + nRequestCode);
		// nRequestCode is the row position given when the editor was started, so it indexes both
		// m_list and m_arrayLabel. Updating both the row and the map makes the list show the new
		// value and the next save send it.
		if (nResultCode == Activity.RESULT_OK)
		{
			Bundle bunb = data.getExtras();
			String strPara = bunb.getString("PARA");
			Log.d(TAG, "strPara = " + strPara);
			// 从intent中取出数据并重新更新list和map
			m_list.get(nRequestCode).setXmlVal(strPara);
			m_mapLabel.put(m_arrayLabel[nRequestCode], strPara);
			m_adapterSetting.notifyDataSetChanged();
		}
	}

	/**
	 * State 0 ends loading: it stops the animation, hides the spinner and shows save. State 1 does
	 * the reverse, and other values do nothing.
	 */
	private void changeState(int state)
	{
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

			default:
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters through NetManage before the base class teardown runs.
		NetManage.getSingleton().unRegisterHandler();
		super.onDestroy();
	}

}
