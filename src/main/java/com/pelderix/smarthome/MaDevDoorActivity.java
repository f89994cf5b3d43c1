/*
 * Door control screen with power-on and power-off buttons and a door button that toggles. Each
 * command click picks status 4097 or 4098 and swaps the door button's background between the open
 * and closed drawables. It then sends a DevicePacket built from the intent's switch id, type and
 * reserved value via NetSingleton.ctrlDevice. m_handler receives the reply and shows a toast for
 * code 32816.
 */
package com.pelderix.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.network.DevicePacket;
import com.network.NetSingleton;

/**
 * @ClassName: MaDevDoorActivity
 * @Description:门控制
 */
public class MaDevDoorActivity extends MaBaseActivity {

    String m_strSwitchId;
    int m_nIsEnable;
    int m_nType;
    int m_nReserved;
    int m_nStatus;
    private Button m_btnDoor;
    /**
     * Toggle state for btn_door only; it starts false, so the first door tap opens.
     */
    private boolean m_bIsOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_door);

        ButtonUtil.setButtonListener(this, R.id.btn_powerOn, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_powerOff, listener);
        // The returned button is kept so later clicks can change its background image.
        m_btnDoor = ButtonUtil.setButtonListener(this, R.id.btn_door, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_back, listener);

        // Missing extras fall back to 0 or, for the switch id, null.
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
                finish();
                MaDevDoorActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                return;
            }

            switch (resId) {
                // The power buttons set the picture and code directly but leave m_bIsOpen
                // untouched, so after powerOn the next door tap still sees false and sends 4097
                // again.
                case R.id.btn_powerOn:
                    m_nStatus = 4097;
                    m_btnDoor.setBackgroundResource(R.drawable.dev_door_open);
                    break;
                case R.id.btn_powerOff:
                    m_nStatus = 4098;
                    m_btnDoor.setBackgroundResource(R.drawable.dev_door_close);
                    break;
                case R.id.btn_door:
                    // Example: starting closed, a tap sets m_bIsOpen true, shows dev_door_open and
                    // sends 4097; a second tap reverses all three and sends 4098.
                    if (m_bIsOpen) {
                        m_bIsOpen = false;
                        m_btnDoor.setBackgroundResource(R.drawable.dev_door_close);
                        m_nStatus = 4098;
                    } else {
                        m_bIsOpen = true;
                        m_btnDoor.setBackgroundResource(R.drawable.dev_door_open);
                        m_nStatus = 4097;
                    }
                    break;
            }
            DevicePacket pack = new DevicePacket();
            pack.setSwitchID(m_strSwitchId);
            // Enable is sent as 1 on every packet.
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

            switch (msg.what) {
                // 遥控控制
                case 32816:
                    Toast.makeText(MaDevDoorActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
