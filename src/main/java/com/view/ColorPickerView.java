package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * 色环取色: 按角度取颜色, 中心圆显示当前颜色, 松手时回调
 */
public class ColorPickerView extends View {

	/**
	 * Hue stops around the ring. The last stop repeats the first so the sweep closes without a
	 * seam.
	 */
	private static final int[] COLORS = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };

	private OnColorChangedListener m_listener;
	private Paint m_paintRing;
	private Paint m_paintCenter;
	private int m_nSize;

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	public ColorPickerView(Context context, int initialColor, OnColorChangedListener listener) {
		super(context);
		m_listener = listener;
		m_nSize = (int) (240 * context.getResources().getDisplayMetrics().density);
		m_paintRing = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintRing.setShader(new SweepGradient(0, 0, COLORS, null));
		m_paintRing.setStyle(Paint.Style.STROKE);
		m_paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintCenter.setColor(initialColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A square of the smaller allowed side, asking for 240dp.
		int size = Math.min(resolveSize(m_nSize, widthMeasureSpec), resolveSize(m_nSize, heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getWidth() / 2f;
		// The ring is a third of the radius wide and centred at 5/6 r, so it spans 2/3 r to r. For
		// example, r=300 gives a ring from 200 to 300 and a centre dot of radius 100.
		m_paintRing.setStrokeWidth(r / 3);
		canvas.translate(r, r);
		canvas.drawCircle(0, 0, r - r / 6, m_paintRing);
		canvas.drawCircle(0, 0, r / 3, m_paintCenter);
	}

	private static int blend(int s, int d, float p) {
		return s + Math.round(p * (d - s));
	}

	// colour of the ring at angle unit (0..1, clockwise from the x axis)
	private static int colorAt(float unit) {
		float p = unit * (COLORS.length - 1);
		// The clamp keeps unit == 1 on the last segment instead of indexing past the end.
		int i = Math.min((int) p, COLORS.length - 2);
		int c0 = COLORS[i], c1 = COLORS[i + 1];
		p -= i;
		return Color.argb(255, blend(Color.red(c0), Color.red(c1), p),
				blend(Color.green(c0), Color.green(c1), p), blend(Color.blue(c0), Color.blue(c1), p));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - getWidth() / 2f;
		float y = event.getY() - getHeight() / 2f;
		// atan2 gives -pi..pi. Dividing by 2pi and wrapping negatives maps it to 0..1, in the same
		// clockwise direction the SweepGradient runs.
		float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
		if (unit < 0) {
			unit += 1;
		}
		m_paintCenter.setColor(colorAt(unit));
		invalidate();
		// Every touch updates the preview, but the listener only hears the colour at release.
		if (event.getAction() == MotionEvent.ACTION_UP && m_listener != null) {
			m_listener.colorChanged(m_paintCenter.getColor());
		}
		return true;
	}
}
