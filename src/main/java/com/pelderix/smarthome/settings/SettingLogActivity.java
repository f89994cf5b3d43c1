/*
 * Shows the device log as a pull-to-load list and fetches entries from the device in batches. Each
 * pull calls onLoad, which either ends the spinner or asks NetManage for the "GetLog" list from
 * the stored offset. Replies come back on m_Handler and are merged into the shared m_stLogEvent,
 * which holds the list, total, offset and continue flag. m_isLoading, m_reqCnt and m_isFirstLoad
 * coordinate onLoad with the reply handler, so a pull does not start a request while another is
 * still running.
 */
package com.pelderix.smarthome.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaLogAdapter;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructLogEvent;
import com.tech.xml.XmlDevice;

/**
 * 日志界面
 * 
 */
public class SettingLogActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener
{
    /**
     * The tag combines "smart_" with the runtime simple class name.
     */
    private final String TAG = "smart_" + getClass().getSimpleName(); // log tag

    private PullableLoadMoreListView m_lvSettingLog;
    private MaLogAdapter m_logAdapter;

    private LinearLayout m_llPullHeadView;

    /**
     * The flag is true while a request is outstanding, and onLoad does not send a new request
     * while it stays true after the first load.
     */
    private boolean m_isLoading;
    /**
     * This counts the chained follow-up requests in the current load, and the reply handler stops
     * chaining once it reaches 5.
     */
    private int m_reqCnt;
    /**
     * Starts false so the first onLoad always sends a request, even though m_isLoading is already
     * true.
     */
    private boolean m_isFirstLoad;

    /**
     * Collects every batch received so far, plus the total, the next offset and the continue flag
     * taken from the latest reply.
     */
    private StructLogEvent m_stLogEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) // 第一次被调用，初始化activity，调用setContentView(注意初始化需要的资源)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pullable_list);

        // 设置list头布局
        m_llPullHeadView = (LinearLayout) findViewById(R.id.ll_pull_head);
        View ll_bypassHeadView = LayoutInflater.from(this).inflate(R.layout.item_setting_logs_head, null);
        m_llPullHeadView.addView(ll_bypassHeadView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
        tvHeadTitle.setText(getString(R.string.setting_log));

        findViewById(R.id.ll_head_title).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btn_save)).setVisibility(View.INVISIBLE);

        // 初始化list控件
        m_lvSettingLog = (PullableLoadMoreListView) findViewById(R.id.lv_list);
        // The adapter starts with null data and receives the merged list through updateData once a
        // load finishes.
        m_logAdapter = new MaLogAdapter(this, null);
        m_lvSettingLog.setAdapter(m_logAdapter);
        m_lvSettingLog.setOnLoadListener(this);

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

        m_stLogEvent = new StructLogEvent();
        // This starts as true, so once m_isFirstLoad is set only the reply handler or a timeout
        // can reopen loading.
        m_isLoading = true;
        m_reqCnt = 0;
        m_isFirstLoad = false;
    }

    @Override
    public void onLoad(PullableLoadMoreListView pullableListView)
    {
        // The check runs from a message posted with a 1 ms delay, so it happens on a later pass of
        // the main looper instead of inside the list's load callback.
        new Handler()
        {
            public void handleMessage(android.os.Message msg)
            {
                // 第一次加载之后，正在加载或者不需要再加载时直接结束
                if (m_isFirstLoad && (m_isLoading || (!m_stLogEvent.is_bReqContinue()) || (m_stLogEvent.get_list().size() >= m_stLogEvent.getTotal())))
                {
                    m_lvSettingLog.finishLoading();
                }
                else
                {
                    // The stored offset, updated from each reply, makes the device continue after
                    // the entries already received.
                    NetManage.getSingleton().reqListbyName(m_Handler, m_stLogEvent.getOffset(), "GetLog");

                    m_isLoading = true;
                    // The chain counter is reset for every pull, so each pull allows up to five
                    // chained requests.
                    m_reqCnt = 0;
                    m_isFirstLoad = true;
                }
            };
        }.sendEmptyMessageDelayed(0, 1);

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
                // On this message code the spinner stops and m_isLoading is cleared, so the next
                // pull can try again.
                Toast.makeText(SettingLogActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
                m_lvSettingLog.finishLoading();
                m_isLoading = false;
                break;
            // 网络回调
            case 41222:
                StructDocument stDocument = (StructDocument) msg.obj;
                if (stDocument.getLabel() != null)
                {
                    Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());

                    // 每个标签获取对应的信息
                    if (stDocument.getLabel().equals("GetLog"))
                    {
                        // Only a reply that parses and carries error number 0 is merged, and any
                        // other reply shows the refresh-failure toast.
                        StructLogEvent stLogEvent = XmlDevice.parseGetLogEvent(stDocument.getDocument());

                        if ((stLogEvent != null) && (stLogEvent.getErrNum() == 0))
                        {
                            // The new entries are appended rather than replacing the list, so
                            // batches build up across requests and pulls.
                            m_stLogEvent.get_list().addAll(stLogEvent.get_list());
                            m_stLogEvent.set_bReqContinue(stLogEvent.is_bReqContinue());
                            m_stLogEvent.setTotal(stLogEvent.getTotal());
                            m_stLogEvent.setOffset(stLogEvent.getOffset());

                            // 连续请求最多5次后再刷新列表
                            if ((m_reqCnt < 5) && stLogEvent.is_bReqContinue())
                            {
                                NetManage.getSingleton().reqListbyName(m_Handler, stLogEvent.getOffset(), "GetLog");
                                m_reqCnt++;
                                m_isLoading = true;
                            }
                            else
                            {
                                m_logAdapter.updateData(m_stLogEvent.get_list());
                                m_logAdapter.notifyDataSetChanged();
                                m_lvSettingLog.finishLoading();

                                m_isLoading = false;
                                if (m_stLogEvent.getTotal() == m_stLogEvent.get_list().size())
                                {
                                    // Once the merged size equals the device total, the list is
                                    // told that nothing further can be loaded.
                                    m_lvSettingLog.finishAllLoading();
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(SettingLogActivity.this, getString(R.string.device_refresh_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            default:
                Log.e(TAG, "CMD = " + msg.what);
                break;
            }
            // The callback returns false, so the message still goes on to the Handler's own
            // handleMessage.
            return false;
        }
    });
}
