/*
 * Supplies a fixed two-entry account menu. Each row pairs an icon from `accountIcon` with the
 * label at the same index in the AccountMenu string array. The position serves as the item, the
 * item id and the icon key, so position 0 shows the key-0 icon and the first label.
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

public class AdapterAccountMenu extends BaseAdapter {

	private LayoutInflater	m_inflater;
	
	private Context 		m_Context;
	public Map<Integer, Integer>	accountIcon;		// 内建/平台/绑定
	private String[]		m_arrayAreaMenu;
	
	public AdapterAccountMenu(Context context) {
		m_Context	= context;
		m_inflater	= LayoutInflater.from(m_Context);
		m_arrayAreaMenu = m_Context.getResources().getStringArray(R.array.AccountMenu);
		
		initIcon();
	}

	private void initIcon()
	{
		accountIcon = new HashMap<Integer, Integer>();
		accountIcon.put(0, R.drawable.account_local);
		accountIcon.put(1, R.drawable.account_platform);
		accountIcon.put(2, R.drawable.account_p2p);
		accountIcon.put(3, R.drawable.account_multi);
	}
	
	@Override
	public int getCount() {
		// The list asks only for positions 0 and 1, so the AccountMenu array must hold at least
		// two labels.
		return 2;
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

		// A new row is inflated on every call rather than reusing `view`, so nothing from a
		// previously shown row carries over.
		View view_item = m_inflater.inflate(R.layout.item_common_h, null);
		
		ImageView iv_icon = (ImageView)view_item.findViewById(R.id.iv_icon);
		TextView tv_name = (TextView)view_item.findViewById(R.id.tv_name);
		
		iv_icon.setBackgroundResource(accountIcon.get(position));
		tv_name.setText(m_arrayAreaMenu[position]);
		
		return view_item;
	}

}
