/*
 * Loads the alarm centre telephone settings from the device, shows them as an editable list, and
 * writes changes back. At start reqCenterTel is sent; the GetTel reply is parsed into
 * m_stSettingCenterTel and turned into rows: an enable switch, one row per phone number, the user
 * code and the call count. Text rows are edited in SimpleEditActivity and written back in
 * onActivityResult. Save sends the switch, code and call count in one request, then each SetTel
 * reply triggers sending the next phone number. The loading animation and the save button swap
 * through changeState while a request is pending.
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
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructSettingCenterTel;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.List;

/**中心电话的界面*/
public class SettingCenterTelActivity extends MaBaseActivity {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	
	private ListView m_lvSettingCenter;
	private Button m_btnSave;
	private ImageView mLoadingView;
	private AnimationDrawable mLoadAnim;
	MaSimpleEditAdapter m_simpleTextAdapter;
	List<StructEditItem> m_list;
	List<String> m_listContents;
	/**
	 * Holds the last parsed GetTel result, and after a save the edited values, so SetTel replies
	 * can read the phone number list from it.
	 */
	private StructSettingCenterTel m_stSettingCenterTel;
	
	/**
	 * Index of the next phone number to send; reset to 0 on save and advanced once per SetTel
	 * reply.
	 */
	private int m_bReqListPos;//用于下次发送到list中的号码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_system);
		
		TextView tvHeadTitle = (TextView)findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.center_tel_platform));
		
		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
		
		m_lvSettingCenter = (ListView) findViewById(R.id.lv_setting_system);
		
		// The adapter is given the same list, so edits made to m_list show after
		// notifyDataSetChanged.
		m_list = new ArrayList<>();
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
		m_lvSettingCenter.setAdapter(m_simpleTextAdapter);
		
		m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,long id) {
				
				// Only type 1 text rows (numbers, code, call count) open the editor; the type 2
				// enable row is ignored here. Request code 1 and POSITION let onActivityResult
				// write the edited text back to the same row.
				if(m_list.get(index).getM_type() == 1){//文本类型
					Intent intent = new Intent();
					intent.putExtra("POSITION", index);
	        		intent.putExtra("TITLE", m_list.get(index).getM_title());
	        		intent.putExtra("TXTCONTENT", m_list.get(index).getM_content());
	        		intent.putExtra("INPUTTYPE", m_list.get(index).getM_textInputtype());
	        		intent.putExtra("INPUT_MAX_LEN", m_list.get(index).getM_inputMaxLen());
	        		intent.putExtra("INPUT_MIN_LEN", m_list.get(index).getM_inputMinLen());
	        		intent.putExtra("INPUT_REG_TYPE", m_list.get(index).getM_textRegType());
	        		intent.putExtra("NUM_MAX", m_list.get(index).getM_MaxVal());
	        		intent.putExtra("NUM_MIN", m_list.get(index).getM_MinVal());
	        		intent.setClass(SettingCenterTelActivity.this, SimpleEditActivity.class);
	        		startActivityForResult(intent, 1);
				}
			}
		});
		
		m_btnSave = (Button) findViewById(R.id.btn_save);
		
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StructSettingCenterTel stSettingCenterTel = new StructSettingCenterTel();
				int listCnt = m_simpleTextAdapter.getCount();

				// Rows map by position to match the order built in the GetTel branch: with three
				// numbers listCnt is 6, so row 0 is the switch, rows 1 to 3 are numbers, row 4
				// (listCnt - 2) is the user code and row 5 (listCnt - 1) is the call count.
				for(int i = 0; i < listCnt; i++){
					StructEditItem stEditItem = m_simpleTextAdapter.getItem(i);
					if(i == 0){
						stSettingCenterTel.setM_bTelEnable(stEditItem.getM_btnEnable());
					}
					else if(i == listCnt - 2){
						stSettingCenterTel.setM_userCode(stEditItem.getM_content());						
					}else if(i == listCnt - 1) {
						int intVal = 0;
						try{
							// A call count that is not a whole number ends the save here, with no
							// request sent and the loading state not entered.
							intVal = Integer.parseInt(stEditItem.getM_content());
						}catch(NumberFormatException e)				
						{
							e.printStackTrace();
							return;
						}
						stSettingCenterTel.setM_callCnt(intVal);
						
					}
					else{
						// Numbers are appended in row order, so row i becomes list entry i - 1.
						stSettingCenterTel.get_list().add(stEditItem.getM_content());
					}
				}
				// Only the switch, code and call count go in this request; the numbers are sent
				// one at a time from the SetTel reply handler.
				NetManage.getSingleton().reqsetCenterTel(m_Handler, stSettingCenterTel.getM_bTelEnable(),stSettingCenterTel.getM_userCode(),stSettingCenterTel.getM_callCnt());
				changeState(1);
				// Replacing the stored settings makes the SetTel replies send the edited numbers
				// rather than the ones first loaded.
				m_stSettingCenterTel = stSettingCenterTel;
				m_bReqListPos = 0;
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			}
		});
		// An empty settings object stands in until the GetTel reply arrives; the loading state
		// lasts until that reply or a timeout.
		m_stSettingCenterTel = new StructSettingCenterTel();
		NetManage.getSingleton().reqCenterTel(m_Handler, 0);
		changeState(1);
	}

	private Handler m_Handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			StructDocument stDocument;
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			case 12287://网络超时
				changeState(0);
				Toast.makeText(SettingCenterTelActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
				break;
			case 41222://XML解析结果
				stDocument = (StructDocument)msg.obj;
				if(stDocument.getLabel() != null) {
					Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
					if(stDocument.getLabel().equals("GetTel"))
					{
						changeState(0);
						
						m_stSettingCenterTel = XmlDevice.parseCenterTel(stDocument.getDocument());
						// If parsing fails no rows are added and the save button stays hidden.
						if(m_stSettingCenterTel == null){
							m_btnSave.setVisibility(View.INVISIBLE);
							return false;
						}
						// The row order built here (switch, numbers, code, call count) is what the
						// save handler's position mapping relies on.
						StructEditItem structEditItem = new StructEditItem(getString(R.string.center_enable),null,2);
						structEditItem.setM_btnEnable(m_stSettingCenterTel.getM_bTelEnable());
						m_list.add(structEditItem);

						for(int i = 0 ; i< m_stSettingCenterTel.get_list().size();i++){
							StructEditItem stEditItem;
							stEditItem = new StructEditItem(getString(R.string.center_tel_num) 
									+ String.valueOf(i+1) + ":",m_stSettingCenterTel.get_list().get(i),1);
							// These length limits travel to the editor through the intent extras
							// when the row is tapped.
							stEditItem.setM_inputMaxLen(m_stSettingCenterTel.getM_phoneMax());//电话最大长度，中心电话
							stEditItem.setM_inputMinLen(m_stSettingCenterTel.getM_phoneMin());//电话最小长度，中心电话
							stEditItem.setM_textInputtype(2);
							stEditItem.setM_textRegType(2);
							m_list.add(stEditItem);
						}
						StructEditItem stEditItem = new StructEditItem(getString(R.string.all_setting_code),m_stSettingCenterTel.getM_userCode(),
								1);
						stEditItem.setM_inputMaxLen(m_stSettingCenterTel.getM_codeMaxLen());
						stEditItem.setM_textInputtype(2);
						stEditItem.setM_textRegType(3);
						m_list.add(stEditItem);

						// The call count is stored as text so it can be edited like the other
						// rows; the save handler parses it back to an int.
						stEditItem = new StructEditItem(getString(R.string.center_tel_call_num),String.valueOf(m_stSettingCenterTel.getM_callCnt()),
								1);	
						stEditItem.setM_textInputtype(2);
						stEditItem.setM_MaxVal(m_stSettingCenterTel.getM_numMax());
						stEditItem.setM_MinVal(m_stSettingCenterTel.getM_numMin());
						stEditItem.setM_textRegType(4);
						m_list.add(stEditItem);

						m_simpleTextAdapter.updateData(m_list);
						m_simpleTextAdapter.notifyDataSetChanged();
					}
					else if(stDocument.getLabel().equals("SetTel")){
						changeState(0);
						// A failed set only shows a toast; the number chain below still continues.
						boolean isSuccess = XmlDevice.parseSetSuccess(stDocument.getDocument(), "SetTel");
						if(!isSuccess)
							Toast.makeText(SettingCenterTelActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
						// Each SetTel reply sends the number at m_bReqListPos and moves on; with
						// three numbers, the reply to the save sends number 0, and further SetTel
						// replies send 1 and 2, after which nothing more is sent. A null entry is
						// skipped but still advances the position.
						if(m_bReqListPos < m_stSettingCenterTel.get_list().size()){
							String strNum = m_stSettingCenterTel.get_list().get(m_bReqListPos);
							if(strNum != null)
								NetManage.getSingleton().reqsetCenterTelNum(m_Handler, m_bReqListPos, strNum);
							m_bReqListPos++;
						}

					}
				}
				break;
			default:
				Log.e(TAG, "CMD = " + msg.what);
				
				break;
			}
			return false;
		}
	});
	
    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {
    	super.onActivityResult(nRequestCode, nResultCode, intent);
    	switch (nRequestCode) {
		case 1:
			// -1 is Activity.RESULT_OK; the editor returns the POSITION it was given and the new
			// text as CONTENT.
			if(nResultCode == -1){
				int pos = intent.getIntExtra("POSITION", -1);
				String txtContent = intent.getStringExtra("CONTENT");
				m_list.get(pos).setM_content(txtContent);
				m_simpleTextAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
    	
    }
	/**
	 * 不能同时出现的两种状态：文本编辑，内容加载
	 * @param iChangeType 0 编辑设置内容展示；1 加载展示
	 */
	private void changeState(int iChangeType){
		switch (iChangeType) {
		case 0://完成转化事件，显示编辑设置内容
			// State 0 shows the save button again, also after a timeout.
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
