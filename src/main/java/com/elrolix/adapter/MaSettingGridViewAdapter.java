/*
 * Builds the settings grid with one cell per title in the GvSettingTitles string array, each
 * paired with an icon by position. The titles array sets the cell count. Every position must have
 * an entry in m_mapIcon, which initIcon fills for positions 0 to 11.
 */
package com.elrolix.adapter;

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

public class MaSettingGridViewAdapter extends BaseAdapter
{
	private Context m_Context;
	private LayoutInflater m_inflater;
	private String[] m_strSetting;
	/**
	 * Public, so callers can read or replace icons; keys are grid positions and values are
	 * drawable ids.
	 */
	public Map<Integer, Integer> m_mapIcon;

	public MaSettingGridViewAdapter(Context context)
	{
		this.m_Context = context;
		this.m_inflater = LayoutInflater.from(m_Context);
		m_strSetting = m_Context.getResources().getStringArray(R.array.GvSettingTitles);
		initIcon();
	}

	private void initIcon()
	{
		m_mapIcon = new HashMap<Integer, Integer>();
		m_mapIcon.put(0, R.drawable.setting_center);
		m_mapIcon.put(1, R.drawable.setting_network);
		m_mapIcon.put(2, R.drawable.setting_system);
		m_mapIcon.put(3, R.drawable.setting_phone);
		m_mapIcon.put(4, R.drawable.setting_wireless);
		m_mapIcon.put(5, R.drawable.setting_zone);
		m_mapIcon.put(6, R.drawable.setting_rfid);
		m_mapIcon.put(7, R.drawable.setting_alarm);
		m_mapIcon.put(8, R.drawable.setting_gprs);
		m_mapIcon.put(9, R.drawable.setting_protection);
		m_mapIcon.put(10, R.drawable.setting_email);
		m_mapIcon.put(11, R.drawable.setting_time);
	}

	@Override
	public int getCount()
	{
		return m_strSetting.length;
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Each call inflates a new cell rather than reusing convertView.
		convertView = m_inflater.inflate(R.layout.item_common_v, null);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		// A position with no icon gets null from the map, and unboxing that to an int throws. The
		// titles array must therefore hold no more than twelve entries unless the map grows.
		ivIcon.setImageResource(m_mapIcon.get(position));
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		tvName.setText(m_strSetting[position]);
		return convertView;
	}

}
