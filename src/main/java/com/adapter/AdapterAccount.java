/*
 * Binds account rows from a database cursor into list items, each showing an icon chosen by the
 * account's type and the account's name. The first `from` column must hold an integer type that
 * keys `accountIcon`, and the second must hold the display name. The first two `to` ids must name
 * an ImageView and then a TextView in the row layout.
 */
package com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.pelderix.smarthome.R;

import java.util.HashMap;
import java.util.Map;

public class AdapterAccount extends SimpleCursorAdapter {

	private int				m_layout;
	private String[]		m_from;
	private int[]			m_to;
	private LayoutInflater	mInflater;
	
	/**
	 * Keys 0 to 3 map account types to drawables, and only these four keys are filled.
	 */
	public Map<Integer, Integer>	accountIcon;		// 内建/平台/绑定
	
	public AdapterAccount(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		m_from	= from;
		m_layout = layout;
		m_to = to;
		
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
	public void bindView(View view, Context context, Cursor cursor) {
		LinearLayout	ll = null;
		if(view == null){
			ll = (LinearLayout)mInflater.inflate(m_layout, null);
		}else{
			ll	= (LinearLayout)view;
		}
		
		// Child views are looked up by the ids given to the constructor, so the `to` order must be
		// icon first, then name.
		ImageView	ivIcon	= (ImageView)ll.findViewById(m_to[0]);
		TextView	tvName	= (TextView)ll.findViewById(m_to[1]);
		
		
		// The stored type is used directly as the map key, e.g. a type of 2 selects the drawable
		// put under key 2.
		int nType 	= cursor.getInt(cursor.getColumnIndex(m_from[0]));
		
		ivIcon.setBackgroundResource(accountIcon.get(nType));
		tvName.setText(cursor.getString(cursor.getColumnIndex(m_from[1])));
	}
}
