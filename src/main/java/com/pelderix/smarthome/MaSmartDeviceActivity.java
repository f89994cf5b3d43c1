/*
 * Shows smart-home areas in a one-row grid and the devices of the selected area in a list, and
 * lets the user add areas and devices and send device control commands. onCreate builds three
 * popups and requests the area and device lists. Replies arrive on m_Handler as document messages,
 * and their label decides whether the area or the device adapter is rebuilt from SmartDeviceManage
 * data. One item listener serves every adapter view by switching on the view id. The menu popup
 * opens the add popups, and picking a type there opens CreatDialog, which sends the add request to
 * the same handler. m_s32AreaPos carries the selected area across adapter rebuilds.
 */
package com.pelderix.smarthome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.adapter.AdapterAreaMenu;
import com.adapter.AdapterSmartArea;
import com.adapter.AdapterSmartAreaType;
import com.adapter.AdapterSmartDevice;
import com.adapter.AdapterSmartDeviceType;
import com.adapter.AdapterSmartListener;
import com.android.ButtonUtil;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDocument;
import com.util.DensityUtil;

public class MaSmartDeviceActivity extends MaBaseActivity {
	
    private final String TAG = "smart_" + this.getClass().getSimpleName();
	/**
	 * Dialog kinds dispatched by the switch in CreatDialog.
	 */
	private final int DIALOG_ADD_AREA = 0;
	private final int DIALOG_DEL_AREA = 1;
	private final int DIALOG_ADD_DEVICE = 2;
	private final int DIALOG_DEL_DEVICE = 3;
	/**
	 * Width of each area column in dp; SetAreaWidth converts it to pixels.
	 */
	private final int AREA_ITEM_WIDTH = 80;
	
	private GridView m_gvArea;
	private ListView m_lvDevice;
	private ListView m_lvMenu;
	/**
	 * Both add popups assign this field, so after onCreate it refers to the device type grid.
	 * Click routing does not depend on it, because m_itemListener switches on the clicked view's
	 * id.
	 */
	private GridView m_gvAddList;
	
	private PopupWindow m_popupMenu;
	private PopupWindow m_popupAddZone;
	private PopupWindow m_popupAddDevice;
	
	private AdapterSmartArea m_adapterSmartArea;
	private AdapterSmartDevice m_adapterSmartDevice;

    private LinearLayout m_layoutArea;
    private Button m_btnMenu;
    
    /**
     * Grid position of the selected area, not its area number. It is reapplied whenever the area
     * adapter is rebuilt, so a refreshed list keeps the same column selected.
     */
    private int m_s32AreaPos = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_smart_device);
						
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
		m_btnMenu = ButtonUtil.setButtonListener(this, R.id.btn_menu, m_listener);
		
		m_layoutArea = (LinearLayout)findViewById(R.id.layout_area);
		
		m_gvArea = (GridView) findViewById(R.id.gv_area);
		// A transparent selector hides the grid's default press and selection highlight.
		m_gvArea.setSelector(new ColorDrawable(Color.TRANSPARENT));
		m_gvArea.setOnItemClickListener(m_itemListener);
		
		m_lvDevice = (ListView)findViewById(R.id.lv_device);
		m_lvDevice.setOnItemClickListener(m_itemListener);

		InitPopupMenuWindow();
		InitPopupAddAreaWindow();
		InitPopupAddDeviceWindow();
		
		// get area and device
        NetManage.getSingleton().reqAreaList(m_Handler);     
        NetManage.getSingleton().reqDevList(m_Handler);
	}
	
	private void InitPopupMenuWindow()
	{
		View menuView = getLayoutInflater().inflate(R.layout.popup_area_menu, null);
		
		m_lvMenu = (ListView) menuView.findViewById(R.id.lv_menu);
		
		AdapterAreaMenu adapter = new AdapterAreaMenu(this);		
		m_lvMenu.setAdapter(adapter);
		m_lvMenu.setOnItemClickListener(m_itemListener);
		
		m_popupMenu = new PopupWindow(menuView);
		m_popupMenu.setFocusable(true);
		
		// Measuring with unspecified specs makes the content report its natural size before the
		// popup is shown, so the popup width can be taken from layout_menu.
		m_popupMenu.getContentView().measure(0, 0);
		LinearLayout layout = (LinearLayout) menuView.findViewById(R.id.layout_menu);
		
		m_popupMenu.setWidth(layout.getMeasuredWidth());
		m_popupMenu.setHeight(LayoutParams.WRAP_CONTENT);
		m_popupMenu.setOutsideTouchable(true);
		m_popupMenu.setBackgroundDrawable(new BitmapDrawable());
		
	}
	
	private void InitPopupAddAreaWindow()
	{
		View addAreaView = getLayoutInflater().inflate(R.layout.popup_add_area, null);
		
		m_gvAddList = (GridView)addAreaView.findViewById(R.id.gv_addAreaTable);
		m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		AdapterSmartAreaType adapter = new AdapterSmartAreaType(this);		
		m_gvAddList.setAdapter(adapter);
		m_gvAddList.setOnItemClickListener(m_itemListener);	
		
		// create popup window with full width
		m_popupAddZone = new PopupWindow(addAreaView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		m_popupAddZone.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddZone.setBackgroundDrawable(new BitmapDrawable());
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// Half the display height; for example, a 1920 px display gives a 960 px popup.
		m_popupAddZone.setHeight((int) (d.getHeight() * 0.5));
	}
	
	private void InitPopupAddDeviceWindow()
	{
		View addDeviceView = getLayoutInflater().inflate(R.layout.popup_add_device, null);
		
		m_gvAddList = (GridView)addDeviceView.findViewById(R.id.gv_addDeviceTable);
		m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		AdapterSmartDeviceType adapter = new AdapterSmartDeviceType(this);		
		m_gvAddList.setAdapter(adapter);
		m_gvAddList.setOnItemClickListener(m_itemListener);	
		
		// create popup window with full width
		m_popupAddDevice = new PopupWindow(addDeviceView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		m_popupAddDevice.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddDevice.setBackgroundDrawable(new BitmapDrawable());
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		m_popupAddDevice.setHeight((int) (d.getHeight() * 0.5));
	}
	
	/**
	 * Builds a new adapter from the current manager list on every call, reapplies the saved
	 * position, and then resizes the grid to the new area count.
	 */
	private void UpdataAreaAdapter()
	{
		// get and updata area list
		m_adapterSmartArea = new AdapterSmartArea(this,
				SmartDeviceManage.getSingleton().getAreaList());		
    	m_adapterSmartArea.setPos(m_s32AreaPos);
		m_gvArea.setAdapter(m_adapterSmartArea);

		SetAreaWidth();
	}
	
	private void UpdataDeviceAdapter()
	{
		Log.d(TAG, "UpdataDeviceAdapter() = " + m_adapterSmartArea.getCurrentAreaNo());
		// A negative area number leaves the device list as it was.
		int s32AreaNo = m_adapterSmartArea.getCurrentAreaNo();
		if (s32AreaNo >= 0)
		{
			
			// get and updata device list
			m_adapterSmartDevice = new AdapterSmartDevice(this,
					SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo),
					m_adapterSmartListener);
			m_lvDevice.setAdapter(m_adapterSmartDevice);
		}		
	}
	
    AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener() 
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int s32Position, long id) 
        {
            switch (adapterView.getId()) 
            {
            	case R.id.gv_area:
            	{
            		// Moves the highlight and reloads the device list for the newly chosen area.
            		m_s32AreaPos = s32Position;
            		m_adapterSmartArea.setPos(m_s32AreaPos);
            		m_adapterSmartArea.notifyDataSetChanged();
            		
            		UpdataDeviceAdapter();
            		
            		break;
            	}
            	case R.id.gv_addAreaTable:
            	{
            		
            		CreatDialog(DIALOG_ADD_AREA, s32Position);
            		break;
            	}
            	case R.id.lv_menu:
            	{
            		m_popupMenu.dismiss();
            		// Menu position 1 opens the add-area popup and position 2 opens the add-device
            		// popup; any other position only closes the menu.
            		if (s32Position == 1)
            		{
            			// Add Area
            			m_popupAddZone.showAtLocation(m_layoutArea, Gravity.BOTTOM, 0, 0);
            		}
            		if (s32Position == 2)
            		{
            			// Add Device
            			m_popupAddDevice.showAtLocation(m_layoutArea, Gravity.BOTTOM, 0, 0);
            		}
            		break;
            	}
            	case R.id.gv_addDeviceTable:
            	{
            		CreatDialog(DIALOG_ADD_DEVICE, s32Position);
            		break;
            	}
                default:
                    break;
            }
        }
    };

    View.OnClickListener m_listener = new View.OnClickListener()
    {
		@Override
		public void onClick(View view) 
		{
			int id = view.getId();
			switch (id) 
			{
				case R.id.btn_menu:
				{
					m_popupMenu.showAsDropDown(m_btnMenu, 0, 0);
					break; 
				}
				case R.id.btn_back:
				{
					finish();
			        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;
				}
				default: 
				{
					break;
				}
			}
		}
    };    
    
    /**
     * Called from device rows. s32Index is looked up again in SmartDeviceManage's list for the
     * current area, so that list must still match what the device adapter shows.
     */
    AdapterSmartListener m_adapterSmartListener = new AdapterSmartListener()
    {
		@Override
		public void onAdapterCallBack(int s32Index, int s32Common, int s32Arg) {
			
			int s32AreaNo = m_adapterSmartArea.getCurrentAreaNo();
			StructDevice stDevice = (StructDevice) SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(s32Index);
			
			// type 4 devices use a remapped control code
			if (stDevice.getType() == 4) {
				int s32Ctrl = 0;
				if (s32Common == 1) {
					s32Ctrl = 2;
				} else if (s32Common == 2) {
					s32Ctrl = 0;
				} else if (s32Common == 3) {
					s32Ctrl = 1;
				}
				NetManage.getSingleton().reqCtrlDev(m_Handler, stDevice.getDevNo(), s32Ctrl);
			} else {
				// Other device types send the command unchanged.
				NetManage.getSingleton().reqCtrlDev(m_Handler, stDevice.getDevNo(), s32Common);
			}
			
		}
 
    };    

    private Handler m_Handler = new Handler(new Handler.Callback() 
    {
        @Override
        public boolean handleMessage(Message msg) 
        {
            Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
            switch (msg.what) 
            {
                case 41222: // document response
                {
                    // The label names which list changed. Area labels rebuild the area grid and
                    // device labels rebuild the device list for the current area; a null or
                    // unknown label does nothing.
                    StructDocument stDocument = (StructDocument) msg.obj;
                    
                    if (stDocument.getLabel() != null)
                    {	
                    	Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
                        if (stDocument.getLabel().equals("AreaList"))
                        {
                        	UpdataAreaAdapter();
                        	// This break leaves the switch, so at most one label branch runs.
                        	break;
                        }
                        if (stDocument.getLabel().equals("AddArea"))
                        {
                        	UpdataAreaAdapter();
                        	break;
                        }
                        if (stDocument.getLabel().equals("DevList"))
                        {
                        	UpdataDeviceAdapter();
                        	break;
                        }
                        if (stDocument.getLabel().equals("AddDev"))
                        {
                        	UpdataDeviceAdapter();
                        	break;
                        }
                                                
                	}
                	break;
                }
                default:
                {
                    Log.e(TAG, "CMD = " + msg.what);
                    break;
                }
            }

            return false;
        }
    });    
    
    
    /**
     * s32Position is the index in the type grid. s32Position+1 serves both as the index of the
     * default name in the string array and as the type sent. For example, position 0 fills in
     * AreaText[1] and requests type 1. The anonymous button listeners capture it, so it stays
     * fixed for that dialog.
     */
    public void CreatDialog(int s32DialogType, int s32Position) 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater factory = LayoutInflater.from(this);

        switch (s32DialogType)
        {
        	case DIALOG_ADD_AREA:
        	{
        		final View dialogArea = factory.inflate(R.layout.dialog_area, null);
                builder.setTitle(R.string.all_input);
                
                final EditText editArea = (EditText)dialogArea.findViewById(R.id.edt_areaName);
                String[] strAreaText = getResources().getStringArray(R.array.AreaText);
                // The name is prefilled with the type's default name, so the string array needs an
                // entry one past the last grid position.
                editArea.setText(strAreaText[s32Position+1]);
                
                builder.setView(dialogArea);
                
                builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                        String strAreaName = editArea.getText().toString().trim();
                        // A blank trimmed name sends nothing and is only logged.
                        if (!strAreaName.equals("")) {
                            // The reply returns with the AddArea label, and m_Handler then
                            // rebuilds the area grid.
                            NetManage.getSingleton().reqAddArea(m_Handler, s32Position + 1, strAreaName, 0);
                        } else {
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
        	}
        	case DIALOG_DEL_AREA:
        	{
        		break;
        	}
        	case DIALOG_ADD_DEVICE:
        	{
        		final View dialogDevice = factory.inflate(R.layout.dialog_device, null);
                final EditText editDevice = (EditText)dialogDevice.findViewById(R.id.edt_deviceName);
                                
                String[] strDeviceName = getResources().getStringArray(R.array.DeviceText);
                editDevice.setText(strDeviceName[s32Position+1]);
                
                builder.setTitle(R.string.all_input);
                
                builder.setView(dialogDevice); 
                builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                        // The address field is read when the button is clicked, not when the
                        // dialog is built.
                        EditText deviceAddr = (EditText)dialogDevice.findViewById(R.id.edt_deviceAddr);

                        String strDeviceName = editDevice.getText().toString().trim();
                        
                        // Only an address of exactly nine characters is accepted, and the raw
                        // untrimmed text is counted.
                        if (deviceAddr.getText().length() != 9)
                        {
                        	Log.d(TAG, "Device addr wrong");
                        }
                        else
                        {
	                        if (!strDeviceName.equals("")) {
	                            // The new device is added to the area currently selected in the
	                            // grid.
	                            int s32AreaNo = m_adapterSmartArea.getCurrentAreaNo();
	                            
	                            NetManage.getSingleton().reqAddDev(m_Handler, deviceAddr.getText().toString(),
	                                    s32Position + 1, strDeviceName, s32AreaNo);
	                            
	                        } else {
	                            Log.d(TAG, "Device name wrong");
	                        }
                        }                        

                        // Runs on every path, so the dialog closes after both a rejected and a
                        // sent request.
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
        	}   
        	
        	case DIALOG_DEL_DEVICE:
        	{
        		break;
        	}
			
        }

        // Every dialog kind reaches this point after its case has set up the builder.
        builder.create().show();
    }
    
    private void SetAreaWidth(){
        // For example, 80 dp at density 2.0 gives 160 px per column, so four areas make the grid
        // 640 px wide.
        int nWidth = DensityUtil.dip2px(this, AREA_ITEM_WIDTH); // 计算每列Item的宽度
        LayoutParams params = new LayoutParams(m_adapterSmartArea.getCount() * nWidth, LayoutParams.WRAP_CONTENT);
      //设置gridview组件的宽度  
        m_gvArea.setLayoutParams(params);   
        m_gvArea.setColumnWidth(nWidth);          
        m_gvArea.setStretchMode(GridView.NO_STRETCH);  
        // One column per area puts every area in a single row at a fixed width, since stretching
        // is turned off.
        m_gvArea.setNumColumns(m_adapterSmartArea.getCount());  
    }
     
}
