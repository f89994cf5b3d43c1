/*
 * Finds a view by id in an activity or a parent view, casts it to Button, attaches a click or
 * touch listener and returns it for further setup. The click forms delegate to ViewUtil; the touch
 * form does the lookup itself.
 */
package com.android;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

public class ButtonUtil {

	public static Button setButtonListener(Activity activity, int id, View.OnClickListener listener) {
		return (Button) ViewUtil.setViewListener(activity, id, listener);
	}

	public static Button setButtonListener(View view, int id, View.OnClickListener listener) {
		return (Button) ViewUtil.setViewListener(view, id, listener);
	}

	public static Button setButtonListener(Activity activity, int id, View.OnTouchListener listener) {
		Button btn = (Button) activity.findViewById(id);
		btn.setOnTouchListener(listener);
		return btn;
	}

	/**
	 * Gives the same result as the click form of setButtonListener, under a second name.
	 */
	public static Button setButtonListenerEx(Activity activity, int id, View.OnClickListener listener) {
		return setButtonListener(activity, id, listener);
	}
}
