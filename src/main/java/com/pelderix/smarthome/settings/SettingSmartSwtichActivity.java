/*
 * Lists switch entries fetched from the device in pages, lets the user toggle each one, and opens
 * a per-switch editor screen. onLoad sends a GetSwitchInfo request at the current offset, and
 * m_Handler parses each reply. Every parsed entry is appended to both m_stSettingSmart (the device
 * data) and m_list (the display rows), so one index addresses the same switch in both lists. A
 * toggle from the adapter sends reqOperateSwitch, and the OpSwitch reply either confirms the new
 * state or sets it the other way. Edits come back through onActivityResult under request code 1.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.custom.CallBackListener;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructSettingPosSuccess;
import com.tech.struct.StructSettingSmart;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.List;

public class SettingSmartSwtichActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener {

	private final String TAG = "smart_" + this.getClass().getSimpleName();
	private PullableLoadMoreListView m_lvSettingSmart;
	private List<StructEditItem> m_list;
	/**
	 * Holds every switch parsed so far, plus the paging state (offset, total and continue flag)
	 * that onLoad reads to decide whether to request more.
	 */
	StructSettingSmart m_stSettingSmart;
	private Button m_btnSave;
	private ImageView mLoadingView;
	private AnimationDrawable mLoadAnim;
	/**
	 * Filled from each GetSwitchInfo reply and passed to the editor as NAME_MAX_LEN; a positive
	 * value is halved first.
	 */
	private int m_nameMaxLen;

	/**
	 * 判断是否正在连接中
	 */
	private boolean m_isLoading;

	/**
	 * 已请求次数
	 */
	private int m_reqCnt;

	/**
	 * 第一次加载时不处理刷新
	 */
	private boolean m_isFirstLoad;

	/**
	 * Toggle requests are sent only while this is false; it is cleared when an OpSwitch reply
	 * arrives and before the editor opens.
	 */
	private boolean m_isSetting;
	/**
	 * 加载过程的等待对话框
	 */
	private LoadingDialog m_dialogWait = null;
	private MaSimpleEditAdapter m_simpleTextAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pullable_list);

		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.setting_smart));

		m_lvSettingSmart = (PullableLoadMoreListView) findViewById(R.id.lv_list);
		m_lvSettingSmart.setOnLoadListener(this);

		m_list = new ArrayList<StructEditItem>();

		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();

		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
		m_lvSettingSmart.setAdapter(m_simpleTextAdapter);
		m_lvSettingSmart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Type 14 is the item type the handler gives every switch row, so only those rows
				// open the editor; position must also be valid in m_stSettingSmart's list.
				if (m_list.get(position).getM_type() == 14){
					Intent intent = new Intent();
					// Stops the loading animation before leaving this screen for the editor.
					changeState(0);
					m_isSetting = false;
					intent.putExtra("POSITION", position);
					intent.putExtra("TITLE", m_list.get(position).getM_title());
					intent.putExtra("NAME",
							m_stSettingSmart.getM_list().get(position)
									.getM_name());
					intent.putExtra("NAME_MAX_LEN", m_nameMaxLen);
					intent.putExtra("STATUS",
							m_stSettingSmart.getM_list().get(position).getM_status());
					intent.putExtra("OPEN_TIME",
							m_stSettingSmart.getM_list().get(position)
									.getM_openTime());
					intent.putExtra("CLOSE_TIME",
							m_stSettingSmart.getM_list().get(position)
									.getM_closeTime());
					intent.putExtra("OPEN",
							m_stSettingSmart.getM_list().get(position).isM_open());

					intent.setClass(SettingSmartSwtichActivity.this,
							SettingsingleSwitchActivity.class);
					// Request code 1 is the case onActivityResult handles; any other code is
					// ignored there.
					startActivityForResult(intent, 1);
				}
			}
		});
		m_simpleTextAdapter.setCallBackListener(new CallBackListener() {
			@Override
			public void onVideoCallBack(int nWhat, int nNum, String bEnable) {
				// For case 0, nNum is the row index and bEnable is "T" for on; any other string is
				// treated as off.
				switch (nWhat) {
				case 0:
					if (!m_isSetting) {
						NetManage.getSingleton().reqOperateSwitch(m_Handler, nNum,
								bEnable);
						changeState(1);
						// The open flag is set before the device answers; the OpSwitch branch in
						// m_Handler later confirms it or sets it the other way.
						m_stSettingSmart.getM_list().get(nNum).setM_open(bEnable.equals("T") ? true:false);
					}
					break;
				
				default:
					break;
				}
			}
		});
		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});

		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		m_stSettingSmart = new StructSettingSmart();
		// Because m_isFirstLoad starts false, the first onLoad sends a request even though
		// m_isLoading is already true.
		m_isLoading = true;
		m_reqCnt = 0;
		m_isFirstLoad = false;
		m_isSetting = false;

	}

	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode,
			Intent intent) {
		super.onActivityResult(nRequestCode, nResultCode, intent);
		switch (nRequestCode) {
		case 1:
			if (nResultCode == RESULT_OK) {
				// A missing POSITION extra falls back to 0, so the first row would be updated.
				int pos = intent.getIntExtra("POSITION", 0);
				String name = intent.getStringExtra("NAME");
				String openTime = intent.getStringExtra("OPEN_TIME");
				String closeTime = intent.getStringExtra("CLOSE_TIME");
				int status = intent.getIntExtra("STATUS", 0);
				boolean isOpen = intent.getBooleanExtra("OPEN", false);
				// Writes the edited values into the device data and the display row at the same
				// index, then redraws the list.
				m_stSettingSmart.getM_list().get(pos).setM_name(name);
				m_stSettingSmart.getM_list().get(pos).setM_openTime(openTime);
				m_stSettingSmart.getM_list().get(pos).setM_closeTime(closeTime);
				m_stSettingSmart.getM_list().get(pos).setM_status(status);
				
				m_list.get(pos).setM_title(name);
				m_list.get(pos).setM_btnEnable(isOpen);
				m_list.get(pos).setM_status(status);

				m_simpleTextAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoad(final PullableLoadMoreListView pullableListView) {
		// Posting an empty message with a 1 ms delay runs the check on a later pass of the current
		// thread's message loop instead of inside the listener call.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// After the first load, no request is sent while one is in flight, once the held
				// count reaches the total (for example 20 of 20), or once the device reports no
				// continuation.
				if (m_isFirstLoad
						&& (m_isLoading
								|| m_stSettingSmart.getM_list().size() >= m_stSettingSmart
										.getTotal() || !m_stSettingSmart
									.isM_bReqContinue())) {
					m_lvSettingSmart.finishLoading();
				} else {
					NetManage.getSingleton().reqListbyName(m_Handler,
							m_stSettingSmart.getOffset(), "GetSwitchInfo");
					m_isLoading = true;
					// Resetting the counter allows up to five automatic follow-up requests for
					// this pull.
					m_reqCnt = 0;
					m_isFirstLoad = true;
				}
			}

		}.sendEmptyMessageDelayed(0, 1);
	}

	/**
	 * Handles the replies from NetManage; returning false lets the Handler's own handleMessage run
	 * after this callback.
	 */
	private Handler m_Handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			case 12287:
				// Clearing m_isLoading on timeout lets the next pull send a fresh request.
				changeState(0);
				m_lvSettingSmart.finishLoading();
				m_isLoading = false;
				Toast.makeText(SettingSmartSwtichActivity.this,
						getString(R.string.all_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;

			case 41222: {
				m_dialogWait.dismiss();
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() != null) {
					Log.d(TAG, "stDocument.getLabel() = "
							+ stDocument.getLabel());
					if (stDocument.getLabel().equals("GetSwitchInfo")) {
						StructSettingSmart stSettingSmart = XmlDevice
								.parseGetSwitchInfo(stDocument.getDocument());
						if (stSettingSmart != null) {

							for (int i = 0; i < stSettingSmart.getM_list()
									.size(); i++) {
								String strName = stSettingSmart.getM_list()
										.get(i).getM_name();
								if (strName == null || strName.equals("")) {
									// Blank names get a numbered default that counts from the
									// entries already held: with 10 held, i = 2 gives number 13.
									// The count is read before this page is appended below.
									int n = m_stSettingSmart.getM_list().size()
											+ 1 + i;
									strName = getString(R.string.smart_switch)
											+ String.valueOf(n);
									stSettingSmart.getM_list().get(i)
											.setM_name(strName);
								}
								StructEditItem structEditItem = new StructEditItem(
										strName, "",
										14);
								int status = stSettingSmart.getM_list()
										.get(i).getM_status();
								structEditItem.setM_status(status);

								// Only status 1 marks the row and the entry as on; every other
								// value means off.
								if (status == 1) {
									structEditItem.setM_btnEnable(true);
									stSettingSmart.getM_list().get(i)
											.setM_open(true);
								} else {
									structEditItem.setM_btnEnable(false);
									stSettingSmart.getM_list().get(i)
											.setM_open(false);
								}

								m_list.add(structEditItem);
							}

							m_nameMaxLen = stSettingSmart.getNameMaxLen();
							if (m_nameMaxLen > 0) {
								// For example, 32 becomes 16; zero or a negative value is kept as
								// it is.
								m_nameMaxLen = m_nameMaxLen / 2;
							}

							m_stSettingSmart.getM_list().addAll(
									stSettingSmart.getM_list());
							m_stSettingSmart.setM_bReqContinue(stSettingSmart
									.isM_bReqContinue());
							m_stSettingSmart
									.setTotal(stSettingSmart.getTotal());
							m_stSettingSmart.setOffset(stSettingSmart
									.getOffset());

							// While the device reports more data, the next page is requested at
							// once, up to five times. After that the list is shown and further
							// pages wait for a pull.
							if ((m_reqCnt < 5)
									&& stSettingSmart.isM_bReqContinue()) {
								NetManage.getSingleton().reqListbyName(
										m_Handler, stSettingSmart.getOffset(),
										"GetSwitchInfo");
								m_reqCnt++;
								m_isLoading = true;
							} else {
								m_simpleTextAdapter.updateData(m_list);
								m_simpleTextAdapter.notifyDataSetChanged();
								m_lvSettingSmart.finishLoading();
								m_dialogWait.dismiss();
								m_isLoading = false;
								// finishAllLoading runs only when the held count equals the total
								// exactly.
								if (m_stSettingSmart.getTotal() == m_stSettingSmart
										.getM_list().size()) {
									m_lvSettingSmart.finishAllLoading();
								}
							}
						}
					} else if (stDocument.getLabel().equals("OpSwitch")) {
						m_isSetting = false;
						changeState(0);
						StructSettingPosSuccess stSettingPosSuccess = XmlDevice
								.parseSetOpSwitch(stDocument.getDocument());
						// The returned position indexes both the adapter rows and
						// m_stSettingSmart's list.
						int pos = stSettingPosSuccess.getPosition();
						if (stSettingPosSuccess.getErrNo() == 0) {
							int status = stSettingPosSuccess.getStatus();
							m_simpleTextAdapter.getItem(pos).setM_status(status);
							m_stSettingSmart.getM_list().get(pos)
									.setM_status(status);
							if (status == 1) {
								m_simpleTextAdapter.updateCheckStatus(pos, true);
								m_stSettingSmart.getM_list().get(pos)
										.setM_open(true);
							} else {
								m_simpleTextAdapter.updateCheckStatus(pos, false);
								m_stSettingSmart.getM_list().get(pos)
										.setM_open(false);
							}

						} else {
							Toast.makeText(SettingSmartSwtichActivity.this,
									getString(R.string.all_ctrl_fail),
									Toast.LENGTH_SHORT).show();
							// On an error the check state and the open flag are both set to the
							// opposite of the row's current enable flag, followed by a failure
							// toast.
							m_simpleTextAdapter.updateCheckStatus(pos,
									!m_simpleTextAdapter.getItem(pos).getM_btnEnable());
							m_stSettingSmart
									.getM_list()
									.get(pos)
									.setM_open(!m_simpleTextAdapter.getItem(pos).getM_btnEnable());
						}
						m_simpleTextAdapter.notifyDataSetChanged();
					}
				}
			}
				break;
			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			// Returning false also lets any message code reach the Handler's own handleMessage.
			return false;
		}
	});

	/**
	 * Show or hide the loading animation
	 */
	private void changeState(int nOper) {
		switch (nOper) {
		// Option 0 stops the animation and hides the icon, option 1 shows the icon and starts the
		// animation, and any other value does nothing.
		case 0:
			mLoadAnim.stop();
			mLoadingView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadAnim.start();
			break;
		default:
			break;
		}
	}
}
