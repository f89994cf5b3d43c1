/*
 * Shows a caller-owned list of devices, each row with the device name, a type icon and control
 * buttons that report back through an AdapterSmartListener. Every button carries its row position
 * as a tag. A click passes that position, a button code and an event type to the listener. Type 4
 * devices show the two extra controls and hide the open button; other types show only open and
 * close. A long press on the row reports event type 1 instead of 0.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderix.smarthome.R;
import com.tech.struct.StructDevice;

import java.util.List;

public class AdapterSmartDevice extends BaseAdapter {
    private Context m_Context;
    private LayoutInflater m_inflater;
    private int[] m_iconSelIds;
    private int[] m_iconIds;
    private List<StructDevice> m_listDevice;
    /**
     * Receives row events as position, button code and event type.
     */
    private AdapterSmartListener m_listener;

    public AdapterSmartDevice(Context context, List<StructDevice> listDevice,
                              AdapterSmartListener listener) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_listDevice = listDevice;
        m_listener = listener;

        // Ids are copied into plain ints so that each TypedArray can be recycled straight away.
        TypedArray typedArraySel = context.getResources().obtainTypedArray(R.array.DeviceIcon);
        m_iconSelIds = new int[typedArraySel.length()];
        for (int i = 0; i < typedArraySel.length(); i++) {
            m_iconSelIds[i] = typedArraySel.getResourceId(i, 0);
        }
        typedArraySel.recycle();

        TypedArray typedArray =  context.getResources().obtainTypedArray(R.array.DeviceIcon);
        m_iconIds = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            m_iconIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
    }

    @Override
    public int getCount() {
        return m_listDevice.size();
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
        // A new row is inflated on every call and gets new listeners, so each row's buttons carry
        // the position from that call.
        View vi = m_inflater.inflate(R.layout.item_smart_device, null);

        TextView tvName = (TextView) vi.findViewById(R.id.tv_name);
        ImageView ivIcon = (ImageView) vi.findViewById(R.id.iv_icon);
        tvName.setText(m_listDevice.get(i).getName());
        // The device type indexes the icon array directly, so type 3 shows entry 3 of DeviceIcon.
        ivIcon.setImageResource(m_iconSelIds[m_listDevice.get(i).getType()]);

        //操作按钮
        Button btnOpen = (Button) vi.findViewById(R.id.btn_open);
        // The position travels in the tag and is read back in the click handler.
        btnOpen.setTag(i);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int s32Index = (Integer) v.getTag();
                // Open reports button code 0 with event type 0 for a plain click.
                m_listener.onAdapterCallBack(s32Index, 0, 0);
            }
        });

        Button btnClose = (Button) vi.findViewById(R.id.btn_close);
        btnClose.setTag(i);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int s32Index = (Integer) v.getTag();
                // Close reports button code 1.
                m_listener.onAdapterCallBack(s32Index, 1, 0);
            }
        });

        Button btnCtrl1 = (Button) vi.findViewById(R.id.btn_ctrl1);
        btnCtrl1.setTag(i);
        btnCtrl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int s32Index = (Integer) v.getTag();
                // The first extra control reports code 2; the second, below, reports code 3.
                m_listener.onAdapterCallBack(s32Index, 2, 0);
            }
        });

        Button btnCtrl2 = (Button) vi.findViewById(R.id.btn_ctrl2);
        btnCtrl2.setTag(i);
        btnCtrl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int s32Index = (Integer) v.getTag();
                m_listener.onAdapterCallBack(s32Index, 3, 0);
            }
        });

        // INVISIBLE keeps the hidden buttons' space, so rows of both kinds keep the same layout; a
        // type 4 row ends up with close, ctrl1 and ctrl2 visible.
        if ( m_listDevice.get(i).getType() != 4 ) {
            btnCtrl1.setVisibility(View.INVISIBLE);
            btnCtrl2.setVisibility(View.INVISIBLE);
        } else {
            btnOpen.setVisibility(View.INVISIBLE);
        }

        LinearLayout layoutItem = (LinearLayout) vi.findViewById(R.id.layout_smart_device);
        layoutItem.setTag(i);
        layoutItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int s32Index = (Integer) view.getTag();
                if (m_listener != null) {
                    // A long press reports code 0 with event type 1, which tells it apart from an
                    // open click that also uses code 0.
                    m_listener.onAdapterCallBack(s32Index, 0, 1);
                }
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });

        return vi;
    }
}
