/*
 * Shows a window device screen whose window button switches its image between open and closed on
 * each press. The power-on and power-off buttons set the open or closed image directly but leave
 * m_bIsOpen as it was, so the next window press flips whatever the flag last held. Back finishes
 * the screen with a slide-out animation.
 */
package com.pelderix.smarthome;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.ButtonUtil;

public class MaDevWindowActivity extends MaBaseActivity {

	private final String TAG = "smart_" + getClass().getSimpleName();
	private Button m_btnWindow;
	/**
	 * Starts false, so the first window press shows the open image.
	 */
	private boolean m_bIsOpen = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_window);
		
		ButtonUtil.setButtonListener(MaDevWindowActivity.this, R.id.btn_powerOn, listener);
		ButtonUtil.setButtonListener(MaDevWindowActivity.this, R.id.btn_powerOff, listener);
		// The returned button is kept because all three image-changing cases redraw this one
		// button's background.
		m_btnWindow = ButtonUtil.setButtonListener(MaDevWindowActivity.this, R.id.btn_window, listener);
		ButtonUtil.setButtonListener(MaDevWindowActivity.this, R.id.btn_back, listener);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_powerOn:
				m_btnWindow.setBackgroundResource(R.drawable.dev_window_open);
				break;
				
			case R.id.btn_powerOff:
				m_btnWindow.setBackgroundResource(R.drawable.dev_window_close);
				break;
				
			case R.id.btn_window:
				if (m_bIsOpen) {
					m_bIsOpen = false;
					m_btnWindow.setBackgroundResource(R.drawable.dev_window_close);
				} else {
					m_bIsOpen = true;
					m_btnWindow.setBackgroundResource(R.drawable.dev_window_open);
				}
				break;
				
			case R.id.btn_back:
				finish();
				// Called right after finish so the exit uses the slide-left-in and slide-right-out
				// pair instead of the default transition.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
				
			default:
				break;
			}
		}
	};
}
