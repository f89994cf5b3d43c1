package com.tech.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3手势锁: 设置模式(setFirstAnswer)画两次相同图案后保存, 验证模式(setAnswer)与答案比较
 */
public class GestureLockViewGroup extends RelativeLayout
{
	/**
	 * The grid is COUNT x COUNT. Cell ids run from 1 to COUNT*COUNT, and 0 means no cell.
	 */
	private static final int COUNT = 3;

	private OnGestureLockViewListener m_listener;
	private int[] m_s32Answer;
	private int[] m_s32FirstPwd;
	private boolean m_bSetMode = false;
	private boolean m_bMatched = true;
	/**
	 * Wrong attempts left in verify mode. Each mismatch decrements it; it is reset only by
	 * setUnMatchExceedBoundary.
	 */
	private int m_s32TryTimes = 5;
	private List<Integer> m_listChoose = new ArrayList<Integer>();
	private Paint m_paint;

	public interface OnGestureLockViewListener
	{
		void onBlockSelected(int cId);

		void onUnmatchedExceedBoundary();

		void onSavePwd(int[] pwd);

		// 1: 第一次图案已记录, 2: 两次图案不一致
		void onInputPwd(int status);

		void onGestureEvent(boolean matched);
	}

	public GestureLockViewGroup(Context context)
	{
		this(context, null);
	}

	public GestureLockViewGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// ViewGroups skip onDraw by default, and the grid is drawn in onDraw.
		setWillNotDraw(false);
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paint.setStrokeWidth(6);
	}

	public void setOnGestureLockViewListener(OnGestureLockViewListener listener)
	{
		m_listener = listener;
	}

	public void setAnswer(int[] answer)
	{
		m_s32Answer = answer;
		m_bSetMode = false;
	}

	public void setFirstAnswer()
	{
		m_s32FirstPwd = null;
		m_bSetMode = true;
	}

	public void setUnMatchExceedBoundary(int boundary)
	{
		m_s32TryTimes = boundary;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square whose height equals the width, so the row maths based on getWidth also
		// fits vertically.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

	// cell n (1..9): col = (n-1)%3, row = (n-1)/3, centre = ((col+0.5)*w/3, (row+0.5)*w/3), w = getWidth()
	private float cellX(int id)
	{
		return ((id - 1) % COUNT + 0.5f) * getWidth() / COUNT;
	}

	private float cellY(int id)
	{
		return ((id - 1) / COUNT + 0.5f) * getWidth() / COUNT;
	}

	private int cellAt(float x, float y)
	{
		// The hit radius is a third of a cell. For example, 300px wide gives 100px cells and a
		// 33px radius, and touches between circles pick nothing.
		float fRadius = getWidth() / COUNT / 3f;
		for (int id = 1; id <= COUNT * COUNT; id++)
		{
			if (Math.hypot(x - cellX(id), y - cellY(id)) <= fRadius)
			{
				return id;
			}
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// A new stroke clears the previous pattern and its red state.
			m_listChoose.clear();
			m_bMatched = true;
			// fall through
		case MotionEvent.ACTION_MOVE:
			int id = cellAt(event.getX(), event.getY());
			// Each cell can be chosen once per stroke; revisits are ignored.
			if (id > 0 && !m_listChoose.contains(id))
			{
				m_listChoose.add(id);
				if (m_listener != null)
				{
					m_listener.onBlockSelected(id);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// An empty stroke is not an attempt and costs no try.
			if (!m_listChoose.isEmpty() && m_listener != null)
			{
				checkAnswer();
			}
			break;
		}
		invalidate();
		return true;
	}

	private void checkAnswer()
	{
		int[] pwd = new int[m_listChoose.size()];
		for (int i = 0; i < pwd.length; i++)
		{
			pwd[i] = m_listChoose.get(i);
		}
		// In set mode the first pattern is stored, and the second must equal it exactly, order
		// included, to be saved. A mismatch starts over.
		if (m_bSetMode)
		{
			if (m_s32FirstPwd == null)
			{
				m_s32FirstPwd = pwd;
				m_listener.onInputPwd(1);
			}
			else if (Arrays.equals(m_s32FirstPwd, pwd))
			{
				m_listener.onSavePwd(pwd);
			}
			else
			{
				// 两次不一致, 重新开始设置
				m_s32FirstPwd = null;
				m_bMatched = false;
				m_listener.onInputPwd(2);
			}
			return;
		}
		// The comparison is exact and ordered; a null answer never matches.
		m_bMatched = Arrays.equals(m_s32Answer, pwd);
		m_listener.onGestureEvent(m_bMatched);
		// The counter is only touched on a mismatch. Once it reaches zero, the limit callback
		// fires on every further mismatch.
		if (!m_bMatched && --m_s32TryTimes <= 0)
		{
			m_listener.onUnmatchedExceedBoundary();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float fRadius = getWidth() / COUNT / 3f;
		// Chosen cells and lines stay red after a mismatch until the next touch down.
		int s32Color = m_bMatched ? 0xFF3399FF : Color.RED;
		for (int id = 1; id <= COUNT * COUNT; id++)
		{
			boolean bChosen = m_listChoose.contains(id);
			m_paint.setColor(bChosen ? s32Color : Color.GRAY);
			m_paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(cellX(id), cellY(id), fRadius, m_paint);
			if (bChosen)
			{
				m_paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cellX(id), cellY(id), fRadius / 3, m_paint);
			}
		}
		m_paint.setColor(s32Color);
		for (int i = 1; i < m_listChoose.size(); i++)
		{
			canvas.drawLine(cellX(m_listChoose.get(i - 1)), cellY(m_listChoose.get(i - 1)),
					cellX(m_listChoose.get(i)), cellY(m_listChoose.get(i)), m_paint);
		}
	}
}
