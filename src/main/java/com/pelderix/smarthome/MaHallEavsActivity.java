/*
 * Lets the user keep a list of areas and the switchable devices in each area, stored in
 * per-account tables of MaDataBase. It switches those devices through NetManage, while a RealView
 * plays live video for the selected area's channel. onCreate loads the area grid, selects its
 * first row and then loads that area's devices. Clicks on the area grid, the menu popup and both
 * add popups go through one listener that dispatches on the parent view id, and every add or
 * delete passes through CreatDialog. Device commands run on an AsyncTask, and their replies reach
 * m_handler, which writes the status to the database and refreshes the list. Calls such as
 * deleteData come after selectAreaTable or selectDeviceTable, which pick the table they act on;
 * m_nAreaNum, m_nIndex and m_nStatus carry state between these paths.
 */
package com.pelderix.smarthome;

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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.adapter.AdapterArea;
import com.adapter.AdapterAreaType;
import com.adapter.AdapterDeviceEavs;
import com.adapter.AdapterDeviceMenu;
import com.adapter.AdapterEavsDeviceType;
import com.adapter.AdapterListener;
import com.android.ButtonUtil;
import com.android.MaCustomDialog;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.network.AreaInfo;
import com.network.DeviceInfo;
import com.network.MaSingleton;
import com.network.NetSingleton;
import com.tech.struct.StructNetInfo;
import com.util.DensityUtil;
import com.view.RealView;

public class MaHallEavsActivity extends MaBaseActivity {
    /**
     * Log tag built from the runtime class name with a fixed "smart_" prefix.
     */
    private final String TAG = "smart_" + this.getClass().getSimpleName();

    private GridView m_gvArea;
    private AdapterArea m_adapterArea;
    private ListView  m_lvDevice;
    private AdapterDeviceEavs m_adapterDeviceEavs;
    private LinearLayout m_layoutArea;
    private LinearLayout m_layoutVideo;
    private Button m_btnCtrl;
    private PopupWindow    m_popupCtrl;			        // 菜单(操作)
    private ListView m_lvMenu;

    private PopupWindow    m_popupAddZone;		            //添加区域
    /**
     * Shared by both add popups; InitPopupAddDeviceWindow runs last in onCreate, so afterwards
     * this holds the device-type grid, while each grid keeps the click listener set on it before
     * the field was reassigned.
     */
    private GridView m_gvAddList;

    private PopupWindow    m_popupAddDevice;		        //添加设备

    private RealView       m_RealView;                      //实时视频画面
    private boolean        m_bIsShowVideo;                 //是否显示实时画面

    private MaDataBase     m_db;                           //数据库

    private long   m_id;                                   //_ID

    /**
     * Ids passed as nId to CreatDialog; ids without a matching case there reach default and still
     * show an empty builder.
     */
    private final int DIALOG_ADD_AREA      = 0;            //添加区域弹窗
    private final int DIALOG_DEL_AREA      = 1;            //删除区域弹窗
    private final int DIALOG_ADD_DEVICE    = 2;            //添加设备弹窗
    private final int DIALOG_DEL_DEVICE    = 3;            //删除设备弹窗
    private final int DIALOG_ADD_VIDEO     = 4;
    private final int DIALOG_DEL_VIDEO     = 5;
    private final int DIALOG_SHOW_MUSIC    = 6;
    private final int DIALOG_LIST_DEVICE   = 7;            //显示设备列表弹窗

    /**
     * SendToServer is called with the literals 8 and 11, the same values as CMD_CTRL_DEVICE and
     * CMD_GET_DEVICE; only 11 is tested there, and any other value goes to setSwitchStatus.
     */
    private final int CMD_GET_STATUS     =   2;
    private final int CMD_SET_STATUS     =   3;
    private final int CMD_ADD_AREA       =   4;
    private final int CMD_DEL_AREA       =   5;
    private final int CMD_ADD_DEVICE     =   6;
    private final int CMD_DEL_DEVICE     =   7;
    private final int CMD_CTRL_DEVICE    =   8;
    private final int CMD_ADD_VIDEO      =   9;
    private final int CMD_DEL_VIDEO      =   10;
    private final int CMD_GET_DEVICE     =   11;

    private final int NET_AREA_ERROR = -35;
    /**
     * Width of one area cell in dp; SetAreaWidth converts it to pixels with DensityUtil.dip2px.
     */
    private final int AREA_ITEM_WIDTH = 80;

    /**
     * Set to position + 1 when a device type is picked, so the first type in the grid is 1; read
     * by the add-device dialog.
     */
    private int m_nType = 0;                                //设备类型
    /**
     * Set to position + 1 from the area-type grid, then stored with the new AreaInfo.
     */
    private int m_nAreaType = 0;                            //区域类型

    /**
     * Value of the KEY_AREA_NUM column of the selected area, handed to RealView as its channel;
     * stays 0 until an area row has been read.
     */
    private int m_nAreaCh = 0;                              //通道号
    private String m_strAreaName = null;                    //区域名称
    private String m_strCurrentAreaName = null;             //当前区域名称
    /**
     * Holds the KEY_ID row id of the selected area, not its KEY_AREA_NUM; -1 means no area, which
     * blocks the device list, adding devices, the device-number list and the video toggle.
     */
    private int  m_nAreaNum = -1;                            //区域编号

    private boolean m_bIsDelArea = false;                   //是否删除区域
    private int m_nDelAreaNum = 0;                          //删除的区域号
    private String m_strDelDeviceID = "";                   //删除设备ID
    private int    m_nDelVideoNum = 0;                      //删除视频编号

    /**
     * Both names get the account id appended in onCreate, so each account reads and writes its own
     * pair of tables.
     */
    private String m_strTableArea = "";                     //区域表名-保存区域数据
    private String m_strTableDevice = "";                   //设备表名-保存设备数据

    /**
     * m_nIndex keeps the 1-based device number of the last command, and m_nStatus keeps the status
     * it asked for; m_handler reads both when the reply arrives, so a second command sent before
     * the first reply replaces what the first reply will use.
     */
    private int m_nIndex = 0;
    private int m_nStatus = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_hall_eavs);

        Log.d(TAG, "onCreate()");
        // Table names must be set before UpdataAreaAdapter and UpdataDeviceAdapter, which select
        // these tables.
        m_strTableArea = "Table_Area_" + MaSingleton.getSingleton().getAccount().getId();
        m_strTableDevice = "Table_Device_" + MaSingleton.getSingleton().getAccount().getId();

        m_gvArea = (GridView)findViewById(R.id.gv_area);
        m_gvArea.setSelector(new ColorDrawable(Color.TRANSPARENT));
        m_gvArea.setOnItemClickListener(m_itemListener);
        m_gvArea.setOnItemLongClickListener(m_itemLongListener);
        m_lvDevice = (ListView)findViewById(R.id.lv_device);
        m_lvDevice.setOnItemClickListener(m_itemListenerDevice);
        m_lvDevice.setOnItemLongClickListener(m_itemLongListener);
        m_layoutArea = (LinearLayout)findViewById(R.id.layout_area);

        ButtonUtil.setButtonListener(this, R.id.btn_back, listener);
        m_btnCtrl = ButtonUtil.setButtonListener(this, R.id.btn_ctrl, listener);

        // RealView is built before UpdataAreaAdapter runs, because that method calls setNetInfo on
        // it; this first net info uses channel 0 until an area row is read.
        m_RealView = new RealView(this, 0);
        StructNetInfo stNetInfo = new StructNetInfo();
        stNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
        stNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
        stNetInfo.setId(MaSingleton.getSingleton().getAccount().getId());
        stNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
        stNetInfo.setDid(MaSingleton.getSingleton().getAccount().getId());
        stNetInfo.setCh(m_nAreaCh);
        m_RealView.setNetInfo(stNetInfo);
        m_RealView.setShowBorder(false);
        // Tapping the video view toggles it: stop if playing, otherwise start live play.
        m_RealView.setOnClick(new RealView.ICallBack(){
            @Override
            public void onClickView(int what, int num){
                if (m_RealView.isPlay()) {
                    m_RealView.stopPlayReal();
                } else {
                    m_RealView.startRealPlay();
                }
            }
        });

        m_db = new MaDataBase(this);

        // Areas load first so that m_nAreaNum holds the first area's id, or -1, before the device
        // list is built from it.
        UpdataAreaAdapter();
        UpdataDeviceAdapter();

        // All three popups are built once here and only shown or dismissed later.
        InitPopupCtrlWindow();

        InitPopupAddAreaWindow();

        InitPopupAddDeviceWindow();

        m_layoutVideo = (LinearLayout) findViewById(R.id.layout_video);
        // The video pane starts hidden (m_bIsShowVideo false) and is toggled by the fourth menu
        // entry.
        m_layoutVideo.addView(m_RealView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        m_bIsShowVideo = false;

        // Offline shows a dialog whose confirm button closes the activity; when online, lacking
        // permission 24 shows a similar closing dialog.
        if (!MaSingleton.getSingleton().isOnline()) {
            ShowOffLineDialog();
        } else {
            if (!NetManage.getSingleton().isPermiss(24)) {
                ShowNoPermissDialog();
            }
        }
    }

    //弹出控制菜单
    private void InitPopupCtrlWindow() {
        View view = getLayoutInflater().inflate(R.layout.popup_area_menu, null);

        m_lvMenu = (ListView) view.findViewById(R.id.lv_menu);
        AdapterDeviceMenu adapter = new AdapterDeviceMenu(this);
        m_lvMenu.setAdapter(adapter);
        m_lvMenu.setOnItemClickListener(m_itemListener);


        m_popupCtrl = new PopupWindow(view);
        m_popupCtrl.setFocusable(true);
        // Measuring with UNSPECIFIED lets layout_menu report its natural width before the popup is
        // shown, and that width becomes the popup width.
        m_popupCtrl.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_menu);
        m_popupCtrl.setWidth(layout.getMeasuredWidth());
        m_popupCtrl.setHeight(LayoutParams.WRAP_CONTENT);
        m_popupCtrl.setOutsideTouchable(true);
        // A background drawable is what lets setOutsideTouchable dismiss the popup when the user
        // touches outside it on older platform versions.
        m_popupCtrl.setBackgroundDrawable(new BitmapDrawable());
    }

    //弹出添加设备窗口
    private void InitPopupAddDeviceWindow() {
        View view = getLayoutInflater().inflate(R.layout.popup_add_device, null);

        m_gvAddList = (GridView) view.findViewById(R.id.gv_addDeviceTable);
        m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        AdapterEavsDeviceType adapter = new AdapterEavsDeviceType(this);
        m_gvAddList.setAdapter(adapter);
        m_gvAddList.setOnItemClickListener(m_itemListener);


        // The fourth constructor argument makes the popup focusable, so it takes key and back
        // events while shown.
        m_popupAddDevice = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        m_popupAddDevice.setAnimationStyle(android.R.style.Animation_InputMethod);
        m_popupAddDevice.setBackgroundDrawable(new BitmapDrawable());
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        // Height is half the screen height, cast down to int; a 1920 px tall display gives a 960
        // px popup.
        m_popupAddDevice.setHeight((int) (d.getHeight() * 0.5));  //设置Popup窗体的高
    }

    //弹出添加区域窗口
    private void InitPopupAddAreaWindow() {
        View view = getLayoutInflater().inflate(R.layout.popup_add_area, null);

        m_gvAddList = (GridView) view.findViewById(R.id.gv_addAreaTable);
        m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        AdapterAreaType adapter = new AdapterAreaType(this);
        m_gvAddList.setAdapter(adapter);
        m_gvAddList.setOnItemClickListener(m_itemListener);


        m_popupAddZone= new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        m_popupAddZone.setAnimationStyle(android.R.style.Animation_InputMethod);
        m_popupAddZone.setBackgroundDrawable(new BitmapDrawable());
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        m_popupAddZone.setHeight((int) (d.getHeight() * 0.5));  //设置Popup窗体的高
    }

    //更新区域列表
    private void UpdataAreaAdapter() {
        //初始化表
        m_db.selectAreaTable(m_strTableArea);
        // createTable runs only when the selected area table is missing, so the first visit for an
        // account creates it.
        if(!m_db.tabIsExist(m_strTableArea)){
            m_db.createTable();
        }

        // 更新cursor
        Cursor cur = m_db.fetchAreaAllData();
        // Only the first row is read: it becomes the selected area, and the video is pointed at
        // that area's channel.
        if (cur.moveToNext()) {
            m_nAreaNum = cur.getInt(cur.getColumnIndex(MaDataBase.KEY_ID));
            m_nAreaCh = cur.getInt(cur.getColumnIndex(MaDataBase.KEY_AREA_NUM));

            StructNetInfo stNetInfo = new StructNetInfo();
            stNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
            stNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
            stNetInfo.setId(MaSingleton.getSingleton().getAccount().getId());
            stNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
            stNetInfo.setDid(MaSingleton.getSingleton().getAccount().getId());
            stNetInfo.setCh(m_nAreaCh);
            m_RealView.setNetInfo(stNetInfo);
        }
        // Moves the cursor back before the first row so the adapter starts from the first area.
        cur.moveToPrevious();
        Log.d(TAG, "m_nAreaId = " + m_nAreaNum);
        Log.d(TAG, "count = " + cur.getCount());
        // An empty table resets the selection to -1, the value that means no area.
        if (cur.getCount() == 0) {
            m_nAreaNum = -1;
        }
        // 更新adapter
        if (cur != null && cur.getCount() >= 0) {
            int[] to = new int[]{R.id.item_icon, R.id.item_name};
            int layout = R.layout.item_area;
            String[] from = new String[]{MaDataBase.KEY_ID, MaDataBase.KEY_AREA_NAME, MaDataBase.KEY_AREA_TYPE};
            m_adapterArea = new AdapterArea(this, layout, cur, from, to);
            m_gvArea.setAdapter(m_adapterArea);
            // Must follow setAdapter, because SetAreaWidth sizes the grid from the adapter's item
            // count.
            SetAreaWidth();
        }
    }

    //更新设备列表
    private void UpdataDeviceAdapter(){
        Log.d(TAG, "UpdataAdapter()");


        //初始化表
        m_db.selectDeviceTable(m_strTableDevice);
        if(!m_db.tabIsExist(m_strTableDevice)){
            m_db.createTable();
        }

        Log.d(TAG, "m_nAreaId = " + m_nAreaNum);
        // With no area selected, nothing is queried and the list keeps whatever adapter it already
        // had.
        if (m_nAreaNum != -1) {
            Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
            // 更新adapter
            if (cur != null && cur.getCount() >= 0) {
                int[] to = new int[]{R.id.tv_name, R.id.btn_ctrl, R.id.btn_refresh};
                int layout = R.layout.item_device_eavs;
                String[] from = new String[]{MaDataBase.KEY_DEVICE_TYPE, MaDataBase.KEY_DEVICE_NAME, MaDataBase.KEY_DEVICE_NUM, MaDataBase.KEY_DEVICE_STATUS};
                m_adapterDeviceEavs = new AdapterDeviceEavs(this, layout, cur, from, to);
                // Row buttons report 0 to switch a device off, 1 to switch it on and 2 to read its
                // status; index is the device's 1-based number.
                m_adapterDeviceEavs.setListener(new AdapterListener(){
                    @Override
                    public void onAdapterCallBack(int commond, int index){
                        if (commond == 0) {
                            m_nIndex = index;
                            m_nStatus = 0;
                            //CMD_CTRL_DEVICE
                            SendToServer(8, index - 1, 0);
                        } else if (commond == 1) {
                            m_nIndex = index;
                            m_nStatus = 1;
                            //CMD_CTRL_DEVICE
                            SendToServer(8, index - 1, 1);
                        } else if (commond == 2) {
                            m_nIndex = index;
                            //CMD_GET_DEVICE
                            SendToServer(11, index - 1, 0);
                        }
                    }
                });

                m_lvDevice.setAdapter(m_adapterDeviceEavs);
            }
        } else {
            Log.d(TAG, "No this Area");
        }
    }

    //发送命令服务器
    private void SendToServer(final int commond, final int num, final int status) {
        // The network call runs off the main thread; its outcome arrives as a message on
        // m_handler, not as the task's return value.
        new AsyncTask<Object, Object, Object>() {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params) {
                // Command 11 reads the switch status and ignores status; every other command sets
                // the switch to status.
                if (commond == 11) {
                    return NetManage.getSingleton().getSwitchStatus(m_handler, num);
                } else {
                    return NetManage.getSingleton().setSwitchStatus(m_handler, num, status);
                }
            }

            // The returned object is not used; m_handler receives the result.
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
            }

        }.execute();
    }

    //区域列表点击监听
    AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener() {
        // One listener serves the area grid, both add-type grids and the menu list, so the parent
        // view id decides which action runs.
        public void onItemClick(AdapterView parent, View v, int position, long id) {
            switch (parent.getId()) {
                case R.id.gv_area:
                    // For a cursor-backed grid, getItemAtPosition gives the cursor moved to the
                    // tapped row.
                    Cursor cursor = (Cursor) m_gvArea.getItemAtPosition(position);
                    m_nAreaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
                    m_nAreaCh = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_AREA_NUM));
                    // Playback stops before the channel changes, so the next start uses the new
                    // area's channel.
                    m_RealView.stopPlayReal();
                    StructNetInfo stNetInfo = new StructNetInfo();
                    stNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
                    stNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
                    stNetInfo.setId(MaSingleton.getSingleton().getAccount().getId());
                    stNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
                    stNetInfo.setDid(MaSingleton.getSingleton().getAccount().getId());
                    stNetInfo.setCh(m_nAreaCh);
                    m_RealView.setNetInfo(stNetInfo);
                    m_adapterArea.setSelect(m_nAreaNum);
                    m_adapterArea.notifyDataSetChanged();
                    // The device list is rebuilt for the newly selected area id.
                    UpdataDeviceAdapter();
                    break;

                case R.id.gv_addAreaTable://添加区域类型
                    // Area types are 1-based; the first grid cell gives type 1.
                    m_nAreaType = position + 1;
                    CreatDialog(DIALOG_ADD_AREA, position, null);
                    break;

                case R.id.gv_addDeviceTable://添加设备
                    m_nType = position + 1;
                    CreatDialog(DIALOG_ADD_DEVICE, position, null);
                    break;

                case R.id.lv_menu:
                    // These are separate ifs, but each tests a different position, so at most one
                    // runs, and the menu is dismissed after any position.
                    if (position == 0) {//添加区域
                        //将弹窗设置相对父控件的位置
                        m_popupAddZone.showAtLocation(m_layoutArea, Gravity.BOTTOM,0,0);
                    } if (position == 1) {//添加设备
                        if (m_nAreaNum != -1) {
                            //将弹窗设置相对父控件的位置
                            m_popupAddDevice.showAtLocation(m_layoutArea, Gravity.BOTTOM,0,0);
                        } else {
                            Toast.makeText(MaHallEavsActivity.this,
                                    getString(R.string.area_add_please),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } if (position == 2) {//查看设备编号
                        if (m_nAreaNum != -1) {
                            CreatDialog(DIALOG_LIST_DEVICE, 0, null);
                        } else {
                            Toast.makeText(MaHallEavsActivity.this,
                                    getString(R.string.area_add_please),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } if (position == 3) {//视频
                        if (m_nAreaNum != -1) {
                            // Hiding the video pane also stops a running stream; showing it does
                            // not start play, which waits for a tap on the view.
                            if (m_bIsShowVideo) {
                                m_layoutVideo.setVisibility(View.GONE);
                                if (m_RealView.isPlay()) {
                                    m_RealView.stopPlayReal();
                                }
                                m_bIsShowVideo = false;
                            } else {
                                m_layoutVideo.setVisibility(View.VISIBLE);
                                m_bIsShowVideo = true;
                            }
                        } else {
                            Toast.makeText(MaHallEavsActivity.this,
                                    getString(R.string.area_add_please),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    m_popupCtrl.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    //区域列表长按监听
    AdapterView.OnItemLongClickListener m_itemLongListener = new AdapterView.OnItemLongClickListener(){
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
            switch (parent.getId()) {
                case R.id.gv_area://删除区域
                    // The cursor at the long-pressed row is passed on so the delete dialog can
                    // read its name and id.
                    Cursor cursor = (Cursor) m_gvArea.getItemAtPosition(position);
                    CreatDialog(DIALOG_DEL_AREA, 0, cursor);
                    break;

                case R.id.lv_device://删除设备
                    Cursor cursor2 = (Cursor) m_lvDevice.getItemAtPosition(position);
                    int nType = cursor2.getInt(cursor2.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
                    CreatDialog(DIALOG_DEL_DEVICE, 0, cursor2);
                    break;

                default:
                    break;
            }
            // Returning true consumes the long press, so a normal click does not also fire.
            return true;
        }
    };

    //设备列表点击监听
    AdapterView.OnItemClickListener m_itemListenerDevice = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
            // Tapping a device row toggles it: a stored status of 0 sends 1, and any other status
            // sends 0.
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            String strName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
            int nNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NUM));
            int nStatus = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_STATUS));
            Intent intent = new Intent();
            if (nStatus == 0) {
                nStatus = 1;
            } else {
                nStatus = 0;
            }

            m_nIndex = nNum;
            m_nStatus = nStatus;
            // Same 1-based to 0-based shift as the row buttons: device number 3 is sent as 2.
            SendToServer(8, nNum - 1, nStatus);
        }
    };

    /**
     * 按钮监听相应函数
     */
    View.OnClickListener listener = new View.OnClickListener() {

        public void onClick(View v) {
            int nId = v.getId();

            switch (nId) {
                case R.id.btn_back:
                    finish();
                    // Slide animation applied when leaving this screen.
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    break;

                case R.id.btn_ctrl://菜单
                    // The menu drops down just below the control button.
                    m_popupCtrl.showAsDropDown(m_btnCtrl, 0, 0); //设置弹窗位置
                    break;

                case R.id.btn_refresh:
                    // Asks NetSingleton to refresh all areas, with m_handler as the reply target.
                    NetSingleton.getSingleton().refreshAllArea(m_handler);
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * Builds a custom dialog by id: position indexes the default name arrays for the add dialogs,
     * and cursor supplies the row for the delete dialogs. show() at the end runs for every id.
     */
    public void CreatDialog(int nId, final int position, final Cursor cursor) {
        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);

        switch (nId) {
            case DIALOG_ADD_AREA: {//添加区域窗口
                final View dialogArea = factory.inflate(R.layout.dialog_area_eavs, null);
                builder.setTitle(R.string.all_input);
                final EditText editArea = (EditText) dialogArea.findViewById(R.id.edt_areaName);
                final String[] strAreaName = getResources().getStringArray(R.array.AreaName);
                // The name is prefilled from R.array.AreaName at the picked position, so the type
                // grid must not have more cells than that array has names.
                editArea.setText(strAreaName[position]);
                final EditText editCh = (EditText) dialogArea.findViewById(R.id.edt_areaCh);
                builder.setView(dialogArea);
                builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String strAreaName = editArea.getText().toString().trim();
                        String strAreaCh = editCh.getText().toString().trim();
                        // A blank channel field counts as channel 1.
                        if (strAreaCh.equals("")) {
                            strAreaCh = "1";
                        }
                        if (!strAreaName.equals("")) {
                            AreaInfo areaInfo = new AreaInfo();
                            // The user types a 1-based channel and a 0-based number is stored:
                            // input 3 stores 2, and a blank field stores 0; non-numeric text makes
                            // parseInt throw NumberFormatException.
                            areaInfo.setAreaNum(Integer.parseInt(strAreaCh) - 1);
                            areaInfo.setAreaName(strAreaName);
                            areaInfo.setAreaType(m_nAreaType);
                            m_db.selectAreaTable(m_strTableArea);
                            m_db.insertAreaData(areaInfo);
                            Cursor cur = m_db.fetchAreaAllData();
                            // The last row of the full area list is taken as the row just
                            // inserted, and its id and channel become the new selection.
                            cur.moveToLast();
                            m_nAreaNum = cur.getInt(cur.getColumnIndex(MaDataBase.KEY_ID));
                            m_nAreaCh = cur.getInt(cur.getColumnIndex(MaDataBase.KEY_AREA_NUM));
                            // The video is stopped and repointed at the new area before the grid
                            // and device list are refreshed for it.
                            m_RealView.stopPlayReal();
                            StructNetInfo stNetInfo = new StructNetInfo();
                            stNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
                            stNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
                            stNetInfo.setId(MaSingleton.getSingleton().getAccount().getId());
                            stNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
                            stNetInfo.setDid(MaSingleton.getSingleton().getAccount().getId());
                            stNetInfo.setCh(m_nAreaCh);
                            m_RealView.setNetInfo(stNetInfo);
                            m_adapterArea.setSelect(m_nAreaNum);
                            // changeCursor swaps in the fresh cursor so the new area appears;
                            // SetAreaWidth then widens the grid by one cell.
                            m_adapterArea.changeCursor(cur);
                            m_adapterArea.notifyDataSetChanged();
                            SetAreaWidth();
                            UpdataDeviceAdapter();
                        } else {
                            Log.d(TAG, "Please input name");
                        }
                        // The dialog closes even when the name was empty; that case is only
                        // logged.
                        dialog.cancel();
                    }
                });

                builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                break;
            }

            case DIALOG_DEL_AREA://删除区域弹窗
                builder.setTitle(R.string.all_tips);
                builder.setMessage(getString(R.string.all_del) + cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_AREA_NAME)));
                // The id is read now, while the cursor is on the long-pressed row, and captured
                // for the confirm handler.
                final int nDelAreaId = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));

                builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The area table is selected for deleteData and the refetch, and only then
                        // is the device table selected for removing that area's devices.
                        m_db.selectAreaTable(m_strTableArea);
                        m_db.deleteData(nDelAreaId);
                        Cursor cur = m_db.fetchAreaAllData();
                        m_db.selectDeviceTable(m_strTableDevice);
                        m_db.deleteDeviceData(nDelAreaId);

                        // When the selected area was deleted, the device list is rebuilt for the
                        // deleted id first, and then UpdataAreaAdapter selects the first remaining
                        // area or -1.
                        if (m_nAreaNum == nDelAreaId) {
                            UpdataDeviceAdapter();
                            UpdataAreaAdapter();
                        } else {
                            // Otherwise the selection stays; only the area cursor and grid width
                            // are refreshed.
                            m_adapterArea.changeCursor(cur);
                            m_adapterArea.notifyDataSetChanged();
                            UpdataDeviceAdapter();
                            SetAreaWidth();
                        }
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                break;

            case DIALOG_ADD_DEVICE://添加设备弹窗
                final View dialogDevice = factory.inflate(R.layout.dialog_device_eavs, null);
                final EditText editDevice = (EditText) dialogDevice.findViewById(R.id.edt_deviceName);
                final String[] strDeviceName = getResources().getStringArray(R.array.DeviceName);
                // Prefilled from R.array.DeviceName at the picked type position.
                editDevice.setText(strDeviceName[position]);
                builder.setTitle(R.string.all_input);
                builder.setView(dialogDevice);

                builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EditText deviceAddr = (EditText) dialogDevice.findViewById(R.id.edt_deviceAddr);
                        String strDeviceName = editDevice.getText().toString().trim();

                        if (m_nAreaNum != -1) {
                            // An empty address is only logged and nothing is inserted; the dialog
                            // still closes below.
                            if (deviceAddr.getText().length() == 0) {
                                Log.d(TAG, "Device addr wrong");
                            } else if (!strDeviceName.equals("")) {
                                // The address entered becomes the stored device number;
                                // non-numeric text makes Integer.valueOf throw
                                // NumberFormatException.
                                int num = Integer.valueOf(deviceAddr.getText().toString());
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.setElecType(m_nType);
                                deviceInfo.setDeviceName(strDeviceName);
                                deviceInfo.setAreaNum(m_nAreaNum);
                                m_db.selectDeviceTable(m_strTableDevice);
                                m_db.insertDeviceData(deviceInfo, m_strAreaName, num);

                                // The adapter is still null when no area existed at the last
                                // UpdataDeviceAdapter call, so the list is built from scratch;
                                // otherwise only its cursor is swapped.
                                if (m_adapterDeviceEavs == null) {
                                    UpdataDeviceAdapter();
                                } else {
                                    Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
                                    m_adapterDeviceEavs.changeCursor(cur);
                                    m_adapterDeviceEavs.notifyDataSetChanged();
                                }
                            } else {
                                Log.d(TAG, "Device name wrong");
                            }
                        } else {
                            Toast.makeText(MaHallEavsActivity.this,
                                    getString(R.string.area_add_please),
                                    Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                break;

            case DIALOG_DEL_DEVICE://删除设备弹窗
                builder.setTitle(R.string.all_tips);
                builder.setMessage(getString(R.string.all_del)
                        + " " + cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME)));
                // Row id captured while the cursor is on the long-pressed device.
                final int nDelDeviceId = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
                builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The device table is selected first, so the shared deleteData removes a
                        // device row rather than an area row.
                        m_db.selectDeviceTable(m_strTableDevice);
                        m_db.deleteData(nDelDeviceId);
                        Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
                        m_adapterDeviceEavs.changeCursor(cur);
                        m_adapterDeviceEavs.notifyDataSetChanged();
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                break;

            case DIALOG_LIST_DEVICE://显示设备列表弹窗
                Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
                int nCount = cur.getCount();
                // With no devices, nothing is set on the builder, and the dialog is still shown by
                // the call at the end.
                if (nCount > 0) {
                    String[] items = new String[nCount];
                    int i = 0;

                    if (cur != null) {
                        while (cur.moveToNext()) {
                            int num = cur.getInt(cur.getColumnIndex(MaDataBase.KEY_DEVICE_NUM));
                            // Each entry reads as the name, an arrow and the device number, for
                            // example "Light    -- >    5".
                            String name = cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEVICE_NAME)) + "    -- >    " + String.valueOf(num);
                            items[i] = name;
                            i++;
                        }
                        cur.close();
                    }
                    builder.setTitle(R.string.device_list);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
                break;

            default:
                break;
        }

        builder.create().show();
    }

    /**
     * Lays the area grid out as one horizontal row with one fixed-width column per area.
     */
    private void SetAreaWidth() {
        // 获取gridview实际长度
        int nWidth = DensityUtil.dip2px(this, AREA_ITEM_WIDTH);
        int nCount = m_adapterArea.getCount();
        // Total width is cell width times area count; if dip2px gives 160 px, three areas make a
        // 480 px grid.
        LayoutParams params = new LayoutParams(nWidth * nCount, LayoutParams.WRAP_CONTENT);
        m_gvArea.setLayoutParams(params);
        m_gvArea.setColumnWidth(nWidth);
        m_gvArea.setStretchMode(GridView.NO_STRETCH);
        // One column per item keeps every area on a single row, which scrolls sideways inside its
        // parent.
        m_gvArea.setNumColumns(nCount);
    }

    /**
     * Created on the main thread, so replies posted from the network layer run here, where the
     * database and adapters can be touched.
     */
    Handler m_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle data = msg.getData();
            switch(msg.what) {
                // Reply to a status read: arg1 of 0 means success, and arg2 carries the status
                // read, which is written for the device in m_nIndex.
                case 39681:{//刷新设备状态结果
                    if (msg.arg1 == 0) {
                        m_db.selectDeviceTable(m_strTableDevice);
                        m_db.updateDeviceData(m_nIndex, msg.arg2);
                        Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
                        m_adapterDeviceEavs.changeCursor(cur);
                        m_adapterDeviceEavs.notifyDataSetChanged();
                        Toast.makeText(MaHallEavsActivity.this,
                                getString(R.string.device_refresh_success),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MaHallEavsActivity.this,
                                getString(R.string.device_refresh_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                // Reply to a switch command: on success, the status that was requested in
                // m_nStatus is written, since this reply carries no status in arg2.
                case 43264:{//控制设备结果
                    if (msg.arg1 == 0) {
                        m_db.selectDeviceTable(m_strTableDevice);
                        m_db.updateDeviceData(m_nIndex, m_nStatus);
                        Cursor cur = m_db.fetchDeviceWithArea(m_nAreaNum);
                        m_adapterDeviceEavs.changeCursor(cur);
                        m_adapterDeviceEavs.notifyDataSetChanged();
                        // The toast wording follows the requested state: 1 reports opened, and
                        // anything else reports closed.
                        if (m_nStatus == 1) {
                            Toast.makeText(MaHallEavsActivity.this,
                                    getString(R.string.device_open_success),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MaHallEavsActivity.this,
                                    getString(R.string.device_close_success),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On failure the database is left unchanged and only a failure toast
                        // appears.
                        if (m_nStatus == 1) {
                            Toast.makeText(MaHallEavsActivity.this,
                                    getString(R.string.device_open_fail),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MaHallEavsActivity.this,
                                    getString(R.string.device_close_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume(){
        super.onResume();
        Log.d(TAG, "onResume called.");
        // Only a stream paused by onStop is restarted; one the user stopped stays stopped.
        if (m_RealView.isPause()) {
            m_RealView.startRealPlay();
        }
    }

    @Override
    protected void onStop(){
        Log.d(TAG, "onStop called.");
        // Leaving the screen pauses a playing stream so onResume can restart it.
        if (m_RealView.isPlay()) {
            m_RealView.pauseSubVideo();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy(){
        Log.d(TAG, "onDestory called.");
        // The video view is released before the activity itself is destroyed.
        m_RealView.destroy();

        super.onDestroy();
    }

    //下线提示窗口
    public void ShowOffLineDialog(){
        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);
        View dialogArea = factory.inflate(R.layout.dialog_area, null);

        builder.setTitle(R.string.all_tips);
        builder.setMessage(R.string.all_offline);
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton){
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        builder.create().show();
    }

    //无权限提示窗口
    public void ShowNoPermissDialog(){
        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);
        View dialogArea = factory.inflate(R.layout.dialog_area, null);

        builder.setTitle(R.string.all_tips);
        builder.setMessage(R.string.all_no_permiss);
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton){
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        builder.create().show();
    }
}
