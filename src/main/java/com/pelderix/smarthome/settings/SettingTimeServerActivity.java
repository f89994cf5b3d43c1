/*
 * Shows the device's time settings as an editable list and writes them back. On creation it
 * requests the current values through the NetManage singleton and shows a loading animation. A
 * reply labelled GetTime is parsed into m_mapLabel, and one row is built per entry of the label
 * array. Editing is then enabled. Tapping a row opens a text editor or a GMT selector, and the
 * returned value is written into both the row and the map. Save sends the whole map under the
 * SetTime label, and a failed reply is shown as a toast.
 */
package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.AdapterSetting;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingTimeServerActivity extends MaBaseActivity {

	private final String	TAG = "smart_" + this.getClass().getSimpleName();

	/**
	 * Row titles, indexed by list position, passed to the adapter and to the edit screens as
	 * TITLE.
	 */
	private String			m_arrayOption[];
	/**
	 * GMT choices handed to the adapter and to the selector screen for rows of type 3.
	 */
	private String			m_selectors[];
	/**
	 * Keys into m_mapLabel by row position, so entry i belongs to m_list row i and to
	 * m_arrayOption title i.
	 */
	private String			m_arrayLabel[];

	/**
	 * Label-to-value map shared by the GetTime parser, the adapter callback, edit results and the
	 * save request. It stays null until the first GetTime reply is parsed.
	 */
	private HashMap<String, String>	m_mapLabel;

	private ListView		m_lvSettingTimeServer;
	private Button			m_btnSave;

	private List<StructEditItemXml>	m_list;
	private AdapterSetting	m_adapterSetting;

	private static String	secondLabel = "Host";
	private static String	thirdLabelSet = "SetTime";
	private static String	thirdLabelGet = "GetTime";

	private ImageView	mLoadingView;
	private AnimationDrawable	mLoadAnim;
	/**
	 * Becomes true only after a successful GetTime parse, so row taps do nothing until the rows
	 * exist.
	 */
	private boolean m_bIsEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_system);

		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.setting_time));

		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();

		m_arrayOption = this.getResources().getStringArray(R.array.GetTimeOption);
		m_arrayLabel = this.getResources().getStringArray(R.array.GetTimeSettingLabel);

		m_list = new ArrayList<StructEditItemXml>();

		m_lvSettingTimeServer = (ListView) findViewById(R.id.lv_setting_system);
		// The adapter shares m_list, so rows appended later appear once notifyDataSetChanged is
		// called.
		m_adapterSetting = new AdapterSetting(SettingTimeServerActivity.this, m_arrayOption, m_list);
		m_lvSettingTimeServer.setAdapter(m_adapterSetting);
		m_lvSettingTimeServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (m_bIsEdit) {
					// type 1: text input, type 3: selector list
					if (m_list.get(position).getType() == 1) {
						Intent intent = new Intent();
						intent.putExtra("TITLE", m_arrayOption[position]);
						intent.putExtra("PARA", m_list.get(position).getXmlVal());
						intent.setClass(SettingTimeServerActivity.this, MaEditParaActivity.class);
						// The row position doubles as the request code, which onActivityResult
						// uses to find the row and its label.
						startActivityForResult(intent, position);
					} else if (m_list.get(position).getType() == 3) {
						Intent intent = new Intent();
						intent.putExtra("TITLE", m_arrayOption[position]);
						intent.putExtra("STRING_LIST", m_selectors);
						// The row's current selection index is sent so the selector starts from
						// it.
						intent.putExtra("SEL_ITEM_POS", m_list.get(position).getSelPosition());
						intent.setClass(SettingTimeServerActivity.this, SettingSimpleListActivity.class);
						startActivityForResult(intent, position);
					}
				}
			}
		});
		m_adapterSetting.setCallBackListener(new CallBackListener() {
			@Override
			public void onVideoCallBack(int nWhat, int position, String bEnable) {
				switch (nWhat) {
				case 0:
					// Case 0 from the adapter stores the value reported for a row under that row's
					// label, so it goes out with the next save.
					m_mapLabel.put(m_arrayLabel[position], bEnable);
					break;
				}
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		m_btnSave = (Button) findViewById(R.id.btn_save);
		// Kept hidden while a request is pending; changeState(0) shows it once a reply or timeout
		// arrives.
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// req
				if (m_mapLabel != null) {
					// Sends the full map with the label array under Host/SetTime, then hides save
					// and shows the spinner until the handler answers.
					NetManage.getSingleton().ReqSimpleSet(m_Handler, secondLabel,
							thirdLabelSet, m_mapLabel, m_arrayLabel);
					changeState(1);
				}
			}
		});

		m_selectors = this.getResources().getStringArray(R.array.TimeGMT);
		m_adapterSetting.setSelectors(m_selectors);

		// req
		NetManage.getSingleton().reqTimeSetting(m_Handler);
		// The initial GetTime request puts the screen into its busy state until the handler
		// receives a reply or a timeout.
		changeState(1);
	}

	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {
		super.onActivityResult(nRequestCode, nResultCode, intent);

		Log.d(TAG, "onActivityResult = " + nRequestCode);

		// Only accepted results are applied. For example, request code 2 with PARA "x" sets row
		// 2's value and maps m_arrayLabel[2] to "x".
		if (nResultCode == RESULT_OK) {
			// Both edit screens are expected to return their value in the PARA extra.
			String strPara = intent.getExtras().getString("PARA");
			Log.d(TAG, "strPara = " + strPara);
			m_list.get(nRequestCode).setXmlVal(strPara);
			m_mapLabel.put(m_arrayLabel[nRequestCode], strPara);
			m_adapterSetting.notifyDataSetChanged();
		}
	}

	/**
	 * Handles replies for this screen: 12287 is a network timeout, and 41222 carries a
	 * StructDocument reply. Returning false lets the Handler's own handleMessage run afterwards.
	 */
	private Handler m_Handler = new Handler (new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));

			switch (msg.what) {
			case 12287:
				// Any document reply ends the busy state, whichever label it carries.
				changeState(0);
				Toast.makeText(SettingTimeServerActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
				break;
			case 41222:
				changeState(0);
				StructDocument stDocument = (StructDocument)msg.obj;
				if (stDocument.getLabel() != null) {
					// The reply label tells a read reply (GetTime) from a write reply (SetTime).
					if (stDocument.getLabel().equals(thirdLabelGet)) {
						// parse
						m_mapLabel = XmlDevice.paraThrid(stDocument.getDocument());
						// Rows are built only when the Err entry resolves to "00"; otherwise the
						// list stays empty and editing stays off.
						if (XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00")) {
							// add
							for (int i = 0; i < m_arrayLabel.length; i++) {
								StructEditItemXml structEditItem = new StructEditItemXml();
								if (m_mapLabel.containsKey(m_arrayLabel[i])) {
									structEditItem.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
								} else {
									// A label missing from the reply still gets a row with an
									// empty value, so row positions keep matching m_arrayLabel.
									structEditItem.setXmlVal("");
								}
								m_list.add(structEditItem);
							}
							m_adapterSetting.notifyDataSetChanged();
							m_bIsEdit = true;
						}
					} else if (stDocument.getLabel().equals(thirdLabelSet)) {
						// parse
						boolean bIsSuccess = XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, thirdLabelSet);
						if (!bIsSuccess) {
							Toast.makeText(SettingTimeServerActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
			return false;
		}
	});

	/**
	 * State 0 is idle: the animation stops and save shows. State 1 is busy: save hides and the
	 * animation runs. Other values change nothing.
	 */
	private void changeState(int state) {
		switch (state) {
		case 0:
			mLoadAnim.stop();
			mLoadingView.setVisibility(View.INVISIBLE);
			m_btnSave.setVisibility(View.VISIBLE);
			break;
		case 1:
			m_btnSave.setVisibility(View.INVISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadAnim.start();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the handler that this screen's requests registered with the NetManage
		// singleton.
		NetManage.getSingleton().unRegisterHandler();
		super.onDestroy();
	}
}
