/*
 * Lists the device timers stored in the local database and sends timer changes for one device to
 * the server. A change starts in one of two places: a row's enable toggle, which reaches the
 * adapter callback, or a row tap, which opens a time-picker dialog. Both rebuild the shared
 * m_DeviceInfo from that row's stored values plus the edited field, then call SendToServer, which
 * runs editDevice on a background thread. The reply comes back through m_handler, which saves
 * m_DeviceInfo to the database and reloads the list cursor, so the list changes only after the
 * server accepts the edit.
 */
package com.pelderix.smarthome;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.adapter.AdapterListener;
import com.adapter.AdapterTimer;
import com.android.ButtonUtil;
import com.android.MaCustomDialog;
import com.database.MaDataBase;
import com.network.DeviceInfo;
import com.network.NetSingleton;
import com.network.SwitchInfo;
import com.network.SwitchTimer;

public class MaTimerActivity extends MaBaseActivity {
	/**
	 * Prefixes the runtime simple class name, giving "smart_MaTimerActivity" for this class.
	 */
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	
	MaDataBase m_DataBase;
	AdapterTimer m_AdapterTimer;
	/**
	 * Holds the device snapshot from the latest toggle or dialog confirm; the background send
	 * reads it and the handler saves whatever it holds when the reply arrives.
	 */
	DeviceInfo m_DeviceInfo;
	ListView m_lvTimer;
	
	View.OnClickListener m_clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int nID = v.getId();
			switch (nID) {
			// Closes the screen and plays the slide-out transition that matches the forward
			// animation.
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_timer);
		
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
		
		m_lvTimer = (ListView) findViewById(R.id.lv_timer);
		// A row tap hands that row's cursor to CreatDialog.
		m_lvTimer.setOnItemClickListener(m_itemListenerDevice);
		
		m_DataBase = new MaDataBase(this);
		UpdataDeviceAdapter();
		
		m_DeviceInfo = new DeviceInfo();		
	}
	
	/**
	 * Makes sure the device table exists, loads the timer cursor and binds it to the list through
	 * AdapterTimer, whose callback sends enable-flag changes to the server.
	 */
	private void UpdataDeviceAdapter(){
		Log.d(TAG, "UpdataDeviceAdapter()");
		// The table is selected and created if absent before fetchTimer runs, so the query always
		// has a table to read.
		m_DataBase.selectDeviceTable(MaDataBase.TABLE_DEVICE); 
		if(!m_DataBase.tabIsExist(MaDataBase.TABLE_DEVICE)){
			Log.d(TAG, "createTable()");
			m_DataBase.createTable();
		}
		
		Cursor cursor = m_DataBase.fetchTimer();
		
		Log.d(TAG, "Device count = " + cursor.getCount());
		if (cursor != null && cursor.getCount() >= 0) {
			int redLayout = R.layout.item_timer;

			String[] from = new String[] {MaDataBase.KEY_DEVICE_TYPE, 
					MaDataBase.KEY_DEVICE_AREA_NAME, MaDataBase.KEY_DEVICE_NAME,
					MaDataBase.KEY_DEVICE_TIME_ENABLE, MaDataBase.KEY_ID};
			int[] to = new int[] {R.id.tv_area, R.id.tv_device, R.id.iv_icon, R.id.sbtn_enable};

			m_AdapterTimer = new AdapterTimer(this, redLayout, cursor, from, to);
			// param becomes the new timer-enable flag and id is the row key; every other field is
			// copied from the stored row, so only the enable flag differs from what is saved.
			m_AdapterTimer.setListener(new AdapterListener() {
				
				@Override
				public void onAdapterCallBack(int param, int id) {
					// Reloads the full row by id, because the list cursor's position does not
					// follow the row that raised the callback.
					Cursor cursor = m_DataBase.fetchTimerData(id);
					
					int nAreaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_AREA_NUM));
					String strDeviceName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
					String strSwitchId = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ID));
					int nIsEnable = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ENABLE));
					int nElecType = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
					int nReserved = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_RESERVED));
					int nStatus= cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_STATUS));
					int nSwitchOnHour= cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_HOUR_S));
					int nSwitchOnMinute= cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_MIN_S));
					int nSwitchOffHour= cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_HOUR_E));
					int nSwitchOffMinute= cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_MIN_E));
					
					SwitchInfo switchInfo = new SwitchInfo();
					switchInfo.setElecType(nElecType);
					switchInfo.setIsEnable(nIsEnable);
					switchInfo.setStatus(nStatus);
					switchInfo.setSwitchID(strSwitchId);
					switchInfo.setReserved(nReserved);
					
					SwitchTimer switchTimer = new SwitchTimer();
					switchTimer.setTimerEnable(param);
					switchTimer.setSwitchOnHour(nSwitchOnHour);
					switchTimer.setSwitchOnMinute(nSwitchOnMinute);
					switchTimer.setSwitchOffHour(nSwitchOffHour);
					switchTimer.setSwitchOffMinute(nSwitchOffMinute);
					
					m_DeviceInfo.setSwitchInfo(switchInfo);
					m_DeviceInfo.setSwitchTimer(switchTimer);
					m_DeviceInfo.setDeviceName(strDeviceName);
					m_DeviceInfo.setAreaNum(nAreaNum);
					
					// Only sends here; the database row is updated later in m_handler, after the
					// server replies.
					SendToServer();
				}
			});
			m_lvTimer.setAdapter(m_AdapterTimer);
		}
	}
	
	/**
	 * Opens a dialog whose pickers start at the row's stored on and off times, and on confirm
	 * sends those times with the row's other fields unchanged.
	 */
	public void CreatDialog(final Cursor cursor) {
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_dev_timer, null);
		final TimePicker tpStart = (TimePicker) layout.findViewById(R.id.tp_start);
		final TimePicker tpEnd = (TimePicker) layout.findViewById(R.id.tp_end);
		
		// 24-hour pickers take and return hours 0 to 23, the same form as the stored hour values.
		tpStart.setIs24HourView(true);
		tpEnd.setIs24HourView(true);
		
		int nOnHour= cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_HOUR_S));
		int nOnMinute= cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_MIN_S));
		int nOffHour= cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_HOUR_E));
		int nOffMinute= cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_MIN_E));
		
		tpStart.setCurrentHour(nOnHour);
		tpStart.setCurrentMinute(nOnMinute);
		tpEnd.setCurrentHour(nOffHour);
		tpEnd.setCurrentMinute(nOffMinute);
		
		// Row fields are copied into finals now because the listener runs later, when the shared
		// list cursor may sit on another row.
		final int nAreaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_AREA_NUM));
		final String strDeviceName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
		final String strSwitchId = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ID));
		final int nIsEnable = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ENABLE));
		final int nElecType = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
		final int nReserved = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_RESERVED));
		final int nStatus= cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_STATUS));
		final int nTimeEnable= cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_ENABLE));
		
		builder.setTitle(R.string.all_input);
		builder.setView(layout);
		builder.setPositiveButton(R.string.all_decided,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only the four times come from the pickers; the timer-enable flag keeps
						// its stored value.
						int nSwitchOnHour = tpStart.getCurrentHour();
						int nSwitchOnMinute = tpStart.getCurrentMinute();
						int nSwitchOffHour = tpEnd.getCurrentHour();
						int nSwitchOffMinute = tpEnd.getCurrentMinute();
						
						SwitchInfo switchInfo = new SwitchInfo();
						switchInfo.setElecType(nElecType);
						switchInfo.setIsEnable(nIsEnable);
						switchInfo.setStatus(nStatus);
						switchInfo.setSwitchID(strSwitchId);
						switchInfo.setReserved(nReserved);
						
						SwitchTimer switchTimer = new SwitchTimer();
						switchTimer.setTimerEnable(nTimeEnable);
						switchTimer.setSwitchOnHour(nSwitchOnHour);
						switchTimer.setSwitchOnMinute(nSwitchOnMinute);
						switchTimer.setSwitchOffHour(nSwitchOffHour);
						switchTimer.setSwitchOffMinute(nSwitchOffMinute);
						
						m_DeviceInfo.setSwitchInfo(switchInfo);
						m_DeviceInfo.setSwitchTimer(switchTimer);
						m_DeviceInfo.setDeviceName(strDeviceName);
						m_DeviceInfo.setAreaNum(nAreaNum);
						
						SendToServer();
						dialog.cancel();
					}
				});
		builder.setNegativeButton(R.string.all_cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Runs the network call off the UI thread; the result is not returned but posted to m_handler.
	 */
	private void SendToServer(){
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				NetSingleton.getSingleton().editDevice(m_handler, m_DeviceInfo);
				return null;
			}
		}.execute();
	}
	
	AdapterView.OnItemClickListener m_itemListenerDevice = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ListView lvTemp = (ListView)parent;
			// For this list the item at a position is the adapter's cursor, moved to that row.
			Cursor cur = (Cursor) lvTemp.getItemAtPosition(position);
			CreatDialog(cur);
			}
	};
	
	/**
	 * Created as a field of the activity, so it binds to the main thread's looper and can safely
	 * touch the adapter.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			msg.getData();
			switch (msg.what) {
			case 32913:
				// server data received: refresh the timer list
				if (msg.arg1 == 0) {
					m_DataBase.updateDeviceData(m_DeviceInfo);
					// A new cursor is fetched because the old one does not show the row just
					// written.
					Cursor cur = m_DataBase.fetchTimer();
					m_AdapterTimer.changeCursor(cur);
					m_AdapterTimer.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
}
