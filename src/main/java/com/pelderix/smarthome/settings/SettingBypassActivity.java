/*
 * Shows the zone bypass list, fetched from the device in pages, and lets the user switch bypass on
 * or off for one zone at a time. A pull on the list runs onLoad, which asks NetManage for the
 * "GetByWay" list from the stored offset. Replies come back on m_Handler, which appends each page
 * to m_stlistByway and, within one pull, chains at most one more page before refreshing the
 * adapter. A toggle in the adapter calls back with the zone number and new value and sends a set
 * request, and the "SetByWay" reply updates that row. The flags m_isLoading and m_isSetting stop a
 * new pull or toggle while a request is still pending.
 */
package com.pelderix.smarthome.settings;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaSettingZoneBypassAdapter;
import com.tech.custom.CallBackListener;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructSettingByPassList;
import com.tech.struct.StructSettingPosSuccess;
import com.tech.xml.XmlDevice;

/**
 * 旁路设置
 */
public class SettingBypassActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener{
	/**
	 * Log tag built from the runtime class name, used by every log line in m_Handler.
	 */
	private final String TAG = "smart_" + getClass().getSimpleName(); 
	
	private PullableLoadMoreListView m_lvZoneBypass;
	MaSettingZoneBypassAdapter m_zoneBypassAdapter;

	private LinearLayout m_llPullHeadView;//添加一个同zoneBypass高度一的head view 来填补顶部的空白
	private ImageView mLoadingView;
	private AnimationDrawable mLoadAnim;
	
	/**
	 * m_isLoading is set while a list request is pending and cleared when a page is shown or on
	 * timeout. m_isFirstLoad stays false until the first request, so the first pull is never
	 * refused. m_isSetting blocks a second set request until the reply or a timeout.
	 */
	private boolean m_isLoading, m_isFirstLoad, m_isSetting;
	StructSettingByPassList m_stlistByway;
	/**
	 * Counts the extra pages chained inside one pull; it is reset to 0 with each pull's request,
	 * so each pull fetches at most two pages.
	 */
	private int m_reqCnt;

	/**
	 * Used both as the list request name and to recognise that request's reply label in m_Handler.
	 */
	private String m_getName = "GetByWay";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_isSetting = false;
		setContentView(R.layout.activity_setting_pullable_list);
		
		m_llPullHeadView = (LinearLayout) findViewById(R.id.ll_pull_head);
		View ll_bypassHeadView = LayoutInflater.from(this).inflate(R.layout.item_setting_bypass_head, null);
		m_llPullHeadView.addView(ll_bypassHeadView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
		
		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.ctrl_zone_bypass));
		
		m_lvZoneBypass = (PullableLoadMoreListView) findViewById(R.id.lv_list);
		
		findViewById(R.id.btn_save).setVisibility(View.INVISIBLE);
		
		m_zoneBypassAdapter = new MaSettingZoneBypassAdapter(this);
		m_lvZoneBypass.setAdapter(m_zoneBypassAdapter);
		m_lvZoneBypass.setOnLoadListener(this);
		
		m_zoneBypassAdapter.setCallBackListener(new CallBackListener() {
			@Override
			public void onVideoCallBack(int nWhat, int nNum, String bEnableBypass) {
				switch (nWhat) {
				case 0:
					// Taps are ignored while a set request is pending; the flag is cleared by the
					// "SetByWay" reply or by a timeout.
					if(m_isSetting == false){
						NetManage.getSingleton().reqSettingByway(m_Handler, nNum, bEnableBypass);
						m_isSetting = true;
						changeState(1);
					}
					break;

				default:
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
	
		m_stlistByway = new StructSettingByPassList();
		// Starts true, but the first pull still goes through because m_isFirstLoad is false.
		m_isLoading = true;
		m_reqCnt = 0;
		m_isFirstLoad = false;
	}
	
	// 1: 加载中, 0: 加载完成
	private void changeState(int nState){
		switch (nState) {
		case 1:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadAnim.start();
			break;
		case 0:
			mLoadAnim.stop();
			mLoadingView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoad(PullableLoadMoreListView pullableListView) {
		Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				// Refuses the pull once a first request has been made and any of these holds: a
				// request is still pending, every reported item is already held, or the last page
				// said no more follows.
				if((m_isFirstLoad == true) && 
					((m_isLoading == true) || (m_stlistByway.getM_list().size() >= m_stlistByway.getM_total())
						|| (m_stlistByway.getM_bReqContinue() == false))
				){
					m_lvZoneBypass.finishLoading();
					return;
				}
				
				NetManage.getSingleton().reqListbyName(m_Handler, m_stlistByway.getM_bReqOffset(), m_getName);
				m_isLoading = true;
				m_reqCnt = 0;
				m_isFirstLoad = true;
			}
		};
		
		// Runs the check and the request from a later message on this thread after 1 ms, not
		// inside the listener call.
		mHandler.sendEmptyMessageDelayed(0, 1);
	}

	/**
	 * 网路接收的handler
	 */
	private Handler m_Handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			// Clears both pending flags so the user can pull or toggle again after the failure.
			case 12287: // 网络超时
				changeState(0);
				m_isSetting = false;
				m_isLoading = false;
				Toast.makeText(SettingBypassActivity.this, getString(R.string.all_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;
				
			case 41222: // XML 数据
				changeState(0);
					
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() != null) {
					if (stDocument.getLabel().equals(m_getName)) {
						StructSettingByPassList stlistByway = XmlDevice.parseByWayList(stDocument.getDocument());
						// A page that fails to parse is dropped; the held list and the flags stay
						// unchanged.
						if(stlistByway == null){
							break;
						}
						
						// Pages are appended, while the total, the continue flag and the next
						// offset are taken from the newest page.
						m_stlistByway.getM_list().addAll(stlistByway.getM_list());
						m_stlistByway.setM_bReqContinue(stlistByway.getM_bReqContinue());
						m_stlistByway.setM_total(stlistByway.getM_total());
						m_stlistByway.setM_bReqOffset(stlistByway.getM_bReqOffset());
						
						// Example: a pull gets page one with continue true while m_reqCnt is 0, so
						// page two is requested and m_reqCnt becomes 1; when page two arrives the
						// else branch shows both pages together.
						if((m_reqCnt < 1) && (stlistByway.getM_bReqContinue() == true)){
							 NetManage.getSingleton().reqListbyName(m_Handler, stlistByway.getM_bReqOffset(), m_getName);
							 m_reqCnt++;
							 m_isLoading = true;
						}else{
							m_zoneBypassAdapter.updateData(m_stlistByway.getM_list());
							m_zoneBypassAdapter.notifyDataSetChanged();
							
							m_lvZoneBypass.finishLoading();
							m_isLoading = false;
							// When the held count equals the reported total, the list is told
							// there is nothing more to load.
							if(m_stlistByway.getM_total() == m_stlistByway.getM_list().size()){
								m_lvZoneBypass.finishAllLoading();
							}
						}				
					} else if(stDocument.getLabel().equals("SetByWay")){
						
						// Only a reply to this screen's own pending set request changes a row.
						if (m_isSetting == true) {
							m_isSetting = false;
							
							StructSettingPosSuccess stSettingPosSuccess = XmlDevice
									.parseSetBypassSuccess(stDocument.getDocument());
							int pos = stSettingPosSuccess.getPosition();
							
							// The old state comes from the row's stored value masked with 4. On
							// success the row shows the opposite state; on failure it is set back
							// to the old state.
							boolean bOldEnable = false;
							// 旁路使能位
							if (((Integer) m_zoneBypassAdapter.getList().get(pos) & 4) == 4)
								bOldEnable = true;
							
							if(stSettingPosSuccess.isSetSuccess()){
								m_zoneBypassAdapter.updateCheckStatus(pos, bOldEnable?false : true);
							}else{
								Toast.makeText(SettingBypassActivity.this, 
										getString(R.string.all_operate_fail),
										Toast.LENGTH_SHORT).show();
								
								m_zoneBypassAdapter.updateCheckStatus(pos, bOldEnable ? true : false);
							}
							m_zoneBypassAdapter.notifyDataSetChanged();
						}
					} 
					Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
				}
				break;
				
			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			return false;
		}
	});
}
