/*
 * Shows one video-grouping switch whose state is read from MaApplication when the screen opens and
 * written back through saveVideoGroup on every toggle. The back button closes the screen with the
 * reverse slide.
 */
package com.pelderix.smarthome;

import android.os.Bundle;
import android.view.View;

import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.SlipButton;

public class MaSettingVideoActivity extends MaBaseActivity {
	private final String TAG = "smart_"+this.getClass().getSimpleName();
	
	private LoadingDialog m_dialogWait = null;	//等待提示
	
	/**
	 * 界面初始化
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_setting_video);
        
        ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);//返回
        
        //视频分组按钮
        SlipButton sbtnVideoGroup = (SlipButton)findViewById(R.id.sbtn_videoGroup);
        // The stored state is applied before the listener is attached, so loading it does not go
        // through the save path.
        sbtnVideoGroup.setCheck(MaApplication.isVideoGroup());
        sbtnVideoGroup.SetOnChangedListener(m_changedListener);
	}
	
	/**
	 * 视频分组切换监听
	 */
	SlipButton.OnChangedListener m_changedListener = new SlipButton.OnChangedListener(){
		@Override
		public void OnChanged(View view, boolean bChecked) {
			MaApplication.saveVideoGroup(MaSettingVideoActivity.this, bChecked);
		}
    };
	
	/**
	 * 选择按钮监听
	 */
	View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int nID = v.getId();
			switch (nID)
			{
			case R.id.btn_back://返回
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			default:
				break;
			}
		}
	};
}
