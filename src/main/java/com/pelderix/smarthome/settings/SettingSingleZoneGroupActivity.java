/*
 * Edits a zone group made of two zone values and a time, and saves them to the device. The three
 * values are shown as rows through AdapterSetting, and a tapped row opens MaEditParaActivity, with
 * the row index as the request code. Each result updates the row, the matching request-map entry
 * and the matching string field. Save sends m_mapLabel under the Host and SetOverlapZone labels.
 * m_Handler reads the reply, and on success it returns ZONE1, ZONE2 and TIME to the caller and
 * closes.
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
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置防区组界面
 * 
 */
public class SettingSingleZoneGroupActivity extends MaBaseActivity {
	private final String TAG = "smart_" + getClass().getSimpleName();
	/**
	 * Second-level label, used both to build the save request and to check the reply.
	 */
	private static String secondLabel = "Host";
	/**
	 * Third-level label, used both to build the save request and to check the reply.
	 */
	private static String thirdLabelSet = "SetOverlapZone";
	private String m_tile;
	private int m_position;
	private boolean m_isSaving;
	private String m_strZone1;
	private String m_strZone2;
	private String m_strTime;
	/**
	 * Request keys. Index 0 holds the group position, and indexes 1 to 3 hold zone 1, zone 2 and
	 * time, one slot after the matching row.
	 */
	private String[] m_arrayLabel;
	/**
	 * Display titles, one per row, also used as the editor's title.
	 */
	private String[] m_arrayOption;
	private AdapterSetting m_adapterSetting;
	private MaSimpleEditAdapter m_simpleTextAdapter;
	private List<StructEditItemXml> m_list;
	/**
	 * Request body keyed by m_arrayLabel entries. It is built at the end of onCreate and updated
	 * on each edit.
	 */
	private HashMap<String, String> m_mapLabel;

	private Button m_btnSave;
	private AnimationDrawable mLoadAnim;
	private ImageView mLoadingView;
	private ListView m_lvSetSingleZoneGroup;

	final private Handler m_Handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			// On timeout the save button comes back and the guard is cleared, so Save can be
			// tapped again.
			case 12287: // 网络超时
				changeState(0);
				m_isSaving = false;
				Toast.makeText(SettingSingleZoneGroupActivity.this,
						getString(R.string.all_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;
			case 41222: {
				changeState(0);
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() != null) {
					Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
					if (stDocument.getLabel().equals("SetOverlapZone")) {
						// The guard is cleared before parsing, so either outcome allows a new
						// Save.
						m_isSaving = false;
						boolean bIsSuccess = XmlDevice.parseSetIsSuccess(
								stDocument.getDocument(), secondLabel,
								thirdLabelSet);
						if (bIsSuccess) {
							Intent intent = new Intent();
							intent.putExtra("ZONE1", m_strZone1);
							intent.putExtra("ZONE2", m_strZone2);
							intent.putExtra("TIME", m_strTime);
							SettingSingleZoneGroupActivity.this.setResult(
									RESULT_OK, intent);
							finish();
							overridePendingTransition(R.anim.slide_left_in,
									R.anim.slide_right_out);
						} else {
							Toast.makeText(SettingSingleZoneGroupActivity.this,
									getString(R.string.all_ctrl_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取主界面传过来的值
		Intent intent = getIntent();
		m_tile = intent.getStringExtra("TITLE");
		m_position = intent.getIntExtra("POSITION", 0);
		m_strZone1 = intent.getStringExtra("ZONE1");
		m_strZone2 = intent.getStringExtra("ZONE2");
		m_strTime = intent.getStringExtra("TIME");
		setContentView(R.layout.activity_setting_system);
		// 获取顶部标题组件
		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(m_tile);

		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();

		m_lvSetSingleZoneGroup = (ListView) findViewById(R.id.lv_setting_system);

		m_list = new ArrayList<StructEditItemXml>();
		// Three rows in a fixed order: zone 1, zone 2, time. A row's index is also its request
		// code, and m_arrayLabel[index + 1] is its map key.
		StructEditItemXml item = new StructEditItemXml();
		item.setXmlVal(m_strZone1);
		m_list.add(item);
		item = new StructEditItemXml();
		item.setXmlVal(m_strZone2);
		m_list.add(item);
		item = new StructEditItemXml();
		item.setXmlVal(m_strTime);
		m_list.add(item);

		m_arrayLabel = getResources().getStringArray(R.array.RelatedZoneGroupLabel);
		m_arrayOption = getResources().getStringArray(R.array.RelatedGroupOption);
		m_adapterSetting = new AdapterSetting(this, m_arrayOption, m_list);
		m_lvSetSingleZoneGroup.setAdapter(m_adapterSetting);
		m_lvSetSingleZoneGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows whose type is 1 open the editor.
				if (m_list.get(position).getType() == 1) {
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_arrayOption[position]);
					intent.putExtra("PARA", m_list.get(position).getXmlVal());
					intent.setClass(SettingSingleZoneGroupActivity.this,
							MaEditParaActivity.class);
					// The row position doubles as the request code. For example, tapping the time
					// row sends code 2.
					startActivityForResult(intent, position);
				}
			}
		});
		m_adapterSetting.notifyDataSetChanged();

		// 保存
		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.VISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save does nothing while a request is pending or before the request map has been
				// built.
				if (m_isSaving || m_mapLabel == null) {
					return;
				}
				NetManage.getSingleton().ReqSimpleSet(m_Handler,
						secondLabel, thirdLabelSet, m_mapLabel, m_arrayLabel);
				m_isSaving = true;
				changeState(1);
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					}
				});
		m_isSaving = false;

		m_mapLabel = new HashMap<String, String>();
		// Entry 0 is a fixed prefix followed by the group position. For example, position 3 gives
		// "S32,0,0|3".
		m_mapLabel.put(m_arrayLabel[0], "S32,0,0|"+m_position);
		m_mapLabel.put(m_arrayLabel[1], m_strZone1);
		m_mapLabel.put(m_arrayLabel[2], m_strZone2);
		m_mapLabel.put(m_arrayLabel[3], m_strTime);
	}

	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode,
			Intent intent) {
		super.onActivityResult(nRequestCode, nResultCode, intent);
		Log.d(TAG, "onActivityResult = " + nRequestCode);
		// The request code is not checked against a range here; it is used directly as the row
		// index. For example, code 1 updates row 1, the map key m_arrayLabel[2] and m_strZone2.
		if (nResultCode == RESULT_OK) {
			String strPara = intent.getExtras().getString("PARA");
			Log.d(TAG, "strPara = " + strPara);
			m_list.get(nRequestCode).setXmlVal(strPara);
			m_mapLabel.put(m_arrayLabel[nRequestCode + 1], strPara);
			m_adapterSetting.notifyDataSetChanged();
			// Keeps the string fields equal to the map, so the success result returns the edited
			// values.
			if (nRequestCode == 0) {
				m_strZone1 = strPara;
			} else if (nRequestCode == 1) {
				m_strZone2 = strPara;
			} else if (nRequestCode == 2) {
				m_strTime = strPara;
			}
		}
	}

	/**
	 * 改变保存按键的显示状态
	 * 
	 * @param nType 0 显示保存按键，1 显示加载动画
	 */
	private void changeState(int nType) {
		// 0 restores the Save button and 1 shows the running animation in its place; any other
		// value changes nothing.
		switch (nType) {
		case 0: // 停止加载动画，显示保存按键
			mLoadAnim.stop();
			mLoadingView.setVisibility(View.INVISIBLE);
			m_btnSave.setVisibility(View.VISIBLE);
			break;
		case 1: // 开始加载动画
			m_btnSave.setVisibility(View.INVISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadAnim.start();
			break;
		default:
			break;
		}
	}

}
