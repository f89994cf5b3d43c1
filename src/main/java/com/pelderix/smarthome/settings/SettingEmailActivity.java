/*
 * Shows the device email settings as a list and saves edits as one map of label to value. Two
 * parallel resource arrays give each row its display title (m_arrayOption) and its XML label
 * (m_arrayLabel), and m_list holds one value per row in the same order, so one index links title,
 * label, value and the request code used for editing. The GetEmail reply fills m_mapLabel and
 * m_list; switch changes and text edits update both, and save sends the whole map via
 * ReqSimpleSet. changeState swaps the loading animation and the save button while a request is
 * pending.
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
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**邮箱设置页面*/
public class SettingEmailActivity extends MaBaseActivity {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	
	private ListView m_lvSettingEmail;
	private Button m_btnSave;
	private ImageView mLoadingView;
	private AnimationDrawable mLoadAnim;
	MaSimpleEditAdapter m_simpleTextAdapter;
	private AdapterSetting m_adapterSetting;
	List<StructEditItemXml> m_list;
	/**
	 * m_arrayOption and m_arrayLabel are indexed together, and m_list is built in m_arrayLabel
	 * order, so row i uses title i and label i.
	 */
	private String[] m_arrayOption;
	private String[] m_arrayLabel;
	private HashMap<String, String> m_mapLabel;
	/**
	 * Stays false until a GetEmail reply passes its Err check, so rows cannot be edited before
	 * values are loaded.
	 */
	private boolean m_bIsEdit = false;
	private static String secondLabel = "Host";
	private static String thirdLabelSet = "SetEmail";
	private static String thirdLabelGet = "GetEmail";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_system);
		
		TextView tvHeadTitle = (TextView)findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.setting_email));
		
		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
		
		m_arrayOption = getResources().getStringArray(R.array.GetEmailOption);
		m_arrayLabel = getResources().getStringArray(R.array.GetEmailLabel);
		m_list = new ArrayList<>();
		m_lvSettingEmail = (ListView) findViewById(R.id.lv_setting_system);
		// The adapter reads the titles and m_list by the same row index.
		m_adapterSetting = new AdapterSetting(SettingEmailActivity.this, m_arrayOption, m_list);
		m_lvSettingEmail.setAdapter(m_adapterSetting);
		m_adapterSetting.setCallBackListener(new CallBackListener()
		{
			@Override
			public void onVideoCallBack(int nWhat, int position, String bEnable)
			{
				// position indexes m_arrayLabel, so the new switch value goes straight into the
				// map under that row's label and is sent at the next save.
				if (nWhat == 0)
				{
					// 开关选择改变时，立即存入map中
					m_mapLabel.put(m_arrayLabel[position], bEnable);
				}
			}
		});
		m_lvSettingEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,final long id) {
				// The row index is used as the request code, which onActivityResult uses to find
				// the row and its label.
				if(m_bIsEdit && m_list.get(index).getType() == 1){//文本类型
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_arrayOption[index]);
       				intent.putExtra("PARA", m_list.get(index).getXmlVal());
        			intent.setClass(SettingEmailActivity.this, MaEditParaActivity.class);
        			startActivityForResult(intent, index);
					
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
		// Hidden until the GetEmail reply arrives.
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// m_mapLabel is null until the first GetEmail reply, so save does nothing before
				// then.
				if(m_mapLabel != null){
					// The whole map is sent, including values the user did not change;
					// m_arrayLabel is passed along with it.
					NetManage.getSingleton().ReqSimpleSet(m_Handler, secondLabel,thirdLabelSet, m_mapLabel, m_arrayLabel);
					changeState(1);
				}
			}
		});
		NetManage.getSingleton().reqEmail(m_Handler);
		changeState(1);
	}

	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode,
			Intent intent) {
		super.onActivityResult(nRequestCode, nResultCode, intent);
		Log.d(TAG, "onActivityResult = " + nRequestCode );
		// -1 is Activity.RESULT_OK; the new value goes into both the row and the map so the
		// display and the next save agree.
		if(nResultCode == -1){
			String strPara = intent.getExtras().getString("PARA");
			Log.d(TAG, "strPara = " + strPara);
			m_list.get(nRequestCode).setXmlVal(strPara);
			m_mapLabel.put(m_arrayLabel[nRequestCode], strPara);
			
			m_adapterSetting.notifyDataSetChanged();
		}
		
	}
	private Handler m_Handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			case 12287://网络超时
				changeState(0);
				Toast.makeText(SettingEmailActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
				break;
			case 41222://XML解析结果
				// Any parse result ends the loading state, whatever its label.
				changeState(0);
				StructDocument stDocument = (StructDocument)msg.obj;
				if(stDocument.getLabel() != null) {
					if(stDocument.getLabel().equals(thirdLabelGet))
					{
						// The map is replaced by the reply's entries, including its Err entry.
						m_mapLabel = XmlDevice.paraThrid(stDocument.getDocument());
						// Rows are built only when the Err result equals "00"; otherwise the list
						// stays empty and editing stays off.
						if(XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00"))
						{
							// One row per label in label order; a label missing from the reply
							// gets an empty value so the row indexes stay aligned.
							for(int i = 0; i < m_arrayLabel.length ; i ++){
								if(m_mapLabel.containsKey(m_arrayLabel[i])) {
									StructEditItemXml stStructEditItemXml = new StructEditItemXml();
									stStructEditItemXml.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
									m_list.add(stStructEditItemXml);
								} else {
									StructEditItemXml stStructEditItemXml = new StructEditItemXml();
									stStructEditItemXml.setXmlVal("");
									m_list.add(stStructEditItemXml);
								}
							}
							m_adapterSetting.notifyDataSetChanged();
							m_bIsEdit = true;
						}
						// The save button is shown whether or not the Err check passed.
						m_btnSave.setVisibility(View.VISIBLE);
					}
					else if(stDocument.getLabel().equals(thirdLabelSet)){
						// A failed set only shows a toast; the list and map keep the edited
						// values.
						boolean bIsSuccess = XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, thirdLabelSet);
						if(!bIsSuccess)
							Toast.makeText(SettingEmailActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	/**
	 * 不能同时出现的两种状态：文本编辑，内容加载
	 * @param iChangeType 0 编辑设置内容展示；1 加载展示
	 */
	private void changeState(int iChangeType){
		switch (iChangeType) {
		case 0://完成转化事件，显示编辑设置内容
			mLoadAnim.stop();
			mLoadingView.setVisibility(View.INVISIBLE);
			m_btnSave.setVisibility(View.VISIBLE);
			break;
		case 1://转化事件ing
			m_btnSave.setVisibility(View.INVISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadAnim.start();
			break;
		default:
			break;
		}
	}
	
    @Override  
    protected void onDestroy() {  
    	// The handler is detached from the shared NetManage before the activity is torn down.
    	NetManage.getSingleton().unRegisterHandler();
    	
        super.onDestroy();   
    }  
}
