/*
 * Builds settings rows whose count and text depend on the type given at construction. Only
 * TYPE_SETTING sets a row count: two rows, showing the setting_alarm and setting_cms strings.
 * TYPE_ALARM and TYPE_CMS leave the count at 0, so their lists stay empty.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderix.smarthome.R;

public class AdapterSettingCommon extends BaseAdapter {
    private Context m_Context;
    private LayoutInflater m_inflater;
    /**
     * Number of rows to report; it stays 0 unless the constructor sets it.
     */
    private int m_nCount = 0;
    private int m_nType = 0;
    public static final int TYPE_SETTING = 0;
    public static final int TYPE_ALARM = 1;
    public static final int TYPE_CMS = 2;

    public AdapterSettingCommon(Context context, int nType) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_nType = nType;
        if (nType == TYPE_SETTING) {
            m_nCount = 2;
        }
    }

    @Override
    public int getCount() {
        return m_nCount;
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
        // Inflated fresh on every call; the recycled view argument is ignored.
        View vi = m_inflater.inflate(R.layout.item_setting_common, null);

        TextView tvOption = (TextView) vi.findViewById(R.id.tv_option);
        TextView tvContent = (TextView) vi.findViewById(R.id.tv_content);

        switch (m_nType) {
            case TYPE_SETTING:
                // Position 0 shows setting_alarm; every other position, here only 1, shows
                // setting_cms.
                if (i == 0) {
                    tvContent.setText(m_Context.getString(R.string.setting_alarm));
                } else {
                    tvContent.setText(m_Context.getString(R.string.setting_cms));
                }
                break;
            // Other types leave the inflated text as it is; with a count of 0, no row is requested
            // for them.
            default:
                break;
        }

        return vi;
    }
}
