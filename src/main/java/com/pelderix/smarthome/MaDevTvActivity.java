/*
 * Shows a TV remote with navigation, power, menu, mute, multi, study and digit buttons, each
 * sending a control packet through NetSingleton. onCreate stores the switch id, type and reserved
 * value from the starting Intent, and m_listener builds a DevicePacket from them plus a status
 * code computed for each press. ctrlDevice gets m_handler as well, and the handler toasts on
 * message code 32816. Digit keys and the other keys take different status prefixes, chosen by the
 * tag's value.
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

public class MaDevTvActivity extends MaBaseActivity {
	
	// TAG
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	// 是否在学习状态
	boolean m_bIsStudy = false;
	// switchId
	String m_strSwitchId;
	// isEnable
	int m_nIsEnable;
	// type
	int m_nType;
	// reserved
	int m_nReserved;
	// status
	int m_nStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_tv);
		// 设置listener
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_study, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_up, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_down, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_left, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_right, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_ok, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_return, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_multi, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_on, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_off, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_menu, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_silence, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_1, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_2, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_3, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_4, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_5, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_6, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_7, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_8, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_9, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_0, m_listener);
		
		// 获取intent
		Intent intent = getIntent();
		// Int extras default to 0 when absent; a missing switch id leaves this field null.
		m_strSwitchId = intent.getStringExtra("DEVICE_SWITCH_ID");
		m_nIsEnable = intent.getIntExtra("DEVICE_IS_ENABLE", 0);
		m_nType = intent.getIntExtra("DEVICE_TYPE", 0);
		m_nReserved = intent.getIntExtra("DEVICE_RESERVED", 0);
		m_nStatus = intent.getIntExtra("DEVICE_STATUS", 0);
	}

	/** 按钮点击监听器 */
	View.OnClickListener m_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			// 返回
			case R.id.btn_back:
				finish();
				// The transition override must follow finish() to animate the exit, and return
				// skips the packet.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				return;
			// 学习
			case R.id.btn_study:
				// m_bIsStudy starts false, so presses alternate between sending 0x5033 to enter
				// study mode and 0x5034 to leave it.
				if (m_bIsStudy) {
					m_nStatus = 0x5034;
					m_bIsStudy = false;
				} else {
					m_nStatus = 0x5033;
					m_bIsStudy = true;
				}
				break;
			default:
				String strTag = (String) v.getTag();
				Log.d(TAG, "strTag = " + strTag);
				// Each remaining wired button needs a decimal integer tag, or parseInt throws.
				int nStatus = Integer.parseInt(strTag);
				// 数字键 0-9 使用 0x4000 前缀
				if (nStatus <= 9) {
					m_nStatus = 0x4000 | nStatus;
				} else {
					m_nStatus = 0x5000 | nStatus;
				}
				break;
			}
			
			DevicePacket devicePacket = new DevicePacket();
			devicePacket.setSwitchID(m_strSwitchId);
			// The packet always carries enable 1, regardless of DEVICE_IS_ENABLE.
			devicePacket.setIsEnable(1);
			devicePacket.setElecType(m_nType);
			devicePacket.setReserved(m_nReserved);
			devicePacket.setStatus(m_nStatus);
			NetSingleton.getSingleton().ctrlDevice(m_handler, devicePacket);

		}
	};
	
	/** handler */
	Handler m_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			// The Handler runs on the thread that constructed the activity, where showing the
			// Toast is allowed; other codes are ignored.
			switch (msg.what) {
			
			// 控制成功
			case 32816:
				Toast.makeText(MaDevTvActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
	};

}
