/*
 * Draws a round dial with a segment image that a tap can turn to one of eight directions 45
 * degrees apart. InitView decodes the background and segment images and binds an offscreen canvas
 * to a bitmap. onDraw composes the background and the segment, rotated by m_rotate, into that
 * bitmap, then scales it to the view width and paints it. onTouchEvent hit-tests against the
 * static geometry that onDraw last set from the width. When a tap snaps to a direction, it stores
 * the angle in m_rotate and invalidates, which triggers the next onDraw.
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
import android.view.MotionEvent;
import android.view.View;

import com.pelderix.smarthome.R;

public class RoundView extends View {
    private final String TAG = "smart_" + getClass().getSimpleName();

    private static final int VIEW_POS_X    = 0; //X坐标的偏移量
    private static final int VIEW_POS_Y    = 0; //Y坐标的偏移量
    private static final float PI           = (float) Math.PI;

    /**
     * These fields are static, so every RoundView shares them. Until the first onDraw they
     * describe a 300-pixel view (150 * 2) with radius 150 and center (150, 150). After that,
     * onDraw sets VIEW_DIM to the view width itself, not twice it.
     */
    private static int SWATCH_WIDTH = 150;
    private static int VIEW_DIM = SWATCH_WIDTH * 2;
    private static int VIEW_RADIUS = VIEW_DIM / 2;
    private static int VIEW_CENTER_X = VIEW_RADIUS;
    private static int VIEW_CENTER_Y = VIEW_RADIUS;

    private Bitmap m_bmpBg;
    private Bitmap m_bmpSegment;
    private Bitmap m_bmpCanvas;
    /**
     * Rotation of the segment in degrees, applied clockwise by Canvas.rotate; onTouchEvent writes
     * it and onDraw reads it.
     */
    private float m_rotate = 0.0f;
    private Paint m_paint = new Paint();
    private Context m_context;
    private Canvas m_Canvas = null;

    public RoundView(Context context) {
        super(context);
        InitView(context);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitView(context);
    }

    private void InitView(Context context) {
        m_bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.round_light);
        m_bmpSegment = BitmapFactory.decodeResource(getResources(), R.drawable.round_segment);
        // Initialize Paint object
        m_paint = new Paint();
        m_paint.setColor(Color.WHITE);
        m_paint.setAntiAlias(true);
        // Both sides take the background's width, and ARGB_8888 keeps transparent areas
        // transparent.
        m_bmpCanvas = Bitmap.createBitmap(m_bmpBg.getWidth(), m_bmpBg.getWidth(), Bitmap.Config.ARGB_8888);
        m_Canvas = new Canvas();
        m_Canvas.setBitmap(m_bmpCanvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Refreshes the shared geometry each frame so hit-testing matches what is drawn; for
        // example, width 240 gives radius 120 and center (120, 120).
        SWATCH_WIDTH = getWidth();
        VIEW_DIM = SWATCH_WIDTH;
        VIEW_RADIUS = VIEW_DIM / 2;
        VIEW_CENTER_X = VIEW_RADIUS;
        VIEW_CENTER_Y = VIEW_RADIUS;

        Paint paint = new Paint();
        // CLEAR wipes the offscreen bitmap to transparent; without it the segment drawn at the
        // previous angle would stay under the new one.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        m_Canvas.drawPaint(paint);

        // Draw a bmpBg bitmap onto the canvas at the specified x and y co-ordinates
        m_Canvas.drawBitmap(m_bmpBg, 0, 0, m_paint);
        m_Canvas.save();
        m_Canvas.translate(m_bmpBg.getWidth() / 2, m_bmpBg.getHeight() / 2);
        m_Canvas.rotate(m_rotate, 0, 0);
        // With the origin at the background's center, shifting by half the segment size centers
        // the segment there, so it pivots about the dial's middle.
        m_Canvas.drawBitmap(m_bmpSegment, -(m_bmpSegment.getWidth() / 2), -(m_bmpSegment.getHeight() / 2), m_paint);
        m_Canvas.restore();
        Bitmap bmpCanvas1 = null;
        // Scales to a width-by-width square, matching the circular hit area, and recycles the
        // scaled copy right after drawing to free its pixels every frame.
        bmpCanvas1 = resizeBitmap(m_bmpCanvas, getWidth(), getWidth());
        canvas.drawBitmap(bmpCanvas1, 0, 0, m_paint);
        bmpCanvas1.recycle();
    }

    /**
     * Only ACTION_DOWN can change the angle. Returning true for every action keeps the gesture's
     * later events coming to this view.
     */
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        boolean inOvalPalette = false;
        boolean inCircle = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                int x = (int) pin(round(currentX - VIEW_POS_X), VIEW_DIM);
                int y = (int) pin(round(currentY - VIEW_POS_Y), VIEW_DIM);
                // Offset from the center: with width 300 the center is (150, 150), so a tap at
                // (180, 180) gives dx = 30, dy = 30 and r ≈ 42.4, which is inside radius 150.
                float dx = currentX - VIEW_POS_X - VIEW_CENTER_X;
                float dy = currentY - VIEW_POS_Y - VIEW_CENTER_Y;
                float r = (float)Math.sqrt(dx * dx + dy * dy);
                inOvalPalette = (r <= VIEW_RADIUS);
                if (inOvalPalette) {
                    // snap the touch angle to the nearest 45 degree segment
                    m_rotate = (float) (Math.atan2(dy, dx) / PI * 180);
                    // atan2 yields -180 to 180 degrees, and because screen y grows downward,
                    // positive angles run clockwise, the same sense Canvas.rotate uses. Each
                    // target has a ±10 degree window. The tap above gives exactly 45 and snaps to
                    // 45; an angle of 60 falls in no window, so inCircle stays false and no redraw
                    // is requested.
                    if (-10.0f < m_rotate && m_rotate < 10.0f) {
                        m_rotate = 0.0f;
                        inCircle = true;
                    } else if (35.0f < m_rotate && m_rotate < 55.0f) {
                        m_rotate = 45.0f;
                        inCircle = true;
                    } else if (80.0f < m_rotate && m_rotate < 100.0f) {
                        m_rotate = 90.0f;
                        inCircle = true;
                    } else if (125.0f < m_rotate && m_rotate < 145.0f) {
                        m_rotate = 135.0f;
                        inCircle = true;
                    } else if (170.0f < m_rotate || m_rotate < -170.0f) {
                        m_rotate = 180.0f;
                        inCircle = true;
                    } else if (-55.0f < m_rotate && m_rotate < -35.0f) {
                        m_rotate = -45.0f;
                        inCircle = true;
                    } else if (-100.0f < m_rotate && m_rotate < -80.0f) {
                        m_rotate = -90.0f;
                        inCircle = true;
                    } else if (-145.0f < m_rotate && m_rotate < -125.0f) {
                        m_rotate = -135.0f;
                        inCircle = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return true;
        }

        if (inCircle) {
            invalidate();
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
    }

    private int round(double d) {
        return (int) Math.round(d);
    }

    /**
     * Clamps val into [0, max]; with max 300, -5 becomes 0 and 320 becomes 300.
     */
    private float pin(float val, float max) {
        if (val < 0) {
            return 0;
        }
        if (val > max) {
            return max;
        }
        return val;
    }

    /**
     * Returns null for a null bitmap. Each scale factor is target size over source size; for
     * example, 400 by 400 to 300 by 300 gives 0.75 per axis. The final argument turns on
     * filtering.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeigth) {
        Bitmap bitmap2 = null;
        if (bitmap != null) {
            // 得到新的图片
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int w = newWidth;
            int h = newHeigth;
            float scaleWidth = ((float)w) / width;
            float scaleHeight = ((float)h) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
        }
        return bitmap2;
    }

}
