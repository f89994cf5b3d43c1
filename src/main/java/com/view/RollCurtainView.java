/*
 * Draws a roller curtain as layered bitmaps: a background, a slide image shifted up by
 * m_nShowHeight inside a clip, and a top frame on top. The layers are painted into an offscreen
 * bitmap, which is scaled to the view size on each draw. The curtain moves through vertical drags
 * or through open and close, each of which starts a thread that steps the height and stops when
 * its flag is cleared. m_nShowHeight always stays between 0 and the slide image's height.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelderix.smarthome.R;

public class RollCurtainView extends View{
	
	private final String TAG = "smart_"+this.getClass().getSimpleName();
	
	private Bitmap m_bmpBg = null;
	
	private Bitmap m_bmpSlide = null;
	
	private Bitmap m_bmpSlideTop = null;
	
	private Bitmap m_bmpCanvas = null;
	
	/**
	 * How far the slide image is drawn upward, in slide-bitmap pixels: 0 is fully down, and the
	 * slide height is fully up.
	 */
	private int m_nShowHeight = 0;
	
	/**
	 * Y position of the last touch event; each move applies only the change since the previous
	 * one.
	 */
	private float m_yPoint = 0;
	
	/**
	 * These two flags run the animation threads: each loop checks its own flag, and clearing it
	 * ends the thread after its current step.
	 */
	private boolean m_bIsOpening = false;
	
	private boolean m_bIsCloseing = false;
	
	private boolean m_bIsInit = true;
	
	private Canvas m_canvas = null;
	
	private Paint m_paint = null;
	
	private Context m_context;
	
	public RollCurtainView(Context context){
		super(context);
		m_context = context;
		init();
	}
	
	public RollCurtainView(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
		m_context = context;
		init();
	}
	
	//初始化界面
	private void init(){
		
		//获取背景图片
		m_bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.dev_out_bg3);
		
		//获取滑道图片
		m_bmpSlide = BitmapFactory.decodeResource(getResources(), R.drawable.dev_rolling_curtain_bg);
		
		//获取滑道上面包围的图片
		m_bmpSlideTop = BitmapFactory.decodeResource(getResources(), R.drawable.dev_rolling_curtain_top);
		
		//获取绘图背景画布
		m_bmpCanvas = Bitmap.createBitmap(m_bmpBg.getWidth(), m_bmpBg.getHeight(), Bitmap.Config.ARGB_8888);
		
		m_paint = new Paint();
		m_paint.setColor(Color.WHITE);
		m_paint.setAntiAlias(true);
		
		// All layering happens on this canvas at the background bitmap's size; the result is
		// scaled to the view only at the end of onDraw.
		m_canvas = new Canvas();
		m_canvas.setBitmap(m_bmpCanvas);

		m_nShowHeight = 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		// Clearing the offscreen bitmap first keeps earlier frames from showing through
		// transparent parts of the layers.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		m_canvas.drawPaint(paint);
		//绘制背景
		m_canvas.drawBitmap(m_bmpBg, 0, 0, m_paint);	
		
		//设置绘制区域
		m_canvas.save();
		// The clip starts at y=10, so the shifted slide never covers the top 10 rows of the
		// background; save and restore limit the clip to this one layer.
		m_canvas.clipRect(0, 10, m_bmpSlide.getWidth(), m_bmpSlide.getHeight());
		
		//绘制滑动条
		m_canvas.drawBitmap(m_bmpSlide, 0, -m_nShowHeight, m_paint);
		
		m_canvas.restore();
		
		//设置绘制区域
		m_canvas.clipRect(0, 0, m_bmpBg.getWidth(), m_bmpBg.getHeight());

		//绘制滑道
		m_canvas.drawBitmap(m_bmpSlideTop, 0, 0, m_paint);
	
		// A new scaled bitmap is made on every draw so the offscreen image fills whatever size the
		// view has.
		Bitmap bmpScaleCanvas = resizeBitmap(m_bmpCanvas, getWidth(),getHeight());
		//绘制上显示图片
		canvas.drawBitmap(bmpScaleCanvas, 0, 0, m_paint);
	}
	
	 public  static  Bitmap  resizeBitmap (Bitmap bm,  int  newWidth,  int  newHeight) 
	    {  
	         int  width = bm.getWidth();  
	         int  height = bm.getHeight();  
	         // Separate x and y factors stretch the bitmap to the exact target size without
	         // keeping its aspect ratio; for example a 200x300 bitmap drawn into 400x300 scales by
	         // 2.0 and 1.0.
	         float   scaleWidth = ((float ) newWidth) / width;  
	         float   scaleHeight = ((float ) newHeight) / height;  
	         Matrix matrix =  new   Matrix();  
	        matrix.postScale(scaleWidth, scaleHeight);  
	         Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0,  0, width, height, matrix, true);  
	         return  resizedBitmap;  
	     }  
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			
			// A new touch clears both flags, so any running open or close thread stops at its next
			// check and the finger takes over.
			m_bIsCloseing = false;
			m_bIsOpening = false;
			
			m_yPoint = event.getY();
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			float yPoint = event.getY();
			
			// Moving the finger up raises the curtain and moving it down lowers it, each time by
			// the distance moved since the last event.
			if (yPoint < m_yPoint){
				if (m_nShowHeight < m_bmpSlide.getHeight()){
					
					// The compound assignment truncates the float result to int; for example 40
					// plus a 12.5 pixel move gives 52.
					m_nShowHeight += m_yPoint - yPoint;
					if (m_nShowHeight > m_bmpSlide.getHeight())
						m_nShowHeight = m_bmpSlide.getHeight();
					
					//重新绘制界面
					postInvalidate();
				}	
			}else{
				if (m_nShowHeight > 0){
					m_nShowHeight -= yPoint - m_yPoint;;
					
					if (m_nShowHeight < 0)
						m_nShowHeight = 0;
					
					//重新绘制界面
					postInvalidate();
				}	
			}
			
			m_yPoint = yPoint;
			break;
			
		case MotionEvent.ACTION_UP:
			
			Log.d(TAG, "Move location = " + m_nShowHeight);
			break;
			
		default:
			break;
		}
		
		return true;
	}
	
	/**
	 * 打开
	 */
	public void open(){
		
		if (!m_bIsOpening){
			
			m_bIsCloseing = false;
			m_bIsOpening = true;
			
			//新建一个线程打开滑动
			new Thread(){
				
				@Override
				public void run(){
					
					// Raises the curtain 23 pixels every 500 ms; with a 100-pixel slide the steps
					// are 23, 46, 69, 92 and then 100 after clamping, about 2.5 seconds.
					while(m_nShowHeight < m_bmpSlide.getHeight() && m_bIsOpening){
						m_nShowHeight += 23;
						
						if (m_nShowHeight > m_bmpSlide.getHeight() ){
							m_nShowHeight = m_bmpSlide.getHeight();
						}
						
						//重新绘制界面
						postInvalidate();
						
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					// Clearing the flag afterwards lets a later open start a new thread.
					m_bIsOpening = false;
				}
			}.start();
		}
	}
	
	public void close(){
		
		if (!m_bIsCloseing){
			
			m_bIsOpening = false;
			m_bIsCloseing = true;
			
			new Thread(){
				
				@Override
				public void run(){
					// Mirror of open: lowers 23 pixels every 500 ms until 0 or until the flag is
					// cleared by open, stop or a new touch.
					while(m_nShowHeight > 0 && m_bIsCloseing){
						m_nShowHeight -= 23;
						
						if (m_nShowHeight < 0){
							m_nShowHeight = 0;
						}
						
						//重新绘制界面
						postInvalidate();
						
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
		
	}
	
	public void stop(){
		// Clearing both flags ends whichever animation thread is running after its current sleep;
		// the curtain stays where it is.
		m_bIsCloseing = false;
		m_bIsOpening = false;
	}

}
