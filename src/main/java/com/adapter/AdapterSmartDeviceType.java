/*
 * Lists device types as icon-and-name rows, leaving out entry 0 of the DeviceText and DeviceIcon
 * resources. Position i shows entry i + 1 of each array, so the count is the text length minus
 * one, and the icon array must be at least as long as the text array.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderix.smarthome.R;

public class AdapterSmartDeviceType extends BaseAdapter {
    private Context m_Context;
    private LayoutInflater m_inflater;
    private int[] m_iconIds;
    private String[] m_strAreaText;

    public AdapterSmartDeviceType(Context context) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);

        m_strAreaText =  m_Context.getResources().getStringArray(R.array.DeviceText);
        TypedArray ar =  context.getResources().obtainTypedArray(R.array.DeviceIcon);
        m_iconIds = new int[ar.length()];
        for (int i = 0; i < ar.length(); i++) {
            m_iconIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
    }

    @Override
    public int getCount() {
        // Six text entries, for example, give five rows, which show entries 1 to 5.
        return m_strAreaText.length - 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the area row layout and inflates a new row on every call.
        View vi = m_inflater.inflate(R.layout.item_area, null);

        ImageView ivIcon = (ImageView) vi.findViewById(R.id.item_icon);
        ivIcon.setImageResource(m_iconIds[i + 1]);

        TextView tvName = (TextView) vi.findViewById(R.id.item_name);
        tvName.setText(m_strAreaText[i + 1]);

        return vi;
    }
}
