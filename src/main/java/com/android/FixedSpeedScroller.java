/*
 * A Scroller that ignores the duration callers ask for and always scrolls over m_s32Duration
 * milliseconds, which is 300 unless setmDuration changes it.
 */
package com.android;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

// Scroller for ViewPager with a fixed page-turn duration
public class FixedSpeedScroller extends Scroller {

	private int m_s32Duration = 300;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is dropped here, so a new value from setmDuration applies only to
		// scrolls started after that call.
		super.startScroll(startX, startY, dx, dy, m_s32Duration);
	}

	public void setmDuration(int s32Duration) {
		m_s32Duration = s32Duration;
	}
}
