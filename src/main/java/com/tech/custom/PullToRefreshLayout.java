package com.tech.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 下拉刷新布局: 子View实现Pullable, 下拉超过刷新距离松手后回调onRefresh
 */
public class PullToRefreshLayout extends RelativeLayout
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	public static final int SUCCEED = 0;

	private OnRefreshListener m_onRefreshListener;
	private boolean m_bRefreshing = false;
	private float m_fLastY;
	private float m_fPullY = 0;
	private float m_fRefreshDist;

	public interface OnRefreshListener
	{
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context)
	{
		super(context);
		// Pull needed to trigger a refresh is 60dp, e.g. 180px at density 3.
		m_fRefreshDist = 60 * context.getResources().getDisplayMetrics().density;
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_fRefreshDist = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		m_onRefreshListener = listener;
	}

	/**
	 * This must be called after onRefresh to leave the refreshing state. Until then pulls are
	 * ignored and the children stay offset.
	 */
	public void refreshFinish(int refreshResult)
	{
		Log.d(TAG, "refreshFinish " + (refreshResult == SUCCEED ? "succeed" : "fail"));
		m_bRefreshing = false;
		movePull(0);
	}

	/**
	 * Only the first Pullable child decides; with none, a pull never starts.
	 */
	private boolean canPullDown()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			if (getChildAt(i) instanceof Pullable)
			{
				return ((Pullable) getChildAt(i)).canPullDown();
			}
		}
		return false;
	}

	private void movePull(float y)
	{
		m_fPullY = y;
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).setTranslationY(y);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			m_fLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once pulled, tracking continues even if the child could no longer pull, so the user
			// can push back up. The offset never goes below 0.
			if (!m_bRefreshing && (m_fPullY > 0 || canPullDown()))
			{
				// 阻尼: 手指移动距离的一半
				movePull(Math.max(0, m_fPullY + (ev.getY() - m_fLastY) / 2));
			}
			m_fLastY = ev.getY();
			if (m_fPullY > 0)
			{
				// 下拉时不让子View滚动
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the threshold holds the children at exactly the refresh distance
			// until refreshFinish.
			if (!m_bRefreshing && m_fPullY >= m_fRefreshDist)
			{
				m_bRefreshing = true;
				movePull(m_fRefreshDist);
				if (m_onRefreshListener != null)
				{
					m_onRefreshListener.onRefresh(this);
				}
			}
			else if (!m_bRefreshing)
			{
				movePull(0);
			}
			break;
		}
		// The event always goes on to the children, possibly rewritten to CANCEL above.
		return super.dispatchTouchEvent(ev);
	}
}
