/*
 * Water heater remote screen: onCreate attaches one listener to nine buttons and keeps the device
 * fields from the launching intent. Apart from back and study, a button's command code comes from
 * its view tag, parsed as a decimal number and combined with 0x5000, so the layout decides which
 * code each key sends. The study button alternates between 20531 and 20532 through m_bIsStudy.
 * Every code goes out in a new DevicePacket via NetSingleton.ctrlDevice, and m_handler toasts on
 * reply 32816.
 */
package com.pelderix.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.network.DevicePacket;
import com.network.NetSingleton;

/**
 * @ClassName: MaDevHotwaterActivity
 * @Description:热水器控制
 */
public class MaDevHotwaterActivity extends MaBaseActivity {

    private final String TAG = "smart_" + getClass().getSimpleName();
    String m_strSwitchId;
    int m_nIsEnable;
    int m_nType;
    int m_nReserved;
    int m_nStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_hotwater);

        ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_study, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_up, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_down, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_left, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_right, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_ok, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_powerOn, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_powerOff, m_listener);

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
                finish();
                MaDevHotwaterActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                return;
            }

            // The study button toggles: the first press sends 20531 and sets m_bIsStudy, the next
            // sends 20532 and clears it.
            if (resId == R.id.btn_study) {
                if (m_bIsStudy) {
                    m_nStatus = 20532;
                    m_bIsStudy = false;
                } else {
                    m_nStatus = 20531;
                    m_bIsStudy = true;
                }
            } else {
                // 按键编号取自控件的 tag
                String strTag = (String) v.getTag();
                Log.d(TAG, "strTag = " + strTag);
                // Each non-study button needs a decimal string tag; parseInt throws
                // NumberFormatException on a missing or non-numeric tag.
                int nKey = Integer.parseInt(strTag);
                // The OR sets the 0x5000 bits over the key number; for example tag "12" gives
                // 0x5000 | 12 = 0x500C, which is 20492.
                m_nStatus = nKey | 0x5000;
            }

            DevicePacket pack = new DevicePacket();
            pack.setSwitchID(m_strSwitchId);
            // Enable is always 1 regardless of m_nIsEnable.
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

            // Only 32816 triggers the success toast.
            switch (msg.what) {
                // 遥控控制
                case 32816:
                    Toast.makeText(MaDevHotwaterActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Starts false, so the first study press sends 20531.
     */
    boolean m_bIsStudy = false;
}
