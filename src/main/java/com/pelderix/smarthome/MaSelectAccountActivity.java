/*
 * Lets the user choose which stored device account is active. The choice is made by tapping a list
 * row, searching by ID in a dialog, or picking the first entry from the popup's online or all
 * menu. Each path ends in setCurrentItemInfo. That method copies the chosen database row into the
 * shared CmsDevOnlineInfo object, moves the select flag in the online table and hands the ID to
 * NetManage. The list cursor is then reloaded from either the online-only query or the full query.
 * When the screen pauses with a P2P session open, the previous ID is removed and the new one added
 * if they differ.
 */
package com.pelderix.smarthome;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.AdapterSelectDevice;
import com.android.MaCustomDialog;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.CmsDevOnlineInfo;
import com.network.MaSingleton;

public class MaSelectAccountActivity extends MaBaseActivity {

    private final String TAG = "smart_" + this.getClass().getSimpleName();

    private TextView            m_tvName;
    private TextView            m_tvChannel;
    private TextView            m_tvArea;
    private Button              m_btnCtrl;

    private PopupWindow         m_popupOnline;                  // 菜单
    private ListView            m_list;
    AdapterSelectDevice         m_AdapterSelectDevice;
    CmsDevOnlineInfo            m_CmsDevOnlineInfo;

    /**
     * Chooses which query setCurrentItemInfo reloads into the adapter: online-only rows when true,
     * the whole table when false.
     */
    private boolean             m_isSearchOnline;               // searched from online devices or not
    private MaDataBase          m_db;                           // 在线设备的DB文件
    /**
     * KEY_ID of the row whose select flag is set to 1, so the next selection knows which row to
     * clear.
     */
    private int m_select = 0;

    /**
     * ID in effect when the screen last resumed; processThread deletes this ID, not the newly
     * chosen one.
     */
    private String m_strUserId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_select_account);

        Log.d(TAG, "OnCreate()");

        m_list = (ListView)findViewById(R.id.lv_list);
        m_tvName = (TextView)findViewById(R.id.tv_name);
        m_tvChannel = (TextView)findViewById(R.id.tv_ch);
        m_tvArea = (TextView)findViewById(R.id.tv_area);
        m_isSearchOnline = false;
        // The shared info object is changed in place by setCurrentItemInfo, so the singleton sees
        // edits even before it is set again.
        m_CmsDevOnlineInfo = MaSingleton.getSingleton().getCmsDevOnlineInfo();
        m_strUserId = m_CmsDevOnlineInfo.getUserId();

        m_db = new MaDataBase(this);
        m_tvName.setText(m_CmsDevOnlineInfo.getUserName() + "(" + m_CmsDevOnlineInfo.getUserId() + ")");
        // Only the low byte of the device type is shown, e.g. 0x60000012 displays as 18.
        m_tvChannel.setText("" + (m_CmsDevOnlineInfo.getDevType()&0xff));
        m_tvArea.setText(m_CmsDevOnlineInfo.getAreaName());

        m_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                ListView lv = (ListView) parent;
                // Rows come from the adapter's cursor, so the returned cursor is already
                // positioned on the tapped row.
                Cursor cur = (Cursor) lv.getItemAtPosition(position);
                setCurrentItemInfo(cur, false);
            }
        });

        // Must run before any selection, because setCurrentItemInfo calls changeCursor on
        // m_AdapterSelectDevice.
        UpdataAdapter();

        findViewById(R.id.btn_searchId).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                CreatSearchIdDialog();
            }
        });

        m_btnCtrl = (Button)findViewById(R.id.btn_ctrl);
        m_btnCtrl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The popup exists by the time this is clicked because InitPopupCtrlWindow runs
                // later in onCreate, before the user can tap.
                m_popupOnline.showAsDropDown(m_btnCtrl, 0, 0);
            }
        });

        InitPopupCtrlWindow();

        Button btnAlarm = (Button) findViewById(R.id.btn_alarm);
        btnAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(MaSelectAccountActivity.this, MaAlarmListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });
    }

    /**
     * Loads every row of the online table into the list and finds the currently selected row.
     */
    public void UpdataAdapter()
    {
        m_db.selectOnlineTable(MaDataBase.TABLE_ONLINE);
        Cursor cur = m_db.fetchOnlineAllData();

        // Stops at the first row flagged as selected. If no row is flagged, m_select ends as the
        // last row's KEY_ID, since it is overwritten on every step. An empty table leaves the
        // previous value (0 at start).
        while(cur.moveToNext())
        {
            m_select = cur.getInt(cur.getColumnIndex(MaDataBase.KEY_ID));
            if (1 == cur.getInt(cur.getColumnIndex(MaDataBase.KEY_DEV_SELECT)))
            {
                break;
            }
        }

        if (null == cur || cur.getCount()<0)
        {
            return;
        }

        int layout = R.layout.item_select_device;
        String[] from = new String[] {MaDataBase.KEY_DEV_USER_NAME, MaDataBase.KEY_DEV_IS_ONLINE, MaDataBase.KEY_DEV_SELECT, MaDataBase.KEY_DEV_DEV_STATUS, MaDataBase.KEY_DEV_USER_ID};
        int[] to   = new int[] { R.id.iv_user, R.id.tv_name, R.id.iv_select, R.id.tv_id};
        m_AdapterSelectDevice = new AdapterSelectDevice(this, layout, cur, from, to);
        m_list.setAdapter(m_AdapterSelectDevice);
    }

    public void processThread()
    {
        // Runs the network delete off the UI thread; the result is not used.
        new AsyncTask<Object, Object, Object>()
        {
            @Override
            protected Object doInBackground(Object... objects) {

                // Deletes the ID captured in onResume, i.e. the account that was active before
                // this screen changed it.
                NetManageAll.getSingleton().delDevice(m_strUserId);

                return null;
            }

        }.execute();
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A first press of Back sends the whole task to the background instead of finishing this
        // activity; held-key repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            this.moveTaskToBack(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callers must pass a cursor already positioned on the wanted row. Its columns are read before
     * changeCursor replaces the adapter cursor, which may close it.
     */
    private void setCurrentItemInfo(Cursor cur, boolean isScorll)
    {
        m_CmsDevOnlineInfo.setUserId(cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEV_USER_ID)));
        m_CmsDevOnlineInfo.setPassword(cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEV_PSW)));
        m_CmsDevOnlineInfo.setUserName(cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEV_USER_NAME)));
        m_CmsDevOnlineInfo.setDevType(cur.getInt(cur.getColumnIndex(MaDataBase.KEY_DEV_DEV_TYPE)));
        m_CmsDevOnlineInfo.setIsOnline(cur.getInt(cur.getColumnIndex(MaDataBase.KEY_DEV_IS_ONLINE)));
        m_CmsDevOnlineInfo.setDevStatus(cur.getInt(cur.getColumnIndex(MaDataBase.KEY_DEV_DEV_STATUS)));
        m_CmsDevOnlineInfo.setAreaName(cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEV_AREA_NAME)));
        m_CmsDevOnlineInfo.setAreaIndex(cur.getInt(cur.getColumnIndex(MaDataBase.KEY_DEV_AREA_INDEX)));

        m_tvName.setText(m_CmsDevOnlineInfo.getUserName()+"("+m_CmsDevOnlineInfo.getUserId()+")");
        m_tvChannel.setText("" + (m_CmsDevOnlineInfo.getDevType()&0xff));
        m_tvArea.setText(m_CmsDevOnlineInfo.getAreaName());

        // Clears the old row's flag before reading the new KEY_ID; reversing these steps would
        // clear the flag just set.
        m_db.updateOnliveData(m_select, 0);
        m_select = cur.getInt(cur.getColumnIndex(MaDataBase.KEY_ID));
        m_db.updateOnliveData(m_select, 1);

        // The ID is pushed to NetManage and the singleton right away, but the P2P delete/add of
        // IDs waits until onPause.
        NetManage.getSingleton().setDeviceInfo(m_CmsDevOnlineInfo.getUserId());
        MaSingleton.getSingleton().setCmsDevOnlineInfo(m_CmsDevOnlineInfo);
        NetManage.getSingleton().setStuctSingleDevList(m_CmsDevOnlineInfo);

        if (m_isSearchOnline)
        {
            Cursor cursor = m_db.fetchDeviceOnlineAllData();
            m_AdapterSelectDevice.changeCursor(cursor);
            m_AdapterSelectDevice.notifyDataSetChanged();
        }
        else
        {
            Cursor cursor = m_db.fetchOnlineAllData();
            m_AdapterSelectDevice.changeCursor(cursor);
            m_AdapterSelectDevice.notifyDataSetChanged();
        }

        // Uses KEY_ID minus one as the list position, e.g. id 3 scrolls to row 2. This is skipped
        // for ids of 0 or below and for plain row taps, where the row is already visible.
        if (isScorll && m_select>0)
        {
            m_list.requestFocus();
            m_list.setSelection(m_select - 1);
        }
    }

    /**
     * Shows an ID entry dialog prefilled with the current ID. It selects the first row in the full
     * table whose user ID equals the trimmed input, or shows a toast when nothing matches.
     */
    public void CreatSearchIdDialog()
    {
        MaCustomDialog.Builder b = new MaCustomDialog.Builder(this);
        LayoutInflater li = LayoutInflater.from(this);
        View dialogSearchId = li.inflate(R.layout.dialog_ma_search, null);
        EditText editSearchId = (EditText) dialogSearchId.findViewById(R.id.edt_userID);
        editSearchId.setText(m_CmsDevOnlineInfo.getUserId()); // 默认显示当前连接成功的ID
        b.setTitle(R.string.all_input);
        b.setView(dialogSearchId);
        // The negative button carries the confirm label and does the search; the positive button
        // carries the cancel label.
        b.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                boolean bSearch = false;

                EditText editSearchId = (EditText) dialogSearchId.findViewById(R.id.edt_userID);
                String sSearchId = editSearchId.getText().toString().trim();
                if (sSearchId == null || sSearchId.equals(""))
                {
                    Toast.makeText(MaSelectAccountActivity.this, getString(R.string.select_account_search_unknow), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Search always covers the full table, so the reloaded list switches to all
                    // devices.
                    m_isSearchOnline = false;
                    Cursor cur = m_db.fetchOnlineAllData();
                    while(cur.moveToNext())
                    {
                        String s = cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEV_USER_ID));
                        // Matching is exact and case-sensitive after trimming the input only; rows
                        // with a null ID never match.
                        if(s != null && s.equals(sSearchId))
                        {
                            bSearch = true;
                            setCurrentItemInfo(cur, true);
                            break;
                        }
                    }

                    if (!bSearch)
                    {
                        Toast.makeText(MaSelectAccountActivity.this, getString(R.string.select_account_search_unknow), Toast.LENGTH_SHORT).show();
                    }
                }
                // The dialog closes in every case, including after the empty-input and not-found
                // toasts.
                dialog.cancel();
            }
        });
        b.setPositiveButton(R.string.all_cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton){
                dialog.cancel();
            }
        });
        b.create().show();
    }

    /**
     * Builds the dropdown menu once. Its online entry selects the first row of the online-device
     * query, and its all entry selects the first row of the full table. Each shows a toast when
     * its query is empty.
     */
    private void InitPopupCtrlWindow()
    {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_select_account_online, null);
        LinearLayout layoutOnline = (LinearLayout) popupWindow_view.findViewById(R.id.ll_online);
        layoutOnline.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                m_popupOnline.dismiss();
                Cursor cur = m_db.fetchDeviceOnlineAllData();
                // moveToNext positions a fresh cursor on its first row, which setCurrentItemInfo
                // then reads.
                if (cur.moveToNext())
                {
                    m_isSearchOnline = true;
                    // No scroll here, unlike the all entry, since the filtered list's row
                    // positions need not follow KEY_ID.
                    setCurrentItemInfo(cur, false);
                }
                else
                {
                    Toast.makeText(MaSelectAccountActivity.this, getString(R.string.select_account_search_unknow), Toast.LENGTH_SHORT).show();
                }
            }

        });

        LinearLayout layoutAll = (LinearLayout) popupWindow_view.findViewById(R.id.ll_all);
        layoutAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                m_popupOnline.dismiss();
                Cursor cur = m_db.fetchOnlineAllData();
                if (cur.moveToNext())
                {
                    m_isSearchOnline = false;
                    setCurrentItemInfo(cur, true);
                }
                else
                {
                    Toast.makeText(MaSelectAccountActivity.this, getString(R.string.select_account_search_unknow), Toast.LENGTH_SHORT).show();
                }
            }
        });

        m_popupOnline = new PopupWindow(popupWindow_view);
        m_popupOnline.setFocusable(true);
        // Measuring with unspecified sizes gives the menu a width before it is ever shown, so
        // setWidth can use it.
        m_popupOnline.getContentView().measure(0, 0);
        LinearLayout ll = (LinearLayout) popupWindow_view.findViewById(R.id.layout_menu);
        m_popupOnline.setWidth(ll.getMeasuredWidth());
        m_popupOnline.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        m_popupOnline.setOutsideTouchable(true);
        // A background drawable is set together with outside touch so that taps outside the popup
        // dismiss it.
        m_popupOnline.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    protected void onResume()
    {
        // Records the active ID each time the screen returns, so onPause can tell whether the user
        // switched accounts.
        m_strUserId = m_CmsDevOnlineInfo.getUserId();
        m_db.selectOnlineTable(MaDataBase.TABLE_ONLINE);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // 如果已开始穿透，并且登录ID与当前选中登录的ID不一样，先删除已登录的ID，再重新登录新ID
        if (NetManage.getSingleton().isHadP2p())
        {
            String strDid = NetManageAll.getSingleton().getDid();
            if (!strDid.equals(m_CmsDevOnlineInfo.getUserId()))
            {
                processThread();

                // 不是补录
                if (((MaSingleton.getSingleton().getDevType()>>24)&0xff) != 0x60)
                {
                    // An add is skipped when the top byte of the singleton's device type is 0x60,
                    // e.g. 0x60000012 >> 24 & 0xff = 0x60; otherwise the newly chosen ID is added
                    // after the old one's delete is started.
                    NetManageAll.getSingleton().addDevice(m_CmsDevOnlineInfo.getUserId());
                }
            }
        }
    }
}
