/*
 * Remote-control screen for an air conditioner: onCreate wires fourteen buttons to one click
 * listener and copies the device's identity fields from the launching intent. Each click except
 * back maps the button to a fixed status code in m_nStatus. It wraps that code with the stored
 * switch id, type and reserved value in a new DevicePacket and hands it to NetSingleton.ctrlDevice
 * together with m_handler. Replies come back through m_handler, which shows a success toast only
 * for message code 32816. The study button alternates between two codes using m_bIsStudy, so its
 * state lasts for the life of the activity.
 */
package com.pelderix.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.network.DevicePacket;
import com.network.NetSingleton;

/**
 * @ClassName: MaDevAirActivity
 * @Description:空调控制
 */
public class MaDevAirActivity extends MaBaseActivity {

    private final String TAG = "smart_" + getClass().getSimpleName();
    String m_strSwitchId;
    int m_nIsEnable;
    int m_nType;
    int m_nReserved;
    /**
     * Last command code sent; it starts as the intent's DEVICE_STATUS and each click overwrites it
     * before the packet is built.
     */
    int m_nStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_air);

        ButtonUtil.setButtonListenerEx(this, R.id.btn_horizontal, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_vertical, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_windUp, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_windDown, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_powerOn, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_powerOff, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_temperatureUp, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_temperatureDown, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_cold, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_hot, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_wind, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_wet, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_back, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_study, m_listener);

        // A missing string extra leaves the switch id null, and missing int extras fall back to 0.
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
            int resId = v.getId();

            // 返回
            if (resId == R.id.btn_back) {
                // Calling overridePendingTransition right after finish replaces the default exit
                // animation with a slide to the right.
                finish();
                MaDevAirActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                return;
            }

            // There is no default branch, so a click from any id not listed here would resend
            // whatever code m_nStatus held before.
            switch (resId) {
                case R.id.btn_horizontal:
                    m_nStatus = 20511;
                    break;

                case R.id.btn_vertical:
                    m_nStatus = 20512;
                    break;
                case R.id.btn_windUp:
                    m_nStatus = 20515;
                    break;

                case R.id.btn_windDown:
                    m_nStatus = 20516;
                    break;
                case R.id.btn_powerOn:
                    m_nStatus = 4097;
                    break;
                case R.id.btn_powerOff:
                    m_nStatus = 4098;
                    break;
                case R.id.btn_temperatureUp:
                    m_nStatus = 20513;
                    break;
                case R.id.btn_temperatureDown:
                    m_nStatus = 20514;
                    break;
                case R.id.btn_cold:
                    m_nStatus = 20517;
                    break;
                case R.id.btn_hot:
                    m_nStatus = 20518;
                    break;
                case R.id.btn_wind:
                    m_nStatus = 20519;
                    break;
                case R.id.btn_wet:
                    m_nStatus = 20520;
                    break;
                case R.id.btn_study:
                    // The first press sends 20531 and sets the flag, the next sends 20532 and
                    // clears it, and it alternates from then on.
                    if (m_bIsStudy) {
                        m_nStatus = 20532;
                        m_bIsStudy = false;
                    } else {
                        m_nStatus = 20531;
                        m_bIsStudy = true;
                    }
                    break;
            }
            DevicePacket pack = new DevicePacket();
            pack.setSwitchID(m_strSwitchId);
            // The enable flag is sent as 1 on every command, independent of m_nIsEnable.
            pack.setIsEnable(1);
            pack.setElecType(m_nType);
            pack.setReserved(m_nReserved);
            pack.setStatus(m_nStatus);
            // m_handler is passed so the reply is delivered back to this activity's handler.
            NetSingleton.getSingleton().ctrlDevice(m_handler, pack);
        }
    };


    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            msg.getData();

            // Only message code 32816 produces feedback; any other reply is ignored.
            switch (msg.what) {
                // 遥控控制
                case 32816:
                    Toast.makeText(MaDevAirActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    boolean m_bIsStudy = false;
}
