/*
 * Draws a rounded track with a round knob at the left end when the switch is off and at the right
 * end when it is on. setCheck only stores the state and redraws; performClick is the only path
 * that also calls the OnChangedListener.
 */
package com.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.util.DensityUtil;

// Toggle switch: a click flips the state and tells the listener
public class SlipButton extends View {

	private boolean m_bChecked;
	private OnChangedListener m_listener;
	private Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF m_rect = new RectF();

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This lets taps reach performClick even when no OnClickListener is set.
		setClickable(true);
	}

	public void setCheck(boolean bCheck) {
		m_bChecked = bCheck;
		invalidate();
	}

	public boolean isSelect() {
		return m_bChecked;
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		m_listener = listener;
	}

	@Override
	public boolean performClick() {
		// The listener receives the state after the flip; for example, false becomes true and
		// OnChanged gets true.
		setCheck(!m_bChecked);
		if (m_listener != null) {
			m_listener.OnChanged(this, m_bChecked);
		}
		// Runs any OnClickListener after the toggle and the change callback.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps the wanted size unless the parent's spec is exact, or is an upper
		// bound smaller than that size; in either case the spec size is used.
		setMeasuredDimension(resolveSize(DensityUtil.dip2px(getContext(), 50), widthMeasureSpec),
				resolveSize(DensityUtil.dip2px(getContext(), 28), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A radius of half the height makes the track ends fully round. For a 100 x 56 view the
		// radius is 28, so the knob centre is at x = 28 when off and x = 72 when on.
		float fRadius = getHeight() / 2f;
		m_rect.set(0, 0, getWidth(), getHeight());
		m_paint.setColor(m_bChecked ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(m_rect, fRadius, fRadius, m_paint);
		m_paint.setColor(Color.WHITE);
		// The knob radius is 2 px less than the track radius, leaving a thin rim of track colour
		// around it.
		canvas.drawCircle(m_bChecked ? getWidth() - fRadius : fRadius, fRadius, fRadius - 2, m_paint);
	}

	public interface OnChangedListener {
		void OnChanged(View v, boolean checkState);
	}
}
