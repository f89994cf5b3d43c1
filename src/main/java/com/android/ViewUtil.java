/*
 * Looks up a view by id in an activity or a parent view, sets its click listener and returns the
 * view; ButtonUtil builds on these methods.
 */
package com.android;

import android.app.Activity;
import android.view.View;

public class ViewUtil {

	public static View setViewListener(Activity activity, int id, View.OnClickListener listener) {
		return setViewListener(activity.findViewById(id), listener);
	}

	public static View setViewListener(View view, int id, View.OnClickListener listener) {
		return setViewListener(view.findViewById(id), listener);
	}

	/**
	 * Gives the same result as setViewListener, under a second name.
	 */
	public static View setViewListenerEx(Activity activity, int id, View.OnClickListener listener) {
		return setViewListener(activity, id, listener);
	}

	private static View setViewListener(View view, View.OnClickListener listener) {
		view.setOnClickListener(listener);
		return view;
	}
}
