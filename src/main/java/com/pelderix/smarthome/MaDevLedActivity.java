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
import com.view.ColorPickerView;

/**
 * @ClassName: MaDevLedActivity
 * @Description:LED灯控制
 */
public class MaDevLedActivity extends MaBaseActivity {

    private final String TAG = "smart_" + getClass().getSimpleName();
    String m_strSwitchId;
    int m_nIsEnable;
    int m_nType;
    int m_nReserved;
    int m_nStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_led);

        Intent intent = getIntent();
        m_strSwitchId = intent.getStringExtra("DEVICE_SWITCH_ID");
        m_nIsEnable = intent.getIntExtra("DEVICE_IS_ENABLE", 0);
        m_nType = intent.getIntExtra("DEVICE_TYPE", 0);
        m_nReserved = intent.getIntExtra("DEVICE_RESERVED", 0);
        m_nStatus = intent.getIntExtra("DEVICE_STATUS", 0);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_layout);
        // If the picker cannot be built, the error is only printed. The screen then has no picker,
        // but the back and power buttons below are still wired.
        try {
            ColorPickerView picker = new ColorPickerView(this, -1, new ColorPickerView.OnColorChangedListener() {
                @Override
                public void colorChanged(int color) {
                    // The picker reports an Android ARGB int. Each mask keeps the top three bits
                    // of one 8-bit channel: red bits 21-23, green bits 13-15, blue bits 5-7. The &
                    // 7 also discards sign bits from >> on colours with alpha set.
                    int nColorRed = (color >> 0x15) & 0x07;
                    int nColorGreen = (color >> 0x0D) & 0x07;
                    int nColorBlue = (color >> 0x05) & 0x07;

                    nColorRed <<= 6;
                    nColorGreen <<= 3;
                    nColorBlue <<= 0;

                    // The channels are packed as 9 bits, RRRGGGBBB, under the 0x3000 prefix.
                    // Example: pure red 0xFFFF0000 gives red 7, shifted to 0x1C0, so the status is
                    // 0x31C0.
                    m_nStatus = 0x3000 | nColorRed | nColorGreen | nColorBlue;

                    // One packet is sent per colorChanged callback.
                    DevicePacket pack = new DevicePacket();
                    pack.setSwitchID(m_strSwitchId);
                    pack.setIsEnable(1);
                    pack.setElecType(m_nType);
                    pack.setReserved(m_nReserved);
                    pack.setStatus(m_nStatus);
                    NetSingleton.getSingleton().ctrlDevice(m_handler, pack);
                }
            });
            layout.addView(picker);
        } catch (Exception e) {
            e.printStackTrace();
        }


        ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_powerOn, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_powerOff, m_listener);

    }

    View.OnClickListener m_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();

            // 返回
            if (resId == R.id.btn_back) {
                finish();
                MaDevLedActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                return;
            }

            // Only the two power buttons reach this switch. Their status is sent like the other
            // controls.
            switch (resId) {
                case R.id.btn_powerOn:
                    m_nStatus = 4097;
                    break;
                case R.id.btn_powerOff:
                    m_nStatus = 4098;
                    break;

            }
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
     * This handler runs on the UI thread. Only reply 32816 shows the toast.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            msg.getData();

            switch (msg.what) {
                // 遥控控制
                case 32816:
                    Toast.makeText(MaDevLedActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
