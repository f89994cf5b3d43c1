/*
 * Lists a device's alarm event types, fetched page by page with GetEvents requests and shown by
 * name in a pull-to-load-more list. onCreate sends the first request from offset 0. m_Handler
 * merges each reply into m_stAlarmEventTypes and, while the reply's continue flag is set, chains
 * further requests before redrawing. Each time a chain ends, the rows are rebuilt from every CID
 * collected so far. onLoad starts a new chain from the stored offset when the user pulls for more,
 * and tapping a row opens the detail screen for that row's CID.
 */
package com.pelderix.smarthome.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.database.AlarmDefined;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.custom.PullableLoadMoreListView.OnLoadListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructSettingListString;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.List;

public class SettingAlarmInfoActivity extends MaBaseActivity implements OnLoadListener
{
	private final String TAG = "smart_"+getClass().getSimpleName();
	
	private PullableLoadMoreListView m_lvAlarmEvents = null;
	private Button m_btnSave = null;
	private List<StructEditItem> m_listEvent = null;
	private MaSimpleEditAdapter m_simpleTextAdapter;

	/**
	 * Holds every CID fetched so far, plus the offset, total and continue flag of the latest
	 * reply; onLoad and the handler read it to decide on the next request.
	 */
	StructSettingListString m_stAlarmEventTypes;//数据结构
	
	/**
	 * True while a GetEvents request is out; onLoad checks it so it does not send a second one.
	 */
	private boolean m_isLoading;
	/**
	 * Counts the follow-up requests in the current chain; the chain stops once this reaches 6.
	 */
	private int m_reqCnt;
	
	/**
	 * Display names, one per collected CID, in the same order.
	 */
	private List<String> m_listEventNames;
	
	@SuppressLint({ "HandlerLeak", "NewApi" })
	private Handler m_Handler = new Handler(new Callback()
	{
		@SuppressLint("NewApi")
		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG,"m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what)
			{
			case 41222: // device command response
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() == null)
					break;
				Log.d(TAG,"stDocument.getLabel() = "+stDocument.getLabel());
				if(stDocument.getLabel().equals("GetEvents"))
				{
					StructSettingListString stSettingListString = XmlDevice.parseGetListType(stDocument.getDocument(),"GetEvents");
					// A null parse means there is no more data, so loading is ended for good.
					if (stSettingListString == null) // 已经没有数据了停止上拉加载
					{
						m_lvAlarmEvents.finishAllLoading();
						break;
					}
					m_simpleTextAdapter.updateData(m_listEvent);
					m_simpleTextAdapter.notifyDataSetChanged();
					// New CIDs are appended, and the paging state is taken from the latest reply.
					m_stAlarmEventTypes.getM_list().addAll(stSettingListString.getM_list());
					m_stAlarmEventTypes.setM_bReqContinue(stSettingListString.isM_bReqContinue());
					m_stAlarmEventTypes.setOffset(stSettingListString.getOffset());
					m_stAlarmEventTypes.setTotal(stSettingListString.getTotal());
					// Worked example: m_reqCnt starts at 0 and rises by one per follow-up, so a
					// chain sends at most 6 requests after the one that started it before the list
					// is drawn.
					if(m_reqCnt<6&&stSettingListString.isM_bReqContinue())
					{
						NetManage.getSingleton().reqListbyName(m_Handler,stSettingListString.getOffset(),"GetEvents");
						m_reqCnt++;
						m_isLoading = true;
					}
					else
					{
						if(m_stAlarmEventTypes.getM_list().size()>0)
						{
							m_listEventNames.clear();
							for(int i=0;i<m_stAlarmEventTypes.getM_list().size();i++)
							{
								// Each CID adds exactly one name, so name i always matches CID i.
								// Known CIDs map to a string resource; other CIDs, and any lookup
								// error, fall back to the raw CID.
								String cid = m_stAlarmEventTypes.getM_list().get(i);
								try {
									if(cid!=null&&AlarmDefined.ALARM.get(cid)!=null)
									{
										m_listEventNames.add(getString(AlarmDefined.ALARM.get(cid)));
									}
									else
									{
										m_listEventNames.add(cid);
									}
								} catch (Exception e) {
									e.printStackTrace();
									m_listEventNames.add(cid);
								}
							}
							// Rows are rebuilt from all names rather than appended, each with type
							// 9 so it opens the detail screen.
							m_listEvent.clear();
							for(int i=0;i<m_listEventNames.size();i++)
							{
								StructEditItem structEditItem = new StructEditItem(m_listEventNames.get(i),"",9);
								m_listEvent.add(structEditItem);
							}
							m_simpleTextAdapter.updateData(m_listEvent);
							m_simpleTextAdapter.notifyDataSetChanged();
							m_lvAlarmEvents.finishLoading();
							m_isLoading = false;
							// When the collected count equals the reported total, for example 40
							// of 40, further pulls are switched off.
							if(m_stAlarmEventTypes.getTotal()==m_stAlarmEventTypes.getM_list().size())
							{
								m_lvAlarmEvents.finishAllLoading();
							}
						}
					}
				}
				break;
			case 12287: // network timeout
				Toast.makeText(SettingAlarmInfoActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
				// A timeout ends the current pull and clears the flag so another pull can start.
				m_lvAlarmEvents.finishLoading();
				m_isLoading = false;
				break;
			default:
				// Any other message code is only logged.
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
		setContentView(R.layout.activity_setting_pullable_list);
		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.alarm_system));
		
		m_lvAlarmEvents = (PullableLoadMoreListView) findViewById(R.id.lv_list);
		m_lvAlarmEvents.setOnLoadListener(this);
		
		m_listEvent = new ArrayList<StructEditItem>();
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_listEvent);
		m_lvAlarmEvents.setAdapter(m_simpleTextAdapter);
		
		m_lvAlarmEvents.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Row position indexes m_stAlarmEventTypes directly; this works because rows are
				// built one per CID in the same order.
				if(m_listEvent.get(position).getM_type() == 9)
				{
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_listEvent.get(position).getM_title());
					intent.putExtra("CID", m_stAlarmEventTypes.getM_list().get(position));
					intent.setClass(SettingAlarmInfoActivity.this, SettingSingleAlarmInfoActivity.class);
					startActivityForResult(intent, 1);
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
		m_btnSave.setVisibility(View.INVISIBLE);
		// 加载中
		NetManage.getSingleton().reqListbyName(m_Handler,0,"GetEvents");
		m_stAlarmEventTypes = new StructSettingListString();
		m_listEventNames = new ArrayList<String>();
		// Starting with m_isLoading true keeps onLoad from sending its own request before the
		// first reply arrives.
		m_isLoading = true;
		m_reqCnt = 0;
	}
	
	@Override  
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {  
        super.onActivityResult(nRequestCode, nResultCode, intent); 
    }
	
	@Override
	public void onLoad(PullableLoadMoreListView pullableListView)
	{
		// The check runs on a new Handler after 1 ms instead of inside the callback itself.
		new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg)
			{
				// No request is sent while one is out, when all items are held, or when the last
				// reply cleared the continue flag. A load still in progress only resets the list
				// state; otherwise loading is finished.
				if (m_isLoading || m_stAlarmEventTypes.getM_list().size() >= m_stAlarmEventTypes.getTotal()
						|| !m_stAlarmEventTypes.isM_bReqContinue())
				{
						if(m_isLoading)
							m_lvAlarmEvents.changeState(1); //正常加载
						else
						{
							m_lvAlarmEvents.finishLoading(); 
							m_isLoading = false;
						}
						return;
				}
				// 发送请求  如果加载成功，在前面会 finishLoading();
				NetManage.getSingleton().reqListbyName(m_Handler,m_stAlarmEventTypes.getOffset(),"GetEvents");
				m_isLoading = true;
				// Resetting m_reqCnt lets this pull start a fresh chain of up to 6 follow-ups.
				m_reqCnt = 0;
			};
		}.sendEmptyMessageDelayed(0, 1);
	}
	
	@Override
	protected void onDestroy()
	{
		// The handler is unregistered before teardown so late replies are not delivered to this
		// screen.
		NetManage.getSingleton().unRegisterHandler();
		super.onDestroy();
	}
}
