/*
 * Ends each pull-down refresh one second after it starts, without loading any data.
 */
package com.tech.custom;

import android.os.Handler;
import android.os.Message;

/**
 * 每次下拉触发刷新，会在1秒后执行pullToRefreshLayout的refreshFinish(0)方法结束本次刷新。
 * 
 */
public class PullableListener implements PullToRefreshLayout.OnRefreshListener {

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}


}
