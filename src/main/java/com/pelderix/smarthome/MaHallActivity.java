/*
 * Shows the areas (rooms) and the devices of the selected area in two grids, both fed by cursors
 * from the local database, and lets the user add, delete and control them through the server
 * connection. A user action enters through one of the listeners, usually passes through
 * CreatDialog for input or confirmation, and then SendToServer runs the matching NetSingleton call
 * on a background thread. Replies come back as messages on m_handler, which writes the change into
 * the local tables and then re-cursors or rebuilds the adapters. m_nAreaNum holds the selected
 * area: it decides which devices are listed and which area a new device joins. The m_nDel* fields
 * carry the item being deleted from its dialog to the handler, so only the most recently confirmed
 * delete is remembered.
 */
package com.pelderix.smarthome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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
import android.view.View.MeasureSpec;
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

import com.adapter.AdapterArea;
import com.adapter.AdapterAreaMenu;
import com.adapter.AdapterAreaType;
import com.adapter.AdapterDevice;
import com.adapter.AdapterDeviceType;
import com.android.ButtonUtil;
import com.database.DeviceDefined;
import com.database.MaDataBase;
import com.network.AreaInfo;
import com.network.DeviceInfo;
import com.network.DevicePacket;
import com.network.NetSingleton;
import com.network.VideoInfo;
import com.util.DensityUtil;

public class MaHallActivity extends MaBaseActivity
{
	/**
	 * Log tag built from the runtime class's simple name with a fixed prefix.
	 */
	private final String TAG = "smart_" + getClass().getSimpleName();
	private GridView m_gvArea;
	private GridView m_gvDevice;
	private AdapterArea m_adapterArea;
	private AdapterDevice m_adapterDevice;
	private LinearLayout m_layoutArea;
	private MaDataBase m_db;
	private Button m_btnCtrl;
	private PopupWindow m_popupCtrl;
	private PopupWindow m_popupAddZone;
	private PopupWindow m_popupAddDevice;
	private ListView m_lvMenu;
	private GridView m_gvAddList;
	/**
	 * Values for CreatDialog's type argument; each selects one branch of its switch, and any other
	 * value shows an empty dialog.
	 */
	private final int DIALOG_ADD_AREA = 0;
	private final int DIALOG_DEL_AREA = 1;
	private final int DIALOG_ADD_DEVICE = 2;
	private final int DIALOG_DEL_DEVICE = 3;
	private final int DIALOG_ADD_VIDEO = 4;
	private final int DIALOG_DEL_VIDEO = 5;
	private final int DIALOG_SHOW_MUSIC = 6;
	private final int DIALOG_LIST_DEVICE = 7;
	private final int DIALOG_ADD_SURE = 11;
	/**
	 * Values for SendToServer's type argument; each case there maps one of them to a single
	 * NetSingleton request.
	 */
	private final int CMD_GET_STATUS = 2;
	private final int CMD_SET_STATUS = 3;
	private final int CMD_ADD_AREA = 4;
	private final int CMD_DEL_AREA = 5;
	private final int CMD_ADD_DEVICE = 6;
	private final int CMD_DEL_DEVICE = 7;
	private final int CMD_CTRL_DEVICE = 8;
	private final int CMD_ADD_VIDEO = 9;
	private final int CMD_DEL_VIDEO = 10;
	/**
	 * arg1 value of a failed add-device reply that shows the area_add_please message instead of
	 * the device_add_exist one.
	 */
	private final int NET_AREA_ERROR = -35;
	/**
	 * Width of one area cell in dp; SetAreaWidth converts it to pixels and sizes the strip from
	 * it.
	 */
	private final int AREA_ITEM_WIDTH = 80;
	/**
	 * Device type picked in the add-device popup: the grid position plus one, or 101 for the video
	 * entry; the add dialogs read it when they send.
	 */
	private int m_nType = 0;
	/**
	 * Area type picked in the add-area popup: grid position plus one, so the first cell is type 1.
	 */
	private int m_nAreaType = 0;
	private long m_id;
	private String m_strAreaName = null;
	private String m_strCurrentAreaName = null;
	/**
	 * Number of the selected area; -1 means none is known yet, and UpdataDeviceAdapter then leaves
	 * the device grid as it was.
	 */
	private int m_nAreaNum = -1;
	private boolean m_bIsDelArea = false;
	/**
	 * Set when a delete is confirmed and read when the matching delete reply reaches m_handler.
	 */
	private int m_nDelAreaNum = 0;
	private String m_strDelDeviceID = "";
	private int m_nDelVideoNum = 0;

	/**
	 * Shared by both main grids and routed by the parent's view id; returning true consumes the
	 * long press, so no normal click follows it.
	 */
	AdapterView.OnItemLongClickListener m_itemLongListener = new AdapterView.OnItemLongClickListener()
	{
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			Cursor cursor;

			switch (parent.getId())
			{
			case R.id.gv_area:
				cursor = (Cursor) m_gvArea.getItemAtPosition(position);
				CreatDialog(DIALOG_DEL_AREA, 0, cursor, null);
				break;
			case R.id.gv_device:
				cursor = (Cursor) m_gvDevice.getItemAtPosition(position);
				int type = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
				// Type 101 rows are video entries, which are deleted by device number through a
				// separate dialog rather than by switch ID.
				if (type == 101)
				{
					CreatDialog(DIALOG_DEL_VIDEO, 0, cursor, null);
				} else
				{
					CreatDialog(DIALOG_DEL_DEVICE, 0, cursor, null);
				}
				break;
			}
			return true;
		}
	};

	/**
	 * Shared by the area grid, the grids of both add popups and the menu list, so it dispatches on
	 * the id of the view that was clicked.
	 */
	AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Cursor cursor = null;
			switch (parent.getId())
			{
			case R.id.gv_area:
				cursor = (Cursor) m_gvArea.getItemAtPosition(position);
				// Selecting an area stores its number, highlights it through the adapter and
				// reloads the device grid for that area.
				m_nAreaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_AREA_NUM));
				m_adapterArea.setSelect(m_nAreaNum);
				m_adapterArea.notifyDataSetChanged();
				UpdataDeviceAdapter();
				break;
			case R.id.gv_addAreaTable:
				// Area types are one-based, while position stays zero-based because CreatDialog
				// uses it as an index into the AreaName array for the default name.
				m_nAreaType = position + 1;
				CreatDialog(DIALOG_ADD_AREA, position, null, null);
				break;
			case R.id.gv_addDeviceTable:
				// A position equal to DeviceOn.size(), one past its last index, is treated as the
				// video entry; for example, with 16 entries, position 16 gives type 101 and
				// position 2 gives type 3.
				if (position == DeviceDefined.DeviceOn.size())
				{
					m_nType = 101;
					CreatDialog(DIALOG_ADD_VIDEO, 0, null, null);
				} else
				{
					m_nType = position + 1;
					CreatDialog(DIALOG_ADD_DEVICE, position, null, null);
				}
				break;
			case R.id.lv_menu:
				// The menu closes first, then the chosen row runs: 0 asks the server to refresh
				// all areas, 1 and 2 open the add popups along the bottom, 3 lists the devices.
				m_popupCtrl.dismiss();
				if (position == 0)
				{
					NetSingleton.getSingleton().refreshAllArea(m_handler);
				}
				if (position == 1)
				{
					m_popupAddZone.showAtLocation(m_layoutArea, Gravity.BOTTOM, 0, 0);
				}
				if (position == 2)
				{
					m_popupAddDevice.showAtLocation(m_layoutArea, Gravity.BOTTOM, 0, 0);
				}
				if (position == 3)
				{
					CreatDialog(DIALOG_LIST_DEVICE, position, null, null);
				}
				break;
			}
		}
	};

	/**
	 * Back closes the screen with the reverse slide, and the control button drops the menu down
	 * beneath itself.
	 */
	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_ctrl:
				m_popupCtrl.showAsDropDown(m_btnCtrl, 0, 0);
				break;
			}
		}
	};

	/**
	 * Reads the clicked row, passes its fields as extras and opens the screen for its type; types
	 * with no case here do nothing.
	 */
	AdapterView.OnItemClickListener m_itemListenerDevice = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			GridView gridView = (GridView) parent;
			Cursor cursor = (Cursor) gridView.getItemAtPosition(position);
			String strDeviceName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
			String strSwitchId = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ID));
			int nIsEnable = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ENABLE));
			int nType = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
			int nReserved = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_RESERVED));
			int nStatus = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_STATUS));
			String strIp = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_LOCAL_IP));
			int nPort = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_LOCAL_PORT));

			Intent intent = new Intent();
			intent.putExtra("DEVICE_SWITCH_ID", strSwitchId);
			intent.putExtra("DEVICE_IS_ENABLE", nIsEnable);
			intent.putExtra("DEVICE_TYPE", nType);
			intent.putExtra("DEVICE_RESERVED", nReserved);
			intent.putExtra("DEVICE_STATUS", nStatus);

			switch (nType)
			{
			case 1:
				intent.setClass(MaHallActivity.this, MaDevAirActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 2:
				intent.setClass(MaHallActivity.this, MaDevColorLightActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 7:
				intent.setClass(MaHallActivity.this, MaDevLedActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 3:
				intent.setClass(MaHallActivity.this, MaDevCurtainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 5:
			case 13:
				intent.setClass(MaHallActivity.this, MaDevHotwaterActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 8:
				intent.setClass(MaHallActivity.this, MaDevMusicActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 10:
				intent.setClass(MaHallActivity.this, MaDevPwindowActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 9:
				intent.setClass(MaHallActivity.this, MaDevProjectorActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 12:
				intent.setClass(MaHallActivity.this, MaDevRibbonActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 11:
				intent.setClass(MaHallActivity.this, MaDevRackActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 15:
				intent.setClass(MaHallActivity.this, MaDevTvActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 16:
				intent.setClass(MaHallActivity.this, MaDevWarmActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 4:
				intent.setClass(MaHallActivity.this, MaDevDoorActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			// Video entries also need the stored local IP and port, which only this case passes
			// on.
			case 101:
				intent.setClass(MaHallActivity.this, MaVideoActivity.class);
				intent.putExtra("VIDEO_IP", strIp);
				intent.putExtra("VIDEO_PORT", nPort);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			// Types 6 and 14 have no screen of their own; a click toggles them right away by
			// sending a control packet.
			case 6:
			case 14:
				// toggle the switch state directly
				DevicePacket packet = new DevicePacket();
				packet.setSwitchID(strSwitchId);
				packet.setIsEnable(nIsEnable);
				packet.setElecType(nType);
				Log.d(TAG, "nStatus = " + nStatus);
				// Flips the status: 4097 becomes 4098, and any other value, 4098 included, becomes
				// 4097. The local row changes only when the 0x8030 reply arrives.
				if (nStatus == 4097)
				{
					nStatus = 4098;
					Log.d(TAG, "on nStatus = " + nStatus);
				} else
				{
					nStatus = 4097;
					Log.d(TAG, "off nStatus = " + nStatus);
				}
				packet.setReserved(nReserved);
				packet.setStatus(nStatus);
				SendToServer(CMD_CTRL_DEVICE, null, null, null, packet, 0);
				break;
			}
		}
	};

	/**
	 * Created with the activity on the main thread, so replies that NetSingleton posts here from
	 * background work are handled on the UI thread, where touching the views and adapters is
	 * allowed.
	 */
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle bundle = msg.getData();

			switch (msg.what)
			{
			// Control reply: when arg1 is 0 the returned packet is written into the device table
			// and the grid is re-cursored for the current area; otherwise a failure toast is
			// shown.
			case 0x8030:
				if (msg.arg1 == 0)
				{
					DevicePacket packet = (DevicePacket) (msg.obj);
					m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
					m_db.updateDeviceData(packet);
					Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
					m_adapterDevice.changeCursor(cur);
					m_adapterDevice.notifyDataSetChanged();
				} else
				{
					Toast.makeText(MaHallActivity.this, getString(R.string.device_update_fail), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 0x8062:
			// These two codes write nothing themselves; both grids are rebuilt from whatever the
			// tables now hold.
			case 0x9009:
				UpdataAreaAdapter();
				UpdataDeviceAdapter();
				break;
			// Add-area reply: the returned AreaInfo is inserted and becomes the selection. The
			// strip is resized because its column count has just grown, and the device grid is
			// reloaded for the new area.
			case 0x8070:
				if (msg.arg1 == 0)
				{
					m_db.selectAreaTable(MaDataBase.TABLE_AREA);
					AreaInfo areaInfo = (AreaInfo) (msg.obj);
					m_db.insertAreaData(areaInfo);
					Cursor cur = m_db.fetchAreaAllData();
					m_nAreaNum = areaInfo.getAreaNum();
					m_adapterArea.setSelect(m_nAreaNum);
					m_adapterArea.changeCursor(cur);
					m_adapterArea.notifyDataSetChanged();
					SetAreaWidth();
					UpdataDeviceAdapter();
				} else
				{
					Toast.makeText(MaHallActivity.this, getString(R.string.area_add_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			case 0x8071:
				if (msg.arg1 == 0)
				{
					DeviceInfo deviceInfo = (DeviceInfo) (msg.obj);
					// With arg2 equal to 1 the device is stored under its area's name. Any other
					// arg2 opens DIALOG_ADD_SURE with the returned device, so the user can retry
					// or enter the switch ID.
					int type = msg.arg2;
					if (type == 1)
					{
						m_db.selectAreaTable(MaDataBase.TABLE_AREA);
						String name = m_db.fetchAreaData(deviceInfo.getAreaNum());

						m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
						m_db.insertDeviceData(deviceInfo, name);
						Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
						m_adapterDevice.changeCursor(cur);
						m_adapterDevice.notifyDataSetChanged();
					} else
					{
						CreatDialog(DIALOG_ADD_SURE, 0, null, deviceInfo);
					}
				} else
				{
					// Failures are split: NET_AREA_ERROR shows the area_add_please message, and
					// every other non-zero arg1 shows device_add_exist.
					if (msg.arg1 == NET_AREA_ERROR)
					{
						Toast.makeText(MaHallActivity.this, getString(R.string.area_add_please), Toast.LENGTH_SHORT)
								.show();
					} else
					{
						Toast.makeText(MaHallActivity.this, getString(R.string.device_add_exist), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case 0x8072:
				if (msg.arg1 == 0)
				{
					// Video add reply: the video is stored in the device table together with its
					// area's name, and the grid is refreshed for the current area.
					VideoInfo videoInfo = (VideoInfo) (msg.obj);
					String name = m_db.fetchAreaData(videoInfo.getAreaNum());

					m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
					m_db.insertDeviceData(videoInfo, name);
					Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
					m_adapterDevice.changeCursor(cur);
					m_adapterDevice.notifyDataSetChanged();
				} else
				{
					Toast.makeText(MaHallActivity.this, getString(R.string.device_add_exist), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// Delete-area reply: removes the area row and then, through the int overload, the
			// device rows for that area number, before rebuilding both grids.
			case 0x8086:
				m_db.selectAreaTable(MaDataBase.TABLE_AREA);
				m_db.deleteAreaData(m_nDelAreaNum);
				m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
				m_db.deleteDeviceData(m_nDelAreaNum);
				UpdataAreaAdapter();
				UpdataDeviceAdapter();
				break;
			// Delete-device reply: removes the row whose switch ID was saved when the delete was
			// confirmed.
			case 0x8081:
				m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
				m_db.deleteDeviceData(m_strDelDeviceID);
				Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
				m_adapterDevice.changeCursor(cur);
				m_adapterDevice.notifyDataSetChanged();
				break;
			// Delete-video reply: removes the video row by the device number saved when the delete
			// was confirmed.
			case 0x8087:
				m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
				m_db.deleteVideoData(m_nDelVideoNum);
				Cursor curVideo = m_db.fetchDeviceWithArea(m_nAreaNum);
				m_adapterDevice.changeCursor(curVideo);
				m_adapterDevice.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_hall);
		
		Log.d(TAG, "onCreate()");
		
		m_gvArea = (GridView) findViewById(R.id.gv_area);
		// The transparent selector hides the platform highlight; the area adapter's setSelect
		// marks the chosen area instead.
		m_gvArea.setSelector(new ColorDrawable(Color.TRANSPARENT));
		m_gvArea.setOnItemClickListener(m_itemListener);
		m_gvArea.setOnItemLongClickListener(m_itemLongListener);
		m_gvDevice = (GridView) findViewById(R.id.gv_device);
		m_gvDevice.setSelector(new ColorDrawable(Color.TRANSPARENT));
		m_gvDevice.setOnItemClickListener(m_itemListenerDevice);
		m_gvDevice.setOnItemLongClickListener(m_itemLongListener);
		m_layoutArea = (LinearLayout) findViewById(R.id.layout_area);
		ButtonUtil.setButtonListener(this, R.id.btn_back, listener);
		m_btnCtrl = ButtonUtil.setButtonListener(this, R.id.btn_ctrl, listener);
		// The login request goes out before m_db exists, but its reply is dispatched on the main
		// looper, which cannot run until onCreate returns, so m_db is set by the time m_handler
		// reads it.
		NetSingleton.getSingleton().loginHome(this, m_handler, NetSingleton.getSingleton().getAccount());

		m_db = new MaDataBase(this);
		// Areas load before devices because UpdataAreaAdapter sets m_nAreaNum, which
		// UpdataDeviceAdapter needs.
		UpdataAreaAdapter();
		UpdataDeviceAdapter();
		InitPopupCtrlWindow();
		InitPopupAddAreaWindow();
		InitPopupAddDeviceWindow();
	}

	/**
	 * Builds the drop-down menu that the control button opens; its rows are handled by
	 * m_itemListener under lv_menu.
	 */
	private void InitPopupCtrlWindow()
	{
		View view = getLayoutInflater().inflate(R.layout.popup_area_menu, null);
		m_lvMenu = (ListView) view.findViewById(R.id.lv_menu);
		AdapterAreaMenu adapter = new AdapterAreaMenu(this);
		m_lvMenu.setAdapter(adapter);
		m_lvMenu.setOnItemClickListener(m_itemListener);
		m_popupCtrl = new PopupWindow(view);
		m_popupCtrl.setFocusable(true);
		// The content is measured with no constraints so that the menu layout's natural width is
		// known; without this, getMeasuredWidth would return 0.
		m_popupCtrl.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_menu);
		m_popupCtrl.setWidth(layout.getMeasuredWidth());
		m_popupCtrl.setHeight(LayoutParams.WRAP_CONTENT);
		m_popupCtrl.setOutsideTouchable(true);
		// PopupWindow needs a background drawable before outside touches and Back will dismiss it.
		m_popupCtrl.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Builds the bottom popup that offers device types; its grid clicks reach m_itemListener under
	 * gv_addDeviceTable.
	 */
	private void InitPopupAddDeviceWindow()
	{
		View view = getLayoutInflater().inflate(R.layout.popup_add_device, null);
		m_gvAddList = (GridView) view.findViewById(R.id.gv_addDeviceTable);
		m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		AdapterDeviceType adapter = new AdapterDeviceType(this);
		m_gvAddList.setAdapter(adapter);
		m_gvAddList.setOnItemClickListener(m_itemListener);
		m_popupAddDevice = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		m_popupAddDevice.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddDevice.setBackgroundDrawable(new BitmapDrawable());
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// Half the display height; a display 1280 px tall gives a popup 640 px tall.
		m_popupAddDevice.setHeight((int) (d.getHeight() * 0.5));
	}

	/**
	 * Builds the bottom popup that offers area types, sized and animated like the add-device one;
	 * clicks arrive under gv_addAreaTable.
	 */
	private void InitPopupAddAreaWindow()
	{
		View view = getLayoutInflater().inflate(R.layout.popup_add_area, null);
		m_gvAddList = (GridView) view.findViewById(R.id.gv_addAreaTable);
		m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		AdapterAreaType adapter = new AdapterAreaType(this);
		m_gvAddList.setAdapter(adapter);
		m_gvAddList.setOnItemClickListener(m_itemListener);
		m_popupAddZone = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		m_popupAddZone.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddZone.setBackgroundDrawable(new BitmapDrawable());
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		m_popupAddZone.setHeight((int) (d.getHeight() * 0.5));
	}

	/**
	 * Creates the tables if they are missing, points m_nAreaNum at the first stored area and
	 * builds a new area adapter. Each call therefore moves the selection back to the first area;
	 * with no rows, m_nAreaNum keeps its earlier value.
	 */
	private void UpdataAreaAdapter()
	{
		m_db.selectAreaTable(MaDataBase.TABLE_AREA);
		if (!m_db.tabIsExist(MaDataBase.TABLE_AREA))
		{
			m_db.createTable();
		}
		Cursor cur = m_db.fetchAreaAllData();
		if (cur.moveToNext())
		{
			m_nAreaNum = cur.getInt(cur.getColumnIndex(MaDataBase.KEY_AREA_NUM));
		}
		// Steps back from the first row so the adapter starts reading from row 0.
		cur.moveToPrevious();
		Log.d(TAG, "count = " + cur.getCount());
		if (cur != null && cur.getCount() >= 0)
		{
			int[] to = { R.id.item_icon, R.id.item_name };
			int layout = R.layout.item_area;
			String[] from = new String[] { MaDataBase.KEY_AREA_NUM, MaDataBase.KEY_AREA_NAME,
					MaDataBase.KEY_AREA_TYPE };
			m_adapterArea = new AdapterArea(this, layout, cur, from, to);
			m_gvArea.setAdapter(m_adapterArea);
			// The strip width and column count follow the new row count.
			SetAreaWidth();
		}
	}

	/**
	 * Builds a new device adapter over the rows of the selected area; it uses the same item layout
	 * as the area grid.
	 */
	private void UpdataDeviceAdapter()
	{
		Log.d(TAG, "UpdataAdapter()");
		m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
		if (!m_db.tabIsExist(MaDataBase.TABLE_DEVICE))
		{
			m_db.createTable();
		}
		if (m_nAreaNum != -1)
		{
			Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
			if (cur != null && cur.getCount() >= 0)
			{
				int[] to = { R.id.item_icon, R.id.item_name };
				int layout = R.layout.item_area;
				String[] from = new String[] { MaDataBase.KEY_DEVICE_TYPE, MaDataBase.KEY_DEVICE_NAME,
						MaDataBase.KEY_DEVICE_STATUS };
				m_adapterDevice = new AdapterDevice(this, layout, cur, from, to);
				m_gvDevice.setAdapter(m_adapterDevice);
			}
		} else
		{
			Log.d(TAG, "No this Area");
		}
	}

	/**
	 * Runs one NetSingleton request off the UI thread. Only the argument that matches type is
	 * used, so the rest may be null. The result comes back through m_handler, not through the
	 * task's return value.
	 */
	private void SendToServer(final int type, final AreaInfo areaInfo, final DeviceInfo deviceInfo,
			final VideoInfo videoInfo, final DevicePacket devicePacket, final int status)
	{
		new AsyncTask<Object, Object, Object>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			protected Object doInBackground(Object... params)
			{
				NetSingleton net = NetSingleton.getSingleton();
				switch (type)
				{
				case CMD_ADD_AREA:
					net.addArea(m_handler, areaInfo);
					break;
				case CMD_DEL_AREA:
					net.delArea(m_handler, areaInfo);
					break;
				case CMD_ADD_DEVICE:
					net.addDevice(m_handler, deviceInfo);
					break;
				case CMD_DEL_DEVICE:
					net.delDevice(m_handler, deviceInfo);
					break;
				case CMD_CTRL_DEVICE:
					net.ctrlDevice(m_handler, devicePacket);
					break;
				case CMD_ADD_VIDEO:
					net.addVideo(m_handler, videoInfo);
					break;
				case CMD_DEL_VIDEO:
					net.delVideo(m_handler, videoInfo);
					break;
				}
				return null;
			}

			protected void onPostExecute(Object object)
			{
				super.onPostExecute(object);
			}
		}.execute();
	}

	/**
	 * Builds and shows one dialog. position indexes the default-name arrays for the add types,
	 * cursor must sit on the row for the delete types, and deviceInfo is needed only for
	 * DIALOG_ADD_SURE. Every branch reaches the create().show() call at the end.
	 */
	public void CreatDialog(int type, final int position, final Cursor cursor, final DeviceInfo deviceInfo)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		switch (type)
		{
		case DIALOG_ADD_AREA:
			final View dialogArea = factory.inflate(R.layout.dialog_area, null);
			builder.setTitle(R.string.all_input);
			final EditText editArea = (EditText) dialogArea.findViewById(R.id.edt_areaName);
			String[] strAreaName = getResources().getStringArray(R.array.AreaName);
			// position comes straight from the add-area grid, so the AreaName array must have an
			// entry for every cell in that grid.
			editArea.setText(strAreaName[position]);
			builder.setView(dialogArea);
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// user input name
					String strAreaName = editArea.getText().toString().trim();
					// With an empty name nothing is sent, and the dialog still closes.
					if (!strAreaName.equals(""))
					{
						AreaInfo areaInfo = new AreaInfo();
						areaInfo.setAreaName(strAreaName);
						areaInfo.setAreaType(m_nAreaType);
						SendToServer(CMD_ADD_AREA, areaInfo, null, null, null, 0);
					} else
					{
						Log.d(TAG, "Please input name");
					}
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{

				}
			});
			break;
		case DIALOG_DEL_AREA:
			builder.setTitle(R.string.all_tips);
			builder.setMessage(getString(R.string.all_del) + " "
					+ cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_AREA_NAME)));
			// The row values are copied now, while the cursor is still on this row, so the confirm
			// handler does not depend on where the cursor is later.
			final int delAreaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_AREA_NUM));
			final String delAreaName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_AREA_NAME));
			final int delAreaType = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_AREA_TYPE));
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					AreaInfo areaInfo = new AreaInfo();
					areaInfo.setAreaNum(delAreaNum);
					areaInfo.setAreaName(delAreaName);
					areaInfo.setAreaType(delAreaType);
					// Saved for the 0x8086 reply handler, which deletes the local rows by this
					// number.
					m_nDelAreaNum = delAreaNum;
					SendToServer(CMD_DEL_AREA, areaInfo, null, null, null, 0);
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{

				}
			});
			break;
		case DIALOG_ADD_DEVICE:
			final View dialogDevice = factory.inflate(R.layout.dialog_device, null);
			final EditText editDevice = (EditText) dialogDevice.findViewById(R.id.edt_deviceName);
			String[] strDeviceName = getResources().getStringArray(R.array.DeviceName);
			editDevice.setText(strDeviceName[position]);
			builder.setTitle(R.string.all_input);
			builder.setView(dialogDevice);
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// user input name
					EditText deviceAddr = (EditText) dialogDevice.findViewById(R.id.edt_deviceAddr);
					String strDeviceName = editDevice.getText().toString().trim();
					// The address must be exactly 15 characters and is checked before the name; a
					// 14-character address only logs, and nothing is sent.
					if (deviceAddr.getText().length() != 15)
					{
						Log.d(TAG, "Device addr wrong");
					}
					else if (!strDeviceName.equals(""))
					{
						DeviceInfo deviceInfo = new DeviceInfo();
						deviceInfo.setSwitchID(deviceAddr.getText().toString());
						deviceInfo.setIsEnable(1);
						deviceInfo.setElecType(m_nType);
						deviceInfo.setDeviceName(strDeviceName);
						// The new device joins the area selected in the grid at the moment OK is
						// pressed.
						deviceInfo.setAreaNum(m_nAreaNum);
						SendToServer(CMD_ADD_DEVICE, null, deviceInfo, null, null, 0);
					} else
					{
						Log.d(TAG, "Device name wrong");
					}
					// The dialog closes whether or not anything was sent.
					dialog.cancel();
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.cancel();
				}
			});
			break;
		case DIALOG_DEL_DEVICE:
			builder.setTitle(R.string.all_tips);
			builder.setMessage(getString(R.string.all_del)
					+ cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME)));
			final int delDevType = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
			final String delDevId = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ID));
			final String delDevName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
			final int delDevAreaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_AREA_NUM));
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setSwitchID(delDevId);
					deviceInfo.setElecType(delDevType);
					deviceInfo.setDeviceName(delDevName);
					deviceInfo.setAreaNum(delDevAreaNum);
					// Saved for the 0x8081 reply handler, which deletes the local row by this
					// switch ID.
					m_strDelDeviceID = delDevId;
					SendToServer(CMD_DEL_DEVICE, null, deviceInfo, null, null, 0);
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{

				}
			});
			break;
		case DIALOG_ADD_VIDEO:
			final View dialogDeviceVideo = factory.inflate(R.layout.dialog_device_video, null);
			builder.setTitle(R.string.all_input);
			builder.setView(dialogDeviceVideo);
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// user input name
					Log.d(TAG, "ok");
					EditText deviceName = (EditText) dialogDeviceVideo.findViewById(R.id.edt_deviceName);
					EditText deviceIp = (EditText) dialogDeviceVideo.findViewById(R.id.edt_deviceIp);
					EditText devicePort = (EditText) dialogDeviceVideo.findViewById(R.id.edt_devicePort);

					String strDeviceName = deviceName.getText().toString().trim();
					if (!strDeviceName.equals(""))
					{
						VideoInfo videoInfo = new VideoInfo();
						videoInfo.setDeviceType(m_nType);
						videoInfo.setDeviceName(strDeviceName);
						videoInfo.setAreaNum(m_nAreaNum);
						videoInfo.setLocalIp(deviceIp.getText().toString());
						int nPort;
						// An empty or non-numeric port returns here, so no video request is sent.
						try
						{
							nPort = Integer.parseInt(devicePort.getText().toString());
						} catch (NumberFormatException e)
						{
							Log.d(TAG, "Device video port wrong");
							return;
						}
						videoInfo.setLocalPort(nPort);
						SendToServer(CMD_ADD_VIDEO, null, null, videoInfo, null, 0);
					} else
					{
						Log.d(TAG, "Device video name wrong");
					}
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{

				}
			});
			break;
		case DIALOG_DEL_VIDEO:
			builder.setTitle(R.string.all_input);
			builder.setMessage("\u027e\ufffd\ufffd "
					+ cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME)));
			final int delVideoType = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
			// Video rows are identified by device number, which is kept so the 0x8087 reply can
			// delete the local row.
			final int delVideoNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NUM));
			final String delVideoName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
			final int delVideoAreaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_AREA_NUM));
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					VideoInfo videoInfo = new VideoInfo();
					videoInfo.setDeviceNum(delVideoNum);
					videoInfo.setDeviceType(delVideoType);
					videoInfo.setDeviceName(delVideoName);
					videoInfo.setAreaNum(delVideoAreaNum);
					m_nDelVideoNum = delVideoNum;
					SendToServer(CMD_DEL_VIDEO, null, null, videoInfo, null, 0);
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{

				}
			});
			break;
		case DIALOG_SHOW_MUSIC:
			View view = factory.inflate(R.layout.activity_dev_music, null);
			builder.setView(view);
			break;
		case DIALOG_LIST_DEVICE:
			// Lists the current area's devices as name:id entries; clicking an entry does nothing.
			// With no rows, nothing is added to the builder before it is shown.
			Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
			int size = cur.getCount();

			if (size > 0)
			{
				String[] name = new String[size];
				int i = 0;
				if (cur != null)
				{
					while (cur.moveToNext())
					{
						String id = cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEVICE_ID));
						String devName = cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEVICE_NAME)) + ":" + id;
						name[i] = devName;
						i++;
					}
					cur.close();
				}
				builder.setTitle(R.string.device_list);
				builder.setItems(name, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
			}
			break;
		case DIALOG_ADD_SURE:
			final View dialogSure = factory.inflate(R.layout.dialog_device_sure, null);
			final EditText editSure = (EditText) dialogSure.findViewById(R.id.edt_deviceSure);

			// Pre-filled with the switch ID from the server reply, so the user can correct it
			// before sending again.
			editSure.setText(deviceInfo.getSwitchInfo().getSwitchID());
			builder.setTitle(R.string.all_input);
			builder.setView(dialogSure);
			builder.setPositiveButton(R.string.device_add_retry, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Retry sends the same device again with this constant switch ID in place of
					// the one entered.
					deviceInfo.setSwitchID("000000000000000");
					SendToServer(CMD_ADD_DEVICE, null, deviceInfo, null, null, 0);
					dialog.cancel();
				}
			});
			// The negative slot carries the confirm label. It sends the edited ID only when it is
			// exactly 15 characters long, and the dialog closes in both cases.
			builder.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					if (editSure.getText().length() != 15)
					{
						Log.d(TAG, "Device addr wrong");
					} else
					{
						deviceInfo.setSwitchID(editSure.getText().toString());
						SendToServer(CMD_ADD_DEVICE, null, deviceInfo, null, null, 0);
					}
					dialog.cancel();
				}
			});
			break;
		default:
			break;
		}
		builder.create().show();
	}

	@Override
	protected void onDestroy()
	{
		// Closes the NetSingleton connection before the platform teardown.
		NetSingleton.getSingleton().close();
		super.onDestroy();
	}

	/**
	 * Gives the area grid one fixed-width column per area and makes the grid exactly as wide as
	 * all its cells. For example, if dip2px turns 80 dp into 160 px, four areas give a grid 640 px
	 * wide with 4 columns.
	 */
	private void SetAreaWidth()
	{
		int width = DensityUtil.dip2px(this, AREA_ITEM_WIDTH);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(m_adapterArea.getCount() * width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_gvArea.setLayoutParams(params);
		m_gvArea.setColumnWidth(width);
		// NO_STRETCH keeps every column at exactly the computed width, so the cells line up with
		// the total width set above.
		m_gvArea.setStretchMode(GridView.NO_STRETCH);
		m_gvArea.setNumColumns(m_adapterArea.getCount());
	}
}
