/*
 * Offers the area types as a list of icon-and-name rows and skips entry 0 of the text and icon
 * resources. Position i shows text and icon i + 1, so the count is the text array length minus
 * one, and the icon array must hold at least as many entries as the text array. Each row's
 * background comes from a static map of selectors, chosen by position modulo 8.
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

import java.util.HashMap;
import java.util.Map;

public class AdapterSmartAreaType extends BaseAdapter {
    private Context m_Context;
    private LayoutInflater m_inflater;
    private int[] m_iconIds;
    private String[] m_strAreaText;

    /**
     * Static, so it is filled once when the class loads and shared by all instances.
     */
    public static Map<Integer, Integer> moduleColor = new HashMap<>();

    static {
        moduleColor.put(0, R.xml.index_module_area_selector);
        moduleColor.put(1, R.xml.index_module_center_selector);
        moduleColor.put(2, R.xml.index_module_scene_selector);
        moduleColor.put(3, R.xml.index_module_timer_selector);
        moduleColor.put(4, R.xml.index_module_setting_selector);
        moduleColor.put(5, R.xml.index_module_help_selector);
        moduleColor.put(6, R.xml.index_module_area_selector);
        moduleColor.put(7, R.xml.index_module_center_selector);
        moduleColor.put(8, R.xml.index_module_scene_selector);
    }

    public AdapterSmartAreaType(Context context) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_strAreaText =  m_Context.getResources().getStringArray(R.array.AreaText);

        TypedArray ar =  context.getResources().obtainTypedArray(R.array.AreaIcon);
        m_iconIds = new int[ar.length()];
        for (int i = 0; i < ar.length(); i++)
        {
            m_iconIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
    }

    @Override
    public int getCount() {
        // One less than the text array because entry 0 is never shown; five text entries give four
        // rows, with positions 0 to 3 showing entries 1 to 4.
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
        View vi = m_inflater.inflate(R.layout.item_area, null);

        ImageView ivIcon = (ImageView) vi.findViewById(R.id.item_icon);
        // Offset by one to skip entry 0, the same offset used for the text below.
        ivIcon.setImageResource(m_iconIds[i + 1]);
        // The background cycles through keys 0 to 7, so position 9 uses key 1, the same selector
        // as position 1.
        ivIcon.setBackgroundResource(moduleColor.get(i % 8));

        TextView tvName = (TextView) vi.findViewById(R.id.item_name);
        tvName.setText(m_strAreaText[i + 1]);

        return vi;
    }
}
