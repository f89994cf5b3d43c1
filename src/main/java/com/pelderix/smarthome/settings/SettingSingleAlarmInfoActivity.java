/*
 * Shows and edits one host's send-by settings as a list of editable rows. On creation it asks the
 * NetManage singleton for the GetSendby data and shows a loading animation. The handler receives
 * the reply, turns the parsed fields into adapter rows in label-array order, and shows the save
 * button. Row edits go back into the same label map, and save sends that whole map as a SetSendby
 * request. The reply to that request only produces a toast on failure.
 */
package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.AdapterSetting;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingSingleAlarmInfoActivity extends MaBaseActivity {

    /**
     * Log tag built from the runtime class name, e.g. "smart_SettingSingleAlarmInfoActivity".
     */
    private final String TAG = "smart_" + getClass().getSimpleName();

    private AnimationDrawable mLoadAnim;

    private ImageView mLoadingView;

    private String m_cid;

    private Button m_btnSave;

    private boolean m_bIsEdit = false;

    private String[] m_arrayOption;

    private String[] m_arrayLabel;

    private List<StructEditItemXml> m_list;
    ListView m_lvSendby;

    private AdapterSetting m_adapterSetting;

    /**
     * Field values parsed from the GetSendby reply, keyed by label. It stays null until a reply
     * arrives, so save does nothing before then. Row edits write into this map and save sends it
     * as is.
     */
    private HashMap<String, String> m_mapLabel;

    private static String secondLabel = "Host";

    private static String thirdLabelSet = "SetSendby";

    private static String thirdLabelGet = "GetSendby";

    /**
     * Built in a field initializer, so it binds to the looper of the thread creating the activity,
     * and its callbacks run there. Returning false lets the Handler's own handleMessage run
     * afterwards.
     */
    private Handler m_Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
            switch (msg.what) {
                // Message code 12287 is handled as a network timeout: loading stops and a toast is
                // shown.
                case 12287:
                    changeState(0);
                    Toast.makeText(SettingSingleAlarmInfoActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT)
                            .show();
                    break;

                // Message code 41222 carries a StructDocument whose label tells a GetSendby reply
                // from a SetSendby reply.
                case 41222:
                    changeState(0);
                    StructDocument stDocument = (StructDocument) msg.obj;
                    if (stDocument.getLabel() != null) {
                        if (stDocument.getLabel().equals(thirdLabelGet)) {
                            m_mapLabel = XmlDevice.paraThrid(stDocument.getDocument());
                            // Rows are built only when the reply's Err value resolves to "00". Any
                            // other result leaves the list empty, but the save button below is
                            // still shown.
                            if (XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null
                                    && XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00")) {
                                // Every label except "Cid" yields exactly one row, in array order.
                                // A missing label still adds an empty row, so row positions stay
                                // aligned with m_arrayOption.
                                for (int i = 0; i < m_arrayLabel.length; i++) {
                                    if (m_arrayLabel[i].equals("Cid"))
                                        continue;
                                    if (m_mapLabel.containsKey(m_arrayLabel[i])) {
                                        StructEditItemXml structEditItem = new StructEditItemXml();
                                        structEditItem.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
                                        m_list.add(structEditItem);
                                    } else {
                                        StructEditItemXml structEditItem = new StructEditItemXml();
                                        structEditItem.setXmlVal("");
                                        m_list.add(structEditItem);
                                    }
                                }
                                m_adapterSetting.notifyDataSetChanged();
                                m_bIsEdit = true;
                            }
                            m_btnSave.setVisibility(View.VISIBLE);
                        } else if (stDocument.getLabel().equals(thirdLabelSet)) {
                            // For a SetSendby reply only failure is reported. Success just ends
                            // the loading state.
                            boolean bIsSuccess = XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, thirdLabelSet);
                            if (!bIsSuccess) {
                                Toast.makeText(SettingSingleAlarmInfoActivity.this, getString(R.string.all_ctrl_fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;

                default:
                    Log.e(TAG, "CMD = " + msg.what);
                    break;
            }
            return false;
        }
    });

    private String m_tile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        m_tile = intent.getStringExtra("TITLE");
        m_cid = intent.getStringExtra("CID");
        setContentView(R.layout.activity_setting_system);
        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
        tvHeadTitle.setText(getString(R.string.all_settings));
        mLoadingView = (ImageView) findViewById(R.id.loading_icon);
        mLoadingView.setBackgroundResource(R.anim.loading_anim);
        mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
        m_arrayOption = getResources().getStringArray(R.array.GetSendbyOption);
        m_arrayLabel = getResources().getStringArray(R.array.GetSendbyLabel);
        m_list = new ArrayList<StructEditItemXml>();
        m_lvSendby = (ListView) findViewById(R.id.lv_setting_system);
        m_adapterSetting = new AdapterSetting(this, m_arrayOption, m_list);
        m_lvSendby.setAdapter(m_adapterSetting);
        m_adapterSetting.setCallBackListener(new CallBackListener() {
            @Override
            public void onVideoCallBack(int nWhat, int position, String bEnable) {
                switch (nWhat) {
                    case 0:
                        // Rows were built by skipping the Cid label, so position + 1 maps row 0 to
                        // label index 1. This lines up when Cid is the first label in the array.
                        m_mapLabel.put(m_arrayLabel[position + 1], bEnable);
                        break;
                }
            }
        });
        m_btnSave = (Button) findViewById(R.id.btn_save);
        m_btnSave.setVisibility(View.INVISIBLE);
        m_btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save is ignored until a GetSendby reply has filled the map. Otherwise it sends
                // the full map with the label array and shows loading until the reply arrives.
                if (m_mapLabel != null) {
                    NetManage.getSingleton().ReqSimpleSet(m_Handler, secondLabel, thirdLabelSet, m_mapLabel, m_arrayLabel);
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
        // The initial fetch starts with loading shown and save hidden. Handler message code 41222
        // or 12287 ends that state.
        NetManage.getSingleton().reqGetSendby(m_Handler, m_cid);
        changeState(1);
    }

    /**
     * 统一处理状态
     */
    private void changeState(int state) {
        // State 0 stops the animation and shows the save button. State 1 hides save and starts the
        // animation, which keeps save from being pressed during a request. Other values do
        // nothing.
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
        // Unregisters from NetManage before the activity is torn down.
        NetManage.getSingleton().unRegisterHandler();
        super.onDestroy();
    }

}
