/*
 * Shows a device's zones as a pull-up list and lets the user edit one zone at a time. Startup
 * chains three paged requests through m_Handler: zone types, then voice types, then zones. Each
 * reply names its request by its label, and the next request is only sent after the previous list
 * has finished paging. Zone replies fill both the display list m_list and the data in
 * m_stSettingZoneArea, index for index. The editor screen hands back its changes through
 * onActivityResult.
 */
package com.pelderix.smarthome.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.R;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructSettingListString;
import com.tech.struct.StructSettingZoneArea;
import com.tech.util.StringUtil;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives load-more callbacks from the list view, and the network layer replies on m_Handler on
 * the main thread.
 */
public class SettingZoneAreaActivity extends Activity implements PullableLoadMoreListView.OnLoadListener {
	private final String 					TAG = "smart_"+this.getClass().getSimpleName();
	private static final String  			GET_NAME = "GetZone";
	private PullableLoadMoreListView 		m_lvSettingZone;
	private LoadingDialog 					m_dialogWait = null;
	/**用于列表显示的配置项**/
	private List<StructEditItem> 			m_list = null;
	private Button 							m_btnSave = null;
	private String[] 						m_zoneTypeLocal;
	private String[] 						m_alarmTypeLocal;
	private String[] 						m_zoneTypeLocalShort;
	private String[] 						m_alarmTypeLocalShort;
	private String[] 						m_zoneTypeSelectors;
	private String[] 						m_alarmTypeSelectors;
	private String[] 						m_selectors;
	private MaSimpleEditAdapter 			m_simpleTextAdapter;
	/**
	 * Set on every item click, but the edited row is taken from the POSITION extra that comes
	 * back, not from this field.
	 */
	private int								m_selectPos;
	
	
	private int								m_reqCnt;			//请求计数
	private boolean							m_isLoading;		//是否正在加载数据
	private boolean							m_isFirstLoad;		//是否是第一次加载
	/**
	 * Maximum zone name length passed to the editor; 0 until a zone page with names has been
	 * shown.
	 */
	private int								m_zoneNameMaxLen;
	

	/**
	 * Lists gathered across paged GetZoneType and GetVoiceType replies; once complete they become
	 * the selector arrays.
	 */
	StructSettingListString 				m_stZoneTypes;
	StructSettingListString 				m_stVoiceTypes;
	/**
	 * Zones loaded so far, plus the paging state (offset, total, continue flag) of the last
	 * GetZone reply.
	 */
	StructSettingZoneArea 					m_stSettingZoneArea;
	
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pullable_list);
		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.setting_zone));
		m_lvSettingZone = (PullableLoadMoreListView) findViewById(R.id.lv_list);
		m_list = new ArrayList<StructEditItem>();
		m_zoneTypeLocal = getResources().getStringArray(R.array.ZoneType);
		m_alarmTypeLocal = getResources().getStringArray(R.array.AlarmType);
		m_zoneTypeLocalShort = getResources().getStringArray(R.array.ZoneTypeShort);
		m_alarmTypeLocalShort = getResources().getStringArray(R.array.AlarmTypeShort);
		
		m_simpleTextAdapter = new MaSimpleEditAdapter(this,m_list);
		m_lvSettingZone.setAdapter(m_simpleTextAdapter);
		m_lvSettingZone.setOnLoadListener(this);

		m_lvSettingZone.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				m_selectPos = position;
				// Only rows of type 9 open the editor, and every zone row is built with type 9.
				// The position indexes m_stSettingZoneArea too, because both lists grow together.
				if (m_list.get(position).getM_type() == 9) {
					Intent intent = new Intent();
					intent.putExtra("TITLE",m_list.get(position).getM_title());
					intent.putExtra("POSITION",position);
					intent.putExtra("ZONE_TYPE",m_stSettingZoneArea.getM_list().get(position).getAreaType());
					intent.putExtra("ALARM_TYPE",m_stSettingZoneArea.getM_list().get(position).getAlarmVoice());
					intent.putExtra("ZONE_TYPES",m_zoneTypeSelectors);
					intent.putExtra("ALARM_TYPES",m_alarmTypeSelectors);
					intent.putExtra("ZONE_NAME",m_stSettingZoneArea.getM_list().get(position).getAreaName());
					intent.putExtra("NAME_MAX_LEN",m_zoneNameMaxLen);
					intent.setClass(SettingZoneAreaActivity.this, SettingSingleZoneAreaActivity.class);
					// Request code 1 is the one onActivityResult handles.
					startActivityForResult(intent,1);
				} 
			}
			
		});
		
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}
		});
		

		
		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);
		
		m_stZoneTypes = new StructSettingListString();
		m_stVoiceTypes = new StructSettingListString();
		m_stSettingZoneArea = new StructSettingZoneArea();
		// Starts the chain at offset 0; GetVoiceType and GetZone are only requested after this
		// list finishes.
		NetManage.getSingleton().reqListbyName(m_Handler, 0, "GetZoneType");
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		m_isLoading = true;
		m_reqCnt =0;
		
		
	}
	
	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {  
	    super.onActivityResult(nRequestCode, nResultCode, intent);
	    switch(nRequestCode) {
	    case 1:
	    	if(nResultCode == RESULT_OK) {
	    		// A missing POSITION falls back to row 0. Only the stored zone is changed; the row
	    		// title is not refreshed.
	    		int pos = intent.getIntExtra("POSITION", 0);
	    		int zoneType = intent.getIntExtra("ZONE_TYPE", 0);
	    		int alarmType = intent.getIntExtra("ALARM_TYPE", 0);
	    		String zoneName = intent.getStringExtra("ZONE_NAME");
	    		m_stSettingZoneArea.getM_list().get(pos).setAreaName(zoneName);
	    		m_stSettingZoneArea.getM_list().get(pos).setAlarmVoice(alarmType);
	    		m_stSettingZoneArea.getM_list().get(pos).setAreaType(zoneType);
	    	}
	        break;
	    default:break;
	    }
	}

	@Override
	public void onLoad(PullableLoadMoreListView pullableListView) {
		// 加载更多
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Another page is fetched only when no request is in flight, fewer zones are held
				// than the reported total, and the device said there is more.
				if (!m_isLoading
						&& m_stSettingZoneArea.getM_list().size() < m_stSettingZoneArea.getTotal()
						&& m_stSettingZoneArea.isM_bReqContinue()) {
					NetManage.getSingleton().reqListbyName(m_Handler, m_stSettingZoneArea.getOffset(), GET_NAME);
					m_isLoading = true;
					m_reqCnt = 0;
					// Resets the burst counter so this pull may again chain up to five more pages.
					m_isFirstLoad = true;
				}else if (m_isLoading) {
					m_lvSettingZone.changeState(1);
				}else {
					m_lvSettingZone.finishLoading();
					m_isLoading = false;
				}
				
			}
		}.sendEmptyMessageDelayed(0, 1);
	}
	/**
	 * Handles 12287 as a network timeout and 41222 as a reply document, and logs any other code as
	 * an error.
	 */
	private Handler m_Handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG,"m_Handler 0x"+ Integer.toHexString(msg.what));
			switch (msg.what) {
			case 12287:
				m_lvSettingZone.changeState(0);
				// Clears the in-flight flag so a later pull-up can retry.
				m_isLoading = false;
				Toast.makeText(SettingZoneAreaActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
				break;
			case 41222:
				StructDocument stDocument = (StructDocument)msg.obj;
				// Replies without a label are ignored.
				if (stDocument.getLabel() != null) {
					Log.d(TAG, "stDocument.getLabel() = "+stDocument.getLabel());
					if (stDocument.getLabel().equals("GetZoneType")) {
						StructSettingListString stSettingListString = XmlDevice.parseGetListType(stDocument.getDocument(), "GetZoneType");
						if (stSettingListString == null) {
							m_dialogWait.dismiss();
							break;
						}
						// Appends each page; the continue flag and offset of this page decide
						// whether to ask for the next one.
						m_stZoneTypes.getM_list().addAll(stSettingListString.getM_list());
						if (stSettingListString.isM_bReqContinue()) {
							NetManage.getSingleton().reqListbyName(m_Handler, stSettingListString.getOffset(), "GetZoneType");
						}else {
							if (m_stZoneTypes.getM_list().size()>0 ) {
								// Maps the device's names to local display strings using the
								// paired short and full resource arrays, and the result is sent to
								// the editor as choices.
								List<String> listStr = StringUtil.matchLocalStr(m_stZoneTypes.getM_list(),m_zoneTypeLocalShort,m_zoneTypeLocal);
								m_zoneTypeSelectors = new String[listStr.size()];
								listStr.toArray(m_zoneTypeSelectors);
								
							}
							// Voice types are only requested after every zone type page has
							// arrived.
							NetManage.getSingleton().reqListbyName(m_Handler, 0, "GetVoiceType");
						}
					}else if (stDocument.getLabel().equals("GetVoiceType")) {
						StructSettingListString stSettingListString = XmlDevice.parseGetListType(stDocument.getDocument(), "GetVoiceType");
						if (stSettingListString == null) {
							m_dialogWait.dismiss();
							break;
						}
						m_stVoiceTypes.getM_list().addAll(stSettingListString.getM_list());
						if (stSettingListString.isM_bReqContinue()) {
							NetManage.getSingleton().reqListbyName(m_Handler, stSettingListString.getOffset(), "GetVoiceType");
						}else {
							if (m_stVoiceTypes.getM_list().size()>0 ) {
								List<String> listStr = StringUtil.matchLocalStr(m_stVoiceTypes.getM_list(),m_alarmTypeLocalShort,m_alarmTypeLocal);
								m_alarmTypeSelectors = new String[listStr.size()];
								listStr.toArray(m_alarmTypeSelectors);
								
							}
							// Marks loading so a pull-up during the first zone burst only changes
							// the footer state.
							NetManage.getSingleton().reqListbyName(m_Handler, 0, "GetZone");
							m_isLoading = true;
						}
					}else if (stDocument.getLabel().equals("GetZone")) {
						m_dialogWait.dismiss();
						StructSettingZoneArea stSettingZoneArea = XmlDevice.parseGetZone(stDocument.getDocument());
						if (stSettingZoneArea == null) {
							m_dialogWait.dismiss();
							break;
						}
						
						// Titles count on from the zones already held, so they are built before
						// addList. With 10 zones held and 3 new ones, the titles end in 11, 12 and
						// 13.
						for (int i=0;i<stSettingZoneArea.getM_list().size();i++) {
							StructEditItem structEditItem  = new StructEditItem(
																getString(R.string.zone_id)+String.valueOf(m_stSettingZoneArea.getM_list().size()+1+i)+":", 
																"", 
																9);
							m_list.add(structEditItem);
						}
						m_stSettingZoneArea.addList(stSettingZoneArea.getM_list());
						m_stSettingZoneArea.setM_bReqContinue(stSettingZoneArea.isM_bReqContinue());
						m_stSettingZoneArea.setOffset(stSettingZoneArea.getOffset());
						m_stSettingZoneArea.setTotal(stSettingZoneArea.getTotal());
						// A reply that says there is more triggers up to five follow-up pages per
						// burst, so one burst reads at most six pages. After that the rest waits
						// for a pull-up.
						if (m_reqCnt < 5 && stSettingZoneArea.isM_bReqContinue()) {//最多请求5次
							NetManage.getSingleton().reqListbyName(m_Handler, m_stSettingZoneArea.getOffset(), "GetZone");
							m_reqCnt++;
							m_isLoading = true;
							// Leaves early, so the adapter is only refreshed once the burst ends.
							break;
						}
						
						if (m_stSettingZoneArea.getM_list().size() > 0 ) {
							// Taken from the last page, and halved when positive; for example 32
							// becomes 16.
							m_zoneNameMaxLen = stSettingZoneArea.getM_nameMaxLen();
							if (m_zoneNameMaxLen>0) {
								m_zoneNameMaxLen = m_zoneNameMaxLen/2;
							}
							m_simpleTextAdapter.updateData(m_list);
							m_simpleTextAdapter.notifyDataSetChanged();
							m_lvSettingZone.finishLoading();
							m_isLoading = false;
							// Once every reported zone has been loaded, the list stops offering
							// more.
							if (m_stSettingZoneArea.getTotal() == m_stSettingZoneArea.getM_list().size()) {
								m_lvSettingZone.finishAllLoading();
							}
						}else {
							m_dialogWait.dismiss();
						}
						
						
					}else if (stDocument.getLabel().equals("SetZone")) {
						// A failed set only shows a toast; nothing changes in the list.
						boolean bIsSuccess = XmlDevice.parseSetSuccess(stDocument.getDocument(), "SetZone");
						if (!bIsSuccess) {
							Toast.makeText(SettingZoneAreaActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
						}
					}else {
						m_dialogWait.dismiss();
					}

				}
				break;
			default:
				Log.e(TAG, "CMD = "+msg.what);
				break;
			}
			return false;
		}
	});
	
	

	
	@Override
	protected void onDestroy() {
		// Detaches the handler from the network singleton so replies stop coming to this activity
		// after it is gone.
		NetManage.getSingleton().unRegisterHandler();
		super.onDestroy();
	}

}
