/*
 * Loads the device's Wi-Fi parameters, shows them for editing and sends the edited values back to
 * the device. onCreate requests the parameters through m_Handler and shows a waiting dialog. When
 * the parameters message arrives, the handler fills the fields and reveals the confirm button.
 * That button writes the edits into the same received struct and sends it with the same handler.
 * The mode is picked in SimpleListActivity under request code 1, and its result updates m_modePos.
 */
package com.pelderix.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.settings.SimpleListActivity;
import com.android.LoadingDialog;
import com.android.SlipButton;
import com.seldeto.manage.NetManage;
import com.tech.struct.StructWifiNetworkPara;

public class MaSettingWifiActivity extends MaBaseActivity {

	private final String TAG = "Activity_" + this.getClass().getSimpleName();
	
	private SlipButton m_slipBtn = null;
	private EditText m_ssid = null;
	private EditText m_pwd = null;
	private TextView m_mode = null;
	private String[] m_wifiModes;
	/**
	 * Index into m_wifiModes that is sent as the mode command; it stays 0 until the device reply
	 * or a list selection changes it.
	 */
	private int m_modePos;
	
	/**
	 * Null until the parameters message arrives; the same object is then edited and sent back on
	 * confirm.
	 */
	private StructWifiNetworkPara m_stWifiNetworkPara;
	private int m_changeInfo;
	private Button m_btnSure;
	private LoadingDialog m_dialogWait = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_setting_wifi);
		
		m_slipBtn = (SlipButton)findViewById(R.id.sbtn_enable_wifi);
		m_ssid = (EditText)findViewById(R.id.et_SSID);
		m_pwd = (EditText)findViewById(R.id.et_pwd);
		m_mode = (TextView)findViewById(R.id.tv_wifi_mode);
		
		m_wifiModes = getResources().getStringArray(R.array.SettingWifiMode);
		m_mode.setText(m_wifiModes[0]);
		m_modePos = 0;
		
		// request
		NetManage.getSingleton().GetWifiNetworkPara(m_Handler);
		
    	findViewById(R.id.ll_wifi_mode).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("POSITION", 0);
				intent.putExtra("TITLE", getString(R.string.setting_wifi_mode));
				intent.putExtra("STRING_LIST", m_wifiModes);
				// Preselects the current mode in the list; request code 1 must match the case in
				// onActivityResult.
				intent.putExtra("SEL_ITEM_POS", m_modePos);
				intent.setClass(MaSettingWifiActivity.this, SimpleListActivity.class);
				startActivityForResult(intent, 1);
				
			}
		});
    	findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
		        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		m_btnSure = (Button)findViewById(R.id.btn_sure);
		// Hidden until the parameters arrive, because the click handler writes into
		// m_stWifiNetworkPara, which is null before then.
		m_btnSure.setVisibility(View.INVISIBLE);
		m_btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_stWifiNetworkPara.setSsid(m_ssid.getText().toString());
				m_stWifiNetworkPara.setKey(m_pwd.getText().toString());
				m_stWifiNetworkPara.setWifiSw(m_slipBtn.isSelect() ? 1 : 0);
				m_stWifiNetworkPara.setWfecmd(m_modePos);
				// ORs 0x1ff into the received change info, which sets the low nine bits and keeps
				// any higher bits the device sent; for example, 0x200 becomes 0x3ff.
				m_stWifiNetworkPara.setChangeInfo(m_changeInfo | 0x1ff); 
				
				NetManage.getSingleton().setWifiNetworkPara(m_Handler, m_stWifiNetworkPara);
				// Dismissed by the success or timeout message on m_Handler.
				m_dialogWait.show();
			}
		});
		
		m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));
        m_dialogWait.show();
		
	}
	
	@Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) 
    {
        // The repeat count check means a held back key finishes the screen once.
        if (nKeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
        {
        	finish();
        	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
       
        return false;
    }
	
	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {
		super.onActivityResult(nRequestCode, nResultCode, intent);
		switch (nRequestCode) {
		case 1:
			if(nResultCode == RESULT_OK)
			{
				intent.getIntExtra("POSITION", -1);
				String txtContent = intent.getStringExtra("CONTENT");
				m_mode.setText(txtContent);
				
				// The mode index is adopted only when EDIT_TYPE is 3; otherwise the label changes
				// but m_modePos keeps its old value.
				int editType =intent.getIntExtra("EDIT_TYPE", 0);
				if(3 == editType)
				{
					int itemPosition = intent.getIntExtra("SEL_ITEM_POS", 0);
					m_modePos = itemPosition;
				}				
			}
			break;
		default:
			break;
		}
	}
	private Handler m_Handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			case 12287: // network timeout
				m_dialogWait.dismiss();
				Toast.makeText(
						MaSettingWifiActivity.this,
						getString(R.string.all_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;
			case 37121: // wifi parameters received
				m_dialogWait.dismiss();
				m_stWifiNetworkPara = (StructWifiNetworkPara)msg.obj;
				
				m_ssid.setText(m_stWifiNetworkPara.getSsid());
				m_pwd.setText(m_stWifiNetworkPara.getKey());
				// The switch is on only when the value is exactly 1.
				m_slipBtn.setCheck(m_stWifiNetworkPara.getWifiSw() == 1 ? true : false);
				// A device mode outside the array is ignored, which keeps the earlier position and
				// label.
				if (m_stWifiNetworkPara.getWfecmd() < m_wifiModes.length) {
					m_modePos = m_stWifiNetworkPara.getWfecmd();
					m_mode.setText(m_wifiModes[m_modePos]);
				}
				
				m_changeInfo = m_stWifiNetworkPara.getChangeInfo();
				m_btnSure.setVisibility(View.VISIBLE);
				
				break;
				
			case 41217: // setting applied
				m_dialogWait.dismiss();
				Toast.makeText(
						MaSettingWifiActivity.this,
						getString(R.string.all_ctrl_success),
						Toast.LENGTH_SHORT).show();
				
				break;

			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			return false;
		}
	});

}
