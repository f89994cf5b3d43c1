package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 回放/下载进度条 (进度由RealView设置)
 */
public class PlaySeekBar extends SeekBar {

	/**
	 * Both constructors pass straight through, so behaviour is plain SeekBar.
	 */
	public PlaySeekBar(Context context) {
		super(context);
	}

	public PlaySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
