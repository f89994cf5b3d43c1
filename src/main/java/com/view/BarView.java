/*
 * Horizontal slider drawn from two bitmaps. The background bar is scaled to the view width with
 * its aspect ratio kept, and the highlighted bar is drawn over it, clipped from the left edge to
 * the last touch x. onDraw records the bar rectangle that onTouchEvent hit-tests, so touches
 * before the first draw test an empty rectangle.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelderix.smarthome.R;

public class BarView extends View {
	private final String TAG = "smart_" +this.getClass().getSimpleName();
	private static final float PI = 3.1415927f;

	private static int  SWATCH_WIDTH = 150;

	private static int VIEW_DIM = SWATCH_WIDTH * 2; // 300
	private static final int VIEW_POS_X = 0;
	private static final int VIEW_POS_Y = 0;

	private static int VIEW_RADIUS = VIEW_DIM / 2; // 150
	private static int VIEW_CENTER_X = VIEW_POS_X + VIEW_RADIUS; // 150
	private static int VIEW_CENTER_Y = VIEW_POS_Y + VIEW_RADIUS; // 150

	private Rect m_rect;
	private Paint m_paint;
	private Context m_context;
	/**
	 * X in view pixels up to which the highlight shows. It is not clamped: values past the right
	 * edge show the whole bar and negative values show none.
	 */
	private float m_locate = 0;
	/**
	 * Set only by an ACTION_DOWN inside m_rect, and reset on every ACTION_DOWN, so a gesture that
	 * starts outside the bar never moves it.
	 */
	private boolean bIsInRound = false;
	private Bitmap m_bmpBg,m_bmpTop;

	public BarView(Context context) {
		super(context);
		InitView();
	}
	public BarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView();
	}
	public BarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView();
	}
	private void InitView(){
		m_rect = new Rect();
		m_paint = new Paint();

		m_bmpBg = BitmapFactory.decodeResource(this.getResources(), R.drawable.warm_white_bar);
		m_bmpTop = BitmapFactory.decodeResource(this.getResources(), R.drawable.warm_yellow_bar);

		m_paint.setColor(Color.WHITE);
		m_paint.setAntiAlias(true);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Bar height follows the background's aspect ratio in integer math: a 600-wide view and a
		// 300x40 background give 600*40/300 = 80.
		m_rect.set(0, 0, this.getWidth(), this.getWidth()* m_bmpBg.getHeight()/ m_bmpBg.getWidth());
		canvas.drawBitmap(resizeBitmap(m_bmpBg, this.getWidth(), this.getWidth() * m_bmpBg.getHeight() / m_bmpBg.getWidth()), 0, 0, m_paint);
		canvas.save();
		canvas.clipRect(0, 0, m_locate, this.getWidth()*m_bmpBg.getHeight()/m_bmpBg.getWidth());
		// The highlight is scaled to the background's height, not its own, so both layers line up.
		canvas.drawBitmap(resizeBitmap(m_bmpTop, this.getWidth(),this.getWidth() * m_bmpBg.getHeight() / m_bmpBg.getWidth()), 0, 0, m_paint);
		canvas.restore();
	}
	@Override
   public boolean onTouchEvent(MotionEvent event){
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			boolean bIsInRec = m_rect.contains(round(x), round(y));
			bIsInRound = false;
			if (bIsInRec)
			{
				m_locate = x;
				bIsInRound = true;
			}
		// ACTION_DOWN has no break and falls through to here, so an accepted press redraws at
		// once.
		case MotionEvent.ACTION_MOVE:
			if(bIsInRound) {
				m_locate = event.getX();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		 // Returning true for every event keeps the move and up events of the gesture coming to
		 // this view.
		 return true;
	}
	private int round(double n) {
		return (int) Math.round(n);
	}
	/**
	 * Clamps n into 0..max; for example, pin(-5, 100) is 0 and pin(120, 100) is 100.
	 */
	private float pin(float n, float max) {
		if (n < 0) {
			n = 0;
		} else if (n > max) {
			n = max;
		}
		return n;
	}
	/**
	 * Scales to exactly w x h with separate x and y factors (300x40 to 600x80 uses 2 and 2).
	 * Returns a new filtered bitmap, or null for a null input.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h){              
        if (bitmap == null) {
            return null;
        }
        Bitmap BitmapOrg = bitmap;                
        int width = BitmapOrg.getWidth();              
        int height = BitmapOrg.getHeight();            
        int newWidth = w;              
        int newHeight = h;            
        float scaleWidth = ((float) newWidth) / width;              
        float scaleHeight = ((float) newHeight) / height;    
        Matrix matrix = new Matrix();              
        matrix.postScale(scaleWidth, scaleHeight);                 
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0,width, height, matrix, true); 
        return resizedBitmap;
  }
}
