/*
 * Supplies a fixed four-entry area menu. Each row pairs an icon from the static `AreaCtrl` table
 * with the label at the same index in the AreaMenu string array. The position serves as the item,
 * the item id and the icon key.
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

public class AdapterAreaMenu extends BaseAdapter {

	private LayoutInflater	m_inflater;
	
	private Context 		m_Context;
	public static Map<Integer, Integer> AreaCtrl = new HashMap<Integer, Integer>();
	static
	{
		AreaCtrl.put(0, R.drawable.area_refresh);
		AreaCtrl.put(1, R.drawable.area_add_area);
		// Keys 1 and 2 share one drawable, so those two rows differ only by their labels.
		AreaCtrl.put(2, R.drawable.area_add_area);
		AreaCtrl.put(3, R.drawable.area_show_list);
	}

	private String[]		m_arrayAreaMenu;
	
	public AdapterAreaMenu(Context context) {
		m_Context	= context;
		m_inflater	= LayoutInflater.from(m_Context);
		m_arrayAreaMenu = m_Context.getResources().getStringArray(R.array.AreaMenu);
	}

	@Override
	public int getCount() {
		// getView indexes both `AreaCtrl` and the AreaMenu array by position, so both must cover
		// positions 0 to 3.
		return 4;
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
	public View getView(int position, View view, ViewGroup parent) {
		View view_item = null;
		// A fresh row is inflated on every call, so recycled views are not reused.
		view_item = m_inflater.inflate(R.layout.item_area_menu, null);
			
		ImageView iv_icon = (ImageView)view_item.findViewById(R.id.iv_icon);
		TextView tv_name = (TextView)view_item.findViewById(R.id.tv_name);
		
		iv_icon.setBackgroundResource(AreaCtrl.get(position));
		tv_name.setText(m_arrayAreaMenu[position]);
		
		return view_item;
	}

}
