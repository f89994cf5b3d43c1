/*
 * Lists the remote codes held by the device and lets each one be edited on a separate screen. The
 * codes are fetched in pages by the request name GetRemote, starting at offset 0. Each reply
 * appends one placeholder row per received code and merges the codes, offset, total and continue
 * flag into m_stRemote. The handler chains follow-up requests; when the chain stops, it fills the
 * rows and ends loading. Pulling for more restarts the chain from the stored offset. m_isLoading
 * and m_reqCnt are shared between onLoad and the handler.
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

public class SettingWirelessRemoteActivity extends Activity implements PullableLoadMoreListView.OnLoadListener {
	private final String	TAG = "smart_" + this.getClass().getSimpleName();

	/**
	 * Used both as the request name and as the reply label the handler accepts.
	 */
	private static final String	GET_NAME = "GetRemote";
	/**
	 * Passed to the edit screen as SETTING_NAME.
	 */
	private static final String	 SETTING_NAME = "SetRemote";

	/**
	 * True while a GetRemote request is outstanding; onLoad issues no new request while it is set.
	 */
	private boolean					m_isLoading;
	/**
	 * Counts follow-up requests in the current batch and is reset when a batch starts. At most six
	 * follow-ups run, so a batch makes up to seven requests.
	 */
	private int						m_reqCnt;

	private List<StructEditItem>	m_list;
	private PullableLoadMoreListView		m_lvSettingRemote;
	private MaSimpleEditAdapter		m_simpleTextAdapter;


	private Button		m_btnSave;

	/**
	 * Accumulates every code received so far, plus the offset, total and continue flag from the
	 * latest reply.
	 */
	private StructSettingWireless		m_stRemote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pullable_list);

		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.wireless_remote));

		m_lvSettingRemote = (PullableLoadMoreListView) findViewById(R.id.lv_list);
		m_lvSettingRemote.setOnLoadListener(this);

		m_list = new ArrayList<StructEditItem>();// 列表内容
		m_simpleTextAdapter = new MaSimpleEditAdapter(SettingWirelessRemoteActivity.this, m_list);

		m_lvSettingRemote.setAdapter(m_simpleTextAdapter);
		m_lvSettingRemote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// type 10: editable code entry
				if (m_list.get(position).getM_type()==10) {
					// Only type 10 rows open the editor; every row this handler creates has type
					// 10.
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_list.get(position).getM_title());
					// The position travels to the edit screen and back, because the fixed request
					// code 1 cannot identify the row.
					intent.putExtra("POSITION", position);
					intent.putExtra("CODE", m_list.get(position).getM_content());
					intent.putExtra("CODE_NAME", getString(R.string.wireless_code));
					intent.putExtra("SETTING_NAME", SETTING_NAME);
					intent.putExtra("INPUTTYPE", m_list.get(position).getM_textInputtype());
					intent.putExtra("INPUT_MAX_LEN", m_list.get(position).getM_inputMaxLen());
					intent.putExtra("INPUT_MIN_LEN", m_list.get(position).getM_inputMinLen());
					intent.putExtra("INPUT_REG_TYPE", m_list.get(position).getM_textRegType());
					intent.setClass(SettingWirelessRemoteActivity.this, SettingSingleWirelessActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});

		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		m_stRemote = new StructSettingWireless();
		NetManage.getSingleton().reqListbyName(m_Handler, 0, GET_NAME);
		m_isLoading = true;
		m_reqCnt = 0;
	}

	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {
		super.onActivityResult(nRequestCode, nResultCode, intent);
		switch (nRequestCode) {
		case 1:
			if(nResultCode==RESULT_OK){
				// The row index comes from the echoed POSITION extra and defaults to 0 if it is
				// missing.
				int pos=intent.getIntExtra("POSITION", 0);
				String code=intent.getStringExtra("CODE");
				m_list.get(pos).setM_content(code);

				// The adapter is handed the list again before the refresh.
				m_simpleTextAdapter.updateData(m_list);
				m_simpleTextAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onLoad(PullableLoadMoreListView pullableListView) {
		// A 1 ms delayed message defers the check to a later turn of the message loop.
		new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg) {
				// Loads more only when idle, with fewer codes held than the total and the device
				// still allowing continuation. For example, with 20 of 35 codes held and continue
				// true, it requests from the stored offset.
				if (!m_isLoading && m_stRemote.getList().size() < m_stRemote.getTotal() &&
						m_stRemote.isM_bReqContinue())
				{
					NetManage.getSingleton().reqListbyName(m_Handler, m_stRemote.getOffset(), GET_NAME);
					m_isLoading = true;
					m_reqCnt = 0;
				}
				else
				{
					// 更新完数据，改变状态
					if (m_isLoading) {
						// A request is still in flight, so the list is kept in its loading state.
						m_lvSettingRemote.changeState(1);// 正在刷新数据
					}
					else {
						// Nothing more can be requested now, so the loading indicator ends.
						m_lvSettingRemote.finishLoading();
						m_isLoading = false;
					}
				}
			}
		}.sendEmptyMessageDelayed(0, 1);
	}

	private Handler m_Handler = new Handler (new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));

			switch (msg.what) {
			case 12287:
				// A timeout ends loading, so a later pull can try again.
				Toast.makeText(SettingWirelessRemoteActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
				m_lvSettingRemote.finishLoading();
				m_isLoading = false;
				break;
			case 41222:
				StructDocument stDocument = (StructDocument)msg.obj;
				if (stDocument.getLabel() != null) {
					Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
					if (stDocument.getLabel().equals(GET_NAME)) {
						// parse
						StructSettingWireless stSettingWireless = XmlDevice.parseWireless(stDocument.getDocument() , GET_NAME);
						// A null parse result leaves the list and the loading state unchanged.
						if(stSettingWireless!=null){
								for(int i=0;i<stSettingWireless.getList().size();i++){
									// Titles continue the numbering from codes already held. For
									// example, with 10 held and 5 new, the rows are numbered 11 to
									// 15. This works because addAll runs after this loop. Row
									// content stays empty until the batch ends.
									StructEditItem structEditItem=new StructEditItem(getString(R.string.wireless_remote_id)+String.valueOf(i+1+m_stRemote.getList().size())+":", "", 10);
									m_list.add(structEditItem);
								}
								m_stRemote.getList().addAll(stSettingWireless.getList());
								m_stRemote.setM_bReqContinue(stSettingWireless.isM_bReqContinue());
								m_stRemote.setOffset(stSettingWireless.getOffset());
								m_stRemote.setTotal(stSettingWireless.getTotal());

								// The chain continues while fewer than six follow-ups have run and
								// the reply allows continuation, using the offset from this reply.
								if (m_reqCnt < 6 && stSettingWireless.isM_bReqContinue()) {
									NetManage.getSingleton().reqListbyName(m_Handler, stSettingWireless.getOffset(), GET_NAME);
									m_reqCnt++;
									m_isLoading = true;
								} else if (m_stRemote.getList().size() > 0) {
									// Rows and codes are appended in lockstep, so row i takes code
									// i. Every row gets input type 2, regex type 3 and the latest
									// reply's maximum length.
									for(int i = 0; i< m_list.size(); i++){
										m_list.get(i).setM_content(m_stRemote.getList().get(i));
										m_list.get(i).setM_textInputtype(2);
										m_list.get(i).setM_inputMaxLen(stSettingWireless.getM_numMaxLen());
										m_list.get(i).setM_textRegType(3);//输入框的属性
									}
									m_simpleTextAdapter.updateData(m_list);
									m_simpleTextAdapter.notifyDataSetChanged();
									m_lvSettingRemote.finishLoading();
									m_isLoading = false;

									// Once the held count equals the total, the list is told that
									// everything has loaded.
									if (m_stRemote.getTotal() == m_stRemote.getList().size()) {
										m_lvSettingRemote.finishAllLoading();
									}
								}
						}
					}
				}
				break;
			default:
				// Message codes this screen does not handle are only logged.
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		// Releases the handler that this screen's requests registered with the NetManage
		// singleton.
		NetManage.getSingleton().unRegisterHandler();
		super.onDestroy();
	}
}
