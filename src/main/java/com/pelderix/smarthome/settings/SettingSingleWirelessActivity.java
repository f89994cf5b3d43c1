/*
 * Edits one wireless code for a named setting and saves it through NetManage. onCreate reads the
 * setting name, slot position, current code and input limits from the intent. It shows the code
 * name as the title and the code in an EditText. Save reads the text and checks it with
 * isCodeCorrect; only if the check passes does it send the code with m_Handler as the reply target
 * and show the loading animation. m_Handler restores the button, and when a reply labelled with
 * m_settingName reports success, it returns POSITION and CODE to the caller and finishes.
 */
package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;

public class SettingSingleWirelessActivity extends MaBaseActivity {

	private final String TAG = "smart_" + this.getClass().getSimpleName();

	private EditText m_edt;

	private Button m_btnSave;

	private String m_settingName;

	private int m_inputRegType;

	private int m_txtInputMinLen;
	private int m_txtInputMaxLen;
	private int m_txtInputType;

	private int m_position;

	private String m_tile;
	private String m_codeName;
	private String m_code;

	private ImageView mLoadingView; // loading 图标View
	private AnimationDrawable mLoadAnim; // 加载中的帧动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取传递过来的参数
		Intent intent = getIntent();
		m_tile = intent.getStringExtra("TITLE");
		m_position = intent.getIntExtra("POSITION", 0);
		m_code = intent.getStringExtra("CODE");
		m_codeName = intent.getStringExtra("CODE_NAME");
		// The setting name is both the target of the request and the label m_Handler expects on
		// the reply.
		m_settingName = intent.getStringExtra("SETTING_NAME");
		m_inputRegType = intent.getIntExtra("INPUT_REG_TYPE", 0);
		m_txtInputType = intent.getIntExtra("INPUTTYPE", 0);
		m_txtInputMaxLen = intent.getIntExtra("INPUT_MAX_LEN", 0);

		m_txtInputMinLen = intent.getIntExtra("INPUT_MIN_LEN", 0);

		setContentView(R.layout.activity_simple_edit);

		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(m_codeName);

		m_edt = (EditText) findViewById(R.id.edt_content);
		// An input type of 0 leaves the layout's own input type and adds no length filter. The max
		// length applies only when a type is given and the max is positive; for example, a set
		// type with a max of 9 limits typing to 9 characters.
		if (m_txtInputType != 0) {
			m_edt.setInputType(m_txtInputType);
			if(m_txtInputMaxLen>0){				
				m_edt.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(m_txtInputMaxLen) }); // 最大输入长度
			}
		}
		m_edt.setText(m_code);

		/* 初始化loading view */
		mLoadingView = (ImageView) findViewById(R.id.loading_icon);
		mLoadingView.setBackgroundResource(R.anim.loading_anim); // 指定imageView的背景anim

		/* 获取加载的帧动画 */
		mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();

		/* 设置可见按钮的监听器 */
		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_edt.setFocusable(true);
				m_edt.setFocusableInTouchMode(true);
				m_edt.requestFocus();
				m_edt.requestFocusFromTouch();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The keyboard is hidden through the button's window token before the text is
				// read.
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// m_code holds the text that is sent, and a success reply returns it as CODE.
				m_code = m_edt.getText().toString();
				m_edt.clearFocus();
				if (!isCodeCorrect(m_code)) {
					Toast.makeText(SettingSingleWirelessActivity.this,
							getString(R.string.set_wireless_code_err),
							Toast.LENGTH_SHORT).show();
				} else {
					/* 请求设置数据 */
					NetManage.getSingleton().reqSetWirelessByName(m_Handler,
							m_settingName, m_position, m_code);
					// The save button stays hidden until m_Handler calls changeState(0), so it
					// cannot be tapped again while the request is pending.
					changeState(1);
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

	}

	/*---------------------------------------------------------
	 * private 函数 */

	private void changeState(int nSt) {

		switch (nSt) {
		case 0:
			mLoadAnim.stop();
			/* 隐藏loading */
			mLoadingView.setVisibility(View.INVISIBLE);
			/* 显示保存按钮 */
			m_btnSave.setVisibility(View.VISIBLE);
			break;

		case 1:
			/* 隐藏保存按钮 */
			m_btnSave.setVisibility(View.INVISIBLE);
			/* 显示loading */
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadAnim.start();
			break;

		default:
			break;
		}
	}

	/**
	 * 空码视为正确；否则须为9位，每3位一组且每组小于256
	 * */
	public boolean isCodeCorrect(final String strCode) {

		// A null or empty code passes the check and is sent as is.
		if (strCode == null || strCode.length() == 0) {
			return true;
		}

		if (strCode.length() != 9) {
			return false;
		}

		// The loop checks the groups starting at 0, 3 and 6. For example, "192168001" gives 192,
		// 168 and 1, all below 256, so it passes; "300000000" fails on 300, and "12a000000" fails
		// when parsing.
		for (int i = 0; i < strCode.length(); i += 3) {

			try {
				int value = Integer.valueOf(strCode.substring(i, i + 3));
				if (value >= 256) {
					return false;
				}

			} catch (NumberFormatException e) {
				return false;
			}

		}

		return true;

	}

	/*---------------------------------------------------------
	 * handler */

	private Handler m_Handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			case 41222:
				/* 关闭显示的loading */
				changeState(0);
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() != null) {
					Log.d(TAG,
							"stDocument.getLabel() = " + stDocument.getLabel());
					// Replies with any other label are ignored, even though the loading view has
					// already been cleared.
					if (stDocument.getLabel().equals(m_settingName)) {
						boolean bIsSuccess = XmlDevice
								.parseSetSuccess(stDocument.getDocument(),
										m_settingName);
						if (bIsSuccess) {
							// 为了回退之前页面的时候传递的参数
							Intent intent = new Intent();

							// The caller receives the slot index and the code that was sent.
							intent.putExtra("POSITION", m_position);
							intent.putExtra("CODE", m_code);

							setResult(RESULT_OK, intent);
							// 直接关闭当前页面
							finish();
							overridePendingTransition(R.anim.slide_left_in,
									R.anim.slide_right_out);
						} else {
							Toast.makeText(
									SettingSingleWirelessActivity.this,
									getString(R.string.all_ctrl_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;

			/*---------------------------------------------------------
			* 网络超时 */

			case 12287:
				// The entered text stays in the field, so the user can tap save again after the
				// timeout.
				changeState(0);
				Toast.makeText(SettingSingleWirelessActivity.this,
						getString(R.string.all_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;

			/*---------------------------------------------------------
			* 其他情况 */

			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}

			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// for a plain Handler.
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		/* 取消Activity与接口的关系 */
		NetManage.getSingleton().unRegisterHandler();
		super.onDestroy();
	}

}
