/*
 * Shows a bar image whose highlighted copy is revealed from the left edge up to the last touched x
 * position. Touches inside the bar's bounds store that x in m_locate and request a redraw. onDraw
 * then paints the plain bar and clips the highlighted bar to the width 0..m_locate. The view
 * always measures itself to the size of the background bitmap.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelderix.smarthome.R;

public class WarmBarView extends View {
    @SuppressWarnings("unused")
    private final String TAG = "smart_" + getClass().getSimpleName();
    private static final int VIEW_POS_X = 0;
    private static final int VIEW_POS_Y = 0;
    /**
     * Static, so all instances share it. Each InitView call overwrites it with the background
     * bitmap width, but the values derived from it below are fixed once at class load from 150.
     */
    private static int SWATCH_WIDTH = 150;
    private static int VIEW_DIM = SWATCH_WIDTH * 2;
    private static int VIEW_RADIUS = VIEW_DIM / 2;
    private static int VIEW_CENTER_X = VIEW_RADIUS;
    private static int VIEW_CENTER_Y = VIEW_RADIUS;
    private static final float PI = 3.1415927f;

    private Bitmap m_bmpBg;
    private Bitmap m_bmpTop;
    private Paint m_paint;
    private Rect m_rect;
    /**
     * Right edge of the highlighted region in view pixels. It starts at 0, so no highlight shows
     * until the first accepted touch.
     */
    private float m_locate = 0;

    private Context m_context;

    public WarmBarView(Context context) {
        super(context);
        InitView();
    }

    public WarmBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView();
    }

    public WarmBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitView();
    }

    private void InitView() {
        m_paint = new Paint();
        m_rect = new Rect();
        m_bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.warm_white_bar);
        SWATCH_WIDTH = m_bmpBg.getWidth();
        m_bmpTop = BitmapFactory.decodeResource(getResources(), R.drawable.warm_yellow_bar);

        // The touch hit area equals the background bitmap's bounds, anchored at the view origin.
        m_rect.set(VIEW_POS_X, VIEW_POS_Y, m_bmpBg.getWidth(), m_bmpBg.getHeight());

        m_paint.setColor(0xffffffff);
        m_paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(m_bmpBg, VIEW_POS_X, VIEW_POS_Y, m_paint);

        // Draw the highlighted bar only up to the touched position
        canvas.save();
        // With m_locate = 120 on a 300-px-wide bar, only the left 120 px of the yellow bar are
        // painted over the white one.
        canvas.clipRect(0, 0, m_locate, m_bmpBg.getHeight());
        canvas.drawBitmap(m_bmpTop, VIEW_POS_X, VIEW_POS_Y, m_paint);

        // Restores the unclipped canvas so the clip does not leak into any later drawing.
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = -1;
        float y = -1;
        boolean inRound = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                // Rect.contains excludes the right and bottom edges, so on a 300-px bar x = 299.6
                // rounds to 300 and is rejected.
                inRound = m_rect.contains(round(x), round(y));
                if (inRound) {
                    m_locate = x;
                }
                // falls through
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                inRound = m_rect.contains(round(x), round(y));
                if (inRound) {
                    m_locate = x;
                    invalidate();
                }

                break;
        }

        // Returning true for every action, ACTION_DOWN included, keeps the gesture's later MOVE
        // events coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the bitmap's exact width and
        // height.
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        return m_bmpBg.getWidth();
    }

    private int measureHeight(int measureSpec) {
        return m_bmpBg.getHeight();
    }

    private int round(double dvalue) {
        return (int) (Math.round(dvalue));
    }

    private float pin(float n, float max) {
        if (n < 0) n = 0;
        else if (n > max) n = max;
        return n;
    }
}
