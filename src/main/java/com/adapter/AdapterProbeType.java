/*
 * Lists the probe types named in the ProbeName array, and each row shows the icon the static
 * m_mapType keeps at that position. Keys here run 0 to 5, one below the keys AdapterProbe uses for
 * the same drawables, so position p here shows the same icon as type p + 1 there.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderix.smarthome.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 探头类型 Adapter
 */
public class AdapterProbeType extends BaseAdapter {
	
	/** 探头类型 门警、人体、燃气、红外线、烟雾、遥控  */
	public static Map<Integer, Integer> m_mapType = new HashMap<Integer, Integer>();
	
	/** Context */
	private Context m_Context;
	
	/** Inflate */
	private LayoutInflater m_inflater;
	
	/** 设备名称 */
	private String[] m_strName;
	
	/** 探头类型 */
	static {
		// Six entries cover positions 0 to 5, with position 0 being the door icon.
		m_mapType.put(0, R.drawable.probe_door);
		m_mapType.put(1, R.drawable.probe_body);
		m_mapType.put(2, R.drawable.probe_gas);
		m_mapType.put(3, R.drawable.probe_ray);
		m_mapType.put(4, R.drawable.probe_smoke);
		m_mapType.put(5, R.drawable.probe_remote);
	}
	
	public AdapterProbeType(Context context) {
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		m_strName = m_Context.getResources().getStringArray(R.array.ProbeName);
	}

	@Override
	public int getCount() {
		// The count comes from ProbeName, so that array must not outgrow the six icon keys, or the
		// later rows get null.
		return m_strName.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		View v = m_inflater.inflate(R.layout.item_area, null);
		//设置图标
		ImageView ivIcon = (ImageView) v.findViewById(R.id.item_icon);
		// The icon is set as the image source, where the menu adapters set the background instead.
		ivIcon.setImageResource(m_mapType.get(position));
		//设置名称
		TextView tvName = (TextView) v.findViewById(R.id.item_name);
		tvName.setText(m_strName[position]);
		return v;
	}

}
