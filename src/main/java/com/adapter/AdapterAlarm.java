/*
 * Lists alarm records, and each row shows the alarm's date-time, its text and a one-based sequence
 * number. Rows are recycled. Each newly inflated row gets a ViewCache as its tag, and the
 * ViewCache looks up the row's three TextViews on first use. Later binds of the same row then read
 * the cached views without calling findViewById again.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelderix.smarthome.R;
import com.tech.struct.StructEavsAlarmInfo;

import java.util.List;

public class AdapterAlarm extends ArrayAdapter<StructEavsAlarmInfo>
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	private View m_parentView;

	public AdapterAlarm(Activity activity, List<StructEavsAlarmInfo> listStructEavsAlarmInfo)
	{
		// Passes 0 as the layout resource because getView inflates item_alarm itself rather than
		// letting ArrayAdapter build the rows.
		super(activity, 0, listStructEavsAlarmInfo);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 1.取得Activity对象
		Activity activity = (Activity) getContext();
		
		// 2.定义ViewCache对象
		ViewCache viewCache = null;
		// 3.判断是否已有可复用的视图
		if (convertView == null)
		{
			// 3.1)如果没有，则创建视图并设置ViewCache
			convertView = activity.getLayoutInflater().inflate(R.layout.item_alarm, null);
			viewCache = new ViewCache(convertView);
			// 每个视图都设置了ViewCache，所以可以通过getTag() 来得到它
			convertView.setTag(viewCache);
		}
		else
		{
			// 3.2) 如果有，则从视图中取出ViewCache
			viewCache = (ViewCache) convertView.getTag();
		}
		// 4.获得当前位置的报警信息
		StructEavsAlarmInfo stEavsAlarmInfo = getItem(position);

		// 5), 设置日期
		TextView timeView = viewCache.getTimeView();
		timeView.setText(stEavsAlarmInfo.getAlarmDateTime());

		// 6),设置内容
		TextView contentView = viewCache.getContentView();
		contentView.setText(stEavsAlarmInfo.getAlarmText());

		// 7),设置序号
		TextView numView = viewCache.getNumView();
		// The number comes from the list position, not from the alarm record, e.g. position 0
		// shows "1", so numbering always follows list order.
		numView.setText((position + 1) + "");
		
		return convertView;
	}
	
	/**
	 * Holds one row's child views. Each getter fills its field from baseView on first call and
	 * returns the cached reference after that.
	 */
	public class ViewCache
	{
		private View baseView;
		private TextView timeView;
		private TextView contentView;
		private TextView numView;

		public ViewCache(View baseView)
		{
			this.baseView = baseView;
		}

		public TextView getTimeView()
		{
			if (timeView == null)
			{
				timeView = (TextView) baseView.findViewById(R.id.tv_time);
			}
			return timeView;
		}

		public TextView getContentView()
		{
			if (contentView == null)
			{
				contentView = (TextView) baseView.findViewById(R.id.tv_content);
			}
			return contentView;
		}

		public TextView getNumView()
		{
			if (numView == null)
			{
				numView = (TextView) baseView.findViewById(R.id.tv_num);
			}
			return numView;
		}
	}
}
