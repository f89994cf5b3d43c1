/*
 * Edits the host's network settings through a list whose rows follow two parallel string arrays:
 * display names in m_arrayOption and protocol keys in m_arrayLabel. onCreate requests the current
 * values with reqNetWork and shows the loading animation. m_Handler receives replies, rebuilds
 * m_list from the "GetNet" key map and allows editing. Edits from the row switches or from
 * MaEditParaActivity are written into the shared m_mapLabel by key. The save button sends that map
 * with ReqSimpleSet as "SetNet" under "Host", and changeState toggles between the spinner and the
 * save button around each request.
 */
package com.pelderix.smarthome.settings;

import android.app.Activity;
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
import com.elrolix.adapter.AdapterSetting;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingNetWorkActivity extends MaBaseActivity
{
    private final String TAG                   = "smart_" + getClass().getSimpleName(); // log tag
    /**
     * These labels must match the tags the device uses, because the reply handler tells a read
     * reply from a write reply by comparing the document label with them.
     */
    private static String secondLabel          = "Host";
    private static String thirdLabelSet        = "SetNet";
    private static String thirdLabelGet        = "GetNet";

    private Button m_btnSave;
    private ListView m_lvSettingNetwork;

    private AdapterSetting m_adapterSetting;
    private String[] m_arrayOption;
    private String[] m_arrayLabel;
    /**
     * One item per entry of m_arrayLabel, in the same order, so a list position is also an index
     * into both string arrays.
     */
    private List<StructEditItemXml> m_list;
    /**
     * This holds key-to-value pairs from the last GetNet reply, and pending edits are written into
     * it. It stays null until that reply arrives, and the save button does nothing while it is
     * null.
     */
    private HashMap<String, String> m_mapLabel;
    /**
     * Becomes true only after a GetNet reply with result "00" has filled the list, and it gates
     * opening the edit screen.
     */
    private boolean m_bIsEdit = false;

    private ImageView mLoadingView; // 加载图标
    private AnimationDrawable mLoadAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) // 第一次被调用，初始化activity，调用setContentView(注意初始化需要的资源)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_system);

        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
        tvHeadTitle.setText(getString(R.string.setting_network));

        mLoadingView = (ImageView) findViewById(R.id.loading_icon);
        mLoadingView.setBackgroundResource(R.anim.loading_anim);
        mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();

        m_arrayOption = getResources().getStringArray(R.array.GetNetOption);
        m_arrayLabel = getResources().getStringArray(R.array.GetNetLabel);

        m_list = new ArrayList<StructEditItemXml>();

        // 初始化list控件
        m_lvSettingNetwork = (ListView) findViewById(R.id.lv_setting_system);
        m_adapterSetting = new AdapterSetting(this, m_arrayOption, m_list);
        m_lvSettingNetwork.setAdapter(m_adapterSetting);
        m_adapterSetting.setCallBackListener(new CallBackListener()
        {
            @Override
            public void onVideoCallBack(int nWhat, int position, String bEnable)
            {
                // The adapter reports switch changes with nWhat 0, and the new value goes into the
                // map under that row's key, ready for the next save.
                if (nWhat == 0)
                {
                    // 开关选择改变时，立即存入map中
                    m_mapLabel.put(m_arrayLabel[position], bEnable);
                }
            }
        });
        m_lvSettingNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only rows whose item type is 1 open the text editor, and only after the list has
                // been filled.
                if (m_bIsEdit && (m_list.get(position).getType() == 1)) // 只有初始化成功之后才可编辑
                {
                    Intent intent = new Intent();
                    intent.putExtra("TITLE", m_arrayOption[position]);
                    intent.putExtra("PARA", m_list.get(position).getXmlVal());
                    intent.setClass(SettingNetWorkActivity.this, MaEditParaActivity.class);
                    // The row position doubles as the request code, which lets onActivityResult
                    // find the row and key to update.
                    startActivityForResult(intent, position);
                }
            }
        });

        m_btnSave = (Button) findViewById(R.id.btn_save);
        m_btnSave.setVisibility(View.INVISIBLE);
        m_btnSave.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (m_mapLabel != null)
                {
                    // The whole map is sent, with m_arrayLabel giving the keys, so it includes
                    // values from the last read as well as the edits.
                    NetManage.getSingleton().ReqSimpleSet(m_Handler, secondLabel, thirdLabelSet, m_mapLabel, m_arrayLabel);
                    // Save stays hidden while the spinner runs, until the next reply calls
                    // changeState(0).
                    changeState(1);
                }
            }
        });

        // 头部title的返回图标
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        // The read request goes out at startup, and the spinner shows until m_Handler receives a
        // reply or a timeout.
        NetManage.getSingleton().reqNetWork(m_Handler);
        changeState(1);
    }

    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent)
    {
        super.onActivityResult(nRequestCode, nResultCode, intent);
        Log.d(TAG, "onActivityResult = " + nRequestCode);
        if (nResultCode == Activity.RESULT_OK)
        {
            String strPara = intent.getExtras().getString("PARA");
            Log.d(TAG, "strPara = " + strPara);

            // Both the row shown on screen and the map used for saving are updated, so the edited
            // value appears now and is sent on the next save.
            m_list.get(nRequestCode).setXmlVal(strPara);
            m_mapLabel.put(m_arrayLabel[nRequestCode], strPara);
            m_adapterSetting.notifyDataSetChanged();
        }
    }

    private Handler m_Handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));

            switch (msg.what)
            {
            // 网络连接状态
            case 12287:
                // On both message codes, the first step ends the loading state before the reply is
                // looked at.
                changeState(0);
                Toast.makeText(SettingNetWorkActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
                break;
            // 网络回调
            case 41222:
                changeState(0);
                StructDocument stDocument = (StructDocument) msg.obj;
                if (stDocument.getLabel() != null)
                {
                    if (stDocument.getLabel().equals(thirdLabelGet))
                    {
                        // A GetNet reply replaces the whole map, dropping any edits made before it
                        // arrived.
                        m_mapLabel = XmlDevice.paraThrid(stDocument.getDocument());

                        // The list is filled only when the "Err" entry resolves to "00". Each key
                        // of m_arrayLabel gets one item, and a key missing from the reply gets an
                        // empty string, so positions always line up with the arrays.
                        if (XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00"))
                        {
                            for (int i = 0; i < m_arrayLabel.length; i++)
                            {
                                StructEditItemXml structEditItem;
                                structEditItem = new StructEditItemXml();
                                if (m_mapLabel.containsKey(m_arrayLabel[i]))
                                {
                                    structEditItem.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
                                }
                                else
                                {
                                    structEditItem.setXmlVal("");
                                }
                                m_list.add(structEditItem);
                            }

                            m_adapterSetting.notifyDataSetChanged();
                            m_bIsEdit = true;
                        }
                    }
                    else if (stDocument.getLabel().equals(thirdLabelSet))
                    {
                        boolean bIsSuccess = XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, thirdLabelSet);

                        // A write reply only raises a toast on failure, and success leaves the
                        // screen unchanged.
                        if (!bIsSuccess)
                        {
                            Toast.makeText(SettingNetWorkActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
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

    // 0:结束加载动画,1:开始加载动画
    private void changeState(int state)
    {
        switch (state)
        {
        case 0:
            mLoadAnim.stop();
            mLoadingView.setVisibility(View.INVISIBLE);
            m_btnSave.setVisibility(View.VISIBLE);
            break;
        case 1:
            m_btnSave.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadAnim.start();
            break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // The handler is unregistered from the shared NetManage singleton before the activity goes
        // away.
        NetManage.getSingleton().unRegisterHandler();
        super.onDestroy();
    }
}
