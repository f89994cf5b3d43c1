/*
 * Fetches version details over the network and shows them in a read-only list. onCreate sets up an
 * adapter over the empty m_list, hides the save button, sends a version request through NetManage
 * with m_Handler as the reply target, and starts the loading animation. m_Handler stops the
 * animation on a timeout or a version reply. On a successful GetVersion reply it adds one row per
 * configured label to m_list and refreshes the adapter.
 */
package com.pelderix.smarthome.settings;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.AdapterSetting;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingAboutVersionActivity extends MaBaseActivity
{
	private final String TAG = "smart_" + this.getClass().getSimpleName();

	private ListView m_lvAboutVersion;
	private AdapterSetting m_adapterSetting;
	/**
	 * Starts empty and is handed to m_adapterSetting; the handler appends rows and then calls
	 * notifyDataSetChanged so the list view redraws them.
	 */
	private List<StructEditItemXml> m_list;

	private HashMap<String, String> m_mapLabel;
	/**
	 * Reply keys looked up in order; row i of the list matches m_arrayLabel[i].
	 */
	private String[] m_arrayLabel;
	private String[] m_arrayOption;

	private static String secondLabel = "Host";
	/**
	 * A reply is only used when its document label equals this value.
	 */
	private static String thirdLabelGet = "GetVersion";

	private AnimationDrawable mLoadAnim;
	private ImageView mLoadingView;

	MaSimpleEditAdapter m_simpleTextAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_system);

		// 标题
		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.all_know));

		// 加载动画
		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();

		// 控件
		m_arrayOption = getResources().getStringArray(R.array.GetVersionOption);
		m_arrayLabel = getResources().getStringArray(R.array.GetVersionLabel);

		m_list = new ArrayList<StructEditItemXml>();
		m_lvAboutVersion = (ListView) findViewById(R.id.lv_setting_system);

		m_adapterSetting = new AdapterSetting(SettingAboutVersionActivity.this, m_arrayOption, m_list);
		m_lvAboutVersion.setAdapter(m_adapterSetting);
		
		
		// 保存按钮
		View btn_save = findViewById(R.id.btn_save);
		btn_save.setVisibility(View.INVISIBLE);
		
		// 返回
		View btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v) 
			{
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		// 发送消息
		NetManage.getSingleton().reqGetVersion(m_Handler);
		// The animation starts after the request is sent, and only m_Handler's timeout or reply
		// cases stop it.
		changeState(1);

	}

	// 接收的消息
	private Handler m_Handler = new Handler(new Handler.Callback()
	{
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG,"m_Handler 0x"+Integer.toHexString(msg.what));
			switch (msg.what)
			{

				// On timeout m_list stays empty, so the list shows no rows.
				case 12287: // 网络超时
					changeState(0);
					Toast.makeText(SettingAboutVersionActivity.this,
							getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
					break;

				case 41222: // 版本查询应答
					{
						changeState(0);
						StructDocument stDocument = (StructDocument) msg.obj;
						// 标签是否为GetVersion
						if ((stDocument.getLabel() != null) && (stDocument.getLabel()).equals(thirdLabelGet))
						{
							// Parses the reply document into a label-to-value map.
							m_mapLabel = XmlDevice.paraThrid(stDocument.getDocument());

							// 是否成功
							String strErr = XmlDevice.getLabelResult(m_mapLabel.get("Err"));
							// Rows are added only when the result is "00"; any other result leaves
							// the list empty and shows no message.
							if (strErr.equals("00"))
							{
								// A label missing from the reply still gets a row with an empty
								// value so positions stay aligned. For labels [A, B, C] and a
								// reply holding only A and C, the rows are [A's value, "", C's
								// value].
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
								
								// 刷新界面
								m_adapterSetting.notifyDataSetChanged();
							}
						}
						break;
					}
			}
			// Returning false lets the Handler go on to its own handleMessage.
			return false;
		}
	});

	// 改变状态
	private void changeState(int iState)
	{
		// Any state other than 0 or 1 leaves the loading view unchanged.
		switch (iState)
		{
			case 0: // 停止
				mLoadAnim.stop();
				mLoadingView.setVisibility(View.INVISIBLE);
				break;

			case 1: // 开始
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadAnim.start();
				break;
		}
	}
}
