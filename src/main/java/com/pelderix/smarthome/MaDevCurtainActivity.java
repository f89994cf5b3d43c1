/*
 * Curtain control screen laid out like the blind screen but hosting a CurtainView. onCreate
 * inserts that view into ll_view, registers open, stop, close and back on one listener and stores
 * the device fields from the launching intent. A command click sets m_nStatus to 4097, 4099 or
 * 4098 and calls the matching CurtainView method. It then sends a fresh DevicePacket through
 * NetSingleton.ctrlDevice with m_handler as the reply target. m_handler shows a success toast for
 * reply code 32816.
 */
package com.pelderix.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.network.DevicePacket;
import com.network.NetSingleton;
import com.view.CurtainView;

/**
 * @ClassName: MaDevCurtainActivity
 * @Description:窗帘控制
 */
public class MaDevCurtainActivity extends MaBaseActivity {

    private final String TAG = "smart_" + getClass().getSimpleName();
    String m_strSwitchId;
    int m_nIsEnable;
    int m_nType;
    int m_nReserved;
    int m_nStatus;

    CurtainView m_curtainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_curtain);

        LinearLayout m_layoutCustom = (LinearLayout) findViewById(R.id.ll_view);
        // The CurtainView is built in code and given fill-parent size inside ll_view, so the
        // layout only supplies the container.
        m_curtainView = new CurtainView(this);
        m_layoutCustom.addView(m_curtainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        // 控制按键监听事件
        ButtonUtil.setButtonListener(this, R.id.btn_open, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_stop, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_close, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_back, listener);

        // Intent extras are read once here; later clicks reuse these stored values, with 0 for any
        // missing int and null for a missing switch id.
        Intent intent = getIntent();
        m_strSwitchId = intent.getStringExtra("DEVICE_SWITCH_ID");
        m_nIsEnable = intent.getIntExtra("DEVICE_IS_ENABLE", 0);
        m_nType = intent.getIntExtra("DEVICE_TYPE", 0);
        m_nReserved = intent.getIntExtra("DEVICE_RESERVED", 0);
        m_nStatus = intent.getIntExtra("DEVICE_STATUS", 0);


    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();

            // 返回
            if (resId == R.id.btn_back) {
                // finish comes first and the slide transition is set immediately after it, so the
                // exit uses slide_right_out.
                finish();
                MaDevCurtainActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                return;
            }

            switch (resId) {
                case R.id.btn_open:
                    m_nStatus = 4097;
                    m_curtainView.open();
                    break;
                case R.id.btn_stop:
                    m_nStatus = 4099;
                    m_curtainView.stop();
                    break;
                case R.id.btn_close:
                    m_nStatus = 4098;
                    m_curtainView.close();
                    break;
            }
            DevicePacket pack = new DevicePacket();
            pack.setSwitchID(m_strSwitchId);
            // Enable is hard-set to 1 here rather than taken from m_nIsEnable.
            pack.setIsEnable(1);
            pack.setElecType(m_nType);
            pack.setReserved(m_nReserved);
            pack.setStatus(m_nStatus);
            NetSingleton.getSingleton().ctrlDevice(m_handler, pack);
        }
    };


    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            msg.getData();

            // Reply 32816 gets a toast; any other message code is dropped.
            switch (msg.what) {
                // 遥控控制
                case 32816:
                    Toast.makeText(MaDevCurtainActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
