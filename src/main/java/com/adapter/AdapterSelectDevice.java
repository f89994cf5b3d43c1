/*
 * Binds each row of a device cursor to a row view showing a name, an id, a status icon and a
 * selection mark. The column names and view ids passed to the constructor are read back by
 * position, five names and four ids, so their order must match the order used in bindView. The
 * status icon depends on the online column first and then on the status column; the selection mark
 * depends on the select column.
 */
package com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.pelderix.smarthome.R;

public class AdapterSelectDevice extends SimpleCursorAdapter {
    private static final String TAG = "Eavs_CmsAdapter";
    private LayoutInflater m_inflater;
    private int m_layout;
    private String[] m_from;// Field_Name
    private int[] m_to;// Field_ID

    public AdapterSelectDevice(Context context, int layout, Cursor c,
                               String[] from, int[] to) {
        super(context, layout, c, from, to);
        m_from = from;
        m_layout = layout;
        m_to = to;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        RelativeLayout layout = null;

        if (view != null) {
            layout = (RelativeLayout) view;
        }

        // Column order is fixed: from[0] name, from[1] online flag, from[2] selection flag,
        // from[3] status, from[4] id text; the first yields only an index, read as a string
        // further down.
        int nIPosition = cursor.getColumnIndex(m_from[0]);
        int nIOnline = cursor.getInt(cursor.getColumnIndex(m_from[1]));
        int nISelect = cursor.getInt(cursor.getColumnIndex(m_from[2]));
        int nIStatus = cursor.getInt(cursor.getColumnIndex(m_from[3]));
        String strId = cursor.getString(cursor.getColumnIndex(m_from[4]));

        // View ids follow a fixed order: to[0] status icon, to[1] name, to[2] selection mark,
        // to[3] id.
        ImageView ivUser = (ImageView) layout.findViewById(m_to[0]);
        TextView tvName = (TextView) layout.findViewById(m_to[1]);
        ImageView ivSelect = (ImageView) layout.findViewById(m_to[2]);
        TextView tvId = (TextView) layout.findViewById(m_to[3]);

        tvName.setText(cursor.getString(nIPosition));
        tvId.setText(strId);

        //在线
        if (nIOnline == 1) {
            // While online, status 2 and status 1 each get their own icon, and any other status,
            // such as 0, falls back to the plain online icon; an offline row ignores status.
            if (nIStatus == 2) {
                ivUser.setBackgroundResource(R.drawable.device_arm);
            } else if (nIStatus == 1) {
                ivUser.setBackgroundResource(R.drawable.device_home_stay);
            } else {
                ivUser.setBackgroundResource(R.drawable.device_online);
            }
        } else {
            ivUser.setBackgroundResource(R.drawable.device_not_online);
        }
        //选择
        if (nISelect == 1) {
            // Only the value 1 marks a row as selected; any other value shows the unselected mark.
            ivSelect.setBackgroundResource(R.drawable.device_select);
        } else {
            ivSelect.setBackgroundResource(R.drawable.device_not_select);
        }
    }
}
