/*
 * Binds device rows from a cursor into items showing a name and an icon picked from the
 * DeviceDefined tables by device type and status. `from` must list the type, name and status
 * columns in that order, and `to` must list the ImageView and then the TextView.
 */
package com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.database.DeviceDefined;

public class AdapterDevice extends SimpleCursorAdapter
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	private int m_layout;
	private String[] m_from;
	private int[] m_to;
	private LayoutInflater mInflater;

	public AdapterDevice(Context context, int layout, Cursor c, String[] from, int[] to)
	{
		super(context, layout, c, from, to);
		m_from = from;
		m_layout = layout;
		m_to = to;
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

		ImageView ivIcon = (ImageView) ll.findViewById(m_to[0]);
		TextView tvName = (TextView) ll.findViewById(m_to[1]);

		int nType = cursor.getInt(cursor.getColumnIndex(m_from[0]));
		String strName = cursor.getString(cursor.getColumnIndex(m_from[1]));
		int nStatus = cursor.getInt(cursor.getColumnIndex(m_from[2]));

		// Type 101 uses its Media table entry and skips every status check.
		if (nType == 101)
		{
			ivIcon.setBackgroundResource(DeviceDefined.Media.get(101));
		} else
		{
			// Only types 6 and 14 show an on/off state, and for them the on icon needs a status of
			// exactly 4097; e.g. type 6 with status 1 still gets its off icon. Every other type
			// except 101 always shows its on icon, whatever the status.
			if (nType == 6 || nType == 14)
			{
				Log.d(TAG, "now nStatus = " + nStatus);
				if (nStatus == 4097)
				{
					ivIcon.setBackgroundResource(DeviceDefined.DeviceOn.get(nType));
				} else
				{
					ivIcon.setBackgroundResource(DeviceDefined.DeviceOff.get(nType));
				}
			} else
			{
				ivIcon.setBackgroundResource(DeviceDefined.DeviceOn.get(nType));
			}
		}

		tvName.setText(strName);
	}
}
