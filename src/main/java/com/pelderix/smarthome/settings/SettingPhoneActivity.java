/*
 * Shows a list of phone numbers plus a repeat-call count that can each be edited, fetching the
 * values page by page over the network and sending each edit back at once. onCreate builds the
 * list and sends the first request at offset 0. Replies arrive on m_Handler, which merges each
 * page into m_stSettingPhone and requests the next offset until a page reports no more remain. It
 * then builds one row per number and a final repeat-count row. A tapped row opens
 * SimpleEditActivity, and onActivityResult routes the result by row position. changeState shows a
 * loading animation while a request is pending and arms a one-shot timeout.
 */
package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.tech.struct.StructSettingPhone;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：电话号码设置
 * 
 */
public class SettingPhoneActivity extends MaBaseActivity {
    private final String TAG = "smart_" + this.getClass().getSimpleName();

    /** 界面控件 */
    private ListView m_lvSettingPhone;
    private Button m_btnSave;
    private ImageView mLoadingView;
    private AnimationDrawable mLoadAnim;
    /**
     * Milliseconds before the timer armed in changeState(1) posts a timeout message (15 000 ms).
     */
    private final static int LOADING_TIMEOUT = 15 * 1000;
    private Timer m_timer;
    private TimerTask m_task;
    /**
     * Guards changeState(1) so a second call while waiting does not start another timer. The timer
     * task rechecks it, so a reply that already reset it to 0 suppresses the timeout.
     */
    private int m_state = 0;                                                    // 0：Idle，1:Waiting loading anim

    /**
     * Shares the m_list instance, so rows added to m_list appear after notifyDataSetChanged.
     */
    MaSimpleEditAdapter m_simpleTextAdapter;

    /** 数据 */
    StructSettingPhone m_stSettingPhone;
    // 操作中
    List<StructEditItem> m_list;

    /** Handler */
    private Handler m_Handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
            switch (msg.what) {
                // A parsed reply document: the wait ends first, whatever the label. Labels other
                // than GetPhone and SetPhone do nothing else.
                case 41222:
                    changeState(0);
                    StructDocument stDocument = (StructDocument) msg.obj;
                    if (stDocument.getLabel() != null) {

                        // 1 获取所有的phone
                        if (stDocument.getLabel().equals("GetPhone")) {
                            StructSettingPhone stSettingPhone = XmlDevice.parseGetPhone(stDocument.getDocument());
                            // If parsing fails the save button stays hidden and no rows are built,
                            // so numbers from earlier pages are not shown.
                            if (null == stSettingPhone) {
                                m_btnSave.setVisibility(View.INVISIBLE);
                                break;
                            }
                            // Numbers are appended page by page, while the scalar limits are
                            // overwritten, so the last page's values are the ones used.
                            m_stSettingPhone.getList().addAll(stSettingPhone.getList());
                            m_stSettingPhone.setRepeatCall(stSettingPhone.getRepeatCall());
                            m_stSettingPhone.setRepeatMaxVal(stSettingPhone.getRepeatMaxVal());
                            m_stSettingPhone.setRepeatMinVal(stSettingPhone.getRepeatMinVal());
                            m_stSettingPhone.setPhoneMaxLen(stSettingPhone.getPhoneMaxLen());

                            if (stSettingPhone.isM_bReqContinue()) {
                                // This follow-up request does not call changeState(1), so later
                                // pages load with the animation hidden and no timeout armed.
                                NetManage.getSingleton().reqPhone(m_Handler, stSettingPhone.getOffset());
                            } else {
                                // 持续请求所有电话号码完毕，更新列表
                                for (int i = 0; i < m_stSettingPhone.getList().size(); i++) {
                                    // Labels count from 1: three numbers give the suffixes "1:",
                                    // "2:" and "3:". Type 1 is what lets onItemClick open the
                                    // editor.
                                    StructEditItem structEditItem = new StructEditItem(
                                            getString(R.string.phone_telnum) + (i + 1) + ":",
                                            m_stSettingPhone.getList().get(i), 1);
                                    structEditItem.setM_textInputtype(InputType.TYPE_CLASS_NUMBER);
                                    // Caps editor input at the maximum phone length reported by
                                    // the last page.
                                    structEditItem.setM_inputMaxLen(m_stSettingPhone.getPhoneMaxLen());
                                    structEditItem.setM_textRegType(2);
                                    m_list.add(structEditItem);
                                }
                                // The repeat-count row is added at index equal to the number
                                // count, bounded by the reported minimum and maximum values.
                                StructEditItem structEditItem = new StructEditItem(
                                        getString(R.string.phone_call_repeat),
                                        String.valueOf(m_stSettingPhone.getRepeatCall()), 1);
                                structEditItem.setM_textInputtype(InputType.TYPE_CLASS_NUMBER);
                                structEditItem.setM_MaxVal(m_stSettingPhone.getRepeatMaxVal());
                                structEditItem.setM_MinVal(m_stSettingPhone.getRepeatMinVal());
                                structEditItem.setM_textRegType(4);
                                m_list.add(structEditItem);
                                // The adapter is given the same list it already holds, then
                                // redrawn.
                                m_simpleTextAdapter.updateData(m_list);
                                m_simpleTextAdapter.notifyDataSetChanged();
                            }
                        }
                        // SetPhone
                        else if (stDocument.getLabel().equals("SetPhone")) {

                            // Only a failure is shown. The row text was already changed locally in
                            // onActivityResult and is not rolled back.
                            boolean bIsSuccess = XmlDevice.parseSetSuccess(stDocument.getDocument(), "SetPhone");
                            if (!bIsSuccess) {
                                Toast.makeText(SettingPhoneActivity.this,
                                        getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                    break;
                // Posted by the timer task in changeState when no reply arrived within
                // LOADING_TIMEOUT.
                case 12287:
                    changeState(0);
                    Toast.makeText(SettingPhoneActivity.this, getString(R.string.all_network_timeout),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Log.e(TAG, "CMD = " + msg.what);
                    break;
            }

            // Returning false also lets the Handler's own handleMessage run, which for a plain
            // Handler does nothing.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_system);

        // 初始化顶部、底部标题按钮栏
        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
        tvHeadTitle.setText(getString(R.string.setting_phone));

        // 界面加载动画
        mLoadingView = (ImageView) findViewById(R.id.loading_icon);
        mLoadingView.setBackgroundResource(R.anim.loading_anim);
        // The background set just above is the animation drawable, which is why the cast holds.
        mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();

        m_lvSettingPhone = (ListView) findViewById(R.id.lv_setting_system);
        m_list = new ArrayList<StructEditItem>();
        m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
        m_lvSettingPhone.setAdapter(m_simpleTextAdapter);
        m_lvSettingPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row built in m_Handler has type 1, so each one is editable.
                if (m_list.get(position).getM_type() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("TXTCONTENT", m_list.get(position).getM_content());
                    intent.putExtra("POSITION", position);
                    intent.putExtra("TITLE", m_list.get(position).getM_title());
                    intent.putExtra("INPUTTYPE", m_list.get(position).getM_textInputtype());
                    intent.putExtra("HINT", m_list.get(position).getM_txtHint());
                    intent.putExtra("INPUT_REG_TYPE", m_list.get(position).getM_textRegType());
                    intent.putExtra("NUM_MAX", m_list.get(position).getM_MaxVal());
                    intent.putExtra("NUM_MIN", m_list.get(position).getM_MinVal());
                    intent.putExtra("INPUT_MAX_LEN", m_list.get(position).getM_inputMaxLen());
                    // 跳转
                    intent.setClass(SettingPhoneActivity.this, SimpleEditActivity.class);
                    // Request code 1 is the only case handled in onActivityResult.
                    startActivityForResult(intent, 1);
                }
            }
        });

        // 保存按钮
        m_btnSave = (Button) findViewById(R.id.btn_save);
        // Hidden because each edit is sent as soon as the editor returns.
        m_btnSave.setVisibility(View.INVISIBLE);
        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        // Starts paging from offset 0, then shows the loading state until the first reply or
        // timeout.
        NetManage.getSingleton().reqPhone(m_Handler, 0);
        changeState(1);

        m_stSettingPhone = new StructSettingPhone();
    }

    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {
        super.onActivityResult(nRequestCode, nResultCode, intent);

        switch (nRequestCode) {
            case 1:
                if (nResultCode == RESULT_OK) {
                    // Routes by row position: with three numbers, positions 0–2 update one number
                    // and position 3 updates the repeat count.
                    int pos = intent.getIntExtra("POSITION", -1);
                    String txtContent = intent.getStringExtra("CONTENT");
                    if (pos < m_stSettingPhone.getList().size()) {
                        NetManage.getSingleton().ReqSetPhoneList(m_Handler, pos, txtContent);
                        changeState(1);
                    } else if (pos == m_stSettingPhone.getList().size()) {
                        // Text that does not parse as an int leaves the case without sending
                        // anything or changing the row.
                        int repeatCnt = 0;
                        try {
                            repeatCnt = Integer.parseInt(txtContent);
                        } catch (NumberFormatException e) {
                            break;
                        }
                        NetManage.getSingleton().ReqSetPhone(m_Handler, repeatCnt);
                        changeState(1);
                    }
                    // Shows the new value immediately, before the SetPhone reply arrives.
                    m_list.get(pos).setM_content(txtContent);
                    m_simpleTextAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * State 0 ends a wait and state 1 starts one; other values are ignored.
     */
    private void changeState(int state) {
        switch (state) {
            case 0:
                m_state = 0;
                if (m_timer != null) {
                    m_timer.cancel();
                }
                if (m_timer != null) {
                    m_timer.cancel();
                }
                mLoadAnim.stop();
                mLoadingView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (m_state != 1) {
                    m_state = 1;
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadAnim.start();
                    m_timer = new Timer();
                    m_task = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own thread, so it only posts a message; the UI
                            // work happens in m_Handler on the handler's thread.
                            if (m_state == 1) {
                                m_Handler.sendEmptyMessage(12287);
                            }
                        }
                    };
                    // One-shot: fires once after LOADING_TIMEOUT unless changeState(0) cancels the
                    // timer first.
                    m_timer.schedule(m_task, LOADING_TIMEOUT);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // 清空Handler
        NetManage.getSingleton().unRegisterHandler();
        super.onDestroy();
    }

}
