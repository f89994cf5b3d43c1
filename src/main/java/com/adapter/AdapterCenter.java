/*
 * Draws four fixed center entries, each with its icon from `safetyStatus`. The entry whose
 * position equals `m_nSelect` gets its icon from `safetySelect` instead. Callers move the
 * highlight through setSelect, and because every getView call builds its row anew, the change
 * shows in rows built after the call. Both maps belong to the instance and are filled in the
 * constructor with keys 0 to 3.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderix.smarthome.R;

import java.util.HashMap;
import java.util.Map;

public class AdapterCenter extends BaseAdapter
{

	private LayoutInflater m_inflater;

	private Context m_Context;

	public Map<Integer, Integer> safetyStatus;
	public Map<Integer, Integer> safetySelect;

	/**
	 * Starts at 0, so position 0 is highlighted before any call to setSelect.
	 */
	private int m_nSelect = 0;

	public AdapterCenter(Context context)
	{
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);

		safetyStatus = new HashMap<Integer, Integer>();
		safetySelect = new HashMap<Integer, Integer>();

		safetyStatus.put(0, R.drawable.center_light);
		safetyStatus.put(1, R.drawable.center_remote);
		safetyStatus.put(2, R.drawable.center_switch);
		safetyStatus.put(3, R.drawable.center_video);

		safetySelect.put(0, R.drawable.center_light_sel);
		safetySelect.put(1, R.drawable.center_remote_sel);
		safetySelect.put(2, R.drawable.center_switch_sel);
		safetySelect.put(3, R.drawable.center_video_sel);
	}

	public void setSelect(int nSelect)
	{
		m_nSelect = nSelect;
	}

	@Override
	public int getCount()
	{
		return 4;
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
	public View getView(int position, View view, ViewGroup parent)
	{
		View view_item = null;
		view_item = m_inflater.inflate(R.layout.item_common_v, null);

		ImageView iv_icon = (ImageView) view_item.findViewById(R.id.iv_icon);
		iv_icon.setBackgroundResource(safetyStatus.get(position));

		TextView tv_name = (TextView) view_item.findViewById(R.id.tv_name);
		tv_name.setTextColor(m_Context.getResources().getColor(R.color.index_safety_text));
		// The name view is hidden, so the text set below is not displayed and only the icon
		// identifies an entry.
		tv_name.setVisibility(View.GONE);
		if (position == 0)
		{
			tv_name.setText("\ufffd\u01b9\ufffd\ufffd\ufffd");
		} else if (position == 1)
		{
			tv_name.setText("\u04a3\ufffd\ufffd\ufffd\ufffd");
		} else if (position == 2)
		{
			tv_name.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		} else if (position == 3)
		{
			tv_name.setText("\ufffd\ufffd\u01b5\ufffd\ufffd");
		}

		LinearLayout layout_item = (LinearLayout) view_item.findViewById(R.id.layout_item);
		// Sets the background a second time for the chosen entry, replacing the plain icon set
		// above. For example, after setSelect(2), position 2 shows center_switch_sel and the other
		// positions keep their plain icons.
		if (m_nSelect == position)
		{
			iv_icon.setBackgroundResource(safetySelect.get(position));
		}

		return view_item;
	}

}
