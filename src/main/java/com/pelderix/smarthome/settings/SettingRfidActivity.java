/*
 * Lists RFID cards in a pull-to-load-more list and opens SettingSingleRfidActivity to edit one
 * card's type, code and message. Loading runs in two phases through m_Handler. First the card type
 * names are fetched page by page and matched against local string arrays into m_typeSelectors.
 * Then card records are fetched from offset 0, and each page adds rows and merges into
 * m_stSettingRfid. Card pages chain automatically for up to eight follow-up requests, after which
 * the list refreshes and more pages load only when the user pulls, through onLoad. m_isLoading
 * stops onLoad from sending a card request while one is pending.
 */
package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructSettingListString;
import com.tech.struct.StructSettingRfid;
import com.tech.util.StringUtil;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * RFID门禁卡设置
 * 
 */
public class SettingRfidActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener {
    private final String TAG = "smart_" + this.getClass().getSimpleName();

    /** 界面控件 */
    private PullableLoadMoreListView m_lvSettingRfid;
    private Button m_btnSave;

    private MaSimpleEditAdapter m_simpleTextAdapter;

    /** 数据 */
    // 门禁类型列表
    private StructSettingListString m_stRfidTypes;
    // 门禁数据
    private StructSettingRfid m_stSettingRfid;

    /**
     * Card ID length limit from the latest card page, passed to the editor as CODE_MAX_LEN.
     */
    private int codeMaxLen = 0;                                                 // 卡ID最大长度
    /**
     * Holds half of the reported message length limit; see the division in m_Handler.
     */
    private int msgMaxLen = 0;                                                  // 消息最大长度

    // 操作中
    private List<StructEditItem> m_list;

    /**
     * Type names offered in the editor; set only once type paging finishes with at least one type.
     */
    private String[] m_typeSelectors;                                           // RFID卡类型
    private String[] m_rfidTypeLocal;                                           // RFID卡类型本地
    /**
     * Used together with m_rfidTypeLocal by StringUtil.matchLocalStr to turn reported type names
     * into local labels.
     */
    private String[] m_rfidTypeLocalShort;                                      // RFID卡类型本地简称

    // 防止重复请求
    private boolean m_isLoading;
    /**
     * Counts automatic follow-up card requests in the current burst; onLoad resets it for each
     * pull.
     */
    private int m_reqCnt = 0;

    /** Handler */
    private Handler m_Handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
            switch (msg.what) {
                case 41222:
                    StructDocument stDocument = (StructDocument) msg.obj;
                    if (stDocument.getLabel() != null) {
                        Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
                        // 1 获取所有门禁的类型
                        if (stDocument.getLabel().equals("GetRfidType")) {
                            StructSettingListString stSettingListString = XmlDevice.parseGetListType(
                                    stDocument.getDocument(), "GetRfidType");
                            // A null parse ends loading quietly, and the card list is never
                            // requested.
                            if (null != stSettingListString) {
                                m_stRfidTypes.getM_list().addAll(stSettingListString.getM_list());
                                if (stSettingListString.isM_bReqContinue()) {
                                    NetManage.getSingleton().reqListbyName(m_Handler,
                                            stSettingListString.getOffset(),
                                            "GetRfidType");
                                } else {
                                    // 持续请求所有门禁类型完毕，匹配本地选择框
                                    if (m_stRfidTypes.getM_list().size() > 0) {
                                        List<String> listStr = StringUtil.matchLocalStr(m_stRfidTypes
                                                .getM_list(), m_rfidTypeLocalShort, m_rfidTypeLocal);
                                        // Sized to the matched list, so toArray fills this array
                                        // rather than allocating a new one.
                                        m_typeSelectors = new String[listStr.size()];
                                        listStr.toArray(m_typeSelectors);
                                        // 请求门禁列表
                                        NetManage.getSingleton().reqRfid(m_Handler, 0);
                                        m_isLoading = true;
                                    }
                                }
                            }
                        }
                        // 2 获取所有的门禁信息（卡ID、名称、类型等）
                        else if (stDocument.getLabel().equals("GetRfid")) {
                            StructSettingRfid stSettingRfid = XmlDevice.parseGetRfid(stDocument
                                    .getDocument());
                            if (null != stSettingRfid) {
                                // 更新列表
                                for (int i = 0; i < stSettingRfid.getM_list().size(); i++) {
                                    // Rows are added before the page is merged, so numbering
                                    // continues from cards already held: with 10 held and 5 new,
                                    // labels run 11 to 15. Type 9 rows open the single-card
                                    // editor.
                                    StructEditItem structEditItem = new StructEditItem(
                                            getString(R.string.rfid_card_id)
                                                    + String.valueOf(m_stSettingRfid.getM_list()
                                                            .size() + 1 + i)
                                                    + ":",
                                            "", 9);
                                    m_list.add(structEditItem);
                                }
                                // Offset, total and the continue flag are overwritten by each
                                // page; onLoad reads them to decide whether to fetch more.
                                m_stSettingRfid.getM_list().addAll(stSettingRfid.getM_list());
                                m_stSettingRfid.setM_bReqContinue(stSettingRfid.isM_bReqContinue());
                                m_stSettingRfid.setOffset(stSettingRfid.getOffset());
                                m_stSettingRfid.setTotal(stSettingRfid.getTotal());
                                codeMaxLen = stSettingRfid.getCodeMaxLen();
                                msgMaxLen = stSettingRfid.getMsgMaxLen(); // *2
                                if (msgMaxLen > 0) {
                                    // Integer division halves the reported limit, for example 64
                                    // becomes 32 and 33 becomes 16; zero or negative values are
                                    // kept as is.
                                    msgMaxLen = msgMaxLen / 2;
                                }
                                // With the initial request plus eight follow-ups, one burst loads
                                // at most nine pages before waiting for a pull.
                                if (m_reqCnt < 8 && stSettingRfid.isM_bReqContinue()) {
                                    NetManage.getSingleton().reqRfid(m_Handler,
                                            stSettingRfid.getOffset());
                                    ++m_reqCnt;
                                    m_isLoading = true;
                                } else {
                                    // 主动加载完毕
                                    if (m_stSettingRfid.getM_list().size() > 0) {
                                        // 主动加载完毕，刷新listview
                                        m_simpleTextAdapter.updateData(m_list);
                                        m_simpleTextAdapter.notifyDataSetChanged();
                                        m_lvSettingRfid.finishLoading();
                                        m_isLoading = false;
                                        // Once the held count equals the reported total, the list
                                        // is told that nothing remains to pull.
                                        if (stSettingRfid
                                                .getTotal() == m_stSettingRfid.getM_list().size()) {
                                            m_lvSettingRfid.finishAllLoading();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 12287:
                    Toast.makeText(SettingRfidActivity.this, getString(R.string.all_network_timeout),
                            Toast.LENGTH_SHORT).show();
                    // Ends the pull indicator and clears the flag so the next pull can retry.
                    m_lvSettingRfid.finishLoading();
                    m_isLoading = false;
                    break;
                default:
                    Log.e(TAG, "CMD = " + msg.what);
                    break;
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pullable_list);

        // 初始化顶部、底部标题按钮栏
        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
        tvHeadTitle.setText(getString(R.string.setting_rfid));

        m_lvSettingRfid = (PullableLoadMoreListView) findViewById(R.id.lv_list);
        // Pull-to-load events come back to onLoad on this activity.
        m_lvSettingRfid.setOnLoadListener(this);
        m_list = new ArrayList<StructEditItem>();
        m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
        m_lvSettingRfid.setAdapter(m_simpleTextAdapter);
        m_lvSettingRfid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (m_list.get(position).getM_type() == 9) {
                    Intent intent = new Intent();
                    intent.putExtra("TITLE", m_list.get(position).getM_title());
                    intent.putExtra("POSITION", position);
                    // Row i and card i line up because each page adds its rows and its cards in
                    // the same count and order.
                    intent.putExtra("FNC_TYPE", m_stSettingRfid.getM_list().get(position).getType());
                    intent.putExtra("FNC_TYPES", m_typeSelectors);
                    intent.putExtra("CODE", m_stSettingRfid.getM_list().get(position).getCode());
                    intent.putExtra("CODE_MAX_LEN", codeMaxLen);
                    intent.putExtra("MSG", m_stSettingRfid.getM_list().get(position).getMsg());
                    intent.putExtra("MSG_MAX_LEN", msgMaxLen);
                    intent.setClass(SettingRfidActivity.this, SettingSingleRfidActivity.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            }
        });

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        // 保存按钮
        m_btnSave = (Button) findViewById(R.id.btn_save);
        m_btnSave.setVisibility(View.INVISIBLE);

        // 1 获取所有门禁的类型
        NetManage.getSingleton().reqListbyName(m_Handler, 0, "GetRfidType");
        // 数据
        // 门禁类型列表
        m_stRfidTypes = new StructSettingListString();
        m_stSettingRfid = new StructSettingRfid();
        
        m_rfidTypeLocal = getResources().getStringArray(R.array.RfidCarFunction);
        m_rfidTypeLocalShort = getResources().getStringArray(R.array.RfidCarFunctionShort);

        // Blocks onLoad until the type phase has started card loading and the first chain
        // finishes.
        m_isLoading = true;
        m_reqCnt = 0;
    }

    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {
        super.onActivityResult(nRequestCode, nResultCode, intent);

        switch (nRequestCode) {
            case 1:
                if (nResultCode == RESULT_OK) {
                    // The editor returns POSITION; if it is missing, 0 is used.
                    int pos = intent.getIntExtra("POSITION", 0);
                    int fncType = intent.getIntExtra("FNC_TYPE", 0);
                    String code = intent.getStringExtra("CODE");
                    String msg = intent.getStringExtra("MSG");
                    // Updates only the local card copy; nothing is sent over the network here.
                    m_stSettingRfid.getM_list().get(pos).setType(fncType);
                    m_stSettingRfid.getM_list().get(pos).setCode(code);
                    m_stSettingRfid.getM_list().get(pos).setMsg(msg);
                    m_simpleTextAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoad(PullableLoadMoreListView pullableListView) {
        // Defers the check by 1 ms through a new Handler on the current thread's looper, so it
        // runs after onLoad returns.
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Fetches only when idle, fewer cards are held than the reported total, and the
                // last page said more remain.
                if (!m_isLoading
                        && m_stSettingRfid.getM_list().size() < m_stSettingRfid.getTotal()
                        && m_stSettingRfid.isM_bReqContinue()) {
                    NetManage.getSingleton().reqRfid(m_Handler, m_stSettingRfid.getOffset());
                    m_isLoading = true;
                    // Resetting gives this pull its own burst of up to eight automatic follow-ups.
                    m_reqCnt = 0;
                } else {
                    // 处理完毕
                    if (m_isLoading) {
                        // A request is still pending, so the list is kept in its loading state
                        // instead of being finished.
                        m_lvSettingRfid.changeState(1);
                    } else {
                        // Nothing is left to fetch, so the pull indicator stops.
                        m_lvSettingRfid.finishLoading();
                        m_isLoading = false;
                    }
                }
            }
        }.sendEmptyMessageDelayed(0, 1);
    }

    @Override
    protected void onDestroy() {
        // 清空Handler
        NetManage.getSingleton().unRegisterHandler();
        super.onDestroy();
    }

}
