/*
 * Binds timer rows from a cursor to views showing an area name, a device name, a device icon and
 * an on/off slip switch. bindView reads the column names and view ids back by position, so the
 * arrays passed to the constructor must follow that order. Toggling the switch sends the new state
 * and the row's id column value to the listener set through setListener.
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

import com.android.SlipButton;
import com.database.DeviceDefined;

public class AdapterTimer extends SimpleCursorAdapter {
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private LayoutInflater mInflater;
    private int m_layout;
    private String[] m_from;// Field_Name
    private int[] m_to;// Field_ID
    private AdapterListener m_listener;

    public AdapterTimer(Context context, int layout, Cursor c,
                        String[] from, int[] to) {
        super(context, layout, c, from, to);
        m_from = from;
        m_layout = layout;
        m_to = to;
    }

    /**
     * May be left unset; switch changes are then only logged.
     */
    public void setListener(AdapterListener listener) {
        m_listener = listener;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LinearLayout ll;
        if (view == null) {
            ll = (LinearLayout) mInflater.inflate(m_layout, null);
        } else {
            ll = (LinearLayout) view;
        }

        TextView tvAreaName = (TextView) ll.findViewById(m_to[0]);
        TextView tvDeviceName = (TextView) ll.findViewById(m_to[1]);
        ImageView ivIcon = (ImageView) ll.findViewById(m_to[2]);
        SlipButton sbtnEnable = (SlipButton) ll.findViewById(m_to[3]);

        // Column order: from[0] type, from[1] area name, from[2] device name, from[3] enable flag,
        // from[4] id; the view ids to[0] to to[3] are area name, device name, icon and switch.
        int nType = cursor.getInt(cursor.getColumnIndex(m_from[0]));
        String strAreaName = cursor.getString(cursor.getColumnIndex(m_from[1]));
        String strDeviceName = cursor.getString(cursor.getColumnIndex(m_from[2]));
        int nEnable = cursor.getInt(cursor.getColumnIndex(m_from[3]));
        int nId = cursor.getInt(cursor.getColumnIndex(m_from[4]));

        // The icon comes from DeviceDefined.DeviceOn, keyed by the type column value.
        ivIcon.setBackgroundResource(DeviceDefined.DeviceOn.get(nType));
        tvAreaName.setText(strAreaName);
        tvDeviceName.setText(strDeviceName);
        // Only the value 1 counts as enabled.
        sbtnEnable.setCheck(nEnable == 1);
        // The tag holds the id column value, not the list position, so the callback receives the
        // same id wherever the row sits in the list.
        sbtnEnable.setTag(nId);
        sbtnEnable.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(View view, boolean CheckState) {
                int nIndex = (Integer) view.getTag();
                Log.d(TAG, "Ctrl switch = " + nIndex);

                if (m_listener != null) {
                    // The first argument is 1 for on and 0 for off, and the second is the id;
                    // switching on the row with id 12 calls onAdapterCallBack(1, 12).
                    if (CheckState == true) {
                        m_listener.onAdapterCallBack(1, nIndex);
                    } else {
                        m_listener.onAdapterCallBack(0, nIndex);
                    }
                }
            }
        });
    }


}
