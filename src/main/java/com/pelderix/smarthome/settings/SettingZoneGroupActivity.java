/*
 * Loads zone-group entries from the network in pages and shows each one as a list row that opens
 * an editor for that group. onLoad sends a "GetOverlapZone" list request through the NetManage
 * singleton, and replies come back to m_Handler, which parses them and appends one row and one
 * label map per group. m_list and m_stSettingZoneGroup grow together, so a row position also
 * indexes its map. Edits come back through onActivityResult, which writes the returned values into
 * the map at that position.
 */
package com.pelderix.smarthome.settings;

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

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructMutilList;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * 功能：区域组联动首页
 * 
 */
public class SettingZoneGroupActivity extends MaBaseActivity implements
		PullableLoadMoreListView.OnLoadListener {

	private final String TAG = "smart_" + getClass().getSimpleName();

	private PullableLoadMoreListView m_lvSettingZone;
	/**
	 * Rows kept in the same order as m_stSettingZoneGroup's list, so index i of each refers to the
	 * same group; the click and result handlers depend on this.
	 */
	private List<StructEditItem> m_list;
	private MaSimpleEditAdapter m_simpleTextAdapter;
	private Button m_btnSave;
	/**
	 * Left false by onCreate, so the first onLoad call always sends a request whatever the loading
	 * state.
	 */
	private boolean m_isFirstLoad;
	private boolean m_isLoading;
	/**
	 * Counts requests chained by m_Handler without user action; onLoad resets it to 0.
	 */
	private int m_reqCnt;
	/**
	 * Accumulates every received group map plus the offset and total from the latest reply.
	 */
	private StructMutilList m_stSettingZoneGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pullable_list);

		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.relation_zone));

		m_lvSettingZone = (PullableLoadMoreListView) findViewById(R.id.lv_list);

		m_list = new ArrayList<StructEditItem>();

		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);

		m_lvSettingZone.setAdapter(m_simpleTextAdapter);
		m_lvSettingZone.setOnLoadListener(this);
		m_lvSettingZone
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only rows of type 9 open the editor; every row this class adds is
						// created with type 9.
						if (m_list.get(position).getM_type() == 9) {
							Intent intent = new Intent();
							intent.putExtra("TITLE", m_list.get(position)
									.getM_title());
							intent.putExtra("POSITION", position);
							HashMap<String, String> mapLabel = null;
							// If the position has no map or the entry isn't a String map, the
							// click is ignored.
							try {
								mapLabel = (HashMap<String, String>) m_stSettingZoneGroup
										.getList().get(position);
							} catch (Exception e) {
								return;
							}
							if (mapLabel.containsKey("Zone1"))
								intent.putExtra("ZONE1", mapLabel
										.get("Zone1"));
							if (mapLabel.containsKey("Zone2"))
								intent.putExtra("ZONE2", mapLabel
										.get("Zone2"));
							if (mapLabel.containsKey("Time"))
								intent.putExtra("TIME", mapLabel
										.get("Time"));
							intent.setClass(SettingZoneGroupActivity.this,
									SettingSingleZoneGroupActivity.class);
							// The position doubles as the request code, so onActivityResult can
							// find the edited map.
							startActivityForResult(intent, position);
						}
					}
				});

		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					}
				});
		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);

		m_isLoading = false;
		m_reqCnt = 0;
		m_stSettingZoneGroup = new StructMutilList();
	}

	// The request code is the position of the edited zone group
	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode,
			Intent intent) {
		super.onActivityResult(nRequestCode, nResultCode, intent);
		// A failed cast or out-of-range position is swallowed, leaving the stored map as it was.
		if (nResultCode == RESULT_OK) {
			int nPos = nRequestCode;
			String sZone1 = (String) intent.getStringExtra("ZONE1");
			String sZone2 = (String) intent.getStringExtra("ZONE2");
			String sTime = (String) intent.getStringExtra("TIME");
			try {
				((HashMap<String, String>) m_stSettingZoneGroup.getList().get(
						nPos)).put("Zone1", sZone1);
				((HashMap<String, String>) m_stSettingZoneGroup.getList().get(
						nPos)).put("Zone2", sZone2);
				((HashMap<String, String>) m_stSettingZoneGroup.getList().get(
						nPos)).put("Time", sTime);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onLoad(PullableLoadMoreListView pullableListView) {
		// The handler uses the calling thread's looper, and the 1 ms delayed message runs the
		// check on a later pass of that loop rather than inside the list's callback.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Requests when nothing has been requested yet, or when idle with fewer groups
				// held than the server's total.
				if (!m_isFirstLoad
						|| (!m_isLoading && m_stSettingZoneGroup.getList()
								.size() < m_stSettingZoneGroup.getTotal())) {
					// The offset is the count already held; with 10 groups loaded the next page
					// starts at 10.
					NetManage.getSingleton().reqListbyName(m_Handler,
							m_stSettingZoneGroup.getList().size(),
							"GetOverlapZone");
					m_isLoading = true;
					m_reqCnt = 0;
					m_isFirstLoad = true;
				} else {
					// While a request is pending the list gets state 1 instead of being closed.
					if (m_isLoading) {
						m_lvSettingZone.changeState(1);
					} else {
						m_lvSettingZone.finishLoading();
						m_isLoading = false;
					}
				}
			}
		}.sendEmptyMessageDelayed(0, 1);

	}

	@Override
	protected void onDestroy() {
		// Detaches the handler from NetManage before teardown.
		NetManage.getSingleton().unRegisterHandler();
		super.onDestroy();
	}

	private Handler m_Handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			case 12287:
				Toast.makeText(SettingZoneGroupActivity.this,
						getString(R.string.all_network_timeout),
						Toast.LENGTH_SHORT).show();
				m_lvSettingZone.finishLoading();
				m_isLoading = false;
				break;
			case 41222:
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() != null) {
					Log.d(TAG, "stDocument.getLabel() = "
							+ stDocument.getLabel());
					if (stDocument.getLabel().equals("GetOverlapZone")) {
						StructMutilList stMutilList = XmlDevice
								.paraZoneGroupList(stDocument.getDocument());
						// An unparseable reply stops further loading without adding rows.
						if (stMutilList == null) {
							m_lvSettingZone.finishAllLoading();
							return false;
						}
						for (int i = 0; i < stMutilList.getList().size(); i++) {
							// Numbers continue from groups already held: with 3 stored and a page
							// of 2, the titles end in 4 and 5, since the size is read before
							// addAll.
							StructEditItem structEditItem = new StructEditItem(
									getString(R.string.relation_zone_group)
											+ String.valueOf(m_stSettingZoneGroup
													.getList().size() + 1 + i)
											+ ":", "", 9);
							m_list.add(structEditItem);
						}

						m_stSettingZoneGroup.getList()
								.addAll(stMutilList.getList());
						m_stSettingZoneGroup.setOffset(stMutilList.getOffset());
						m_stSettingZoneGroup.setTotal(stMutilList.getTotal());

						// Request further pages, at most 5 in a row
						if (m_reqCnt < 5
								&& m_stSettingZoneGroup.getList().size()
										+ m_stSettingZoneGroup.getOffset() < m_stSettingZoneGroup
										.getTotal()) {
							NetManage.getSingleton().reqListbyName(m_Handler,
									m_stSettingZoneGroup.getList().size(),
									"GetOverlapZone");
							m_reqCnt++;
							m_isLoading = true;
						} else {
							// The adapter is refreshed only once chaining stops, so rows from
							// several pages appear together.
							m_simpleTextAdapter.updateData(m_list);
							m_simpleTextAdapter.notifyDataSetChanged();
							m_lvSettingZone.finishLoading();
							m_isLoading = false;

							// Loading is marked complete only when the held count equals the
							// total.
							if (m_stSettingZoneGroup.getTotal() == m_stSettingZoneGroup
									.getList().size())
								m_lvSettingZone.finishAllLoading();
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
}
