/*
 * Lists the wireless devices stored on an alarm panel in three categories (remote, sensor, switch)
 * and lets the user learn and save a new device or delete one with a long press. All replies from
 * NetManage come back through m_Handler as documents keyed by a label, and the label decides which
 * step runs next. Loading is a chain: onCreate asks for the "GetRemote" list at offset 0, each
 * category pages through its offsets, and then it starts "GetSensor" and after that "GetSwitch".
 * Only when the switch list is finished does the add button work. Adding runs study, then a
 * confirmation dialog, then save, and then a full reload; deleting runs a confirmation dialog, a
 * set request, and then removal of the row.
 */
package com.pelderix.smarthome.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaDeviceConfigAdapter;
import com.android.MaCustomDialog;
import com.tech.struct.StructDocument;
import com.tech.struct.StructMainPanelParaMux;
import com.tech.struct.StructSettingWireless;
import com.tech.struct.StructSettingWirelessAutoCode;
import com.android.ViewUtil;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;

public class SettingAlarmDevConfigActivity extends MaBaseActivity {
    
    /**
     * Log tag built from the runtime class name, so subclasses log under their own name.
     */
    private final String TAG = "smart_" + getClass().getSimpleName();
    
    private Button m_btnAdd;
    private ListView m_lvList;
    /**
     * Built with no data; rows are supplied later through updateData once the remote list
     * finishes, or after a delete.
     */
    private MaDeviceConfigAdapter m_adapter;
    
    /**
     * Raw slot lists for each category, empty slots included, built up across pages. Their size
     * before a page is added is the base for that page's slot positions and names.
     */
    private StructSettingWireless m_stRemote;
    /**
     * Created only when the remote chain finishes with a non-empty list, just before "GetSensor"
     * is requested.
     */
    private StructSettingWireless m_stSensor;
    /**
     * Created only when the sensor chain finishes with a non-empty list, just before "GetSwitch"
     * is requested.
     */
    private StructSettingWireless m_stSwitch;
    
    /**
     * Rows shown in the list, holding only non-empty slots in the order remote, sensor, switch. A
     * list-view position is an index into this list, which the long-press handler and m_delPos
     * rely on.
     */
    private ArrayList<StructMainPanelParaMux> m_listStructMainPanelParaMux;
    public final View.OnClickListener m_clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            new Intent();
            switch (v.getId()) {
            // The back and confirm buttons behave the same: both close the screen with the same
            // slide animation.
            case R.id.btn_back:
                
                finish();
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
                break;
                
            case R.id.btn_sure:
                
                finish();
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
                break;
                
            case R.id.btn_add:
                
                // Ignored until the switch list has fully loaded and set m_bIsAdd. This keeps a
                // study from starting while the list chain is still running.
                if (!m_bIsAdd) {
                    return;
                }
                
                // request
                NetManage.getSingleton().reqWirelessStudy(m_Handler);
        
                // show dialog
                showCodeDialog(0, null, null, 0);
                
                break;
            }   
    
        }
    };
    
    /**
     * The most recent dialog from showCodeDialog. The handler cancels it when the network times
     * out or a study reply arrives.
     */
    Dialog m_dialog = null;
    
    /**
     * Values of nDialogType for showCodeDialog; each one picks the message and buttons.
     */
    private final int DIALOG_TYPE_WAIT = 0;
    private final int DIALOG_TYPE_CHECK = 1;
    private final int DIALOG_TYPE_WRONG = 2;
    private final int DIALOG_TYPE_TIMEOUT = 3;
    private final int DIALOG_TYPE_REMOTE = 4;
    
    private MaCustomDialog.Builder m_dialogBuilder;
    
    private ImageView mLoadingView;
    private AnimationDrawable mLoadAnim;
    
    /**
     * Set to true once all three lists have loaded; it never goes back to false in this class.
     */
    private boolean m_bIsAdd = false;
    /**
     * Index into m_listStructMainPanelParaMux of the row picked for deletion; the success reply
     * removes this index.
     */
    private int m_delPos;
    /**
     * Slot index of the picked device within its own category on the panel, sent with the delete
     * request.
     */
    private int m_devPosition;
    /**
     * Request name for the delete, which also matches its reply by label. It stays null until the
     * first long press, so that label branch cannot match before then.
     */
    private String m_settingName = null;
    /**
     * Blocks more long presses while a delete is outstanding. A delete reply or a network timeout
     * clears it.
     */
    private boolean isDeleting;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_ma_device_config);
        
        m_btnAdd = (Button) findViewById(R.id.btn_add);
        m_lvList = (ListView) findViewById(R.id.lv_list);
        m_adapter = new MaDeviceConfigAdapter(this, null);
        m_lvList.setAdapter(m_adapter);
        m_lvList.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press starts nothing while a delete is pending.
                if(!isDeleting){
                    m_delPos = position;
                    StructMainPanelParaMux stMainPanelParaMux = m_listStructMainPanelParaMux.get(position);
                    int type = stMainPanelParaMux.getDevType();
                    m_devPosition = stMainPanelParaMux.getPosition();
                    // These type codes match the handler: 2 is set on remote rows, 1 on sensor
                    // rows, 3 on switch rows. Each one picks the matching set request name.
                    if (type == 2) {
                        m_settingName = "SetRemote";
                    }else if (type == 1) {
                        m_settingName = "SetSensor";
                    }else if (type == 3) {
                        m_settingName = "SetSwitch";
                    }
                    showDelDialog();
                }
                // Returning false leaves the long-press event unconsumed.
                return false;
            }
        });

        ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
        
        ViewUtil.setViewListenerEx(this, R.id.btn_sure, m_clickListener);

        ViewUtil.setViewListener(this, R.id.btn_add, m_clickListener);
        
        m_listStructMainPanelParaMux = new ArrayList<StructMainPanelParaMux>();
        
        mLoadingView = (ImageView) findViewById(R.id.loading_icon);
        // The loading animation is set as the ImageView background, then fetched back as an
        // AnimationDrawable so changeState can start and stop it.
        mLoadingView.setBackgroundResource(R.anim.loading_anim);
        mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
        
        // Display names for device types, indexed by the type in a study result.
        m_devTypes = getResources().getStringArray(R.array.WirelessType);
        
        // Only the remote holder exists here, because the first reply reads its list size; the
        // sensor and switch holders are created later in the chain.
        m_stRemote = new StructSettingWireless();
        
        // init data
        NetManage.getSingleton().reqListbyName(m_Handler, 0, "GetRemote");
        // Shows the busy state until the list chain ends or the network times out.
        changeState(1);
        isDeleting = false;
    }
    
    /**
     * State 0 is idle: the spinner stops and the add button shows. State 1 is busy: the add button
     * hides and the spinner runs. Any other value changes nothing.
     */
    private void changeState(int state) {

        switch (state) {
        
        case 0:
            mLoadAnim.stop();
            mLoadingView.setVisibility(View.INVISIBLE);
            m_btnAdd.setVisibility(View.VISIBLE);
            break;
            
        case 1:
            m_btnAdd.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadAnim.start();
            break;           
        }
    }
    
    /**
     * Each call builds a new builder and replaces m_dialog. strDeviceId and strDeviceName are used
     * only for the confirmation type. A type with no matching branch still shows a dialog, with a
     * title and no message.
     */
    public void showCodeDialog(int nDialogType, String strDeviceId,
            String strDeviceName, int zoneType) {
        m_dialogBuilder = new MaCustomDialog.Builder(this);
        m_dialogBuilder.setTitle(R.string.all_tips);
        // 等待弹出框
        if (nDialogType == DIALOG_TYPE_WAIT) {
            m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_tips));

            m_dialogBuilder.setPositiveButton(R.string.setting_sure,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            dialog.cancel();
                        }
                    });
            // 确认弹出框
        } else if (nDialogType == DIALOG_TYPE_CHECK) {
            // Shows the learned device type name and its code so the user can confirm before
            // saving.
            m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_sure_add) + " " + strDeviceName + "\nID: " + strDeviceId);

            m_dialogBuilder.setPositiveButton(R.string.setting_sure,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            dialog.cancel();
                            // 保存当前批码
                            NetManage.getSingleton().reqWirelessSave(m_Handler, m_stWirelessAutoCode);
                            changeState(1);
                        }
                    });

            m_dialogBuilder.setNegativeButton(R.string.device_retry,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            // Retry opens a fresh wait dialog (this replaces m_dialog) before
                            // asking the panel to study again, so the next reply closes the right
                            // dialog.
                            dialog.cancel();
                            showCodeDialog(DIALOG_TYPE_WAIT, null, null, 0);
                            NetManage.getSingleton().reqWirelessStudy(m_Handler);
                        }
                    });
        }  else if (nDialogType == DIALOG_TYPE_WRONG) {
            m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_worng));

            m_dialogBuilder.setPositiveButton(R.string.setting_sure,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            dialog.cancel();
                        }

                    });
        } else if (nDialogType == DIALOG_TYPE_REMOTE) {
            m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_remote));

            m_dialogBuilder.setPositiveButton(R.string.setting_sure,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            dialog.cancel();
                        }

                    });
        } 
        else if (nDialogType == DIALOG_TYPE_TIMEOUT) {
            m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_timeout));

            m_dialogBuilder.setPositiveButton(R.string.setting_sure,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            dialog.cancel();
                        }
                    });
        }
        m_dialog = m_dialogBuilder.create();
        m_dialog.show();
    }
    
    /**
     * Last parsed study result, kept so the confirm button saves exactly what was shown.
     */
    private StructSettingWirelessAutoCode m_stWirelessAutoCode;
    private String[] m_devTypes;
    /**
     * Returns true when there is nothing to confirm and false when a real code was learned. A
     * nonzero error shows a toast and returns true. An error of 0 with a null code or "000000000"
     * also returns true, silently. For example, errNo 0 with code "000000000" gives true and no
     * dialog.
     */
    private boolean checkAnswerErr(StructSettingWirelessAutoCode stWirelessAutoCode) {
        boolean bResult = true;
        
        int nErrNo = stWirelessAutoCode.getErrNo();
        
        if (nErrNo != 0) {
            
            errTips(nErrNo);
        } else {
            
            if (stWirelessAutoCode.getCode() == null
                    || stWirelessAutoCode.getCode().equals("000000000")) {
                
            } else {
                
                bResult = false;
            }
        }
        
        return bResult;
    }
    
    /**
     * Maps panel error numbers 1, 2 and 3 to toasts. Any other number shows nothing. A duration of
     * 0 is Toast.LENGTH_SHORT.
     */
    private void errTips(int nErrNo) {
        
        switch (nErrNo) {
        
        case 1:
            
            Toast.makeText(SettingAlarmDevConfigActivity.this, getString(R.string.wireless_code_rename), 0).show();
            break;            
            
        case 2:
            
            Toast.makeText(SettingAlarmDevConfigActivity.this, getString(R.string.wireless_cannot_save), 0).show();
            break;
                      
        case 3:
            
            Toast.makeText(SettingAlarmDevConfigActivity.this, getString(R.string.wireless_unknown_dev), 0).show();
            break;
        }
    }
    
    /**
     * Shows the confirmation for the row chosen by the long press; confirming uses m_settingName
     * and m_devPosition as they stand.
     */
    public void showDelDialog() {
        MaCustomDialog.Builder dialog = new MaCustomDialog.Builder(this);
        dialog.setTitle(R.string.device_del);
        dialog.setMessage(getString(R.string.index_del_dialog_message));

        dialog.setPositiveButton(R.string.setting_sure,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int whichButton) {
                        // Sends an empty value for the chosen slot; the reply's label equals
                        // m_settingName.
                        NetManage.getSingleton().reqSetWirelessByName(m_Handler, m_settingName, m_devPosition, "");
                        changeState(1);
                        // Set after the request is sent, so further long presses are ignored until
                        // the reply or a timeout.
                        isDeleting = true;
                        dialog.cancel();
                    }
                });

        dialog.setNegativeButton(R.string.all_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int whichButton) {
                        dialog.cancel();
                    }
                });
        Dialog dialogFactory = dialog.create();
        dialogFactory.show();
    }
    
    /**
     * Receives every NetManage reply on the main thread. One case handles network timeout, one
     * handles received documents keyed by label, and all others are only logged.
     */
    private Handler m_Handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));

            switch (msg.what) {
            
            // 网络超时
            case 12287:
                
                // A timeout ends every pending operation: it restores the idle state, allows
                // deletes again, and closes any open code dialog.
                changeState(0);
                isDeleting = false;
                if (m_dialog != null) {
                    m_dialog.cancel();
                }
                Toast.makeText(SettingAlarmDevConfigActivity.this, getString(R.string.all_network_timeout), 0).show();
                break;
                
            // 收到数据
            case 41222: {
                
                // Data replies carry a StructDocument in msg.obj; a document with no label is
                // ignored.
                StructDocument stDocument = (StructDocument) msg.obj;
                
                if (null == (stDocument.getLabel())) {
                    break;
                }
                
                Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
                
                if (stDocument.getLabel().equals("GetRemote")) {
                    
                    StructSettingWireless stSettingWireless = XmlDevice.parseWireless(stDocument.getDocument(), "GetRemote");

                    if (null != (stSettingWireless)) {
                        
                        // Empty slots (null or "000000000") produce no row but still count in i.
                        // For example, with m_stRemote empty and a page [A, "000000000", B], A
                        // gets name suffix 1 and position 0, and B gets suffix 3 and position 2.
                        // Positions and names therefore follow panel slots, not row order.
                        for(int i = 0; i < stSettingWireless.getList().size(); i++){
                            if (stSettingWireless.getList().get(i) != null && !stSettingWireless.getList().get(i).equals("000000000")) {
                                StructMainPanelParaMux stMainPanelParaMux = new StructMainPanelParaMux();
                                stMainPanelParaMux.setDevType(2);
                                String strDevName = getString(R.string.wireless_remote_id) + String.valueOf(m_stRemote.getList().size() + 1 + i);
                                stMainPanelParaMux.setRemoteName(strDevName);
                                stMainPanelParaMux.setRemoteID(stSettingWireless.getList().get(i));
                                stMainPanelParaMux.setPosition(m_stRemote.getList().size() + i);
                                m_listStructMainPanelParaMux.add(stMainPanelParaMux);
                            }
                            
                        }  
                        
                        // The page is appended after the loop, so inside the loop the size is the
                        // count of earlier pages. The next page's numbering then continues from
                        // there.
                        m_stRemote.getList().addAll(stSettingWireless.getList());
                        
                        // While the panel reports more data, the same category is requested again
                        // from the returned offset.
                        if (stSettingWireless.isM_bReqContinue()) {

                         // 如果还有后续数据，则继续请求

                            NetManage.getSingleton().reqListbyName(m_Handler,
                                    stSettingWireless.getOffset(), "GetRemote");

                        } else {
                            // The adapter gets the row list, and the chain moves to sensors, only
                            // if the remote list has any slots. With an empty list, nothing
                            // further is requested here and the busy state stays on.
                            if(m_stRemote.getList().size()>0){
                                m_adapter.updateData(m_listStructMainPanelParaMux);
                                m_adapter.notifyDataSetChanged();
                            //初始化m_stSensor
                            m_stSensor = new StructSettingWireless();
                            // 遥控器数据加载完成，加载防区模块的数据

                            NetManage.getSingleton().reqListbyName(m_Handler, 0,
                                    "GetSensor");
                            }
                        }
                    }
                }else if (stDocument.getLabel().equals("GetSensor")){
                    
                    StructSettingWireless stSettingWireless = XmlDevice.parseWireless(stDocument.getDocument(), "GetSensor");

                    if (null != (stSettingWireless)) {
                        // Same slot numbering as the remote branch, counted separately with
                        // m_stSensor's size.
                        for(int i = 0; i < stSettingWireless.getList().size(); i++){
                            if (stSettingWireless.getList().get(i) != null && !stSettingWireless.getList().get(i).equals("000000000")) {
                                StructMainPanelParaMux stMainPanelParaMux = new StructMainPanelParaMux();
                                stMainPanelParaMux.setDevType(1);
                                String strDevName = getString(R.string.wireless_sensor_id) + String.valueOf(m_stSensor.getList().size() + 1 + i);
                                stMainPanelParaMux.setZoneName(strDevName);
                                stMainPanelParaMux.setZoneID(stSettingWireless.getList().get(i));
                                stMainPanelParaMux.setPosition(m_stSensor.getList().size() + i);
                                m_listStructMainPanelParaMux.add(stMainPanelParaMux);
                            }
                        }  
                        
                        m_stSensor.getList().addAll(stSettingWireless.getList());
                        
                        if (stSettingWireless.isM_bReqContinue()) {

                         // 如果还有后续数据，则继续请求

                            NetManage.getSingleton().reqListbyName(m_Handler,
                                    stSettingWireless.getOffset(), "GetSensor");

                        } else {
                            // The sensor and switch branches call only notifyDataSetChanged. The
                            // chain reaches "GetSwitch" only if the sensor list has any slots.
                            if(m_stSensor.getList().size()>0){
                            m_adapter.notifyDataSetChanged();
                            m_stSwitch = new StructSettingWireless();
                            // 防区数据加载完成，加载开关模块的数据

                            NetManage.getSingleton().reqListbyName(m_Handler, 0,
                                    "GetSwitch");
                            }
                        }
                    }
                }else if (stDocument.getLabel().equals("GetSwitch")){
                    
                    StructSettingWireless stSettingWireless = XmlDevice.parseWireless(stDocument.getDocument(), "GetSwitch");

                    if (null != (stSettingWireless)) {
                        // Same slot numbering as the other categories, counted with m_stSwitch's
                        // size.
                        for(int i = 0; i < stSettingWireless.getList().size(); i++){
                            if (stSettingWireless.getList().get(i) != null && !stSettingWireless.getList().get(i).equals("000000000")) {
                                StructMainPanelParaMux stMainPanelParaMux = new StructMainPanelParaMux();
                                stMainPanelParaMux.setDevType(3);
                                String strDevName = getString(R.string.wireless_switch_id) + String.valueOf(m_stSwitch.getList().size() + 1 + i);
                                stMainPanelParaMux.setSwitchName(strDevName);
                                stMainPanelParaMux.setSwitchID(stSettingWireless.getList().get(i));
                                stMainPanelParaMux.setPosition(m_stSwitch.getList().size() + i);
                                m_listStructMainPanelParaMux.add(stMainPanelParaMux);
                            }
                        }  
                        
                        m_stSwitch.getList().addAll(stSettingWireless.getList());
                        
                        if (stSettingWireless.isM_bReqContinue()) {

                         // 如果还有后续数据，则继续请求

                            NetManage.getSingleton().reqListbyName(m_Handler,
                                    stSettingWireless.getOffset(), "GetSwitch");

                        } else {
                            // 开关数据加载完成
                            if(m_stSwitch.getList().size()>0){
                            // The end of the switch chain is the only place that leaves the busy
                            // state after loading and enables adding.
                            m_adapter.notifyDataSetChanged();
                            changeState(0);
                            m_bIsAdd = true;
                            }
                        }
                    }
                }else if(stDocument.getLabel().equals("WlsStudy")){
                    
                    // 关闭等待弹框
                    m_dialog.cancel();
                    
                    // The wait dialog is closed before parsing, so it closes even when the result
                    // is an error or empty.
                    m_stWirelessAutoCode = XmlDevice.parseWlsStudy(stDocument.getDocument());

                    if (null != (m_stWirelessAutoCode)) {

                        if (checkAnswerErr(m_stWirelessAutoCode)) {

                        } else {

                            // The type indexes m_devTypes; a type that is not below its length
                            // gives no confirmation dialog.
                            if (m_stWirelessAutoCode.getType() < m_devTypes.length) {
                                showCodeDialog(DIALOG_TYPE_CHECK, m_stWirelessAutoCode.getCode(), m_devTypes[m_stWirelessAutoCode.getType()], 0);
                                
                            }
                        }
                    }
                    
                } else if(stDocument.getLabel().equals("WlsSave")){
                    
                    // An error number of 0 means the panel stored the learned device.
                    int nErrNo = XmlDevice.parseErrNo(stDocument.getDocument(), "Host", "WlsSave");

                    if (0 == nErrNo) {
                        
                        // 保存完毕，重新进入界面初始化数据
                           m_listStructMainPanelParaMux.clear();
                           // After a save, the rows and all three raw lists are cleared and
                           // loading restarts at "GetRemote" offset 0. This recomputes positions
                           // and names from scratch.
                           m_adapter.notifyDataSetChanged();
                           m_stRemote.getList().clear();
                           m_stSensor.getList().clear();
                           m_stSwitch.getList().clear();
                           NetManage.getSingleton().reqListbyName(m_Handler, 0,
                                   "GetRemote");
                           changeState(1);
                    } else {
                        
                        // A save failure shows the error toast and returns to idle without
                        // reloading.
                        errTips(nErrNo);
                        changeState(0);
                    }
                }else if (stDocument.getLabel().equals(m_settingName)){
                    // The delete reply is matched by the label that was sent, and the busy and
                    // deleting states end whether or not it worked.
                    changeState(0);
                    isDeleting = false;
                    boolean bIsSuccess = XmlDevice.parseSetSuccess(stDocument.getDocument(), m_settingName);
                    if(bIsSuccess){
                     // 刷新UI
                        m_listStructMainPanelParaMux.remove(m_delPos);
                        m_adapter.updateData(m_listStructMainPanelParaMux);
                        m_adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(SettingAlarmDevConfigActivity.this, getString(R.string.all_ctrl_fail), 0).show();
                    }
                }
            }
                break;
                
            default:
                
                // Any other message code is only logged.
                Log.e(TAG, "CMD = " + msg.what);
                break;
            }
            // Returning false tells Handler the callback did not fully handle the message, so the
            // Handler's own handleMessage also runs.
            return false;
        }
    });
    
    @Override
    protected void onDestroy() {
        // Unregisters the NetManage handler before the activity is destroyed, so replies still in
        // flight are not delivered to this activity.
        NetManage.getSingleton().unRegisterHandler();
        super.onDestroy();
    }
}
