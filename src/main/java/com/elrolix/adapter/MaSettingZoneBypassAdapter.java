/*
 * Shows one row per zone from a list of status integers and decodes bits of each value into alarm
 * and fault icons and a bypass switch. Switch toggles are passed to the CallBackListener with the
 * row position. The list itself changes only through updateCheckStatus or updateData, and getList
 * hands out the live list. Rows are recycled through ViewCache, and the count is read from the
 * list on each call.
 */
package com.elrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderix.smarthome.R;
import com.android.SlipButton;
import com.tech.custom.CallBackListener;

import java.util.ArrayList;
import java.util.List;

public class MaSettingZoneBypassAdapter extends BaseAdapter
{
	private Context m_context;
	private LayoutInflater m_inflater;
	private CallBackListener m_callBackListener;
	private List<Integer> m_listByway;

	public MaSettingZoneBypassAdapter(Context context)
	{
		this.m_context = context;
		this.m_inflater = LayoutInflater.from(m_context);
		m_listByway = new ArrayList<Integer>();
	}

	@Override
	public int getCount()
	{
		return m_listByway.size();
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

	public void setCallBackListener(CallBackListener callBackListener)
	{
		this.m_callBackListener = callBackListener;
	}

	public List<Integer> getList()
	{
		return m_listByway;
	}

	public void updateData(List<Integer> m_listByway)
	{
		this.m_listByway = m_listByway;
	}

	// Bit 0x04 marks the zone as bypassed
	public void updateCheckStatus(int position, boolean status)
	{
		// Setting ORs in the bit. Clearing ANDs with 0xfb, which also drops any bits above the low
		// byte, so 0x105 becomes 0x01.
		if (status)
		{
			m_listByway.set(position, m_listByway.get(position) | 0x04);
		}
		else
		{
			m_listByway.set(position, m_listByway.get(position) & 0xfb);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewCache viewCache;
		if (convertView == null)
		{
			convertView = m_inflater.inflate(R.layout.item_ma_simple_bypass, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		}
		else
		{
			viewCache = (ViewCache) convertView.getTag();
		}

		TextView tvId = viewCache.getIdView();
		// Ids are two-digit and one-based: position 0 shows "01" and position 99 shows "100".
		tvId.setText(String.format("%02d", (position + 1)));

		ImageView ivAlarm = viewCache.getAlarmView();
		// Both low bits set marks an alarm, so 0x0B shows the icon while 0x05 (0x05 & 0x03 = 0x01)
		// does not.
		if ((m_listByway.get(position) & 0x03) == 0x03)
		{
			ivAlarm.setVisibility(View.VISIBLE);
		}
		else
		{
			ivAlarm.setVisibility(View.INVISIBLE);
		}

		ImageView ivFault = viewCache.getFaultView();
		// The fault icon needs a low byte above 8 and bit 0x01 set, so 0x0B (11) shows it while
		// 0x05 does not.
		if ((m_listByway.get(position) & 0xff) > 8 && (m_listByway.get(position) & 0x01) == 0x01)
		{
			ivFault.setVisibility(View.VISIBLE);
		}
		else
		{
			ivFault.setVisibility(View.INVISIBLE);
		}

		TextView tvStatus = viewCache.getStatusView();
		SlipButton slipBtn = viewCache.getButtonView();
		// Bit 0x01 chooses between the switch and the plain status text; without it the zone has
		// no switch.
		if ((m_listByway.get(position) & 0x01) == 0x01)
		{
			slipBtn.setVisibility(View.VISIBLE);
			tvStatus.setVisibility(View.GONE);
			slipBtn.setCheck(((m_listByway.get(position) & 0x04) == 0x04));
			// The tag and listener are reset on each bind so a recycled switch reports its current
			// row.
			slipBtn.setTag(position);
			slipBtn.SetOnChangedListener(new SlipButton.OnChangedListener()
			{
				@Override
				public void OnChanged(View v, boolean checkState)
				{
					int position = (Integer) v.getTag();
					// m_callBackListener is used without a null check, so setCallBackListener must
					// be called before the user can toggle a switch. The toggle does not change
					// m_listByway; callers update it through updateCheckStatus.
					if (checkState)
					{
						m_callBackListener.onVideoCallBack(0, position, "T");
					}
					else
					{
						m_callBackListener.onVideoCallBack(0, position, "F");
					}
				}
			});
		}
		else
		{
			slipBtn.setVisibility(View.GONE);
			tvStatus.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds one row's child views, found on first request and reused for later binds.
	 */
	public class ViewCache
	{
		private View baseView;
		private TextView idView;
		private TextView statusView;
		private ImageView alarmView;
		private ImageView faultView;
		private SlipButton slipBtn;

		public ViewCache(View baseView)
		{
			this.baseView = baseView;
		}

		public TextView getIdView()
		{
			if (idView == null)
			{
				idView = (TextView) baseView.findViewById(R.id.tv_id);
			}
			return idView;
		}

		public ImageView getAlarmView()
		{
			if (alarmView == null)
			{
				alarmView = (ImageView) baseView.findViewById(R.id.iv_alarm);
			}
			return alarmView;
		}

		public ImageView getFaultView()
		{
			if (faultView == null)
			{
				faultView = (ImageView) baseView.findViewById(R.id.iv_fault);
			}
			return faultView;
		}

		public TextView getStatusView()
		{
			if (statusView == null)
			{
				statusView = (TextView) baseView.findViewById(R.id.tv_status);
			}
			return statusView;
		}

		public SlipButton getButtonView()
		{
			if (slipBtn == null)
			{
				slipBtn = (SlipButton) baseView.findViewById(R.id.sbtn_zone_bypass);
			}
			return slipBtn;
		}
	}
}
