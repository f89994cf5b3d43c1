/*
 * Binds switch-device rows from a cursor. Each row shows a name, a control button drawn on or off
 * from its status, and a refresh button. `from` must list the type, name, index and status columns
 * in that order. Clicks go to the listener set through setListener as an action code plus the
 * row's index. The codes are 0 for a control click while on, 1 for a control click while off, and
 * 2 for refresh.
 */
package com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.database.DeviceDefined;

public class AdapterDeviceEavs extends SimpleCursorAdapter
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	private int m_layout;
	private String[] m_from;
	private int[] m_to;
	private LayoutInflater mInflater;
	private AdapterListener m_listener;

	public AdapterDeviceEavs(Context context, int layout, Cursor c, String[] from, int[] to)
	{
		super(context, layout, c, from, to);
		m_from = from;
		m_layout = layout;
		m_to = to;
	}

	public void setListener(AdapterListener listener)
	{
		m_listener = listener;
	}


	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		LinearLayout ll = null;
		if (view == null)
		{
			ll = (LinearLayout) mInflater.inflate(m_layout, null);
		} else
		{
			ll = (LinearLayout) view;
		}

		TextView tvName = (TextView) ll.findViewById(m_to[0]);
		Button btnCtrl = (Button) ll.findViewById(m_to[1]);
		Button btnRefresh = (Button) ll.findViewById(m_to[2]);

		int nType = cursor.getInt(cursor.getColumnIndex(m_from[0]));
		String strName = cursor.getString(cursor.getColumnIndex(m_from[1]));

		int nIndex = cursor.getInt(cursor.getColumnIndex(m_from[2]));
		int nStatus = cursor.getInt(cursor.getColumnIndex(m_from[3]));

		// The index travels in the button's tag and is read back at click time, so a recycled row
		// reports the index of the record last bound to it.
		btnRefresh.setTag(nIndex);
		btnRefresh.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int nIndex = (Integer) v.getTag();
				Log.d(TAG, "Refresh switch = " + nIndex);
				// Without a listener, a refresh click is only logged.
				if (m_listener != null)
				{
					m_listener.onAdapterCallBack(2, nIndex);
				}
			}
		});

		btnCtrl.setTag(nIndex);

		// The selected flag mirrors a status of exactly 1, and the click handler checks that flag.
		// Status 1 therefore yields code 0, and any other status yields code 1.
		if (nStatus == 1)		// 开开关
		{
			btnCtrl.setSelected(true);
			btnCtrl.setBackgroundResource(DeviceDefined.DeviceOn.get(nType));
		} else
		{
			btnCtrl.setSelected(false);
			btnCtrl.setBackgroundResource(DeviceDefined.DeviceOff.get(nType));
		}

		btnCtrl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int nIndex = (Integer) v.getTag();
				Log.d(TAG, "Ctrl switch = " + nIndex);

				if (m_listener != null)
				{
					// The handler reads the button's selected state at click time rather than the
					// status captured at bind time.
					if (v.isSelected())
					{
						m_listener.onAdapterCallBack(0, nIndex);
					} else
					{
						m_listener.onAdapterCallBack(1, nIndex);
					}
				}
			}
		});

		tvName.setText(strName);

		// Returning false reports the long press as not handled.
		view.setOnLongClickListener(new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				return false;
			}
		});
	}
}
