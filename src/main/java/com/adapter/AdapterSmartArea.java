/*
 * Shows a caller-owned list of areas, each row with the area name and an icon chosen by the area's
 * type, and tracks one current position. The constructor copies two parallel icon arrays, selected
 * and normal, out of typed-array resources. getView indexes them by type and uses the selected set
 * only for the current position. setPos changes that position, and getCurrentAreaNo reports the
 * area number found there.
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
import com.tech.struct.StructArea;

import java.util.List;

public class AdapterSmartArea extends BaseAdapter {
    private Context m_Context;
    private LayoutInflater m_inflater;
    private int[] m_iconSelIds;
    private int[] m_iconIds;
    private int m_s32AreaPos = 0;

    /**
     * Held by reference, not copied, so changes made by its owner show in the count and rows at
     * the next refresh.
     */
    private List<StructArea> m_listArea;

    public AdapterSmartArea(Context context, List<StructArea> listArea) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_listArea = listArea;

        TypedArray typedArraySel =  context.getResources().obtainTypedArray(R.array.AreaIconSel);
        m_iconSelIds = new int[typedArraySel.length()];
        for (int i = 0; i < typedArraySel.length(); i++)
        {
            // An entry with no resource yields id 0; each TypedArray is recycled right after its
            // ids are copied into a plain int array.
            m_iconSelIds[i] = typedArraySel.getResourceId(i, 0);
        }
        typedArraySel.recycle();

        TypedArray typedArray =  context.getResources().obtainTypedArray(R.array.AreaIcon);
        m_iconIds = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++)
        {
            m_iconIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
    }

    /**
     * Not range-checked; the value indexes the list in getCurrentAreaNo and is compared against
     * each position in getView.
     */
    public void setPos(int s32AreaPos) {
        m_s32AreaPos = s32AreaPos;
    }

    public int getCurrentAreaNo() {
        // Returns -1 for an empty list; otherwise it returns the area number at the current
        // position, which is position 0 if setPos was never called.
        return m_listArea.size() == 0 ? -1 : m_listArea.get(m_s32AreaPos).getAreaNo();
    }

    @Override
    public int getCount() {
        return m_listArea.size();
    }

    @Override
    public Object getItem(int i) {
        // A position past the end gives null instead of throwing.
        return i < m_listArea.size() ? m_listArea.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi = m_inflater.inflate(R.layout.item_area, null);

        TextView tvName = (TextView) vi.findViewById(R.id.item_name);
        ImageView ivIcon = (ImageView) vi.findViewById(R.id.item_icon);

        tvName.setText(m_listArea.get(i).getName());

        if (i == m_s32AreaPos) {
            // The area type is the index into both icon arrays, so type 2 draws entry 2 of the
            // selected set on the current row and entry 2 of the normal set on every other row.
            ivIcon.setImageResource(m_iconSelIds[m_listArea.get(i).getType()]);
        } else {
            ivIcon.setImageResource(m_iconIds[m_listArea.get(i).getType()]);
        }

        return vi;
    }

}
