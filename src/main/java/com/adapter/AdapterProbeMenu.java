/*
 * Lists the probe menu, one row per ProbeMenu string, each row freshly inflated from
 * item_area_menu with the icon m_mapIcon holds for its position. Unlike the static map in the area
 * menu adapter, this icon map is built per instance by initIcon during construction.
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
 * 监听探头设备操作项 Adapter
 */
public class AdapterProbeMenu extends BaseAdapter {
	
	
	/** Context */
	private Context m_Context;
	
	/** Inflate */
	private LayoutInflater m_inflater;
	
	/** 操作项图标 */
	public Map<Integer, Integer> m_mapIcon;
	
	/** 名称 */
	private String[] m_arrayName;
	
	public AdapterProbeMenu(Context context) {
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		m_arrayName = m_Context.getResources().getStringArray(R.array.ProbeMenu);
		
		// Must run before any getView call, which reads m_mapIcon.
		initIcon();
	}
	
	/***
	 * 初始化操作图标
	 */
	private void initIcon() {
		m_mapIcon = new HashMap<Integer, Integer>();
		
		// Only keys 0 to 2 exist, so a ProbeMenu array longer than three entries would get null
		// for the later rows.
		m_mapIcon.put(0, R.drawable.area_refresh);
		m_mapIcon.put(1, R.drawable.area_add_area);
		m_mapIcon.put(2, R.drawable.area_show_list);
	}

	@Override
	public int getCount() {
		return m_arrayName.length;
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
		View v = m_inflater.inflate(R.layout.item_area_menu, null);
		//设置图标
		ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
		//设置名称
		TextView tvName = (TextView) v.findViewById(R.id.tv_name);
		
		// Position is the key for both lookups, so row n pairs the nth icon with the nth ProbeMenu
		// name.
		ivIcon.setBackgroundResource(m_mapIcon.get(position));
		tvName.setText(m_arrayName[position]);
		return v;
	}
}
