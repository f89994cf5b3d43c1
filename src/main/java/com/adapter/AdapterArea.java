/*
 * Binds area rows from a cursor, showing each area's name and a type icon, with one area drawn in
 * its highlighted variant. `from` must list the id, name and type columns in that order. The type
 * is one-based, so it is shifted down by one to key the zero-based `AreaType` and `AreaTypeSel`
 * tables. The highlighted id lives in `m_nSelect`, which callers change through setSelect and read
 * through getSelect.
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

public class AdapterArea extends SimpleCursorAdapter
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	private LayoutInflater mInflater;
	private int m_layout;
	private String[] m_from;
	private int[] m_to;

	private boolean m_bIsDelModle = false;		// 是否是删除模式
	/**
	 * -1 means no area has been chosen yet; bindView replaces it with the id of the first row it
	 * binds.
	 */
	private int m_nSelect = -1;
	private Context m_Context;

	/**
	 * Static tables shared by every instance. Both use keys 0 to 8, so any type with a normal icon
	 * also has a selected icon.
	 */
	public static Map<Integer, Integer> AreaType = new HashMap<Integer, Integer>();
	public static Map<Integer, Integer> AreaTypeSel;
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

		AreaTypeSel = new HashMap<Integer, Integer>();
		AreaTypeSel.put(0, R.drawable.area_hall_sel);
		AreaTypeSel.put(1, R.drawable.area_room_sel);
		AreaTypeSel.put(2, R.drawable.area_kitchen_sel);
		AreaTypeSel.put(3, R.drawable.area_dining_sel);
		AreaTypeSel.put(4, R.drawable.area_garage_sel);
		AreaTypeSel.put(5, R.drawable.area_veranda_sel);
		AreaTypeSel.put(6, R.drawable.area_bathroom_sel);
		AreaTypeSel.put(7, R.drawable.area_balcony_sel);
		AreaTypeSel.put(8, R.drawable.area_book_sel);
	}

	public AdapterArea(Context context, int layout, Cursor c, String[] from, int[] to)
	{
		super(context, layout, c, from, to);
		m_Context = context;
		m_from = from;
		m_layout = layout;
		m_to = to;
	}

	public void setSelect(int nSelect)
	{
		m_nSelect = nSelect;
	}
	
	public int getSelect()
	{
		return m_nSelect;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		LinearLayout ll = null;
		if (view == null)
		{
			ll = (LinearLayout) mInflater.inflate(m_layout, null);
		} else
		{
			ll = (LinearLayout) view;
		}

		ImageView ivIcon = (ImageView) ll.findViewById(m_to[0]);
		TextView tvName = (TextView) ll.findViewById(m_to[1]);
		LinearLayout layout = (LinearLayout) ll.findViewById(R.id.layout_item);

		// lv item得到ID[0] -- area_id, NAME[1] -- area_name,
		// [2] -- 区域类型(从1开始)
		int nNum = cursor.getInt(cursor.getColumnIndex(m_from[0]));
		
		// While no selection is set, the first row bound claims it, so the first displayed area is
		// highlighted by default.
		if (m_nSelect == -1)
		{
			m_nSelect = nNum;
		}
		
		String strName = cursor.getString(cursor.getColumnIndex(m_from[1]));
		int	nType = cursor.getInt(cursor.getColumnIndex(m_from[2]));
		
		// Example: a type of 3 reads key 2, giving area_kitchen. If the row's id equals
		// `m_nSelect`, the next step replaces that with area_kitchen_sel.
		ivIcon.setBackgroundResource(AreaType.get(nType-1));

		if (nNum == m_nSelect)
		{
			ivIcon.setBackgroundResource(AreaTypeSel.get(nType-1));
		}
		
		tvName.setText(strName);

	}
}
