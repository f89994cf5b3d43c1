/*
 * Plays a live video stream in a RealView that fills the layout, using the IP and port passed in
 * the launching intent. The stream address and identity come from account data, and a tap on the
 * video starts or stops playback. Buttons show or hide a control overlay, take a snapshot, start
 * or stop recording, or go back. Lifecycle callbacks pause playback in onStop, restart it in
 * onResume only if paused, and release the view in onDestroy.
 */
package com.pelderix.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ButtonUtil;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.network.NetSingleton;
import com.tech.struct.StructNetInfo;
import com.view.RealView;

public class MaVideoActivity extends MaBaseActivity {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	
    RealView m_real;
    
    private Button m_btnArrow;
    private FrameLayout m_flCircle;
    private TextView m_tvAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_video);
		Log.d(TAG, "onCreate()");
	    Intent intent = getIntent();
	    String strIp = intent.getStringExtra("VIDEO_IP");
	    // A missing port extra yields 0.
	    int nPort = intent.getIntExtra("VIDEO_PORT", 0);
	    
		m_real = new RealView(this, 0);
		MaAccount tempAccount = new MaAccount();
		// The new MaAccount is replaced at once; the intent's IP and port are written into the
		// account held by NetSingleton.
		tempAccount = NetSingleton.getSingleton().getAccount();
		tempAccount.setIp(strIp);
		tempAccount.setPort(nPort);
		
		StructNetInfo stNetInfo = new StructNetInfo();
		// Every field of the stream target comes from MaSingleton's account, and its id fills both
		// id and did.
		stNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
		stNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
		stNetInfo.setId(MaSingleton.getSingleton().getAccount().getId());
		stNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
		stNetInfo.setDid(MaSingleton.getSingleton().getAccount().getId());
		stNetInfo.setCh(0);
		
		m_real.setNetInfo(stNetInfo);
		m_real.setShowBorder(false);
		m_real.setOnClick(new RealView.ICallBack() {
			
			@Override
			public void onClickView(int what, int position) {
				// Each tap flips between playing and stopped.
				if (m_real.isPlay())
					m_real.stopPlayReal();
				else
					m_real.startRealPlay();
			}
		});
		LinearLayout layout = (LinearLayout)findViewById(R.id.layout_video);
		layout.addView(m_real, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		m_flCircle = (FrameLayout)findViewById(R.id.layout_arrow);
		m_tvAbout = (TextView)findViewById(R.id.tv_about);
		
		m_btnArrow = ButtonUtil.setButtonListener(this, R.id.btn_arrow, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_picture, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_replay, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
	}
	
	View.OnClickListener m_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int nID = v.getId();
			switch (nID) {
			case R.id.btn_arrow:
				// The button's selected state tracks whether the overlay is shown; the fade
				// animation runs only when it appears.
				if (m_btnArrow.isSelected()) {
					m_flCircle.setVisibility(View.INVISIBLE);
					m_btnArrow.setSelected(false);
					m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
				} else {
					setAnimation(m_flCircle, R.anim.fade_into);
					m_flCircle.setVisibility(View.VISIBLE);
					m_btnArrow.setSelected(true);
					m_btnArrow.setBackgroundResource(R.drawable.video_ctrl_sel);
				}
				break;
				
			case R.id.btn_picture:
				Log.d(TAG, "Take picture");
				m_real.shotScreen();
				break;
				
			case R.id.btn_replay:
				Log.d(TAG, "Taking Video");
				
				// Each press flips the recording state, asking the view whether it is recording
				// now.
				if (!m_real.isRecord()) {
					m_real.startRecordVideo();
				} else {
					m_real.stopRecordVideo();
				}
				break;
				
			case R.id.btn_back:
				Log.d(TAG, "Go Back");
				// Playback stops before finish so the stream does not keep running while the
				// activity closes.
				if (m_real.isPlay()) {
					m_real.stopPlayReal();
				}
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			}
		}
	};
	
	private void setAnimation(View view, int id) {
		Animation inAnim = AnimationUtils.loadAnimation(this, id);
		view.startAnimation(inAnim);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume called.");
		// Restarts only a paused stream, such as one paused by onStop; a stopped stream stays
		// stopped.
		if (m_real.isPause())
			m_real.startRealPlay();
	}
	
	@Override
	protected void onStop() {
		Log.d(TAG, "onStop called.");
		// Pauses before super.onStop so the stream halts while the activity is hidden.
		if (m_real.isPlay())
			m_real.pauseSubVideo();
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestory called.");
	    // Releases the view's resources before the activity is torn down.
	    m_real.destroy();
		super.onDestroy();
	}
}
