/*
 * Animates a roll curtain on screen: open, stop and close buttons call the matching
 * RollCurtainView method, and back closes the activity. The custom view is added to the ll_view
 * layout before the buttons are wired, so clicks always find it. No packet is built and nothing is
 * sent to a device here.
 */
package com.pelderix.smarthome;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.ButtonUtil;
import com.view.RollCurtainView;

public class MaDevRollCurtainActivity extends MaBaseActivity {
	
	// TAG
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	//view
	private RollCurtainView m_rollCurtainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_roll_curtain);
		//自定义view
		LinearLayout m_layoutCustom = (LinearLayout)findViewById(R.id.ll_view);
		m_rollCurtainView = new RollCurtainView(this);
		m_layoutCustom.addView(m_rollCurtainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// 设置listener
		ButtonUtil.setButtonListener(this, R.id.btn_open, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_stop, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_close, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_back, listener);
	}

	/**监听器*/
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch ( v.getId() ) {
			case R.id.btn_open:
				m_rollCurtainView.open();
				break;
			case R.id.btn_stop:
				m_rollCurtainView.stop();
				break;
			case R.id.btn_close:
				m_rollCurtainView.close();
				break;
			case R.id.btn_back:
				finish();
				// The transition override right after finish() animates the exit; nothing runs
				// after the switch, so break ends the click.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			default:
				break;
			}

		}
	};
}
