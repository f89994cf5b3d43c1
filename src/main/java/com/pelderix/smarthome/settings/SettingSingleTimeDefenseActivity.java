/*
 * Lets the user edit one timed defense slot's defense and undefense times and save them through
 * NetManage. onCreate builds a two-row list from the DEF_TIME and UNDEF_TIME extras. Tapping a row
 * opens SimpleTimeWheelActivity, and onActivityResult writes the picked time back into both the
 * row and the matching field. Save sends the position plus both times with m_Handler as the reply
 * target, swaps the button for a loading animation and sets m_isSaving to block repeat sends.
 * m_Handler restores the button; on a successful SetDefense reply it returns POSITION, DEF_TIME
 * and UNDEF_TIME to the caller and finishes.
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
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.List;

public class SettingSingleTimeDefenseActivity extends MaBaseActivity {

	private final String TAG = "smart_" + this.getClass().getSimpleName();

	private MaSimpleEditAdapter m_simpleTextAdapter;

	private ListView m_lvSetSingleTimeDefense;

	private Button m_btnSave;

	private List<StructEditItem> m_list;

	/**
	 * Slot index from the caller's POSITION extra, 0 if absent; it is passed unchanged to the save
	 * request and back in the result.
	 */
	private int m_position;

	private String m_tile;
	/**
	 * These start as the intent values and are replaced by onActivityResult, so Save sends
	 * whatever times were last picked.
	 */
	private String m_defTime;
	private String m_undefTime;

	private ImageView mLoadingView; // loading 图标View
	private AnimationDrawable mLoadAnim; // 加载中的帧动画

	/**
	 * Set when a save is sent and cleared on a SetDefense reply or a timeout; while it is set, the
	 * save click does nothing.
	 */
	private boolean m_isSaving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取传递过来的参数
		Intent intent = getIntent();
		m_tile = intent.getStringExtra("TITLE");
		m_position = intent.getIntExtra("POSITION", 0);
		m_defTime = intent.getStringExtra("DEF_TIME");
		m_undefTime = intent.getStringExtra("UNDEF_TIME");
		setContentView(R.layout.activity_setting_system);
		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.all_settings));

		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim); // 指定imageView的背景anim

		/* 获取加载的帧动画 */
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
		/* 初始化ListView */
		m_lvSetSingleTimeDefense = (ListView) findViewById(R.id.lv_setting_system);
		/** 初始化列表内容 **/
		m_list = new ArrayList<StructEditItem>();
		// Row order matters: index 0 is the defense time and index 1 the undefense time, and
		// onActivityResult relies on this to pick which field to update.
		StructEditItem structEditItem = new StructEditItem(
				getString(R.string.time_defense), m_defTime,
				6);
		m_list.add(structEditItem);
		StructEditItem structEditItem1 = new StructEditItem(
				getString(R.string.time_undefense), m_undefTime,
				6);
		m_list.add(structEditItem1);
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
		m_lvSetSingleTimeDefense.setAdapter(m_simpleTextAdapter);
		m_lvSetSingleTimeDefense
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 类型 6：时间选择项
						if (m_list.get(position).getM_type() == 6) {
							Intent intent = new Intent();
							// 传递参数
							intent.putExtra("TXTCONTENT", m_list.get(position)
									.getM_content());
							intent.putExtra("POSITION", position);
							intent.putExtra("TITLE", m_list.get(position)
									.getM_title());
							intent.putExtra("INPUTTYPE", m_list.get(position)
									.getM_textInputtype());
							intent.putExtra("HINT", m_list.get(position)
									.getM_txtHint());

							intent.setClass(SettingSingleTimeDefenseActivity.this,
									 SimpleTimeWheelActivity.class);

							// Request code 1 is the value that case 1 in onActivityResult matches.
							startActivityForResult(intent, 1);

						}
					}

				});

		/* 设置可见按钮的监听器 */
		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.VISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap before m_Handler clears m_isSaving sends nothing, so only one
				// request is in flight at a time.
				if (!m_isSaving) {
					/* 请求设置数据 */
					NetManage.getSingleton().reqSetTimeDefense(m_Handler,
							m_position, m_defTime ,m_undefTime);
					changeState(1);
					m_isSaving = true;
				}
			}
		});

		/* 设置返回按钮监听器 */
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回
				finish();
				/*Activity之间转换的动画*/ 
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});
		m_isSaving = false;
	}

	// 当从开启的页面返回之后会调用当前方法  requestCode：匹配之前传递的类型 resultCode:返回之后对应的状态码 intent：是所有的页面传递的参数
		@Override
		protected void onActivityResult(final int nRequestCode, final int nResultCode,
				final Intent intent) {
			super.onActivityResult(nRequestCode, nResultCode, intent);

			switch (nRequestCode) {
			
			case 1:
				if (nResultCode == RESULT_OK) {

					// POSITION echoes the row index that was sent to the picker. For example,
					// tapping the second row gives 1, so both the undefense row text and
					// m_undefTime take the returned CONTENT.
					int pos = intent.getIntExtra("POSITION",-1);
					String txtContent = intent.getStringExtra("CONTENT");
					m_list.get(pos).setM_content(txtContent);
					m_simpleTextAdapter.notifyDataSetChanged();
					if(pos==0){
					  m_defTime = txtContent;
					}else if(pos==1){
					  m_undefTime = txtContent;
					}
				}
				break;
			default:
				break;
			}

		}

	/*---------------------------------------------------------
	private 函数 */

	/**
	 * 用于切换保存按钮状态 nSt = 0：显示保存按钮 隐藏loading； nSt = 1：隐藏保存按钮 显示loading；
	 * */
	private void changeState(int nSt) {
		// The animation is started only in state 1 and stopped only in state 0; any other value
		// changes nothing.
		switch (nSt) {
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

		default:
			break;
		}
	}

	/*---------------------------------------------------------
	handler */

	private Handler m_Handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			case 41222:

				// The loading view is cleared for every reply of this kind, even when its label is
				// not SetDefense.
				changeState(0);
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() != null) {
					Log.d(TAG,
							"stDocument.getLabel() = " + stDocument.getLabel());
					// Only a SetDefense reply is acted on, and XmlDevice.parseSetSuccess reads
					// success from the reply document.
					if (stDocument.getLabel().equals("SetDefense")) {
						boolean bIsSuccess = XmlDevice.parseSetSuccess(
								stDocument.getDocument(), "SetDefense");
						if (bIsSuccess) {
							m_isSaving = false;
							Intent intent = new Intent();
							intent.putExtra("POSITION", m_position);
							intent.putExtra("DEF_TIME", m_defTime);
							intent.putExtra("UNDEF_TIME", m_undefTime);
							// The result lets the caller update its slot at m_position with the
							// times that were just saved.
							setResult(RESULT_OK, intent);
							finish();
							overridePendingTransition(R.anim.slide_left_in,
									R.anim.slide_right_out);
						} else {
							m_isSaving = false;
							Toast.makeText(
									SettingSingleTimeDefenseActivity.this,
									getString(R.string.all_ctrl_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;

			// On timeout the button comes back, m_isSaving is cleared so the user can save again,
			// and a timeout message is shown.
			case 12287:
				changeState(0);
				m_isSaving = false;
				Toast.makeText(SettingSingleTimeDefenseActivity.this,
						getString(R.string.all_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}

			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// for a plain Handler.
			return false;
		}

	});

}
