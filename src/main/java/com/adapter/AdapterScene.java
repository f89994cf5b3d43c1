/*
 * Lists the scenes named in a string array resource, pairing each position with a drawable from a
 * fixed map of nine icons. The constructor reads the names and fills the icon map before any view
 * is requested. getCount reports the array length, and getView looks up both the name and the icon
 * by the same position.
 */
package com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderix.smarthome.R;

import java.util.HashMap;
import java.util.Map;

public class AdapterScene extends BaseAdapter {
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private Context m_Context;
    private LayoutInflater m_inflater;
    private String[] m_arrayName;
    /**
     * Maps a position to a scene icon; initIcon fills keys 0 to 8 and getView reads it for each
     * row, so the name array should hold at most nine entries.
     */
    public Map<Integer, Integer> m_mapIcon;

    public AdapterScene(Context context) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_arrayName = m_Context.getResources().getStringArray(R.array.Scene);
        initIcon();
    }

    private void initIcon() {
        m_mapIcon = new HashMap<>();

        m_mapIcon.put(0, R.drawable.scene_eat);
        m_mapIcon.put(1, R.drawable.scene_home);
        m_mapIcon.put(2, R.drawable.scene_morning);
        m_mapIcon.put(3, R.drawable.scene_movie);
        m_mapIcon.put(4, R.drawable.scene_music);
        m_mapIcon.put(5, R.drawable.scene_night);
        m_mapIcon.put(6, R.drawable.scene_out);
        m_mapIcon.put(7, R.drawable.scene_sleep);
        m_mapIcon.put(8, R.drawable.scene_tea);
    }

    @Override
    public int getCount() {
        // Logs the count each time the list queries it.
        Log.d(TAG, "getCount() = " + m_arrayName.length);
        return m_arrayName.length;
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
        // A new row is inflated per call and the recycled view is not reused.
        View vi = m_inflater.inflate(R.layout.item_common_v, null);

        ImageView ivIcon = (ImageView) vi.findViewById(R.id.iv_icon);
        TextView tvName = (TextView) vi.findViewById(R.id.tv_name);
        // Icon and name are matched only by position, so position 3 pairs name 3 with the
        // scene_movie drawable.
        ivIcon.setBackgroundResource(m_mapIcon.get(i));
        tvName.setText(m_arrayName[i]);

        return vi;
    }
}
