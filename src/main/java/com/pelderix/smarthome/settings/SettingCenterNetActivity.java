/*
 * Shows and edits the central network platform parameters. On creation it asks NetManage for the
 * current values and runs a loading animation until m_Handler gets a reply or a timeout. A GetServ
 * reply is parsed into m_mapLabel. When its Err result is "00", one list row is built per entry of
 * m_arrayLabel, in the same order, and editing is turned on. Edits from the adapter callback or
 * from MaEditParaActivity are written into m_mapLabel under the label at that row index, and Save
 * sends the whole map as a SetServ request.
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

/**
 * 网络平台参数
 */
public class SettingCenterNetActivity extends MaBaseActivity{
	private final String TAG = "smart_" + getClass().getSimpleName(); 
	/**
	 * These labels both build the requests and identify the replies: the Set pair goes to
	 * ReqSimpleSet and parseSetIsSuccess, and thirdLabelGet is matched against a reply's label.
	 */
	private static String secondLabel = "Host";
	private static String thirdLabelSet = "SetServ";
	private static String thirdLabelGet = "GetServ";
	
	private ListView m_lvSettingCenter;
	private AdapterSetting m_adapterSetting;
	private List<StructEditItemXml> m_list;

	/**
	 * Index i of m_arrayOption (the display title), m_arrayLabel (the XML key) and m_list all
	 * refer to the same row.
	 */
	private String[] m_arrayOption;
	private String[] m_arrayLabel;
	/**
	 * Stays null until the first GetServ reply arrives, which is why the save click checks it.
	 */
	private HashMap<String, String> m_mapLabel;
	

	private ImageView mLoadingView;
	private AnimationDrawable mLoadAnim;
	private Button m_btnSave;
	private boolean m_bIsEdit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_system);
		
		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.center_net_platform));
		
		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
				
		m_arrayOption = getResources().getStringArray(R.array.GetCenterNetOption);
		m_arrayLabel = getResources().getStringArray(R.array.GetCenterNetLabel);
		m_list = new ArrayList<StructEditItemXml>();
		
		m_lvSettingCenter = (ListView) findViewById(R.id.lv_setting_system);
		// The adapter shares m_list, so rows only appear once the handler fills the list and calls
		// notifyDataSetChanged.
		m_adapterSetting= new AdapterSetting(this, m_arrayOption, m_list) ;
		m_lvSettingCenter.setAdapter(m_adapterSetting);
		m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//获取数据完成是否可以编辑
				if(m_bIsEdit == true && (m_list.get(position).getType() == 1)){
					
					// Only type 1 rows open the editor, and only after a successful read has set
					// m_bIsEdit. The row position is used as the request code so that
					// onActivityResult can find the row again.
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_arrayOption[position]);
					intent.putExtra("PARA", m_list.get(position).getXmlVal());
					intent.setClass(SettingCenterNetActivity.this, MaEditParaActivity.class);
					startActivityForResult(intent, position);
				}
			}
		});
		
		m_adapterSetting.setCallBackListener(new CallBackListener() {
			
			@Override
			public void onVideoCallBack(int nWhat, int position, String bEnable) {

				switch (nWhat) {
				case 0:
					// Case 0 stores the adapter's value under the label at the same position.
					m_mapLabel.put(m_arrayLabel[position], bEnable);
					break;

				default:
					break;
				}
			}
		});
		
		m_btnSave = (Button) findViewById(R.id.btn_save);
		// Kept hidden while loading, so a save cannot start before any values are read.
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_mapLabel != null){
					
					// Every label in m_arrayLabel is sent with its value from the map.
					// changeState(1) then hides the button until a reply or a timeout arrives.
					NetManage.getSingleton().ReqSimpleSet(m_Handler, 
														  secondLabel, thirdLabelSet, 
														  m_mapLabel, m_arrayLabel);
					changeState(1); 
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

		
		
		// 获取设置参数
		NetManage.getSingleton().reqCenterNet(m_Handler);
		// Loading runs until m_Handler calls changeState(0).
		changeState(1); 
	}
	
	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {
		super.onActivityResult(nRequestCode, nResultCode, intent);
		Log.d(TAG, "onActivityResult = " + nRequestCode );

		if(nResultCode == RESULT_OK){
			// The request code is the row position: editing row 2 updates both m_list.get(2) and
			// the key m_arrayLabel[2], so the shown value and the sent value stay in step.
			String strPara = intent.getExtras().getString("PARA");
			
			Log.d(TAG, "strPara = " + strPara );
			m_list.get(nRequestCode).setXmlVal(strPara);
			m_mapLabel.put(m_arrayLabel[nRequestCode], strPara);
			
			m_adapterSetting.notifyDataSetChanged();
		}	
	}

	
	// 1: 加载中, 0: 加载完成
	private void changeState(int nState){
		switch (nState) {
		case 1:
			m_btnSave.setVisibility(View.INVISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadAnim.start();
			break;
		case 0:
			mLoadAnim.stop();
			mLoadingView.setVisibility(View.INVISIBLE);
			
			m_btnSave.setVisibility(View.VISIBLE);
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
			case 12287: // 网络超时
				// A timeout ends loading and shows the save button again.
				changeState(0);
				Toast.makeText(SettingCenterNetActivity.this, getString(R.string.all_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;
				
			case 41222: // XML 数据
				changeState(0);
					
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() != null) {
					if (stDocument.getLabel().equals(thirdLabelGet)) {

						// The parsed reply replaces the whole map. Labels missing from it get "",
						// so m_list stays aligned with m_arrayLabel: for example, 3 labels with
						// only 2 in the reply still give 3 rows, with an empty one for the missing
						// label.
						m_mapLabel = XmlDevice.paraThrid(stDocument.getDocument());
						if(XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00")){
							for (int i = 0; i < m_arrayLabel.length; i++) {
								if (m_mapLabel.containsKey(m_arrayLabel[i])) {
									StructEditItemXml structEditItem = new  StructEditItemXml();
									structEditItem.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
									m_list.add(structEditItem);
								} else {
									StructEditItemXml structEditItem = new StructEditItemXml();
									structEditItem.setXmlVal("");
									m_list.add(structEditItem);
								}
							}
							m_adapterSetting.notifyDataSetChanged();
							m_bIsEdit = true;
						}
						// Shown even when Err is not "00", but rows stay non-editable in that
						// case.
						m_btnSave.setVisibility(View.VISIBLE);
						
					} else if(stDocument.getLabel().equals(thirdLabelSet)){
					
						// Only a failed set gives feedback; a success shows nothing.
						boolean bIsSuccess = XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, thirdLabelSet);
						if(bIsSuccess == false){
							Toast.makeText(SettingCenterNetActivity.this, getString(R.string.all_ctrl_fail),
									Toast.LENGTH_SHORT).show();
						}
					} 
				}
				break;
				
			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		// The handler is unregistered from the NetManage singleton before the activity goes away.
		NetManage.getSingleton().unRegisterHandler();
		super.onDestroy();
	}
}
