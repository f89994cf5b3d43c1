/*
 * Blind control that composes an offscreen bitmap the size of the background. The composite holds
 * the background, the slat image shifted up by m_nShowHeight, and a top cap; it is then scaled to
 * the view. Vertical drags move the slats directly. open and close start threads that step
 * m_nShowHeight by 23 pixels every 500 ms. The flags m_bIsOpening and m_bIsCloseing let a new
 * command, stop, or a press end a running loop at its next check.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelderix.smarthome.R;

public class BlindView extends View {
	private final String TAG = "smart_" +this.getClass().getSimpleName();
	private Bitmap m_bmpBg, m_bmpSlide, m_bmpSlideTop, m_bmpCanvas;
	/**
	 * Pixels the slat image is shifted upward. Every writer clamps it between 0 and the slat
	 * bitmap's height.
	 */
	private int m_nShowHeight;
	/**
	 * Y of the previous touch event, so each move applies only the distance since the last one.
	 */
	private float m_yPoint;
	private boolean m_bIsOpening,m_bIsCloseing;
	private boolean m_bIsInit = true;
	private Canvas m_canvas;
	private Paint m_paint;
	private Context m_context;
	
	public BlindView(Context context) {
		super(context);
		m_context = context;
		
		init();
	}
	public BlindView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		m_context = context;
		
		init();
	}
	private void init() {
		m_bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.dev_out_bg);
		m_bmpSlide = BitmapFactory.decodeResource(getResources(), R.drawable.dev_blind_bg);
		m_bmpSlideTop =BitmapFactory.decodeResource(getResources(), R.drawable.dev_blind_top);		
		// Composite target sized to the background bitmap. onDraw scales it to the view
		// afterwards, so drawing coordinates stay in bitmap pixels.
		m_bmpCanvas = Bitmap.createBitmap(m_bmpBg.getWidth(), m_bmpBg.getHeight(), Bitmap.Config.ARGB_8888);
		
		m_bIsOpening = m_bIsCloseing = false;
		m_bIsInit = true;
		m_paint = new Paint();
		m_paint.setColor(Color.WHITE);
		m_paint.setAntiAlias(true);
		m_canvas = new Canvas();
		m_canvas.setBitmap(m_bmpCanvas);
		m_nShowHeight = 0;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		m_canvas.drawBitmap(m_bmpBg, 0, 0, m_paint);
		// 简单做个高度截图效果
		m_canvas.save();
		// Drawing the slats at y = -m_nShowHeight slides them up, and this clip keeps them out of
		// the top 10 rows.
		m_canvas.clipRect(0, 10, m_bmpSlide.getWidth(), m_bmpSlide.getHeight());
		m_canvas.drawBitmap(m_bmpSlide, 0, -m_nShowHeight, m_paint);
		m_canvas.restore();
		
		m_canvas.clipRect(0, 0, m_bmpBg.getWidth(), m_bmpBg.getHeight());
		m_canvas.drawBitmap(m_bmpSlideTop, 0, 0, m_paint);
		Bitmap resultBit = resizeBitmap(m_bmpCanvas, this.getWidth(), this.getHeight());
		canvas.drawBitmap(resultBit,0, 0, m_paint);
	}
	
	/**
	 * 缩放图片
	 * @param bitmap 原图
	 * @param width 需要缩放到的宽度
	 * @param height 需要缩放到的高度
	 * @return Bitmap 产生的新图片
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height){ 	                
        int w = bitmap.getWidth();              
        int h = bitmap.getHeight();            
        int newW = width;              
        int newH = height;            
        float scaleW = ((float) newW) / w;              
        float scaleH = ((float) newH) / h;       
        Matrix matrix = new Matrix();              
        matrix.postScale(scaleW, scaleH);                 
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0,  0, w, h, matrix, true); 
        return newBitmap;
  }
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press cancels any running open or close loop before the drag starts.
			m_bIsOpening = m_bIsCloseing = false;
			m_yPoint = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float yPoint = ev.getY();
			if(yPoint<m_yPoint) {
				if (m_nShowHeight < m_bmpSlide.getHeight()) {
					// Dragging up raises m_nShowHeight by the distance moved. The compound
					// assignment truncates to int, so 20 + 15.7 stores 35.
					m_nShowHeight += m_yPoint - yPoint;
					if (m_nShowHeight > m_bmpSlide.getHeight()) {
						m_nShowHeight = m_bmpSlide.getHeight();
					}
					postInvalidate();
				}
			} else {
				if( m_nShowHeight > 0) {
					m_nShowHeight -= yPoint - m_yPoint ;
					if (m_nShowHeight < 0) {
						m_nShowHeight = 0;
					}
					postInvalidate();
				}
			}
			m_yPoint = yPoint;
			break;
		case MotionEvent.ACTION_UP:
			Log.d(TAG,"Move location = " +m_nShowHeight);
			break;
		}
		return true;
	}
	/**
	 * 开
	 */
	public void open() {
		if (!m_bIsOpening) {
			m_bIsOpening = true;
			m_bIsCloseing = false;
			new Thread(){
				public void run() {
					while(m_nShowHeight < m_bmpSlide.getHeight() && m_bIsOpening) {
						m_nShowHeight += 23;
						if (m_nShowHeight > m_bmpSlide.getHeight()) {
							m_nShowHeight = m_bmpSlide.getHeight();
						}
						// postInvalidate is used because this loop runs off the UI thread. From 0
						// with a 100-pixel slat image, the steps are 23, 46, 69, 92 and 100,
						// taking about 2.5 seconds.
						postInvalidate();
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					m_bIsOpening = false;
				};
			}.start();
		}	
	}
	/**
	 * 关
	 */
	public void close() {
		if (!m_bIsCloseing) {
			m_bIsCloseing = true;
			// Clearing m_bIsOpening ends a running open loop at its next check, so the two loops
			// do not keep moving the slats in opposite directions.
			m_bIsOpening = false;
			new Thread(){
				public void run() {
					while(m_nShowHeight > 0 && m_bIsCloseing) {
						m_nShowHeight -= 23;
						if (m_nShowHeight < 0) {
							m_nShowHeight = 0;
						}
						postInvalidate();
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					m_bIsCloseing = false;
				};
			}.start();
		}
	}
	public void stop() {
		// Each loop re-checks its flag after every step, so it ends within one 500 ms sleep.
		m_bIsCloseing = m_bIsOpening = false;
	}
}
