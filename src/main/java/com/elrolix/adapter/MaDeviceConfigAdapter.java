/*
 * Lists panel devices and shows a name and code for each entry, chosen by its device type. The row
 * count is cached in m_size, so after updateData swaps in a new list, notifyDataSetChanged must be
 * called before the list is redrawn. Until then getCount still reports the old size.
 */
package com.elrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderix.smarthome.R;
import com.tech.struct.StructMainPanelParaMux;

import java.util.ArrayList;

public class MaDeviceConfigAdapter extends BaseAdapter
{
	private Context m_Context;
	private LayoutInflater m_inflater;
	private int m_size;
	ArrayList<StructMainPanelParaMux> m_listPanelZonePara;

	public MaDeviceConfigAdapter(Context context, ArrayList<StructMainPanelParaMux> listPanelZonePara)
	{
		this.m_Context = context;
		this.m_inflater = LayoutInflater.from(m_Context);
		// A null list becomes an empty one, so getCount returns 0.
		if (listPanelZonePara == null)
		{
			m_listPanelZonePara = new ArrayList<StructMainPanelParaMux>();
		}
		else
		{
			this.m_listPanelZonePara = listPanelZonePara;
		}

		m_size = m_listPanelZonePara.size();
	}

	/*
	 * 数据更新
	 */
	public void updateData(ArrayList<StructMainPanelParaMux> listPanelZonePara)
	{
		// Only swaps the reference; the count stays stale until notifyDataSetChanged runs.
		this.m_listPanelZonePara = listPanelZonePara;
	}

	@Override
	public int getCount()
	{
		return m_size;
	}

	/*
	 * 列表UI更新
	 */
	@Override
	public void notifyDataSetChanged()
	{
		// Re-reads the size first so the base class notifies observers with the new count.
		m_size = m_listPanelZonePara.size();
		super.notifyDataSetChanged();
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
		// A new row is inflated on every call; convertView is not reused.
		convertView = m_inflater.inflate(R.layout.item_ma_device, null);

		// Device type: 1 = zone, 2 = remote, 3 = switch
		int devType = m_listPanelZonePara.get(position).getDevType();
		if (devType == 1)
		{
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvName.setText(m_listPanelZonePara.get(position).getZoneName());

			TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);
			tvCode.setText(m_listPanelZonePara.get(position).getZoneID());
		}
		else if (devType == 2)
		{
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvName.setText(m_listPanelZonePara.get(position).getRemoteName());

			TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);
			tvCode.setText(m_listPanelZonePara.get(position).getRemoteID());
		}
		else if (devType == 3)
		{
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvName.setText(m_listPanelZonePara.get(position).getSwitchName());

			TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);
			tvCode.setText(m_listPanelZonePara.get(position).getSwitchID());
		}
		// Rows whose type is not 1, 2 or 3 keep whatever text the layout defines.
		return convertView;
	}
}
