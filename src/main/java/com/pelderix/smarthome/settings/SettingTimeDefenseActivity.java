/*
 * Loads the device's list of timed defense entries page by page and lets the user open one for
 * editing. onCreate sends a "GetDefense" request at offset 0 with m_Handler. Each reply is parsed:
 * its entries become numbered rows in m_list and are appended to m_stSettingTimeDefense. If the
 * parsed page says to continue, the next request is sent from the returned offset. Row i and entry
 * i describe the same entry, and edited def and undef times returned from
 * SettingSingleTimeDefenseActivity are written back into that entry.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructSettingTimeDefense;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.List;

public class SettingTimeDefenseActivity extends MaBaseActivity
{
	private final String						TAG						= "smart_" + this.getClass().getSimpleName();

	private ListView							m_lvSettingTimeDefense;
	/**
	 * Rows built from replies all use type 9 and are titled with a running 1-based entry number.
	 */
	private List<StructEditItem>				m_list;
	private MaSimpleEditAdapter					m_simpleTextAdapter;

	private ImageView							mLoadingView;
	private AnimationDrawable					mLoadAnim;

	/**
	 * Accumulates the entries from every GetDefense page, kept index-aligned with m_list.
	 */
	private StructSettingTimeDefense			m_stSettingTimeDefense;

	private Button								m_btnSave;													// 保存按钮

	/**
	 * The Handler is bound to the thread that constructs the activity, so replies are handled on
	 * that thread. Returning false lets Handler.handleMessage run afterwards.
	 */
	private Handler								m_Handler				= new Handler(new Handler.Callback()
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
																						Toast.makeText(SettingTimeDefenseActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
																						break;
																					// 收到文档回复
																					case 41222:
																						changeState(0);
																						// changeState(0) has just shown the save button;
																						// hiding it again keeps the button invisible on this
																						// screen.
																						m_btnSave.setVisibility(View.INVISIBLE);
																						StructDocument stDocument = (StructDocument) msg.obj;
																						if (stDocument.getLabel() != null)
																						{
																							Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
																							if (stDocument.getLabel().equals("GetDefense"))
																							{
																								StructSettingTimeDefense stSettingTimeDefense = XmlDevice.parseGetTimeDefense(stDocument.getDocument());
																								// If the parse returns null, no rows are added and
																								// no further page is requested. The loading
																								// animation has already stopped.
																								if (stSettingTimeDefense != null)
																								{
																									for (int i = 0; i < stSettingTimeDefense.getList().size(); i++)
																									{
																										// Numbering continues across pages because the
																										// accumulated count is read before the addAll below.
																										// With 3 entries already held and a page of 2, the
																										// new rows are titled 4 and 5 (3 + 1 + 0, then 3 + 1
																										// + 1). Moving the addAll above this loop would
																										// shift every number by the page size.
																										StructEditItem structEditItem = new StructEditItem(getString(R.string.time_defensing) + String.valueOf(m_stSettingTimeDefense.getList().size() + 1 + i) + ":", "", 9);
																										m_list.add(structEditItem);
																									}
																									m_simpleTextAdapter.updateData(m_list);
																									m_simpleTextAdapter.notifyDataSetChanged();

																									m_stSettingTimeDefense.getList().addAll(stSettingTimeDefense.getList());
																									// The follow-up request reuses m_Handler, and the
																									// loading animation is not restarted for it.
																									if (stSettingTimeDefense.isM_bReqContinue() == true)
																									{
																										// 继续请求信息
																										NetManage.getSingleton().reqListbyName(m_Handler, stSettingTimeDefense.getOffset(), "GetDefense");
																									}
																									else
																									{
																										m_simpleTextAdapter.updateData(m_list);
																										m_simpleTextAdapter.notifyDataSetChanged();
																									}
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

		// Reuses the system-settings layout and overrides only its title.
		TextView tvHeadTitle = ((TextView) findViewById(R.id.tv_title));
		tvHeadTitle.setText(getString(R.string.time_defensing));

		m_lvSettingTimeDefense = (ListView) findViewById(R.id.lv_setting_system);
		m_list = new ArrayList<StructEditItem>();

		// 设置加载动画
		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();

		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);

		m_lvSettingTimeDefense.setAdapter(m_simpleTextAdapter);
		m_lvSettingTimeDefense.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Both branches use request code 1 and pass the row in the POSITION extra, so
				// onActivityResult finds the row through that extra and not through the request
				// code.
				if (m_list.get(position).getM_type() == 6)
				{
					Intent intent = new Intent();
					intent.putExtra("TXTCONTENT", m_list.get(position).getM_content());
					intent.putExtra("POSITION", position);
					intent.putExtra("TITLE", m_list.get(position).getM_title());
					intent.putExtra("INPUTTYPE", m_list.get(position).getM_textInputtype());
					intent.putExtra("HINT", m_list.get(position).getM_txtHint());
					intent.setClass(SettingTimeDefenseActivity.this, SimpleTimeWheelActivity.class);
					startActivityForResult(intent, 1);
				}
				else if (m_list.get(position).getM_type() == 9)
				{
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_list.get(position).getM_title());

					intent.putExtra("POSITION", position);
					// Indexes the accumulated entries with the row position, which relies on rows
					// and entries staying aligned.
					intent.putExtra("DEF_TIME", m_stSettingTimeDefense.getList().get(position).getDefTime());
					intent.putExtra("UNDEF_TIME", m_stSettingTimeDefense.getList().get(position).getUndefTime());

					intent.setClass(SettingTimeDefenseActivity.this, SettingSingleTimeDefenseActivity.class);
					startActivityForResult(intent, 1);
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

		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);

		// 从偏移0开始请求定时布防列表
		NetManage.getSingleton().reqListbyName(m_Handler, 0, "GetDefense");
		changeState(1);

		// m_Handler handles the reply on this same thread only after onCreate returns, so this
		// object exists before the first page is parsed.
		m_stSettingTimeDefense = new StructSettingTimeDefense();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 1:
				if (resultCode == Activity.RESULT_OK)
				{
					// POSITION falls back to 0 if absent. The returned times update only the entry
					// in m_stSettingTimeDefense; m_list and the adapter are not refreshed.
					int pos = data.getIntExtra("POSITION", 0);

					String defTime = data.getStringExtra("DEF_TIME");
					String undefTime = data.getStringExtra("UNDEF_TIME");

					m_stSettingTimeDefense.getList().get(pos).setDefTime(defTime);
					m_stSettingTimeDefense.getList().get(pos).setUndefTime(undefTime);
				}
				break;
		}
	}

	/**
	 * State 0 stops the animation, hides the spinner and shows save. State 1 reverses this, and
	 * any other value is ignored.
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
