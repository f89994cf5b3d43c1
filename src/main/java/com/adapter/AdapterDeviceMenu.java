/*
 * Supplies a list with one row per entry of the DeviceMenu string array, each row showing the icon
 * that AreaCtrl maps to its position beside that entry's text. AreaCtrl is static and shared by
 * every instance, with keys 0 through 3 filled once when the class loads.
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
 * 监听区域设备操作项 Adapter
 */
public class AdapterDeviceMenu  extends BaseAdapter {
	
	/** 操作项图标 */
	public static Map<Integer, Integer> AreaCtrl = new HashMap<Integer, Integer>();
	
	/** Context */
	private Context m_Context;
	
	/** Inflate */
	private LayoutInflater m_inflater;
	
	/** 名称 */
	private String[] m_arrayDeviceMenu;
	
	static {
		// Keys are row positions, so every index of the DeviceMenu array needs a key here;
		// positions 0 and 1 share the same drawable.
		AreaCtrl.put(0, R.drawable.area_add_area);
		AreaCtrl.put(1, R.drawable.area_add_area);
		AreaCtrl.put(2, R.drawable.area_show_list);
		AreaCtrl.put(3, R.drawable.area_show_video);
	}
	
	public AdapterDeviceMenu(Context context) {
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		// The length of this array fixes getCount, so it is the row count.
		m_arrayDeviceMenu = m_Context.getResources().getStringArray(R.array.DeviceMenu);
	}

	@Override
	public int getCount() {
		return m_arrayDeviceMenu.length;
	}

	@Override
	public Object getItem(int position) {
		// The position itself stands in for the item, so getItem never returns the menu text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored.
		View v = m_inflater.inflate(R.layout.item_area_menu, null);
		//设置图标
		ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
		//设置名称
		TextView tvName = (TextView) v.findViewById(R.id.tv_name);
		
		// A position with no key in AreaCtrl yields null, which throws when unboxed to the int
		// resource id.
		ivIcon.setBackgroundResource(AreaCtrl.get(position));
		tvName.setText(m_arrayDeviceMenu[position]);
		return v;
	}

}
