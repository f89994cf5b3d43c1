/*
 * Drives a curtain-style device: each open, stop or close press animates the PwindowView and also
 * sends a matching control packet through NetSingleton. onCreate inserts the custom view into the
 * ll_view layout, wires the four buttons and stores the switch id, type and reserved value taken
 * from the Intent. Those stored values plus the chosen status code go into each DevicePacket, and
 * m_handler toasts when it receives message code 32816.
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
import com.view.PwindowView;

public class MaDevPwindowActivity extends MaBaseActivity {
	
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
	//view
	PwindowView m_pwindowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_pwindow);
		//自定义view
		LinearLayout m_layoutCustom = (LinearLayout)findViewById(R.id.ll_view);
		// The view is created before any listener is registered, so clicks always find
		// m_pwindowView set.
		m_pwindowView = new PwindowView(this);
		m_layoutCustom.addView(m_pwindowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// 设置listener
		ButtonUtil.setButtonListener(this, R.id.btn_open, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_stop, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_close, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_back, listener);
		
		// 获取intent
		Intent intent = getIntent();
		// Int extras that are absent read as 0; an absent switch id leaves this null.
		m_strSwitchId = intent.getStringExtra("DEVICE_SWITCH_ID");
		m_nIsEnable = intent.getIntExtra("DEVICE_IS_ENABLE", 0);
		m_nType = intent.getIntExtra("DEVICE_TYPE", 0);
		m_nReserved = intent.getIntExtra("DEVICE_RESERVED", 0);
		m_nStatus = intent.getIntExtra("DEVICE_STATUS", 0);
	}

	/**监听器*/
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch ( v.getId() ) {
			case R.id.btn_open:
				// Each of the three actions has a fixed status code (0x1001, 0x1002, 0x1003), and
				// the view animation runs before the packet is sent.
				m_nStatus = 0x1001;
				m_pwindowView.open();
				break;
			case R.id.btn_stop:
				m_nStatus = 0x1002;
				m_pwindowView.stop();
				break;
			case R.id.btn_close:
				m_nStatus = 0x1003;
				m_pwindowView.close();
				break;
			case R.id.btn_back:
				finish();
				// The transition override placed right after finish() animates the exit, and
				// return skips sending.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				return;
			default:
				break;
			}
			
			DevicePacket devicePacket = new DevicePacket();
			devicePacket.setSwitchID(m_strSwitchId);
			// Enable is always 1 in the packet, independent of DEVICE_IS_ENABLE.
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
			// The Handler runs on the thread that constructed the activity, so the Toast is shown
			// there; other message codes do nothing.
			switch (msg.what) {
			
			// 控制成功
			case 32816:
				Toast.makeText(MaDevPwindowActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
	};

}
