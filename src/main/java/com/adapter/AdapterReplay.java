/*
 * Shows the given list of playback file names, with one freshly inflated item_replay row per name
 * in list order. getItem and getItemId return the position, not the name.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderix.smarthome.R;

import java.util.ArrayList;

/**
 * 回放文件列表 Adapter
 */
public class AdapterReplay extends BaseAdapter {
	
	/** Context */
	private Context m_Context;
	
	/** Inflate */
	private LayoutInflater m_inflater;
	
	/** 文件名 */
	ArrayList<String> m_fileName = null;
	
	
	public AdapterReplay(Context context, ArrayList<String> fileName) {
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		// The list is kept by reference, so the count follows its current size.
		m_fileName = fileName;
	}

	@Override
	public int getCount() {
		return m_fileName.size();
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
		View v = m_inflater.inflate(R.layout.item_replay, null);
		//设置回放文件名
		TextView tvName = (TextView) v.findViewById(R.id.tv_name);
		// The position indexes the list directly, so row order matches list order.
		tvName.setText(m_fileName.get(position));
		return v;
	}

}
