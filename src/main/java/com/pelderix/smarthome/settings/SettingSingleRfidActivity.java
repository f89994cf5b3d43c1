/*
 * Edits one RFID card entry passed in by the caller through the intent: its code, function type
 * and message. It saves the entry with a SetRfid request. Text rows open SimpleEditActivity and
 * selector rows open SimpleListActivity, both under request code 1. onActivityResult then writes
 * the returned value into m_list and into the matching field. Save sends those fields with the
 * card's position. On a successful reply, m_Handler returns the same fields to the caller and
 * closes the screen. m_isSaving blocks a second save while one is in flight.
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

public class SettingSingleRfidActivity extends MaBaseActivity {

    private final String TAG = "smart_" + getClass().getSimpleName();

    private AnimationDrawable mLoadAnim;

    private ImageView mLoadingView;

    private String m_tile;

    private Button m_btnSave;

    private ListView m_lvSetSingleRfid;

    private List<StructEditItem> m_list;

    private MaSimpleEditAdapter m_simpleTextAdapter;

    /**
     * Index of the card in the caller's list. It is sent with the request and returned unchanged.
     */
    private int m_position;

    /**
     * Index into m_fncTypes of the chosen function. It is sent on save and returned on success.
     */
    private int m_fncType;

    private String m_code;

    /**
     * Maximum code length handed to the text editor row, 0 when the caller gives none.
     */
    private int codeMaxLen;

    private String m_msg;

    /**
     * Maximum message length handed to the text editor row, 0 when the caller gives none.
     */
    private int msgMaxLen;

    private String[] m_fncTypes;

    /**
     * True from a save tap until a SetRfid reply or a timeout arrives.
     */
    private boolean m_isSaving;

    private Handler m_Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
            switch (msg.what) {
                case 12287:
                    // A timeout clears the flag so the user can tap save again.
                    m_isSaving = false;
                    changeState(0);
                    Toast.makeText(SettingSingleRfidActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT)
                            .show();
                    break;

                case 41222:
                    changeState(0);
                    StructDocument stDocument = (StructDocument) msg.obj;
                    if (stDocument.getLabel() != null) {
                        Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
                        // Only SetRfid replies are acted on. Replies with other labels only stop
                        // the spinner.
                        if (stDocument.getLabel().equals("SetRfid")) {
                            boolean bIsSuccess = XmlDevice.parseSetSuccess(stDocument.getDocument(), "SetRfid");
                            if (bIsSuccess) {
                                m_isSaving = false;
                                // The result carries the saved values, so the caller can update
                                // its own entry from them.
                                Intent intent = new Intent();
                                intent.putExtra("POSITION", m_position);
                                intent.putExtra("FNC_TYPE", m_fncType);
                                intent.putExtra("CODE", m_code);
                                intent.putExtra("MSG", m_msg);
                                setResult(RESULT_OK, intent);
                                finish();
                                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                            } else {
                                m_isSaving = false;
                                Toast.makeText(SettingSingleRfidActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT)
                                        .show();
                            }

                        }
                    }
                    break;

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
        Intent intent = getIntent();
        m_tile = intent.getStringExtra("TITLE");
        m_position = intent.getIntExtra("POSITION", 0);
        m_fncType = intent.getIntExtra("FNC_TYPE", 0);
        m_code = intent.getStringExtra("CODE");
        codeMaxLen = intent.getIntExtra("CODE_MAX_LEN", 0);
        m_msg = intent.getStringExtra("MSG");
        msgMaxLen = intent.getIntExtra("MSG_MAX_LEN", 0);
        m_fncTypes = intent.getStringArrayExtra("FNC_TYPES");
        setContentView(R.layout.activity_setting_system);
        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
        tvHeadTitle.setText(m_tile);
        mLoadingView = (ImageView) findViewById(R.id.loading_icon);
        mLoadingView.setBackgroundResource(R.anim.loading_anim);
        mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();

        m_lvSetSingleRfid = (ListView) findViewById(R.id.lv_setting_system);
        m_list = new ArrayList<StructEditItem>();
        // Row 0 is always the card code. Item type 1 marks a text row, which the click listener
        // routes to the text editor.
        StructEditItem structCode = new StructEditItem(getString(R.string.rfid_card_code), m_code, 1);
        structCode.setM_inputMaxLen(codeMaxLen);
        structCode.setM_textInputtype(2);
        structCode.setM_textRegType(2);
        m_list.add(structCode);
        // The function row is added only when types exist and the current index is in range.
        // Without it the list has two rows, and the message row moves from position 2 to 1.
        if (m_fncTypes.length != 0 && m_fncType < m_fncTypes.length) {
            StructEditItem structEditFcnType = new StructEditItem(getString(R.string.rfid_card_function), m_fncTypes[m_fncType],
                    3);
            structEditFcnType.setM_selectors(m_fncTypes);
            structEditFcnType.setM_selectedPos(m_fncType);
            m_list.add(structEditFcnType);
        }
        // The message row is always added last, which is how onActivityResult recognises it.
        StructEditItem structMsg = new StructEditItem(getString(R.string.rfid_card_msg), m_msg, 1);
        structMsg.setM_textInputtype(1);
        structMsg.setM_inputMaxLen(msgMaxLen);
        m_list.add(structMsg);

        m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
        m_lvSetSingleRfid.setAdapter(m_simpleTextAdapter);
        m_lvSetSingleRfid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 rows open the text editor and type 3 rows open the picker. Both pass the
                // row position so the reply can be routed back to that row.
                if (m_list.get(position).getM_type() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("TXTCONTENT", m_list.get(position).getM_content());
                    intent.putExtra("POSITION", position);
                    intent.putExtra("TITLE", m_list.get(position).getM_title());
                    intent.putExtra("INPUTTYPE", m_list.get(position).getM_textInputtype());
                    intent.putExtra("INPUT_MAX_LEN", m_list.get(position).getM_inputMaxLen());
                    intent.putExtra("HINT", m_list.get(position).getM_txtHint());
                    intent.setClass(SettingSingleRfidActivity.this, SimpleEditActivity.class);
                    startActivityForResult(intent, 1);
                } else if (m_list.get(position).getM_type() == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("POSITION", position);
                    intent.putExtra("TITLE", m_list.get(position).getM_title());
                    intent.putExtra("STRING_LIST", m_list.get(position).getM_selectors());
                    intent.putExtra("SEL_ITEM_POS", m_list.get(position).getM_selectedPos());
                    intent.setClass(SettingSingleRfidActivity.this, SimpleListActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });

        m_btnSave = (Button) findViewById(R.id.btn_save);
        m_btnSave.setVisibility(View.VISIBLE);
        m_btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a save is outstanding. The reply handler clears the flag.
                if (!m_isSaving) {
                    NetManage.getSingleton().reqSetRfid(m_Handler, m_position, m_code, m_fncType, m_msg);
                    m_isSaving = true;
                    changeState(1);
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        m_isSaving = false;
    }

    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {
        super.onActivityResult(nRequestCode, nResultCode, intent);
        switch (nRequestCode) {
            case 1:
                if (nResultCode == RESULT_OK) {
                    // The child returns the row position it was given, and that position picks the
                    // row to update.
                    int pos = intent.getIntExtra("POSITION", -1);
                    String txtContent = intent.getStringExtra("CONTENT");
                    m_list.get(pos).setM_content(txtContent);
                    m_simpleTextAdapter.notifyDataSetChanged();

                    int editType = intent.getIntExtra("EDIT_TYPE", 0);
                    // A selection result updates the function type
                    if (3 == editType) {
                        int itemPosition = intent.getIntExtra("SEL_ITEM_POS", 0);
                        // Only row 1 can be the function selector, because it is inserted right
                        // after the code row.
                        if (pos == 1) {
                            m_fncType = itemPosition;
                            m_list.get(pos).setM_selectedPos(m_fncType);
                        }
                    }

                    // With three rows, position 0 updates m_code, position 2 updates m_msg, and
                    // position 1 changes only the function type above. With two rows, position 1
                    // is the message.
                    if (pos == 0) {
                        m_code = txtContent;
                    } else if (pos == m_list.size() - 1) {
                        m_msg = txtContent;
                    }
                }
                break;
        }
    }

    /**
     * 统一处理状态
     */
    private void changeState(int state) {
        // State 0 ends loading and shows save. State 1 hides save and runs the spinner, so save
        // cannot be tapped while a request is pending.
        switch (state) {
            case 0:// 无网络加载
                mLoadAnim.stop();
                mLoadingView.setVisibility(View.INVISIBLE);
                m_btnSave.setVisibility(View.VISIBLE);
                break;
            case 1:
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
        // The NetManage singleton outlives this screen, so its handler registration is cleared
        // here before the base teardown.
        NetManage.getSingleton().unRegisterHandler();
        super.onDestroy();
    }
}
