/*
 * Builds dialogs from the dialog_custom layout. The Builder only stores a title, a message, button
 * texts with their listeners, list items and an extra view; create() inflates a fresh layout,
 * fills it from those fields and returns an unshown dialog. Parts left null are hidden or not
 * added, so the one layout serves message boxes, item pickers and custom views. The setters return
 * void, so calls are made one by one rather than chained.
 */
package com.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderix.smarthome.R;

public class MaCustomDialog extends Dialog {

	public MaCustomDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private Context m_context;
		private String m_strTitle;
		private String m_strMessage;
		private String m_strPositive;
		private String m_strNegative;
		private DialogInterface.OnClickListener m_positiveListener;
		private DialogInterface.OnClickListener m_negativeListener;
		private String[] m_arrayItems;
		private DialogInterface.OnClickListener m_itemsListener;
		private View m_view;

		public Builder(Context context) {
			m_context = context;
		}

		/**
		 * The resource-id overloads resolve the string at once, through the context given to the
		 * constructor.
		 */
		public void setTitle(int s32Title) {
			m_strTitle = m_context.getString(s32Title);
		}

		public void setTitle(String strTitle) {
			m_strTitle = strTitle;
		}

		public void setMessage(int s32Message) {
			m_strMessage = m_context.getString(s32Message);
		}

		public void setMessage(String strMessage) {
			m_strMessage = strMessage;
		}

		public void setPositiveButton(int s32Text, DialogInterface.OnClickListener listener) {
			setPositiveButton(m_context.getString(s32Text), listener);
		}

		public void setPositiveButton(String strText, DialogInterface.OnClickListener listener) {
			m_strPositive = strText;
			m_positiveListener = listener;
		}

		public void setNegativeButton(int s32Text, DialogInterface.OnClickListener listener) {
			setNegativeButton(m_context.getString(s32Text), listener);
		}

		public void setNegativeButton(String strText, DialogInterface.OnClickListener listener) {
			m_strNegative = strText;
			m_negativeListener = listener;
		}

		public void setItems(String[] arrayItems, DialogInterface.OnClickListener listener) {
			m_arrayItems = arrayItems;
			m_itemsListener = listener;
		}

		public void setView(View view) {
			m_view = view;
		}

		/**
		 * Each call makes a new dialog from the current field values, so the Builder can be
		 * changed and create() called again.
		 */
		public MaCustomDialog create() {
			final MaCustomDialog dialog = new MaCustomDialog(m_context);
			// The platform title bar is removed because the layout has its own title view; this
			// call must come before setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(m_context).inflate(R.layout.dialog_custom, null);
			setText((TextView) layout.findViewById(R.id.dialog_title), m_strTitle);
			setText((TextView) layout.findViewById(R.id.dialog_message), m_strMessage);
			setButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), m_strPositive,
					m_positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), m_strNegative,
					m_negativeListener, DialogInterface.BUTTON_NEGATIVE);

			LinearLayout layoutContent = (LinearLayout) layout.findViewById(R.id.dialog_content);
			// The custom view is added first, so when items are also set, the list sits below it
			// inside dialog_content.
			if (m_view != null) {
				layoutContent.addView(m_view);
			}
			if (m_arrayItems != null) {
				ListView lvItems = new ListView(m_context);
				lvItems.setAdapter(new ArrayAdapter<String>(m_context, android.R.layout.simple_list_item_1, m_arrayItems));
				lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// position is the index into m_arrayItems and is passed as the which
						// argument, after which the dialog closes itself. For example, tapping the
						// third item calls onClick(dialog, 2).
						m_itemsListener.onClick(dialog, position);
						dialog.dismiss();
					}
				});
				layoutContent.addView(lvItems);
			}
			dialog.setContentView(layout);
			return dialog;
		}

		// hide the view when there is no text for it
		private void setText(TextView tv, String strText) {
			tv.setText(strText);
			tv.setVisibility(strText == null ? View.GONE : View.VISIBLE);
		}

		private void setButton(final MaCustomDialog dialog, Button btn, String strText,
				final DialogInterface.OnClickListener listener, final int s32Which) {
			// A null text hides the button, so a dialog that calls only setPositiveButton shows
			// just one button.
			setText(btn, strText);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This passes BUTTON_POSITIVE or BUTTON_NEGATIVE as which but does not dismiss
					// the dialog; the listener decides that, as UpdateManager's listener does by
					// calling dismiss().
					listener.onClick(dialog, s32Which);
				}
			});
		}
	}
}
