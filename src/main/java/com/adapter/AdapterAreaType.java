/*
 * Presents the nine area types as rows. Each row draws a type icon, a background selector and the
 * matching name from the AreaName string array. Both static tables and the array are indexed by
 * position, so entry n of each belongs to the same type. The adapter keeps no selection or other
 * per-row state; every getView call builds its row from these three lookups alone.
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

public class AdapterAreaType extends BaseAdapter
{

	private LayoutInflater m_inflater;

	private Context m_Context;
	private String[] m_strAreaName;
	
	public static Map<Integer, Integer> AreaType = new HashMap<Integer, Integer>();
	static
	{
		AreaType.put(0, R.drawable.area_hall);
		AreaType.put(1, R.drawable.area_room);
		AreaType.put(2, R.drawable.area_kitchen);
		AreaType.put(3, R.drawable.area_dining);
		AreaType.put(4, R.drawable.area_garage);
		AreaType.put(5, R.drawable.area_veranda);
		AreaType.put(6, R.drawable.area_bathroom);
		AreaType.put(7, R.drawable.area_balcony);
		AreaType.put(8, R.drawable.area_book);
	}
	
	/**
	 * Background selectors by position. Only six distinct selectors are used, so positions 6, 7
	 * and 8 reuse those of positions 0, 1 and 2.
	 */
	public static Map<Integer, Integer> moduleColor =  new HashMap<Integer, Integer>();
	static
	{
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
	

	public AdapterAreaType(Context context)
	{
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		m_strAreaName = m_Context.getResources().getStringArray(R.array.AreaName);
	}

	@Override
	public int getCount()
	{
		// Matches keys 0 to 8 in both static tables, and the AreaName array must hold at least
		// nine labels.
		return 9;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		View view_item = null;
		view_item = m_inflater.inflate(R.layout.item_area, null);

		ImageView iv_icon = (ImageView) view_item.findViewById(R.id.item_icon);
		// The type icon goes in the image source while the selector is set as the background, so
		// the two are layered rather than one replacing the other.
		iv_icon.setImageResource(AreaType.get(position));

		// 设置按钮Drawable
		iv_icon.setBackgroundResource(moduleColor.get(position));

		TextView tv_name = (TextView) view_item.findViewById(R.id.item_name);
		tv_name.setText(m_strAreaName[position]);

		return view_item;
	}

}
