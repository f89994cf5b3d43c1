/*
 * An untitled dialog that shows the dialog_loading layout, with a text line set through setText;
 * touches outside it do not close it.
 */
package com.android;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.pelderix.smarthome.R;

public class LoadingDialog extends Dialog {

	private TextView m_tvText;

	public LoadingDialog(Context context) {
		super(context);
		// This must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
		m_tvText = (TextView) findViewById(R.id.tv_loading);
	}

	public void setText(String strText) {
		m_tvText.setText(strText);
	}
}
