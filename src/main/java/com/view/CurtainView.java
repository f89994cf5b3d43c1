package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.pelderix.smarthome.R;

/**
 * 双开窗帘: 两片帘布向两侧收起(open)或向中间合拢(close)
 */
public class CurtainView extends View {

	private static final int STEP = 5;		// 每次移动的百分比
	private static final int DELAY = 100;	// ms

	private Bitmap m_bmpBg = null;
	private Paint m_paint = null;
	private int m_nOpen = 0;				// 打开百分比 0..100
	private boolean m_bIsOpening = false;
	private boolean m_bIsCloseing = false;

	private Runnable m_runStep = new Runnable() {
		@Override
		public void run() {
			if (m_bIsOpening) {
				m_nOpen = Math.min(100, m_nOpen + STEP);
				// Stops itself at the end of travel. A full move is 20 steps of 5% at 100 ms,
				// about 2 s.
				m_bIsOpening = m_nOpen < 100;
			} else if (m_bIsCloseing) {
				m_nOpen = Math.max(0, m_nOpen - STEP);
				m_bIsCloseing = m_nOpen > 0;
			} else {
				return;
			}
			postInvalidate();
			// Reposts itself each step. open, close and stop remove pending runs first, so only
			// one loop is alive.
			postDelayed(this, DELAY);
		}
	};

	public CurtainView(Context context) {
		super(context);
		m_bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.dev_out_bg);
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		canvas.drawBitmap(m_bmpBg, null, new Rect(0, 0, w, h), m_paint);

		// 帘布宽度: 关闭时各占一半
		float fPanel = w / 2f * (100 - m_nOpen) / 100;
		m_paint.setColor(0xFFB04A3A);
		canvas.drawRect(0, 0, fPanel, h, m_paint);
		canvas.drawRect(w - fPanel, 0, w, h, m_paint);
		// 褶皱
		m_paint.setColor(0xFF8A3529);
		for (int i = 1; i < 4; i++) {
			canvas.drawLine(fPanel * i / 4, 0, fPanel * i / 4, h, m_paint);
			canvas.drawLine(w - fPanel * i / 4, 0, w - fPanel * i / 4, h, m_paint);
		}
		// 轨道
		m_paint.setColor(0xFF666666);
		canvas.drawRect(0, 0, w, h / 30f, m_paint);
	}

	public void open() {
		m_bIsCloseing = false;
		m_bIsOpening = true;
		removeCallbacks(m_runStep);
		post(m_runStep);
	}

	public void close() {
		m_bIsOpening = false;
		m_bIsCloseing = true;
		removeCallbacks(m_runStep);
		post(m_runStep);
	}

	public void stop() {
		m_bIsCloseing = false;
		m_bIsOpening = false;
		removeCallbacks(m_runStep);
	}
}
