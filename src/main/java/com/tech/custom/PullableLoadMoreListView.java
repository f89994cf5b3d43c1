package com.tech.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderix.smarthome.R;

/**
 * 滑到底部自动加载更多的ListView, 首次显示时也加载一次
 */
public class PullableLoadMoreListView extends ListView implements Pullable, AbsListView.OnScrollListener
{
	public static final int INIT = 0;
	public static final int LOADING = 1;

	private OnLoadListener m_onLoadListener;
	private TextView m_tvFooter;
	private int m_s32State = INIT;
	private int m_s32ScrollState = SCROLL_STATE_IDLE;
	private int m_s32LoadCount = -1; // item count when onLoad was last called
	private boolean m_bAllLoaded = false;

	public interface OnLoadListener
	{
		void onLoad(PullableLoadMoreListView pullableListView);
	}

	public PullableLoadMoreListView(Context context)
	{
		super(context);
		init(context);
	}

	public PullableLoadMoreListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		int s32Pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		m_tvFooter = new TextView(context);
		m_tvFooter.setGravity(Gravity.CENTER);
		m_tvFooter.setPadding(0, s32Pad, 0, s32Pad);
		m_tvFooter.setText(R.string.view_load_more_idle);
		addFooterView(m_tvFooter, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener listener)
	{
		m_onLoadListener = listener;
	}

	// 1: 加载中, 0: 空闲
	public void changeState(int state)
	{
		m_s32State = state;
		// Once everything is loaded, the footer keeps the "all" text whatever state is passed.
		if (m_bAllLoaded)
		{
			m_tvFooter.setText(R.string.view_load_more_all);
		}
		else
		{
			m_tvFooter.setText(state == LOADING ? R.string.view_load_more_loading : R.string.view_load_more_idle);
		}
	}

	public void finishLoading()
	{
		changeState(INIT);
	}

	public void finishAllLoading()
	{
		// Nothing here clears this, so after it no further loads are triggered.
		m_bAllLoaded = true;
		changeState(INIT);
	}

	@Override
	public boolean canPullDown()
	{
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp()
	{
		// True when the last position is on screen, or when the list is empty.
		return getCount() == 0 || (getChildCount() > 0 && getLastVisiblePosition() >= getCount() - 1);
	}

	// load when the user scrolls to the end, or when the item count changed and the end is visible (first show, short pages)
	private void checkLoad()
	{
		if (m_onLoadListener == null || m_s32State == LOADING || m_bAllLoaded || !canPullUp())
		{
			return;
		}
		// While idle, a load starts only if the item count changed since the last one, so a short
		// page does not reload on every scroll callback. While scrolling, reaching the end loads
		// again even at the same count.
		if (m_s32ScrollState == SCROLL_STATE_IDLE && getCount() == m_s32LoadCount)
		{
			return;
		}
		// Remember the count this load started from. finishLoading must be called before another
		// load can begin.
		m_s32LoadCount = getCount();
		changeState(LOADING);
		m_onLoadListener.onLoad(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		m_s32ScrollState = scrollState;
		checkLoad();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// This is called often, including on layout after data changes, which is what triggers the
		// first load.
		checkLoad();
	}
}
