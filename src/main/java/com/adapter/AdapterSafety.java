/*
 * Supplies a fixed four-row list of safety-mode options, each row an icon and a label, with one
 * row drawn as selected. Two static maps keyed by row position 0 to 3 give the normal selector
 * icon and the highlighted icon. setSelect stores the highlighted position, and getView compares
 * each position against it while building that row. A new selection shows only after the hosting
 * list asks for its views again.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderix.smarthome.R;

import java.util.HashMap;
import java.util.Map;

public class AdapterSafety extends BaseAdapter {
    private Context m_Context;
    private LayoutInflater m_inflater;
    /**
     * Position drawn as selected; it starts at 0, so the first row is highlighted until setSelect
     * is called.
     */
    private int m_nSelect = 0;
    /**
     * Maps a row position to the background used when that row is not selected; being static, it
     * is filled once and shared by every instance.
     */
    public static Map<Integer, Integer> safetyStatus = new HashMap<>();
    public static Map<Integer, Integer> safetySelect;

    /**
     * Only records the position; nothing here asks the list to redraw, so the caller must refresh
     * the list for the change to show.
     */
    public void setSelect(int nSelect) {
        m_nSelect = nSelect;
    }

    static {
        safetyStatus.put(0, R.xml.safety_leave_defense_selector);
        safetyStatus.put(1, R.xml.safety_home_defense_selector);
        safetyStatus.put(2, R.xml.safety_exit_defense_selector);
        safetyStatus.put(3, R.xml.safety_clear_alarm_selector);

        safetySelect = new HashMap<>();
        safetySelect.put(0, R.drawable.index_safety_defense_sel);
        safetySelect.put(1, R.drawable.index_safety_stay_sel);
        safetySelect.put(2, R.drawable.index_safety_cancel_sel);
        safetySelect.put(3, R.drawable.index_safety_clear_sel);
    }
    public AdapterSafety(Context context){
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
    }

    @Override
    public int getCount() {
        // Must not exceed the four keys held in both maps, because getView unboxes the value it
        // looks up for each position.
        return 4;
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
        // A fresh row is inflated on every call and the recycled view argument is ignored, so no
        // state carries over between rows.
        View vi = m_inflater.inflate(R.layout.item_common_v, null);

        ImageView ivIcon = (ImageView) vi.findViewById(R.id.item_icon);
        ivIcon.setBackgroundResource(safetyStatus.get(i));

        TextView tvName = (TextView) vi.findViewById(R.id.item_name);
        tvName.setTextColor(m_Context.getResources().getColor(R.color.index_safety_text));

        if (i == 0) {
            tvName.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        } else if (i == 1) {
            tvName.setText("\ufffd\u06bc\u04b2\ufffd\ufffd\ufffd");
        } else if (i == 2) {
            tvName.setText("\u03f5\u0373\ufffd\ufffd\ufffd\ufffd");
        } else if (i == 3) {
            tvName.setText("\ufffd\ufffd\ufffd");
        }

        LinearLayout layout = (LinearLayout) vi.findViewById(R.id.layout_item);

        // The selected row replaces the icon set above with its highlighted one and uses white
        // text on the selection background; after setSelect(2), only position 2 takes these
        // values.
        if (m_nSelect == i) {
            layout.setBackgroundColor(m_Context.getResources().getColor(R.color.index_safety_sel_bg));
            ivIcon.setBackgroundResource(safetySelect.get(i));
            tvName.setTextColor(m_Context.getResources().getColor(R.color.white));
        } else {
            layout.setBackgroundColor(m_Context.getResources().getColor(R.color.index_safety_bg));
        }

        return vi;
    }
}
