/*
 * Shows the currently selected alarm device and a list of stored devices, and lets the user switch
 * the active device. onCreate fills the header from the device info held by MaSingleton, then
 * UpdataAdapter finds the flagged row and binds the list. An item click copies that row into the
 * shared device info, moves the select flag in the database, pushes the device to NetManage and
 * re-queries the list. The back button may swap the peer-to-peer device in NetManageAll before
 * finishing.
 */
package com.pelderix.smarthome;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.AdapterSelectDevice;
import com.android.ButtonUtil;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.CmsDevOnlineInfo;
import com.network.MaSingleton;

public class MaSelectDeviceActivity extends MaBaseActivity {
	private final String TAG = "smart_" + getClass().getSimpleName();
	private ListView m_list;
	private TextView m_tvName;
	private TextView m_tvChannel;
	private TextView m_tvArea;
	private TextView m_tvAlarm;
	private TextView m_tvOnline;
	/**
	 * This is the object returned by MaSingleton, changed in place on each item click and then
	 * handed back to MaSingleton and NetManage.
	 */
	CmsDevOnlineInfo m_CmsDevOnlineInfo;
	AdapterSelectDevice m_AdapterSelectDevice;
	private MaDataBase m_db;
	private int m_select = 0; // 用來記選到哪一台裝置
	private boolean m_isStop = false;
	private AsyncTask m_task;
	/**
	 * Read once in onCreate and never updated by clicks, so it keeps the device that was current
	 * on entry; processThread deletes that one.
	 */
	String m_strUserId;
	private ProgressDialog m_dialogWait;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_select_dev);
		Log.d(TAG, "OnCreate()");
		m_list = (ListView) findViewById(R.id.lv_list);
		m_tvName = (TextView) findViewById(R.id.tv_name);
		m_tvChannel = (TextView) findViewById(R.id.tv_ch);
		m_tvArea = (TextView) findViewById(R.id.tv_area);
		m_tvAlarm = (TextView) findViewById(R.id.tv_alarm);
		m_tvOnline = (TextView) findViewById(R.id.tv_online);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
		m_CmsDevOnlineInfo = MaSingleton.getSingleton().getCmsDevOnlineInfo();
		m_strUserId = m_CmsDevOnlineInfo.getUserId();
		m_db = new MaDataBase(this);
		m_tvName.setText(m_CmsDevOnlineInfo.getUserName() + "("
				+ m_CmsDevOnlineInfo.getUserId() + ")");
		// Only the low byte of the device type is shown, e.g. a type of 0x60000008 displays "8".
		m_tvChannel.setText("" + (m_CmsDevOnlineInfo.getDevType() & 0xff));
		m_tvArea.setText(m_CmsDevOnlineInfo.getAreaName());
		// -1 means unknown, 0 disarmed, 1 stay, and every other value is shown as armed.
		int nStatus = m_CmsDevOnlineInfo.getDevStatus();
		if (nStatus == -1)
			m_tvAlarm.setText(getString(R.string.all_system_unknow));
		else if (nStatus == 0)
			m_tvAlarm.setText(getString(R.string.all_system_disarm));
		else if (nStatus == 1)
			m_tvAlarm.setText(getString(R.string.all_system_stay));
		else
			m_tvAlarm.setText(getString(R.string.all_system_arm));
		// Only a value of exactly 1 counts as online; anything else shows offline.
		if (m_CmsDevOnlineInfo.getIsOnline() == 1)
			m_tvOnline.setText(getString(R.string.all_online));
		else
			m_tvOnline.setText(getString(R.string.all_offline));
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Log.d(TAG, "position = " + position);
				ListView listView = (ListView) parent;
				// The list is backed by a cursor adapter, so the item is the adapter's cursor
				// already moved to the clicked row.
				Cursor cur = (Cursor) listView.getItemAtPosition(position);
				m_CmsDevOnlineInfo.setUserId(cur.getString(cur
						.getColumnIndex(MaDataBase.KEY_DEV_USER_ID)));
				m_CmsDevOnlineInfo.setPassword(cur.getString(cur
						.getColumnIndex(MaDataBase.KEY_DEV_PSW)));
				m_CmsDevOnlineInfo.setUserName(cur.getString(cur
						.getColumnIndex(MaDataBase.KEY_DEV_USER_NAME)));
				m_CmsDevOnlineInfo.setDevType(cur.getInt(cur
						.getColumnIndex(MaDataBase.KEY_DEV_DEV_TYPE)));
				m_CmsDevOnlineInfo.setIsOnline(cur.getInt(cur
						.getColumnIndex(MaDataBase.KEY_DEV_IS_ONLINE)));
				m_CmsDevOnlineInfo.setDevStatus(cur.getInt(cur
						.getColumnIndex(MaDataBase.KEY_DEV_DEV_STATUS)));
				m_CmsDevOnlineInfo.setAreaName(cur.getString(cur
						.getColumnIndex(MaDataBase.KEY_DEV_AREA_NAME)));
				m_CmsDevOnlineInfo.setAreaIndex(cur.getInt(cur
						.getColumnIndex(MaDataBase.KEY_DEV_AREA_INDEX)));

				// Same header refresh as in onCreate, now from the values just copied out of the
				// clicked row.
				m_tvName.setText(m_CmsDevOnlineInfo.getUserName() + "("
						+ m_CmsDevOnlineInfo.getUserId() + ")");
				m_tvChannel.setText(""
						+ (m_CmsDevOnlineInfo.getDevType() & 0xff));
				m_tvArea.setText(m_CmsDevOnlineInfo.getAreaName());
				int nStatus = m_CmsDevOnlineInfo.getDevStatus();
				if (nStatus == -1)
					m_tvAlarm.setText(getString(R.string.all_system_unknow));
				else if (nStatus == 0)
					m_tvAlarm.setText(getString(R.string.all_system_disarm));
				else if (nStatus == 1)
					m_tvAlarm.setText(getString(R.string.all_system_stay));
				else
					m_tvAlarm.setText(getString(R.string.all_system_arm));
				if (m_CmsDevOnlineInfo.getIsOnline() == 1)
					m_tvOnline.setText(getString(R.string.all_online));
				else
					m_tvOnline.setText(getString(R.string.all_offline));

				Log.d(TAG, "now m_select = " + m_select);
				// The old id must get 0 before m_select is overwritten with the clicked row's id
				// and given 1, or the previous row would keep its flag.
				m_db.updateOnliveData(m_select, 0);
				m_select = cur.getInt(cur.getColumnIndex(MaDataBase.KEY_ID));
				Log.d(TAG, "after m_select = " + m_select);
				m_db.updateOnliveData(m_select, 1);
				
				// Publishes the new selection so other screens use the clicked device.
				NetManage.getSingleton().setDeviceInfo(m_CmsDevOnlineInfo.getUserId());
				MaSingleton.getSingleton().setCmsDevOnlineInfo(m_CmsDevOnlineInfo);
				NetManage.getSingleton().setStuctSingleDevList(m_CmsDevOnlineInfo);
				// A fresh query is needed because the select flags just changed; changeCursor
				// swaps in the new cursor.
				cur = m_db.fetchOnlineAllData();
				m_AdapterSelectDevice.changeCursor(cur);
				m_AdapterSelectDevice.notifyDataSetChanged();

			}
		});
		UpdataAdapter();

	}

	public void UpdataAdapter() {
		m_db.selectOnlineTable(m_db.TABLE_ONLINE);
		Cursor cur = m_db.fetchOnlineAllData();
		// Stops at the first row whose select column is 1; if none is, m_select ends as the last
		// row's id, and stays 0 on an empty table.
		while (cur.moveToNext()) {
			m_select = cur.getInt(cur.getColumnIndex(MaDataBase.KEY_ID));
			if (1 == cur.getInt(cur.getColumnIndex(MaDataBase.KEY_DEV_SELECT))) {
				Log.d(TAG, "UpdataAdapter m_select = " + m_select);
				break;
			}
		}
		// Allocate and initialize the adapter

		if (cur != null && cur.getCount() >= 0) {
			int layout = R.layout.item_select_device;
			// Five columns are paired with four view ids; AdapterSelectDevice does the binding.
			String[] fromColumns = { MaDataBase.KEY_DEV_USER_NAME,
					MaDataBase.KEY_DEV_IS_ONLINE, MaDataBase.KEY_DEV_SELECT,
					MaDataBase.KEY_DEV_DEV_STATUS, MaDataBase.KEY_DEV_USER_ID };
			int[] toImageViews = { R.id.iv_user, R.id.tv_name, R.id.iv_select,
					R.id.tv_id };
			m_AdapterSelectDevice = new AdapterSelectDevice(this, layout, cur,
					fromColumns, toImageViews);
			m_list.setAdapter(m_AdapterSelectDevice);
		}
	}

	View.OnClickListener m_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int nBtnId = v.getId();
			switch (nBtnId) {
			case R.id.btn_back: {
				// With a peer-to-peer link, nothing changes when its device id already matches the
				// selected user id; otherwise the entry device is removed in the background and
				// the new one added.
				if (NetManage.getSingleton().isHadP2p()) {
					String strDid = NetManageAll.getSingleton().getDid();
					if (strDid.equals(m_CmsDevOnlineInfo.getUserId())) {
						
					} else {
						processThread();
						
						// Tests the top byte of the type, e.g. 0x60000004 shifted right 24 gives
						// 0x60, which is 96, so addDevice is skipped.
						if(((MaSingleton.getSingleton().getDevType() >> 24)&0xff) != 96) 
							NetManageAll.getSingleton().addDevice(m_CmsDevOnlineInfo.getUserId());
					}
				}
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * Runs delDevice off the UI thread; the task is not kept, so nothing waits for it before
	 * finish.
	 */
	public void processThread() {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... arg0) {
				NetManageAll.getSingleton().delDevice(m_strUserId);
				return null;
			}
		}.execute();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}
}
