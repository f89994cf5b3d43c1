/*
 * Lists the sensors stored in the local sensor table and lets the user add, delete or list them. A
 * menu popup leads either to a grid of probe types or to a list dialog. Picking a type opens a
 * name and address dialog, and a long press on a row opens a delete confirmation. CreatDialog
 * builds every dialog, and confirmed changes go through SendToServer, which calls NetSingleton on
 * a background thread with m_handler. The handler changes the database and swaps the list cursor
 * only when a reply's arg1 is 0, and the ID of a pending deletion is held in m_strSensorId between
 * request and reply.
 */
package com.pelderix.smarthome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.adapter.AdapterProbe;
import com.adapter.AdapterProbeMenu;
import com.adapter.AdapterProbeType;
import com.android.ButtonUtil;
import com.database.MaDataBase;
import com.network.NetSingleton;
import com.network.SensorInfo;

public class MaProbeActivity extends MaBaseActivity 
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	
	/**
	 * Dialog selectors passed as the type argument of CreatDialog; they are compared only inside
	 * this class.
	 */
	private final int DIALOG_ADD_SENSOR = 8;
	private final int DIALOG_DEL_SENSOR = 9;
	private final int DIALOG_LIST_SENSOR = 10;
	private final int DIALOG_ADD_SURE = 11;
	
	/**
	 * Command selectors passed to SendToServer to choose between addSensor and delSensor.
	 */
	private final int CMD_ADD_SENSOR = 0x000B;
	private final int CMD_DEL_SENSOR = 0x000C;
	
	private MaDataBase m_db;
	private LinearLayout m_layoutProbe;
	private ListView m_lvProbe;
	private AdapterProbe m_adapterProbe;
	private Button m_btnMenu;
	private PopupWindow m_popupAddDevice;
	private GridView m_gvAddList;
	private PopupWindow m_popupCtrl;
	private ListView m_lvMenu;
	/**
	 * ID of the sensor whose delete request was sent last. The delete reply handler removes the
	 * row by this field, so a second delete sent before the first reply overwrites it.
	 */
	private String m_strSensorId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_probe);
		m_db = new MaDataBase(this);
		m_layoutProbe = (LinearLayout)findViewById(R.id.layout_probe);
		m_lvProbe = (ListView)findViewById(R.id.lv_probe);
		// The listener fields are initialized during construction, before onCreate runs, so they
		// are already non-null here.
		m_lvProbe.setOnItemLongClickListener(m_itemLongListener);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
		m_btnMenu = ButtonUtil.setButtonListener(this, R.id.btn_menu, m_clickListener);
		
		InitPopupCtrlWindow();
		InitPopupAddProbeWindow();
		// The popups are built before the list is filled, and both share m_itemListener, which
		// tells them apart by view ID.
		UpdataSensorAdapter();
	}
	private void InitPopupCtrlWindow()
	{
		View view = getLayoutInflater().inflate(R.layout.popup_area_menu, null);
		m_lvMenu = (ListView)view.findViewById(R.id.lv_menu);
		AdapterProbeMenu adapter = new AdapterProbeMenu(this);
		m_lvMenu.setAdapter(adapter);
		m_lvMenu.setOnItemClickListener(m_itemListener);
		
		m_popupCtrl = new PopupWindow(view);
		m_popupCtrl.setFocusable(true);
		// Measuring with unspecified specs gives layout_menu a content-based width, which then
		// becomes the popup width.
		m_popupCtrl.getContentView().measure(0, 0);
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.layout_menu);
		m_popupCtrl.setWidth(layout.getMeasuredWidth());
		m_popupCtrl.setHeight(LayoutParams.WRAP_CONTENT); 
		m_popupCtrl.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		m_popupCtrl.setBackgroundDrawable(new BitmapDrawable());
	}
	private void InitPopupAddProbeWindow()
	{
		View view = getLayoutInflater().inflate(R.layout.popup_add_device, null);
		m_gvAddList = (GridView)view.findViewById(R.id.gv_addDeviceTable);
		// A transparent selector hides the grid's item highlight.
		m_gvAddList.setSelector(new ColorDrawable(0));
		AdapterProbeType adapter = new AdapterProbeType(this);
		m_gvAddList.setAdapter(adapter);
		m_gvAddList.setOnItemClickListener(m_itemListener);
		
		m_popupAddDevice = new PopupWindow(view, LayoutParams.FILL_PARENT,  
				   LayoutParams.WRAP_CONTENT, true);
		m_popupAddDevice.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddDevice.setBackgroundDrawable(new BitmapDrawable());
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// The popup takes half the display height; a 1280-pixel display gives 640.
		m_popupAddDevice.setHeight((int)(d.getHeight()*0.5));
	}
	private void UpdataSensorAdapter()
	{
		// Selects the sensor table and creates it if missing, so the fetch below works on first
		// launch.
		m_db.selectSensorTable(MaDataBase.TABLE_SENSOR);
		if(!m_db.tabIsExist(MaDataBase.TABLE_SENSOR))
		{
			m_db.createTable();
		}
		Cursor cur = m_db.fetchSensorAllData();
		Log.d(TAG, "count = " + cur.getCount());
		// The cursor goes to AdapterProbe, which binds the type column to the icon view and the
		// name column to the text view; later updates replace it through changeCursor.
		if(cur != null && cur.getCount() >= 0)
		{
			int layout = R.layout.item_common_h;
			String[] fromColumns = {MaDataBase.KEY_SENSOR_TYPE, MaDataBase.KEY_SENSOR_NAME};
			int[] toLayout = new int[]{R.id.iv_icon, R.id.tv_name};
			m_adapterProbe = new AdapterProbe(this, layout, 
					cur, fromColumns, toLayout);
			m_lvProbe.setAdapter(m_adapterProbe);
		}
	}
	
	/**
	 * Each type reads different arguments: ADD uses position, DEL uses cursor positioned on the
	 * chosen row, and ADD_SURE uses sensorInfo. Arguments a type does not read may be null.
	 */
	public void CreatDialog(int type, final int position, final Cursor cursor, final SensorInfo sensorInfo)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		switch(type)
		{
			case DIALOG_ADD_SENSOR:
				final View dialogDevice = factory.inflate(R.layout.dialog_device, null);
				final EditText editDevice = (EditText)dialogDevice.findViewById(R.id.edt_deviceName);
				String[] strDeviceName = getResources().getStringArray(R.array.ProbeName);
				// The grid position indexes the ProbeName array, so the grid's type order must
				// match that array to get the right default name.
				editDevice.setText(strDeviceName[position]);
				builder.setTitle(R.string.all_input);
				builder.setView(dialogDevice);
				builder.setPositiveButton(R.string.all_decided, 
						new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						EditText deviceAddr = (EditText)dialogDevice.findViewById(R.id.edt_deviceAddr);
						String strDeviceName =  editDevice.getText().toString().trim();
						// The address must be exactly 15 characters and the trimmed name
						// non-empty; otherwise nothing is sent, yet the dialog still closes.
						if(deviceAddr.getText().length() != 15)
							Log.d(TAG, "Device addr wrong");
						else if(!strDeviceName.equals(""))
						{
							SensorInfo sensorInfo = new SensorInfo();
							sensorInfo.setWlsDevID(deviceAddr.getText().toString());
							// Types are stored 1-based, so grid position 0 becomes type 1.
							sensorInfo.setWlsDevType(position+1);
							sensorInfo.setWlsDevName(strDeviceName);
							SendToServer(CMD_ADD_SENSOR, sensorInfo);
						}
						else
						{
							Log.d(TAG, "Device name wrong");
						}
						dialog.cancel();
					} 
				});
				builder.setNegativeButton(R.string.all_cancel, 
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						dialog.cancel();
					}
				});
				break;
				
			case DIALOG_DEL_SENSOR:
				// The row's values are copied now, because the confirm listener runs later, when
				// the cursor may have moved or been replaced.
				final int nDelType = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_SENSOR_TYPE));
				final String strDelId = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_SENSOR_ID));
				final String strDelName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_SENSOR_NAME));
				builder.setTitle(R.string.all_tips);
				builder.setMessage(getString(R.string.all_del) + 
						cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_SENSOR_NAME)));
				builder.setPositiveButton(R.string.all_decided,
						new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						SensorInfo sensorInfo = new SensorInfo();
						sensorInfo.setWlsDevID(strDelId);
						sensorInfo.setWlsDevType(nDelType);
						sensorInfo.setWlsDevName(strDelName);
						// Saved for the delete reply handler, which reads only this field.
						m_strSensorId = strDelId;
						SendToServer(CMD_DEL_SENSOR, sensorInfo);
					}
				});
				builder.setNegativeButton(R.string.all_cancel, 
						new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				break;
				
			case DIALOG_LIST_SENSOR:
				Cursor cur = m_db.fetchSensorAllData();
				int nCount = cur.getCount();
				if(nCount > 0)
				{
					// The array is sized from getCount, so the loop fills each slot once with an
					// entry of the form name:id.
					String[] items = new String[nCount];
					int i = 0;
					if (cur != null) 
					{
				        while (cur.moveToNext()) 
				        {
				        	String strId = cur.getString(cur.getColumnIndex(MaDataBase.KEY_SENSOR_ID));
				        	String strName = cur.getString(cur.getColumnIndex(MaDataBase.KEY_SENSOR_NAME))+ ":" + strId;
				        	items[i] = strName;
				        	i++;
				        }
						cur.close();
					}
					builder.setTitle(R.string.device_list);
					builder.setItems(items, 
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{		
						}	
					});
				}
				break;
			case DIALOG_ADD_SURE:
				final View dialogSure = factory.inflate(R.layout.dialog_device_sure, null);
				final EditText editSure = (EditText)dialogSure.findViewById(R.id.edt_deviceSure);
				// Prefilled with the ID carried by the add reply that opened this dialog.
				editSure.setText(sensorInfo.getWlsDevID());
				builder.setTitle(R.string.all_input);
				builder.setView(dialogSure);
				builder.setPositiveButton(R.string.all_decided, 
						new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						// As in the first add dialog, an ID that is not 15 characters long sends
						// nothing.
						if(editSure.getText().length() != 15)
							Log.d(TAG, "Device addr wrong");
						else
						{
							sensorInfo.setWlsDevID(editSure.getText().toString());
							SendToServer(CMD_ADD_SENSOR, sensorInfo);
						}
						dialog.cancel();
					} 
				});
				builder.setNegativeButton(R.string.device_add_retry, 
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						// Retry resends the same sensor info with a fixed 15-character ID string
						// in place of the typed one; its reply comes back through the add handler
						// again.
						sensorInfo.setWlsDevID("000000000000000");
						SendToServer(CMD_ADD_SENSOR, sensorInfo);
						dialog.cancel();
					}
				});
				break;
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	AdapterView.OnItemLongClickListener m_itemLongListener = new AdapterView.OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
		{
			switch(parent.getId())
			{
			case R.id.lv_probe:
				// For a cursor-backed list, getItemAtPosition returns the adapter's cursor moved
				// to that row.
				Cursor cursor = (Cursor) m_lvProbe.getItemAtPosition(position);
				CreatDialog(DIALOG_DEL_SENSOR, 0, cursor,null);
				break;
			}
			// Returning true consumes the long press, so no ordinary click follows it.
			return true;
		}
	};
	
	AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			switch(parent.getId())
			{
				case R.id.gv_addDeviceTable:
					CreatDialog(DIALOG_ADD_SENSOR, position, null, null);
					break;
					
				case R.id.lv_menu:
					m_popupCtrl.dismiss();
					// Menu position 1 opens the add popup at the bottom of the root layout and
					// position 2 opens the list dialog. Any other position only dismisses the
					// menu.
					if(position == 1)
						m_popupAddDevice.showAtLocation(m_layoutProbe, Gravity.BOTTOM, 0, 0);
					if(position == 2)
						CreatDialog(DIALOG_LIST_SENSOR, position, null, null);
					break;
			}
		}
	};
	
	View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			int id = view.getId();
			switch(id)
			{
				case R.id.btn_menu:
	            	m_popupCtrl.showAsDropDown(m_btnMenu, 0, 0);
					break;
				case R.id.btn_back:
					finish();
					// Plays the slide-back animation as the activity closes.
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;
			}
		} 
	};
	
	Handler m_handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			msg.getData();
			SensorInfo sensorInfo;
			switch(msg.what)
			{
				// reply to an add-sensor request
				case 32883:
					// An arg1 of 0 marks success. An arg2 of 1 stores the sensor at once; any
					// other value asks the user to confirm the ID through DIALOG_ADD_SURE.
					if(msg.arg1 == 0)
					{
						sensorInfo = (SensorInfo)msg.obj;
						if(msg.arg2 == 1)
						{
							m_db.selectSensorTable(MaDataBase.TABLE_SENSOR);
							m_db.insertSensorData(sensorInfo);
							Cursor cur = m_db.fetchSensorAllData();
							// A fresh cursor is fetched after the insert so the list shows the new
							// row.
							m_adapterProbe.changeCursor(cur);
							m_adapterProbe.notifyDataSetChanged();
						}
						else
						{
							CreatDialog(DIALOG_ADD_SURE, 0, null, sensorInfo);
						}
					}
					else
					{
						// A nonzero arg1 only shows a failure toast and leaves the table
						// unchanged.
						Toast.makeText(MaProbeActivity.this, getString(R.string.device_add_fail), 
								Toast.LENGTH_SHORT).show();
					}
					break;
					
				// reply to a delete-sensor request
				case 32899:
					if(msg.arg1 == 0)
					{
						m_db.selectSensorTable(MaDataBase.TABLE_SENSOR);
						// The row is removed by the ID saved when the request was sent, not by
						// anything in the reply.
						m_db.deleteSensorData(m_strSensorId);
						Cursor cur = m_db.fetchSensorAllData();
						m_adapterProbe.changeCursor(cur);
						m_adapterProbe.notifyDataSetChanged();		
					}
					break;	
			}
		}
	};
	
	/**
	 * Runs the network call off the UI thread. Replies arrive through m_handler, which was created
	 * with the activity and so handles messages on the main thread, where touching views and the
	 * adapter is allowed.
	 */
	private void SendToServer(final int type, final SensorInfo sensorInfo)
	{
		new AsyncTask<Object,Object,Object>()
		{
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(Object... params) 
			{
				// Any command other than the two known ones sends nothing.
				switch(type)
				{
				case CMD_ADD_SENSOR:
					NetSingleton.getSingleton().addSensor(m_handler, sensorInfo);
					break;
				case CMD_DEL_SENSOR:
					NetSingleton.getSingleton().delSensor(m_handler, sensorInfo);
					break;
				default:
					break;
				}
				return null;
			}
			@Override
			protected void onPostExecute(Object obj) 
			{
				super.onPostExecute(obj);	
			}
		}.execute();
	}
}
