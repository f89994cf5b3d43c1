/*
 * Shows an editable list for one alarm zone and saves it to the device. The list holds up to three
 * rows: zone type, alarm type and name. Tapping a row opens a text editor or a list picker for a
 * result, and onActivityResult writes the answer back into the row and into the matching field.
 * Save sends the current fields through NetManage and swaps the button for a loading animation.
 * m_Handler then reads the reply, and on success it hands the saved values back to the caller and
 * closes. m_isSaving stops a second request while one is pending.
 */
package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置单个防区界面
 *
 */
public class SettingSingleZoneAreaActivity extends MaBaseActivity {
    /**
     * Log tag built from the runtime class name, so each log line shows which screen wrote it.
     */
    private final String TAG = "smart_" + getClass().getSimpleName();

    private String[] m_zoneTypeSelectors; //保存防区类型
    private String[] m_alarmTypeSelectors;//保存报警类型
    private String m_zoneName; //保存防区名称
    private String m_tile;
    /**
     * Index into m_zoneTypeSelectors; it is sent as is in the save request.
     */
    private int m_zoneType;
    /**
     * Index into m_alarmTypeSelectors; it is sent as is in the save request.
     */
    private int m_alarmType;
    /**
     * Zone position given by the caller; it is sent in the save request and returned in the result
     * unchanged.
     */
    private int m_position;
    /**
     * Passed to the text editor as the maximum input length for the zone name.
     */
    private int m_zoneNameMaxLen;

    /**
     * True from a Save tap until a timeout or a SetZone reply; while set, further Save taps do
     * nothing.
     */
    private boolean m_isSaving;
    private Button m_btnSave;
    private AnimationDrawable mLoadAnim;
    private ImageView mLoadingView;

    private ListView m_lvSetSingleZoneArea;
    private MaSimpleEditAdapter m_simpleTextAdapter;
    private List<StructEditItem> m_list;

    /**
     * Receives NetManage replies for the save request; the callback runs on the handler's looper,
     * where it updates views and finishes the activity.
     */
    final private Handler m_Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
            switch (msg.what) {
                // On timeout the save button comes back and the guard is cleared, so the user can
                // tap Save again.
                case 12287: // 网络超时
                    changeState(0);
                    Toast.makeText(SettingSingleZoneAreaActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
                    m_isSaving = false;
                    break;
                // The loading state is cleared before the label check, so the button returns for
                // any reply. Only a reply labelled SetZone is parsed.
                case 41222:
                {
                    changeState(0);
                    StructDocument stDocument = (StructDocument) msg.obj;
                    if (stDocument.getLabel() != null) {
                        Log.d(TAG, "stDocument.getLabel() = "+stDocument.getLabel());
                        if (stDocument.getLabel().equals("SetZone")) {
                            boolean bIsSuccess = XmlDevice.parseSetSuccess(stDocument.getDocument(),"SetZone");
                            if (bIsSuccess){
                                m_isSaving = false;
                                // The result carries the values that were just saved, so the
                                // caller can update its own copy.
                                Intent intent = new Intent();
                                intent.putExtra("POSITION", m_position);
                                intent.putExtra("ZONE_TYPE", m_zoneType);
                                intent.putExtra("ALARM_TYPE", m_alarmType);
                                intent.putExtra("ZONE_NAME", m_zoneName);
                                SettingSingleZoneAreaActivity.this.setResult(RESULT_OK, intent);
                                finish();
                                overridePendingTransition(R.anim.slide_left_in,
                                        R.anim.slide_right_out);
                            }else {
                                // On failure the screen stays open with the user's edits kept, so
                                // Save can be tried again.
                                m_isSaving = false;
                                Toast.makeText(SettingSingleZoneAreaActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                }
                default:
                    Log.e(TAG, "CMD = " + msg.what);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取主界面传过来的值
        Intent intent = getIntent();
        m_tile = intent.getStringExtra("TITLE");
        // An int extra that is missing falls back to 0, so zone type and alarm type then point at
        // the first selector.
        m_position = intent.getIntExtra("POSITION", 0);
        m_zoneType = intent.getIntExtra("ZONE_TYPE", 0);
        m_alarmType = intent.getIntExtra("ALARM_TYPE", 0);
        m_zoneNameMaxLen = intent.getIntExtra("NAME_MAX_LEN", 0);
        m_zoneTypeSelectors = intent.getStringArrayExtra("ZONE_TYPES");
        m_alarmTypeSelectors = intent.getStringArrayExtra("ALARM_TYPES");
        m_zoneName = intent.getStringExtra("ZONE_NAME");
        setContentView(R.layout.activity_setting_system);
        //获取顶部标题组件
        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
        tvHeadTitle.setText(m_tile);

        mLoadingView = (ImageView) findViewById(R.id.loading_icon);
        mLoadingView.setBackgroundResource(R.anim.loading_anim);
        mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();

        m_lvSetSingleZoneArea = (ListView) findViewById(R.id.lv_setting_system);

        m_list = new ArrayList<StructEditItem>();
        StructEditItem structEditItem;
        // The zone type row is added only when the selector array is non-empty and the index is in
        // range. For example, with 4 types and m_zoneType 5 the row is left out. Row positions can
        // then shift, so the name row may sit at position 0, 1 or 2. That is why onActivityResult
        // finds rows by title and not by position.
        if (m_zoneTypeSelectors.length != 0 && m_zoneType < m_zoneTypeSelectors.length ) {
            structEditItem = new StructEditItem(getString(R.string.zone_type),m_zoneTypeSelectors[m_zoneType] , 3);
            structEditItem.setM_selectors(m_zoneTypeSelectors);
            structEditItem.setM_selectedPos(m_zoneType);
            m_list.add(structEditItem);
        }
        if (m_alarmTypeSelectors.length != 0 && m_alarmType < m_alarmTypeSelectors.length) {
            structEditItem = new StructEditItem(getString(R.string.zone_alarm_type), m_alarmTypeSelectors[m_alarmType],3);
            structEditItem.setM_selectors(m_alarmTypeSelectors);
            structEditItem.setM_selectedPos(m_alarmType);
            m_list.add(structEditItem);
        }
        // The name row is always added, as type 1 (free text), with the caller's length limit.
        structEditItem = new StructEditItem(getString(R.string.zone_name), m_zoneName, 1);
        structEditItem.setM_textInputtype(1);
        structEditItem.setM_inputMaxLen(m_zoneNameMaxLen);
        m_list.add(structEditItem);

        m_simpleTextAdapter = new MaSimpleEditAdapter(this,m_list);
        m_lvSetSingleZoneArea.setAdapter(m_simpleTextAdapter);
        m_lvSetSingleZoneArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 rows open SimpleEditActivity and type 3 rows open SimpleListActivity.
                // Both use request code 1, and the POSITION extra tells onActivityResult which row
                // to update.
                if (m_list.get(position).getM_type() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("TXTCONTENT", m_list.get(position).getM_content());
                    intent.putExtra("POSITION", position);
                    intent.putExtra("TITLE", m_list.get(position).getM_title());
                    intent.putExtra("INPUTTYPE",m_list.get(position).getM_textInputtype());
                    intent.putExtra("HINT",m_list.get(position).getM_txtHint());
                    intent.putExtra("INPUT_MAX_LEN",m_list.get(position).getM_inputMaxLen());
                    intent.setClass(SettingSingleZoneAreaActivity.this, SimpleEditActivity.class);
                    startActivityForResult(intent, 1);
                } else if (m_list.get(position).getM_type() == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("POSITION", position);
                    intent.putExtra("TITLE", m_list.get(position).getM_title());
                    intent.putExtra("STRING_LIST",m_list.get(position).getM_selectors());
                    intent.putExtra("SEL_ITEM_POS",m_list.get(position).getM_selectedPos());
                    intent.setClass(SettingSingleZoneAreaActivity.this, SimpleListActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        //保存
        m_btnSave = (Button) findViewById(R.id.btn_save);
        m_btnSave.setVisibility(View.VISIBLE);
        m_btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_isSaving) {
                    return;
                }
                // Sends the fields, not the list rows. The fields are kept in step with the rows
                // by onActivityResult.
                NetManage.getSingleton().ReqSetZoneArea(m_Handler,m_position,m_zoneType,
                        m_alarmType,m_zoneName);
                // The guard and the loading animation are set after the request is issued; the
                // handler clears both when the request ends.
                m_isSaving = true;
                changeState(1);
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
            }
        });
        m_isSaving = false;
    }

    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {
        super.onActivityResult(nRequestCode, nResultCode, intent);
        switch (nRequestCode) {
            // Request code 1 covers both the text editor and the list picker.
            case 1: // 部分数据设置
                if (nResultCode == RESULT_OK) {
                    int pos = intent.getIntExtra("POSITION", -1);
                    String txtContent = intent.getStringExtra("CONTENT");
                    // The row's display content is updated for both editor kinds before the
                    // kind-specific handling below.
                    m_list.get(pos).setM_content(txtContent);
                    m_simpleTextAdapter.notifyDataSetChanged();
                    int edit_type = intent.getIntExtra("EDIT_TYPE", 0);
                    // For a list pick, the chosen index goes into whichever field matches the row
                    // title. For example, picking item 2 on the alarm type row sets m_alarmType to
                    // 2.
                    if (3 == edit_type) { // 列表选择
                        int itemPosition =  intent.getIntExtra("SEL_ITEM_POS", 0);
                        if (getString(R.string.zone_type).equals(m_list.get(pos).getM_title())) {
                            m_zoneType = itemPosition;
                            m_list.get(pos).setM_selectedPos(m_zoneType);
                        } else if (getString(R.string.zone_alarm_type).equals(m_list.get(pos).getM_title())) {
                            m_alarmType = itemPosition;
                            m_list.get(pos).setM_selectedPos(m_alarmType);
                        }
                    }
                    // The name field is matched by title, since the name row's position depends on
                    // which selector rows were added.
                    if (getString(R.string.zone_name).equals(m_list.get(pos).getM_title())) {
                        m_zoneName = txtContent;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 改变保存按键的显示状态
     *
     * @param nType 0 显示保存按键，1 显示加载动画
     */
    private void changeState(int nType) {
        // 0 restores the Save button and 1 shows the running animation in its place; any other
        // value changes nothing.
        switch (nType) {
            case 0: // 停止加载动画，显示保存按键
                mLoadAnim.stop();
                mLoadingView.setVisibility(View.INVISIBLE);
                m_btnSave.setVisibility(View.VISIBLE);
                break;
            case 1: // 开始加载动画
                m_btnSave.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadAnim.start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Calls NetManage's unRegisterHandler before the base class teardown.
        NetManage.getSingleton().unRegisterHandler();
        super.onDestroy();
    }

}
