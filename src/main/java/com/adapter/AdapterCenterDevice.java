/*
 * Binds device rows from a cursor into items showing the area name, the device name and an icon
 * picked from the DeviceDefined tables. `from` must list the type, area name, device name and
 * status columns in that order. `to` must list the area TextView, the device TextView and the
 * ImageView in that order.
 */
package com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.database.DeviceDefined;

public class AdapterCenterDevice extends SimpleCursorAdapter
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	private int m_layout;
	private String[] m_from;
	private int[] m_to;
	private LayoutInflater mInflater;

	public AdapterCenterDevice(Context context, int layout, Cursor c, String[] from, int[] to)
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

		TextView tvAreaName = (TextView) ll.findViewById(m_to[0]);
		TextView tvDeviceName = (TextView) ll.findViewById(m_to[1]);
		ImageView ivIcon 	  = (ImageView) ll.findViewById(m_to[2]);

		int nType = cursor.getInt(cursor.getColumnIndex(m_from[0]));
		String strAreaName = cursor.getString(cursor.getColumnIndex(m_from[1]));
		String strDeviceName = cursor.getString(cursor.getColumnIndex(m_from[2]));
		int nStatus = cursor.getInt(cursor.getColumnIndex(m_from[3]));

		// Type 101 uses the Media table entry whatever its status. Other types use the on icon
		// only when status is exactly 1 and the off icon for any other value, e.g. 0 or 2.
		if (nType == 101)
		{
			ivIcon.setBackgroundResource(DeviceDefined.Media.get(101));
		}
		else
		{
			if (nStatus == 1)
			{
				ivIcon.setBackgroundResource(DeviceDefined.DeviceOn.get(nType));
			} else
			{
				ivIcon.setBackgroundResource(DeviceDefined.DeviceOff.get(nType));
			}
		}

		tvAreaName.setText(strAreaName);
		tvDeviceName.setText(strDeviceName);
	}
}
