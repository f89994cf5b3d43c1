/*
 * Shows log events as numbered rows with a formatted time, the event text and the zone. Event
 * codes found in AlarmDefined.ALARM are shown as their localized string, and other codes are shown
 * as given. The count is cached, so updateData must be followed by notifyDataSetChanged. Row views
 * are recycled, and ViewCache holds each row's child views so each lookup happens once per view.
 */
package com.elrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderix.smarthome.R;
import com.database.AlarmDefined;
import com.tech.struct.StructLogEvent;

import java.util.ArrayList;
import java.util.List;

public class MaLogAdapter extends BaseAdapter
{
	private Context m_context;
	private List<StructLogEvent.StructSingleLog> m_list;
	private LayoutInflater m_inflater;
	private int m_size;

	public MaLogAdapter(Context context, List<StructLogEvent.StructSingleLog> list)
	{
		this.m_context = context;
		this.m_inflater = LayoutInflater.from(m_context);
		if (list != null)
		{
			this.m_list = list;
		}
		else
		{
			this.m_list = new ArrayList<StructLogEvent.StructSingleLog>();
		}
		m_size = m_list.size();
	}

	@Override
	public int getCount()
	{
		return m_size;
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

	public void updateData(List<StructLogEvent.StructSingleLog> list)
	{
		m_list = list;
	}

	@Override
	public void notifyDataSetChanged()
	{
		m_size = m_list.size();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewCache viewCache;
		// A new row gets a ViewCache stored in its tag and a recycled row reads it back, so every
		// view this adapter returns carries one.
		if (convertView == null)
		{
			convertView = m_inflater.inflate(R.layout.item_system_logs, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		}
		else
		{
			viewCache = (ViewCache) convertView.getTag();
		}

		TextView tvLogId = viewCache.getLogIdView();
		// Row numbers start at 1.
		tvLogId.setText(String.valueOf(position + 1));

		TextView tvLogTime = viewCache.getLogTimeView();
		String strTime = formatDateTime(m_list.get(position).get_logTime());
		tvLogTime.setText(strTime);

		TextView tvLogEvent = viewCache.getLogEventView();
		try
		{
			String cid = m_list.get(position).get_logEvent();
			// The map is checked first so the unboxing on the next line never sees null; the
			// stored value is a string resource id.
			if (cid != null && AlarmDefined.ALARM.get(cid) != null)
			{
				int info = AlarmDefined.ALARM.get(cid);
				tvLogEvent.setText(m_context.getString(info));
			}
			else
			{
				tvLogEvent.setText(m_list.get(position).get_logEvent());
			}
		}
		catch (Exception e)
		{
			// If anything here throws, the event view keeps its previous text, which on a recycled
			// row belongs to an earlier row.
			e.printStackTrace();
		}

		TextView tvLogZone = viewCache.getLogZoneView();
		tvLogZone.setText(String.valueOf(m_list.get(position).get_logZone()));

		return convertView;
	}

	/**
	 * Only a 19-character value split by dots into exactly six fields is rewritten, so
	 * "YYYY.MM.DD.hh.mm.ss" becomes "YYYY-MM-DD hh:mm:ss". Anything else, null included, is
	 * returned unchanged.
	 */
	private String formatDateTime(String strInput)
	{
		String strOut = strInput;
		if (strInput != null && strInput.length() == 19)
		{
			String[] strTmp = strInput.split("\\.");
			StringBuilder sb = new StringBuilder();
			if (strTmp.length == 6)
			{
				sb.append(strTmp[0] + "-");
				sb.append(strTmp[1] + "-");
				sb.append(strTmp[2] + " ");
				sb.append(strTmp[3] + ":");
				sb.append(strTmp[4] + ":");
				sb.append(strTmp[5]);
				strOut = sb.toString();
			}
		}
		return strOut;
	}

	/**
	 * Holds one row's child views, looking each up on first request and reusing it afterwards.
	 */
	public class ViewCache
	{
		private View baseView;
		private TextView tvLogId;
		private TextView tvLogTime;
		private TextView tvLogEvent;
		private TextView tvLogZone;

		public ViewCache(View baseView)
		{
			this.baseView = baseView;
		}

		public TextView getLogIdView()
		{
			if (tvLogId == null)
			{
				tvLogId = (TextView) baseView.findViewById(R.id.tv_log_id);
			}
			return tvLogId;
		}

		public TextView getLogTimeView()
		{
			if (tvLogTime == null)
			{
				tvLogTime = (TextView) baseView.findViewById(R.id.tv_log_time);
			}
			return tvLogTime;
		}

		public TextView getLogEventView()
		{
			if (tvLogEvent == null)
			{
				tvLogEvent = (TextView) baseView.findViewById(R.id.tv_log_event);
			}
			return tvLogEvent;
		}

		public TextView getLogZoneView()
		{
			if (tvLogZone == null)
			{
				tvLogZone = (TextView) baseView.findViewById(R.id.tv_log_zone);
			}
			return tvLogZone;
		}
	}
}
