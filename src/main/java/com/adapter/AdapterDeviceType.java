/*
 * Lists every device type from DeviceDefined.DeviceOn followed by the Media entries, with one row
 * per entry. Rows below DeviceOn.size() show DeviceOn entry position + 1 as the icon and the
 * DeviceName string at that position as the label. The row at exactly DeviceOn.size() shows Media
 * entry 101 with the device_video string.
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
import com.database.DeviceDefined;

/**
 * 设备类型 Adapter
 */
public class AdapterDeviceType extends BaseAdapter {
	
	/** TAG */
	private final String TAG = "smart_" + getClass().getSimpleName();
	
	/** Context */
	private Context m_Context;
	
	/** Inflate */
	private LayoutInflater m_inflater;
	
	/** 设备名称 */
	private String[] m_strDeviceName;
	
	public AdapterDeviceType(Context context) {
		m_Context = context;
		
		m_inflater = LayoutInflater.from(m_Context);
		// Indexed directly by position, so this array must hold at least DeviceOn.size() names.
		m_strDeviceName = m_Context.getResources().getStringArray(R.array.DeviceName);
	}
	

	@Override
	public int getCount() {
		// Example: with 5 DeviceOn entries and 1 Media entry the count is 6, positions 0 to 4 are
		// devices and position 5 is the video row.
		return (DeviceDefined.DeviceOn.size() + DeviceDefined.Media.size());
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
		//设置名称
		TextView tvName = (TextView) v.findViewById(R.id.item_name);
		
		// Position equal to DeviceOn.size() is the first row past the device entries.
		if ( position == DeviceDefined.DeviceOn.size() ) {
			ivIcon.setBackgroundResource(DeviceDefined.Media.get(101));
			tvName.setText(m_Context.getResources().getString(R.string.device_video));
		}
		else {
			// The +1 offset means position 0 reads DeviceOn entry 1 and position 4 reads entry 5,
			// while the name still comes from index 4.
			ivIcon.setBackgroundResource(DeviceDefined.DeviceOn.get(position + 1));
			tvName.setText(m_strDeviceName[position]);
		}
		
		return v;
	}
}
