/*
 * Draws a thermometer-style gauge whose fill follows a temperature from 10 to 100 that the user
 * sets with vertical drags. init decodes four drawables, derives offsets and the text size from
 * the light image, and allocates an offscreen bitmap wide enough for the gauge, the number and the
 * degree sign. On each draw that bitmap is cleared, the color scale is drawn, the move image is
 * drawn clipped down to m_clipY, the light image goes on top, and then the temperature and the
 * symbol are added. The result is scaled to the view's width. Touch moves shift m_clipY by one
 * pixel and recompute the temperature from it.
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

public class MometerView extends View {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	private Paint m_paint;
	
	private Bitmap m_move;
	private Bitmap m_color;         // 标尺刻度
	private Bitmap m_light;		// 温度计信息
	private Bitmap m_fuhao;
	
	private Bitmap m_bmpCanvas = null;

	private int m_temperature = 24;		// 温循计默认设置值为24，展示前首先要正确获取温度值
	
	private int m_clipX, m_clipY;
	private int m_colorX, m_colorY;
	private int m_width, m_height;		// light 图片宽和高
	int m_nMaxWidth, m_nMaxHeight;
	private int m_keduHeight;			// 刻度尺的高度

	float yPoint = 0;
	private Context m_context;
	private Canvas m_Canvas = null;

	public MometerView(Context paramContext) {
		super(paramContext);
		m_context = paramContext;
		this.init();
	}

	public MometerView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		m_context = paramContext;
		this.init();
	}

	private void init() {
		m_move = BitmapFactory.decodeResource(getResources(), R.drawable.mometer_blue);
		m_color = BitmapFactory.decodeResource(getResources(), R.drawable.mometer_color);
		m_light = BitmapFactory.decodeResource(getResources(), R.drawable.mometer_light);
		m_fuhao = BitmapFactory.decodeResource(getResources(), R.drawable.mometer_fuhao);

		m_width = m_light.getWidth();
		m_height = m_light.getHeight();
		
		Log.d(TAG, "move  size = " + m_move.getWidth() + " , " + m_move.getHeight());
		Log.d(TAG, "light size = " + m_width + " , " + m_height);
		
		m_colorX = m_width/8;		// 图片中color 在light 位置
		m_colorY = (m_height - m_color.getHeight()) / 4;
		Log.d(TAG, "colorXY = "+m_colorX+" , "+m_colorY);

		m_clipX = m_colorX + m_move.getWidth() ;
		m_clipY = m_colorY + m_move.getHeight();
		// m_clipY is kept in move-image pixels, from 0 to that image's height, as the inverse of
		// the temperature formula in onTouchEvent. With a height of 90 and the default 24 it is 90
		// - 14*90/90 = 76.
		m_clipY = m_move.getHeight()-(m_temperature-10)*m_move.getHeight()/90;
		Log.d(TAG, "clipXY = "+m_clipX+" , "+m_clipY);

		int nTextSize = m_width /3;

		m_paint = new Paint();
		m_paint.setColor( 0xFF555555);
		m_paint.setTextSize(nTextSize) ;  
		m_paint.setAntiAlias(true);  
		
		// Leaves room beside the light image for about two text-size widths of digits and the
		// degree symbol at the far right.
		m_nMaxWidth = m_light.getWidth() + nTextSize*2 + m_fuhao.getWidth();
		m_nMaxHeight = m_light.getHeight();

		m_bmpCanvas = Bitmap.createBitmap(m_nMaxWidth, m_nMaxHeight,
				Bitmap.Config.ARGB_8888);

		m_Canvas = new Canvas();
		m_Canvas.setBitmap(m_bmpCanvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// CLEAR mode wipes the offscreen bitmap to transparent so the previous frame does not show
		// through.
		Paint mPaint = new Paint();
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		m_Canvas.drawPaint(mPaint);
		
		m_Canvas.drawBitmap(m_color, m_colorX, m_colorY, m_paint);
		
		// save and restore keep this clip to the move image, so the later draws are not cut by it.
		m_Canvas.save();
		m_Canvas.clipRect(m_colorX, m_colorY, m_clipX, m_clipY);
		m_Canvas.drawBitmap(m_move, m_colorX, m_colorY, m_paint);
		m_Canvas.restore();

		m_Canvas.clipRect(0, 0, m_nMaxWidth, m_nMaxHeight);
		m_Canvas.drawBitmap(m_light, m_colorX, m_colorY, m_paint);
	
		// 写入温度数值
		m_Canvas.drawText(String.valueOf(m_temperature), m_light.getWidth(), m_light.getHeight()>>1, m_paint );

		// 画°
		m_Canvas.drawBitmap(m_fuhao, m_nMaxWidth - m_fuhao.getWidth(),
				(m_light.getHeight()>>1) - (m_fuhao.getHeight()>>1), m_paint);

		
		// Scales the finished frame to the view's width with the same factor on both axes, so the
		// height follows proportionally.
		Bitmap bmpShow = resizeBitmap(m_bmpCanvas, this.getWidth());
		
		canvas.drawBitmap(bmpShow, 0, 0, m_paint);
		bmpShow.recycle();
	}
	
	
	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only the direction of each move matters, not its distance: every move event shifts
		// m_clipY by one pixel, up for a higher temperature and down for a lower one, within 0 to
		// the move height.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yPoint = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
		    Log.d("MotionEvent", "event = MotionEvent.ACTION_MOVE");
		    float m_bgmSize = m_move.getHeight();
		    float barMoveY = event.getY();
		    if(barMoveY < yPoint){
		    	if(m_clipY > 0){
		    		m_clipY --;
					Log.d(TAG, "clip+Y = "+m_clipY+" , "+m_bgmSize);
					// Example with a move height of 90: m_clipY 75 gives (90-75)*90/90+10 = 25;
					// m_clipY 0 gives 100.
					m_temperature = (m_move.getHeight()-m_clipY)*90/m_move.getHeight()+10;
					this.postInvalidate();
		    	}
		    }
		    else{
		    	if(m_clipY < m_move.getHeight()){
		    		m_clipY ++;
					Log.d(TAG, "clip+Y = "+m_clipY+" , "+m_bgmSize);
					m_temperature = (m_move.getHeight()-m_clipY)*90/m_move.getHeight()+10;
					this.postInvalidate();
		    	}
		    }
			yPoint = barMoveY; 	
			break;
		 default:
             break;
    	}
		
		// Returning true for every action keeps the view receiving the rest of the gesture.
		return true;
	}
	
	/**
	 * Returns null for a null bitmap. Example: a 200-pixel-wide bitmap drawn into a 100-pixel view
	 * uses a factor of 0.5 on both axes.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int w) {
		Bitmap resizedBitmap = null;
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			float scaleWidth = (float) w / width;

			// create a matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scaleWidth, scaleWidth);
							
			resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					width, height, matrix, true);
		}
		
		return resizedBitmap;
	}

}
