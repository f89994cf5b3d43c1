/*
 * Shows the smart-home areas as a horizontal strip of tiles and the devices of the selected area
 * as a list, and lets the user add or delete areas and devices through popups and dialogs. Each
 * request goes out through the NetManage singleton with m_Handler as its target. The handler
 * reacts to message 41222 by reading the StructDocument label, then rebuilds the area or device
 * adapter from SmartDeviceManage or asks for fresh lists. Device lookups go through the area
 * adapter's current area number, so the area adapter must exist before a device list can be shown.
 * m_s32DeviceType and m_strScanDeviceId carry state across the capture activity round trip, so the
 * add-device dialog can be reopened with the returned ID.
 */
package com.pelderix.smarthome;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.adapter.AdapterAreaMenu;
import com.adapter.AdapterSmartArea;
import com.adapter.AdapterSmartAreaType;
import com.adapter.AdapterSmartDevice;
import com.adapter.AdapterSmartDeviceType;
import com.adapter.AdapterSmartListener;
import com.android.ButtonUtil;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDocument;
import com.util.DensityUtil;

public class MaSmartWifiDeviceActivity extends MaBaseActivity {

	private final String TAG = "smart_" + getClass().getSimpleName();
	private Handler m_Handler;
	private AdapterSmartArea m_adapterSmartArea;
	private AdapterSmartDevice m_adapterSmartDevice;
	
	private final int DIALOG_ADD_AREA	= 0;
	private final int DIALOG_DEL_AREA	= 1;
	private final int DIALOG_ADD_DEVICE	= 2;
	private final int DIALOG_DEL_DEVICE	= 3;
	private final int DIALOG_SEARCH_DEVICE = 4;

	/**
	 * Width of one area tile in dp, turned into pixels in SetAreaWidth.
	 */
	private final int AREA_ITEM_WIDTH = 80;
	/**
	 * Request code for the capture activity, matched in onActivityResult.
	 */
	private final int ACTIVITY_REQ_CODE = 0x01;
	private final int ACTIVITY_CONNECT_WIFI = 0x02;
	/**
	 * Index of the selected area tile, kept here so that UpdataAreaAdapter can reapply it to each
	 * newly built adapter.
	 */
	private int m_s32AreaPos = 0;
	/**
	 * Device type counted from 1: the add-device grid position plus one, where 1 takes the path
	 * with the scan row and the connect activity. It stays 0 until a type is picked, and
	 * onActivityResult checks for that before reopening the dialog.
	 */
	private int m_s32DeviceType;
	
	private GridView m_gvArea, m_gvAddList;
	private ListView m_lvDevice, m_lvMenu;
	private PopupWindow m_popupMenu, m_popupAddZone, m_popupAddDevice;
	private LinearLayout m_layoutArea;
	private Button m_btnMenu;
	private String m_strDefName;
	/**
	 * Device ID returned by the capture activity; it fills the address field each time a type 1
	 * dialog opens, and it is null before any scan.
	 */
	private String m_strScanDeviceId;
	
	/**
	 * The dialog shown last; the scan row's click handler cancels it.
	 */
	private Dialog m_dialog = null;
	/**
	 * Called from device rows. An s32Arg of 1 asks to delete the row at s32Index; any other value
	 * sends s32Common to the device as a control command.
	 */
	AdapterSmartListener m_adapterSmartListener = new AdapterSmartListener()
	{
		@Override
		public void onAdapterCallBack(int s32Index,
				int s32Common,
				int s32Arg) {
			int s32AreaNo = m_adapterSmartArea.getCurrentAreaNo();
			// The index is looked up in the current area's list, so it must match the list that
			// the device adapter was built from.
			StructDevice stDevice = SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(s32Index);
			if(s32Arg == 1)	{
				CreatDialog(DIALOG_DEL_DEVICE, s32Index);
			}
			else {
				// Type 4 devices get a remapped command: 1 becomes 2, 2 becomes 0, 3 becomes 1,
				// and any other value sends 0. For example, s32Common 3 sends 1.
				if(stDevice.getType() == 4) {
					int s32Ctrl = 0;
					if(s32Common == 1) {
						s32Ctrl = 2;
					}
					else if(s32Common == 2) {
						s32Ctrl = 0;
					}
					else if(s32Common == 3) {
						s32Ctrl = 1;
					}
					NetManage.getSingleton().reqCtrlDev(m_Handler, stDevice.getDevNo(), s32Ctrl);
				}
				else {
					NetManage.getSingleton().reqCtrlDev(m_Handler, stDevice.getDevNo(), s32Common);	
				}
			}
		}
	};
	
	/**
	 * One listener serves the area grid, both add grids and the menu list, so the parent view id
	 * decides the action.
	 */
	OnItemClickListener m_itemListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int s32Position, long id) {
			switch(parent.getId())
			{
				case R.id.gv_area:
				{
					m_s32AreaPos = s32Position;
					m_adapterSmartArea.setPos(m_s32AreaPos);
					m_adapterSmartArea.notifyDataSetChanged();
					// The device list is rebuilt after setPos, so getCurrentAreaNo already refers
					// to the newly selected tile.
					UpdataDeviceAdapter();
					break;
				}
				case R.id.gv_addAreaTable:
				{
					CreatDialog(DIALOG_ADD_AREA, s32Position);
					break;
				}
				case R.id.gv_addDeviceTable:
				{
					// Grid positions start at 0 and device types start at 1, so position 0 becomes
					// type 1, the path that uses scanning.
					m_s32DeviceType = s32Position + 1;
					CreatDialog(DIALOG_ADD_DEVICE, s32Position);
					break;
				}
				case R.id.lv_menu:
				{
					// Menu row 1 opens the add-area popup and row 2 opens the add-device popup;
					// any other row only closes the menu.
					m_popupMenu.dismiss();
					if(s32Position == 1)
					{
						m_popupAddZone.showAtLocation(m_layoutArea, Gravity.BOTTOM, 0, 0);
					}
					if(s32Position == 2)
					{
						// A device is always added into the current area, so at least one area
						// must exist first.
						if(m_adapterSmartArea.getCount() > 0)
						{
							m_popupAddDevice.showAtLocation(m_layoutArea, Gravity.BOTTOM, 0, 0);
						}
						else
						{
							Toast.makeText(MaSmartWifiDeviceActivity.this, getString(R.string.area_add_please), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}
		}
	};
	
	OnItemLongClickListener m_itemLongListener = new OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch(parent.getId())
			{
				case R.id.gv_area:
				{
					CreatDialog(DIALOG_DEL_AREA, position);
					break;
				}
			}
			// Returning true consumes the long press, so the short-click handler does not also run
			// for the same tile.
			return true;
		}
	};
	
	OnClickListener m_listener = new OnClickListener()
	{
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
				case R.id.btn_back: {
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;
				}
				case R.id.btn_menu: {
					m_popupMenu.showAsDropDown(m_btnMenu, 0, 0); 
					break;
				}
				default:
					break;
			}
		}
	};
	
	/**
	 * Only message 41222 is handled. Returning false lets the Handler's own handleMessage run
	 * afterwards, which for a plain Handler does nothing.
	 */
	private Callback m_Callback = new Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_Handler 0x"+Integer.toHexString(msg.what));	
			switch(msg.what) {
				case 41222: {
					StructDocument stDocument = (StructDocument) msg.obj;
					// 判断是否新文档
					if(stDocument.getLabel() != null) {
						Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
						// 区域列表
						if(stDocument.getLabel().equals("AreaList")) {
							UpdataAreaAdapter();								
						}
						// 增加区域
						else if(stDocument.getLabel().equals("AddArea")) {
							UpdataAreaAdapter();
						}
						// 设备列表
						else if(stDocument.getLabel().equals("DevList")) {
							UpdataDeviceAdapter();
						}
						// 增加设备
						else if(stDocument.getLabel().equals("AddDev")) {
							UpdataDeviceAdapter();
						}
						// 删除区域
						else if(stDocument.getLabel().equals("DelArea")) {
							// After an area is deleted, both lists are requested again, so the
							// tile strip and the device list are rebuilt from the new replies
							// rather than edited in place.
							NetManage.getSingleton().reqAreaList(m_Handler);
							NetManage.getSingleton().reqDevList(m_Handler);
						}
						// 删除设备
						else if(stDocument.getLabel().equals("DelDev")) {
							NetManage.getSingleton().reqDevList(m_Handler);
						}
					}
					break;
				}
				default:
				{
					Log.e(TAG, "CMD = " + msg.what);
				}
				break;
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_smart_device);
		
		// The handler is built with the callback above and is passed to every NetManage request on
		// this screen.
		m_Handler = new Handler(m_Callback);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
		m_btnMenu = ButtonUtil.setButtonListener(this, R.id.btn_menu, m_listener);
		m_layoutArea = (LinearLayout)findViewById(R.id.layout_area);
		m_gvArea = (GridView)findViewById(R.id.gv_area);
		m_gvArea.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		m_gvArea.setOnItemClickListener(m_itemListener);
		m_gvArea.setOnItemLongClickListener(m_itemLongListener);
		m_lvDevice = (ListView)findViewById(R.id.lv_device);
		
		InitPopupMenuWindow();
		InitPopupAddAreaWindow();
		InitPopupAddDeviceWindow();
		
		// If the device list reply comes before any area reply, UpdataDeviceAdapter returns
		// without work because the area adapter is still null. A later area reply rebuilds only
		// the tiles.
		NetManage.getSingleton().reqAreaList(m_Handler);
		NetManage.getSingleton().reqDevList(m_Handler);
	}
	
	private void InitPopupMenuWindow() {
		LayoutInflater factory = getLayoutInflater(); 
		View localView = factory.inflate(R.layout.popup_area_menu, null);
		m_lvMenu = (ListView)localView.findViewById(R.id.lv_menu);
		AdapterAreaMenu adapter = new AdapterAreaMenu(MaSmartWifiDeviceActivity.this);
		m_lvMenu.setAdapter(adapter);
		m_lvMenu.setOnItemClickListener(m_itemListener);
		m_popupMenu = new PopupWindow(localView);
		m_popupMenu.setFocusable(true); 
		// measure(0, 0) measures without limits, so the menu layout reports its natural width,
		// which becomes the popup width.
		m_popupMenu.getContentView().measure(0, 0);
		LinearLayout layoutMenu = (LinearLayout)localView.findViewById(R.id.layout_menu);
		m_popupMenu.setWidth(layoutMenu.getMeasuredWidth());  
		m_popupMenu.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);  
		m_popupMenu.setOutsideTouchable(true);
		// Together with outside-touchable, a background drawable lets a touch outside the popup
		// close it.
		m_popupMenu.setBackgroundDrawable(new BitmapDrawable());
	}
	
	private void InitPopupAddAreaWindow()
	{
		LayoutInflater factory = getLayoutInflater(); 
		View localView = factory.inflate(R.layout.popup_add_area, null);
		m_gvAddList = (GridView)localView.findViewById(R.id.gv_addAreaTable);
		m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		AdapterSmartAreaType adapter = new AdapterSmartAreaType(MaSmartWifiDeviceActivity.this);
		m_gvAddList.setAdapter(adapter);
		m_gvAddList.setOnItemClickListener(m_itemListener);
	    // The focusable full-width popup has its height replaced just below by half the display
	    // height. For example, a 1920 px tall display gives 960 px.
	    m_popupAddZone = new PopupWindow(localView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);  
	    m_popupAddZone.setAnimationStyle(android.R.style.Animation_InputMethod); 
	    m_popupAddZone.setBackgroundDrawable(new BitmapDrawable());
	    
	    WindowManager m = getWindowManager();
	    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
	    m_popupAddZone.setHeight((int) (d.getHeight() * 0.5));
	}
	
	private void InitPopupAddDeviceWindow()
	{
		LayoutInflater factory = getLayoutInflater(); 
		View localView = factory.inflate(R.layout.popup_add_device, null);
		m_gvAddList = (GridView)localView.findViewById(R.id.gv_addDeviceTable);
		m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		AdapterSmartDeviceType adapter = new AdapterSmartDeviceType(MaSmartWifiDeviceActivity.this);
		m_gvAddList.setAdapter(adapter);
		m_gvAddList.setOnItemClickListener(m_itemListener);
	    m_popupAddDevice = new PopupWindow(localView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);  
	    m_popupAddDevice.setAnimationStyle(android.R.style.Animation_InputMethod); 
	    m_popupAddDevice.setBackgroundDrawable(new BitmapDrawable());
	    
	    WindowManager m = getWindowManager();
	    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
	    
	    m_popupAddDevice.setHeight((int) (d.getHeight() * 0.5));   //高度设置为屏幕的0.5
	}
	
	private void UpdataAreaAdapter()
	{
		// Each rebuild takes the area list as SmartDeviceManage holds it now and puts back the
		// saved tile position.
		m_adapterSmartArea = new AdapterSmartArea(MaSmartWifiDeviceActivity.this, SmartDeviceManage.getSingleton().getAreaList());
		m_adapterSmartArea.setPos(m_s32AreaPos);
		m_gvArea.setAdapter(m_adapterSmartArea);
		SetAreaWidth();
	}
	
	private void UpdataDeviceAdapter()
	{
		if(m_adapterSmartArea != null) {
			Log.d(TAG, "UpdataDeviceAdapter() = " + m_adapterSmartArea.getCurrentAreaNo());
			int s32AreaNo = m_adapterSmartArea.getCurrentAreaNo();
			// A negative area number means there is no current area, and the device list is then
			// left as it was.
			if(s32AreaNo >= 0)
			{
				m_adapterSmartDevice = new AdapterSmartDevice(MaSmartWifiDeviceActivity.this, SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo),m_adapterSmartListener);
				m_lvDevice.setAdapter(m_adapterSmartDevice);
			}
		}
	}
	
	/**
	 * Builds and shows one dialog. s32Position means the area type grid position, the area tile
	 * index, the device type grid position or the device row index, depending on s32DialogType.
	 */
	public void CreatDialog(int s32DialogType, int s32Position)
	{
		LayoutInflater factory = LayoutInflater.from(this);
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
		switch(s32DialogType)
		{
			case DIALOG_ADD_AREA:
			{
				View dialogArea = factory.inflate(R.layout.dialog_area, null);
				builder.setTitle(R.string.all_input);
				final EditText editArea = (EditText)dialogArea.findViewById(R.id.edt_areaName);
				String []strAreaText = getResources().getStringArray(R.array.AreaText);
				// The default name comes from AreaText at position plus one. For example, grid
				// position 0 gives entry 1.
				editArea.setText(strAreaText[s32Position + 1]);
				
				builder.setView(dialogArea);
				builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// The add-area popup closes whatever the input is, and a name that is
						// empty after trimming sends no request.
						m_popupAddZone.dismiss();
						String strAreaName = editArea.getText().toString().trim();	// 去除前面和后面的空格
						if(!strAreaName.equals("")) {
							// The area type is sent as the grid position plus one, along with the
							// trimmed name.
							NetManage.getSingleton().reqAddArea(m_Handler, s32Position + 1, strAreaName, 0);
						}
						else {
							Log.d(TAG, "Please input name");
						}
						
					}
				});

				builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
				break;
			}
			case DIALOG_DEL_AREA:
			{
				builder.setTitle(R.string.all_tips);
				builder.setMessage(getString(R.string.area_delete) + " " + SmartDeviceManage.getSingleton().getAreaList().get(s32Position).getName());
				// In this dialog the positive slot only cancels, and the negative slot confirms
				// the delete.
				builder.setPositiveButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				builder.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						// The area number is read from the area list by index at the moment of
						// confirming.
						NetManage.getSingleton().reqDeleteArea(m_Handler, SmartDeviceManage.getSingleton().getAreaList().get(s32Position).getAreaNo());
					}
				});
				break;
			}
			case DIALOG_ADD_DEVICE:
			{
				View dialogDevice;
				LinearLayout layoutScan = null;
				// Only type 1 uses the layout with a scan row, so layoutScan stays null for every
				// other type.
				if(m_s32DeviceType == 1)										// WIFI
				{
					dialogDevice = factory.inflate(R.layout.dialog_device_edit, null);
					layoutScan = (LinearLayout)dialogDevice.findViewById(R.id.layout_code_scan);
				}
				else 
				{
					dialogDevice = factory.inflate(R.layout.dialog_device, null);	
				}
				
				final EditText editDevice = (EditText)dialogDevice.findViewById(R.id.edt_deviceName);
				final EditText deviceAddr = (EditText)dialogDevice.findViewById(R.id.edt_deviceAddr);
				String []strDeviceName = getResources().getStringArray(R.array.DeviceText);
				editDevice.setText(strDeviceName[s32Position + 1]);
				if(m_s32DeviceType == 1)
				{
					deviceAddr.setText(m_strScanDeviceId);
					if(layoutScan != null)
					{
						layoutScan.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Starting the capture activity closes the popup and this dialog.
								// m_dialog already refers to this dialog, because it is assigned
								// before any click can happen. On success, onActivityResult opens
								// the dialog again with the returned ID.
								Intent intent = new Intent(MaSmartWifiDeviceActivity.this, MaMipcaCaptureActivity.class);
								startActivityForResult(intent, ACTIVITY_REQ_CODE);
								m_popupAddDevice.dismiss();
								m_dialog.cancel();
							}
						});
					}
				}
				builder.setTitle(R.string.all_input);
				builder.setView(dialogDevice);
				builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						String strDeviceName = editDevice.getText().toString().trim();		// 去除前面和后面的空格
						// Requires a non-empty name and an address of at least 9 characters. For
						// example, an 8-character address is only logged, and the popup and dialog
						// still close below.
						if(!strDeviceName.equals("") && deviceAddr.getText().length() >= 9) {
							m_strDefName = strDeviceName;
							
							if(m_s32DeviceType == 1)
							{
								// Type 1 hands the ID, type, current area number and name to the
								// connect activity, which does not add the device here.
								Intent intent = new Intent(MaSmartWifiDeviceActivity.this, MaWifiDeviceConnectActivity.class);
								intent.putExtra("DID",deviceAddr.getText().toString());
								intent.putExtra("DEVICE_TYPE",m_s32DeviceType);
								intent.putExtra("AREA_NO", m_adapterSmartArea.getCurrentAreaNo());
								intent.putExtra("DEF_NAME", m_strDefName);
								startActivity(intent);
							}
							else
							{								
								// Other types send the add request straight away, with the type
								// given as position plus one and placed in the current area.
								int s32AreaNo = m_adapterSmartArea.getCurrentAreaNo();
								NetManage.getSingleton().reqAddDev(m_Handler, deviceAddr.getText().toString(), s32Position + 1, strDeviceName, s32AreaNo);
							}
						}
						else {
							Log.d(TAG, "Device name wrong");
						}
						m_popupAddDevice.dismiss();
						dialog.cancel();
					}
				});

				builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				break;
			}
			case DIALOG_DEL_DEVICE:
			{
				builder.setTitle(R.string.all_tips);
				// The area number is read once and reused by the confirm handler to find the same
				// device list.
				int s32AreaNo = m_adapterSmartArea.getCurrentAreaNo();
				builder.setMessage(getString(R.string.device_del) + " " + SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(s32Position).getName());
				builder.setPositiveButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				builder.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						NetManage.getSingleton().reqDeleteDev(m_Handler, SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(s32Position).getDevNo());
					}
				});
				break;
			}
		}
		
		// Every dialog type reaches this point, so m_dialog always holds the last dialog shown.
		m_dialog = builder.create();
		m_dialog.show();
	}
	
	/**
	 * Sizes the area grid as one row with one column per area, each column exactly one tile wide
	 * with no stretching. For example, if dip2px gives 160 px for 80 dp, three areas give a 480 px
	 * grid that its container can scroll sideways.
	 */
	private void SetAreaWidth()
	{
		int nWidth = DensityUtil.dip2px(this, AREA_ITEM_WIDTH);
		LayoutParams params = new LayoutParams(m_adapterSmartArea.getCount() * nWidth, LayoutParams.WRAP_CONTENT);
		m_gvArea.setLayoutParams(params);
		m_gvArea.setColumnWidth(nWidth);
		m_gvArea.setStretchMode(GridView.NO_STRETCH);
		m_gvArea.setNumColumns(m_adapterSmartArea.getCount());
	}
	
	@Override
	protected void onResume() {
		// The device list is requested again on every resume, including the return from the
		// connect activity, so a device added there can appear once the reply is handled.
		NetManage.getSingleton().reqDevList(m_Handler);
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode,
			Intent intent) {
		super.onActivityResult(nRequestCode, nResultCode, intent);
		// Only successful results are handled, so a cancelled scan leaves the add-device dialog
		// closed.
		if (nResultCode == RESULT_OK) {
			switch (nRequestCode) {
			case ACTIVITY_REQ_CODE:
				m_strScanDeviceId = intent.getStringExtra("DID");
				if(m_s32DeviceType > 0) {
					// Subtracting one turns the stored type back into its grid position. For
					// example, type 1 gives position 0, which fills in DeviceText entry 1 as the
					// default name again.
					CreatDialog(DIALOG_ADD_DEVICE, m_s32DeviceType - 1);
				}
				break;
			default:
				break;
			}
		}
	}
}
