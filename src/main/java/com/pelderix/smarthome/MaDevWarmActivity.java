/*
 * Controls one heater. The intent supplies the switch id, type, reserved value and status, and the
 * power on and power off buttons each send a packet through NetSingleton with status 4097 or 4098.
 * Replies arrive at m_handler, which shows a toast for code 32816. The WarmBarView added to the
 * screen gets no listener here, so in this class only the two buttons send anything.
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
import com.view.WarmBarView;

/**
 * @ClassName: MaDevWarmActivity
 * @Description: heater control
 */
public class MaDevWarmActivity extends MaBaseActivity {

    private final String TAG = "smart_" + getClass().getSimpleName();
    String m_strSwitchId;
    int m_nIsEnable;
    int m_nType;
    int m_nReserved;
    int m_nStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_warm);

        LinearLayout layoutCustom = (LinearLayout) findViewById(R.id.ll_view);
        layoutCustom.addView(new WarmBarView(this));

        ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_powerOn, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_powerOff, m_listener);

        // The extras are read after the listeners are set, which is fine because no click can
        // arrive before onCreate returns.
        Intent intent = getIntent();
        m_strSwitchId = intent.getStringExtra("DEVICE_SWITCH_ID");
        m_nIsEnable = intent.getIntExtra("DEVICE_IS_ENABLE", 0);
        m_nType = intent.getIntExtra("DEVICE_TYPE", 0);
        m_nReserved = intent.getIntExtra("DEVICE_RESERVED", 0);
        m_nStatus = intent.getIntExtra("DEVICE_STATUS", 0);
    }

    View.OnClickListener m_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    // Back returns early, so no packet is sent when leaving.
                    return;
                case R.id.btn_powerOn:
                    m_nStatus = 4097;
                    break;
                case R.id.btn_powerOff:
                    m_nStatus = 4098;
                    break;
            }
            // Each click builds a new packet that always carries IsEnable 1 and the status chosen
            // above.
            DevicePacket pack = new DevicePacket();
            pack.setSwitchID(m_strSwitchId);
            pack.setIsEnable(1);
            pack.setElecType(m_nType);
            pack.setReserved(m_nReserved);
            pack.setStatus(m_nStatus);
            NetSingleton.getSingleton().ctrlDevice(m_handler, pack);
        }
    };

    /**
     * The Handler is created on the main thread with the activity, so replies are handled there;
     * only code 32816 has any effect.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // control reply
                case 32816:
                    Toast.makeText(MaDevWarmActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
