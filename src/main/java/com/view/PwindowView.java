/*
 * Animates a slide image that moves up and down inside a background frame, driven by vertical
 * drags or by background threads. m_nShowHeight, kept between 0 and the slide image's height, is
 * how far the slide is shifted up. Each draw clears the offscreen bitmap and draws the background,
 * then the shifted slide clipped from y 10 down, then the top image. The result is stretched to
 * the view's size. open and close start threads that step m_nShowHeight toward a limit, and the
 * two flags let stop, a new touch or the opposite call end a running animation.
 */
package com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelderix.smarthome.R;

@SuppressLint("ClickableViewAccessibility") 
public class PwindowView extends View {

	private final String TAG = "smart_"+this.getClass().getSimpleName();
	
    private Bitmap m_bmpBg = null;
    private Bitmap m_bmpSlide = null;
    private Bitmap m_bmpSlideTop = null;
    private Bitmap m_bmpCanvas = null;
	
	/**
	 * 0 is the starting, fully lowered position; the slide image's height is the fully raised one.
	 */
	private int m_nShowHeight = 0;
	private float m_yPoint = 0;

	/**
	 * The animation threads check these flags before each step, so clearing one ends its thread
	 * after the current sleep.
	 */
	private boolean m_bIsOpening = false;
	private boolean m_bIsCloseing = false;
	@SuppressWarnings("unused")
	private boolean m_bIsInit = true;
	
	private Context m_context;
	private Canvas m_canvas = null;
	private Paint m_paint = null;

	public PwindowView(Context paramContext) {
		super(paramContext);
		m_context = paramContext;
		this.init();
	}

	public PwindowView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		m_context = paramContext;
		this.init();
	}

	private void init() {
		m_bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.dev_out_bg2);
		m_bmpSlide = BitmapFactory.decodeResource(getResources(), R.drawable.dev_pwindow_bg);
		m_bmpSlideTop = BitmapFactory.decodeResource(getResources(), R.drawable.dev_pwindow_top);
		
		m_bmpCanvas = Bitmap.createBitmap(m_bmpBg.getWidth(), m_bmpBg.getHeight(), Bitmap.Config.ARGB_8888);
		m_paint = new Paint();
		m_paint.setColor(0xFFFFFFFF) ;  
		m_paint.setAntiAlias(true);  
		
		m_canvas = new Canvas();
		m_canvas.setBitmap(m_bmpCanvas);
		
		m_nShowHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint mPaint = new Paint();
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		m_canvas.drawPaint(mPaint);
		
		m_canvas.drawBitmap(m_bmpBg, 0, 0, m_paint);
		
		m_canvas.save();
		// The clip starts at y 10, so the raised slide never paints over the top 10 rows of the
		// frame.
		m_canvas.clipRect(0, 10, m_bmpSlide.getWidth(), m_bmpSlide.getHeight());
		m_canvas.drawBitmap(m_bmpSlide, 0, -m_nShowHeight, m_paint);		// 向上移动m_nShowHeight距离
		m_canvas.restore();
		
		m_canvas.clipRect(0, 0, m_bmpBg.getWidth(), m_bmpBg.getHeight());
		m_canvas.drawBitmap(m_bmpSlideTop, 0, 0, m_paint);
		
		// The width and height are scaled independently, so the aspect ratio follows the view's
		// shape.
		Bitmap bmpShow = resizeBitmap(m_bmpCanvas, this.getWidth(), this.getHeight());
		
		canvas.drawBitmap(bmpShow, 0, 0, m_paint);
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidth = (float) w / width;
		float scaleHeight = (float) h / height;

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);

		return resizedBitmap;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch clears both flags, so any running open or close thread stops after its
			// current step.
			m_bIsCloseing = false;
			m_bIsOpening = false;
			m_yPoint = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			Log.d(TAG, "Move location = "+m_nShowHeight);
			break;
			
		case MotionEvent.ACTION_MOVE:
		    float barMoveY = event.getY();
		    if(barMoveY < m_yPoint){
		    	if(m_nShowHeight < m_bmpSlide.getHeight()){
		    		// Raises the slide by the distance moved since the last event, truncated to
		    		// int and capped at the slide height. From 300 to 280 adds 20.
		    		m_nShowHeight += (m_yPoint-barMoveY);
					if(m_nShowHeight > m_bmpSlide.getHeight()){
						m_nShowHeight = m_bmpSlide.getHeight();
					}
		    		this.postInvalidate();
		    	}
		    }
		    else{
		    	// A downward drag, or no movement, lowers the slide by the distance moved, floored
		    	// at 0.
		    	if(m_nShowHeight > 0){
		    		m_nShowHeight -= (barMoveY-m_yPoint);
		    		if(m_nShowHeight < 0){
		    			m_nShowHeight = 0;
		    		}
		    		this.postInvalidate();
		    	}
		    }

			m_yPoint = barMoveY;
			
			break;
		}

		return true;
	}

	public void open() {
		if (m_bIsOpening) {
			return;
		}
		
		m_bIsCloseing = false;
		m_bIsOpening = true;

		new Thread() {

			@Override
			public void run() {
				while (m_nShowHeight < m_bmpSlide.getHeight() && m_bIsOpening) {

					// With a slide height of 100, starting from 0, the steps are 23, 46, 69, 92,
					// then 100 after the clamp, so the loop runs five times with a 500 ms pause
					// after each step.
					m_nShowHeight += 23;		// 滚动速度
					if(m_nShowHeight > m_bmpSlide.getHeight()){
						m_nShowHeight = m_bmpSlide.getHeight();
					}
					PwindowView.this.postInvalidate();

					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Resetting the flag lets a later open call start a new thread.
				m_bIsOpening = false;
			}
		}.start();
	}
	
	public void close() {
		if (m_bIsCloseing) {
			return;
		}
		
		m_bIsOpening = false;
		m_bIsCloseing = true;
		new Thread() {

			@Override
			public void run() {

				while (m_nShowHeight > 0 && m_bIsCloseing) {
					m_nShowHeight -= 23;
					if(m_nShowHeight < 0){
						m_nShowHeight = 0;
					}
					PwindowView.this.postInvalidate();
					
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				m_bIsCloseing = false;
			}
		}.start();
	}
	
	/**
	 * Only the flags are cleared, so a running thread exits after its sleep and m_nShowHeight
	 * stays where it was.
	 */
	public void stop() {
		m_bIsCloseing = false;
		m_bIsOpening = false;
	}
}
