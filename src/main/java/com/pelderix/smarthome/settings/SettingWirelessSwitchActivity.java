/*
 * Lists the wireless switch codes read from the device page by page and lets each one be edited on
 * a separate screen. onCreate requests the first page, and m_Handler handles the replies by adding
 * numbered rows, maybe fetching one more page at once, then copying codes into the rows and ending
 * the list's loading state. A pull on the list calls onLoad, which requests the next page at the
 * stored offset while entries remain and the device's continue flag is set. m_isLoading and
 * m_reqCnt are shared by all three paths: the first gates new requests, the second limits
 * back-to-back fetches.
 */
package com.pelderix.smarthome.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructSettingWireless;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.List;

public class SettingWirelessSwitchActivity extends Activity implements PullableLoadMoreListView.OnLoadListener {
	private final String TAG = "smart_" + getClass().getSimpleName();
	private static final String GET_NAME = "GetSwitch";
	private static final String SETTING_NAME = "SetSwitch";
	private PullableLoadMoreListView m_lvSettingSwitch;
	private List<StructEditItem> m_list;
	private MaSimpleEditAdapter m_simpleTextAdapter;
	private Button m_btnSave;
	/**
	 * Set while a page request is outstanding; onLoad requests nothing while it is true.
	 */
	private boolean m_isLoading;
	/**
	 * A reply triggers another fetch only while this is below 1. Starting at 1 means the first
	 * page is shown alone; onLoad sets 0, so a pull yields two pages when more exist, and display
	 * or timeout puts it back to 0.
	 */
	private int m_reqCnt;
	/**
	 * Accumulates all entries received plus the latest offset, total and continue flag; its list
	 * stays index-aligned with m_list.
	 */
	private StructSettingWireless m_stSwitch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pullable_list);
		
		TextView tvHeadTitle = (TextView)findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.wireless_switch));
		
		m_lvSettingSwitch = (PullableLoadMoreListView)findViewById(R.id.lv_list);
		m_lvSettingSwitch.setOnLoadListener(this);
		m_list = new ArrayList<StructEditItem>();
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
		m_lvSettingSwitch.setAdapter(m_simpleTextAdapter);
		m_lvSettingSwitch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only type 10 rows open the editor; all rows built from device replies use type
				// 10.
				if(m_list.get(position).getM_type() == 10){
					Intent it = new Intent();
					it.putExtra("TITLE", m_list.get(position).getM_title());
					it.putExtra("POSITION", position);
					it.putExtra("CODE", m_list.get(position).getM_content());
					it.putExtra("CODE_NAME", getString(R.string.wireless_code));
					it.putExtra("SETTING_NAME", SETTING_NAME);
					it.putExtra("INPUTTYPE", m_list.get(position).getM_textInputtype());
					it.putExtra("INPUT_MAX_LEN", m_list.get(position).getM_inputMaxLen());
					it.putExtra("INPUT_MIN_LEN", m_list.get(position).getM_inputMinLen());
					it.putExtra("INPUT_REG_TYPE", m_list.get(position).getM_textRegType());
					it.setClass(SettingWirelessSwitchActivity.this, SettingSingleWirelessActivity.class);
					// Request code 1 ties the editor's result back to onActivityResult.
					SettingWirelessSwitchActivity.this.startActivityForResult(it, 1);
				}
			}
		});
		
		m_btnSave = (Button)findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SettingWirelessSwitchActivity.this.finish();
				SettingWirelessSwitchActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}
		});
		
		m_stSwitch = new StructSettingWireless();
		// Requests from offset 0; the answer arrives on m_Handler as 41222, or 12287 on timeout.
		NetManage.getSingleton().reqListbyName(m_Handler, 0, GET_NAME);
		m_isLoading = true;
		m_reqCnt = 1;
	}

	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode,
			Intent it) {
		super.onActivityResult(nRequestCode, nResultCode, it);
		switch(nRequestCode) {
		case 1:
			if(nResultCode == RESULT_OK) {
				// Missing POSITION defaults to 0, so the first row would receive the code.
				int pos = it.getIntExtra("POSITION", 0);
				String code = it.getStringExtra("CODE");
				m_list.get(pos).setM_content(code);
				m_simpleTextAdapter.updateData(m_list);
				m_simpleTextAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
    public void onLoad(PullableLoadMoreListView pullableListView) {
		Handler updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Requests the next page only when no request is pending, held entries are below
				// the total and the continue flag is set; e.g. 10 of 30 held requests from the
				// stored offset.
				if (m_isLoading == false && m_stSwitch.getList().size() < m_stSwitch.getTotal() && m_stSwitch.isM_bReqContinue()) {
					NetManage.getSingleton().reqListbyName(m_Handler, m_stSwitch.getOffset(), GET_NAME);
					m_isLoading = true;
					m_reqCnt = 0;
				}
				else if (m_isLoading == true) 
				{
					// A request is still pending, so only the list's state changes and its reply
					// ends loading.
					m_lvSettingSwitch.changeState(1);
				}
				else
				{
					// No more pages to fetch, so the pull gesture finishes immediately.
					m_lvSettingSwitch.finishLoading();
					m_isLoading = false;
				}
			}

		};
		updateHandler.sendEmptyMessageDelayed(0, 1);
	}
	    
	/**
	 * Assigned as a field initializer, so it is ready before onCreate uses it; returning false
	 * lets Handler.handleMessage run after this callback.
	 */
	private Handler m_Handler = new Handler(new Handler.Callback()
	{
		@Override	
		public boolean handleMessage(final Message msg)
		{
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			switch(msg.what)
			{
			case 12287:// network timeout
				Toast.makeText(SettingWirelessSwitchActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
				m_lvSettingSwitch.finishLoading();
				m_isLoading = false;
				// Resets both flags so a later pull starts a fresh request that may fetch one
				// extra page.
				m_reqCnt = 0;
				break;
			case 41222:
				StructDocument stDocument = ( StructDocument )msg.obj;
				if (stDocument.getLabel() != null) {
					Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
					// Replies labelled for any other request are ignored.
					if (stDocument.getLabel().equals(GET_NAME)) {
						StructSettingWireless stSettingWireless = XmlDevice.parseWireless(stDocument.getDocument(), GET_NAME);
						if (stSettingWireless != null) {
							for (int i = 0 ; i < stSettingWireless.getList().size(); ++i) {
								// Titles continue from the held count: with 4 held and a page of
								// 3, the new rows are numbered 5, 6 and 7.
								StructEditItem structEditItem = new StructEditItem(getString(R.string.wireless_switch_id) 
										+ String.valueOf(m_stSwitch.getList().size()+1+i) + ":", "", 10);
								m_list.add(structEditItem);
							}
							
							// Appending after the rows are built keeps the numbering based on the
							// previous size.
							m_stSwitch.getList().addAll(stSettingWireless.getList());
							m_stSwitch.setM_bReqContinue(stSettingWireless.isM_bReqContinue());
							m_stSwitch.setOffset(stSettingWireless.getOffset());
							m_stSwitch.setTotal(stSettingWireless.getTotal());
							
							// fetch one more page right away while the request counter allows it
							if (m_reqCnt < 1 && stSettingWireless.isM_bReqContinue()) {
								NetManage.getSingleton().reqListbyName(m_Handler, stSettingWireless.getOffset(), GET_NAME);
								++m_reqCnt;
								m_isLoading = true;
							} else {
								if (m_stSwitch.getList().size() > 0) {
									for(int i=0; i<m_list.size(); i++){
										// All rows, not only the new ones, are rewritten from
										// m_stSwitch at the same index with input type 2, regex
										// type 3 and this page's maximum length.
										m_list.get(i).setM_content(m_stSwitch.getList().get(i));
										m_list.get(i).setM_textInputtype(2);
										m_list.get(i).setM_inputMaxLen(stSettingWireless.getM_numMaxLen());
										m_list.get(i).setM_textRegType(3);
									}
									
									m_simpleTextAdapter.updateData(m_list);
									m_simpleTextAdapter.notifyDataSetChanged();
									m_lvSettingSwitch.finishLoading();
									m_isLoading = false;
									// Back to 0 so the next reply may again fetch one extra page.
									m_reqCnt = 0;
									// A held count equal to the total tells the list that no more
									// pages exist.
									if(m_stSwitch.getTotal() == m_stSwitch.getList().size())
									{
										// all data received
										m_lvSettingSwitch.finishAllLoading();
									}
								}
							}
						}
					} 
				}
				break;
			default:
				// Unknown message codes are just logged.
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			
			return false;
		}
		
	});
	
	@Override
	protected void onDestroy() {
		// The NetManage singleton is told to unregister before the activity is torn down.
		NetManage.getSingleton().unRegisterHandler();
		super.onDestroy();
	}

}
