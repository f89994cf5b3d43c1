/*
 * Binds probe rows from a database cursor. The first column named in from holds a probe type and
 * the second a name, and they are drawn into the views whose ids are the first two entries of to.
 * Types 1 to 6 pick an icon from the static m_mapType and other types leave the icon untouched.
 * bindView is the only override, so cursor handling otherwise comes from SimpleCursorAdapter.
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

/**
 * 探头列表 Adapter
 */
public class AdapterProbe extends SimpleCursorAdapter {
	
	/** TAG */
	private final String TAG = "smart_" + getClass().getSimpleName();
	
	/** 探头类型图片   门警、人体、燃气、红外线、烟雾、遥控  */
	public static Map<Integer, Integer> m_mapType = new HashMap<Integer, Integer>();
	
	/** Inflate */
	private LayoutInflater mInflater;
	
	/** 监听*/
	private AdapterListener m_listener;
	
	/** 表的列 */
	private String[] m_from;
	
	/** 布局 */
	private int m_layout;
	
	/** 布局里面的id*/
	private int[] m_to;
	
	/** 探头类型 */
	static {
		// Keys 1 through 6 match the range check in bindView; AdapterProbeType keeps the same
		// drawables under keys 0 through 5.
		m_mapType.put(1, R.drawable.probe_door);
		m_mapType.put(2, R.drawable.probe_body);
		m_mapType.put(3, R.drawable.probe_gas);
		m_mapType.put(4, R.drawable.probe_ray);
		m_mapType.put(5, R.drawable.probe_smoke);
		m_mapType.put(6, R.drawable.probe_remote);
	}

	public AdapterProbe(Context context, int layout, Cursor c, String[] from, int[] to) {
		// from, layout and to are also kept in fields because bindView reads them directly.
		super(context, layout, c, from, to);
		
		m_from = from;
		m_layout = layout;
		m_to = to;
	}

	/***
	 * 设置监听
	 * @param listener
	 */
	public void setListener(AdapterListener listener) {
		m_listener = listener;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		LinearLayout ll;
		//空
	    if ( null == view ) {
	    	ll = (LinearLayout) mInflater.inflate(m_layout, null);
	    }
	    else {
	    	// The row view is cast to LinearLayout, so the layout passed in must have a
	    	// LinearLayout root.
	    	ll = (LinearLayout) view;
	    }
	    
	    //获取相应的数据
	    int nType = cursor.getInt(cursor.getColumnIndex(m_from[0]));
	    // Column names come from from[0] and from[1]; getColumnIndex returns -1 for a name the
	    // cursor lacks.
	    String strName = cursor.getString(cursor.getColumnIndex(m_from[1]));
	    
	    ImageView ivIcon = (ImageView) ll.findViewById(m_to[0]);
		TextView tvName = (TextView) ll.findViewById(m_to[1]);
		
		//状态
		if ( nType <= 6 && nType > 0 ) {
			// The 1 to 6 check guarantees a key exists, so get never returns null here; a row of
			// another type keeps whatever image the reused view already had.
			ivIcon.setImageResource(m_mapType.get(nType));
		}
		//名称
		tvName.setText(strName);
	}
}
