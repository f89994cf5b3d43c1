/*
 * Lists a fixed number of video channels labelled from "CH 1" upward and gives the selected
 * channel its own icon background. The count is fixed in the constructor, and setSelect only
 * stores the new index, which rows read the next time getView builds them.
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

public class AdapterVideo extends BaseAdapter {

	private Context m_Context;// 运行上下文
	private LayoutInflater m_Inflater; // 视图容器

	/**
	 * Starts at 0, so the first channel is highlighted until setSelect is called.
	 */
	private int m_nSelect = 0;
	private int m_nCh;

	public AdapterVideo(Context context, int nCh) {
		m_Context = context;
		m_Inflater = LayoutInflater.from(m_Context);
		m_nCh = nCh;
	}

	public void setSelect(int nSelect) {
		m_nSelect = nSelect;
	}

	@Override
	public int getCount() {
		return m_nCh;
	}

	@Override
	public Object getItem(int position) {
		// No backing data exists, so each item and its id are just the row position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertV = m_Inflater.inflate(R.layout.item_video, null);
		TextView name = (TextView) convertV.findViewById(R.id.item_name);
		// Labels are one-based: position 0 shows "CH 1" and position 3 shows "CH 4".
		name.setText("CH " + (position + 1));
		ImageView icon = (ImageView) convertV.findViewById(R.id.item_icon);

		// 当前选中的通道使用选中背景
		if (position == m_nSelect) {
			icon.setBackgroundResource(R.drawable.video_page_sel);
		} else {
			icon.setBackgroundResource(R.xml.video_page_selector);
		}
		return convertV;
	}
}
