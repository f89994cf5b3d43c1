/*
 * Shows event log records, one row per EventLog in the given list, with a 1-based number, the
 * record time followed by a label for its operating mode, and content text chosen by event type.
 * Content strings are looked up in the AlarmDefined maps from codes inside the record, and each
 * type falls back to its own error string when the lookup fails.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderix.smarthome.R;
import com.database.AlarmDefined;
import com.network.EventLog;

import java.util.List;

/**
 * 日志列表 Adapter
 */
public class AdapterLog extends BaseAdapter {
	
	/** Context */
	private Context m_Context;
	
	/** Inflate */
	private LayoutInflater m_inflater;
	
	/** 日志信息 */
	List<EventLog> m_arrayEventLogs = null;
	
	public AdapterLog(Context context, List<EventLog> arrayEventLogs) {
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		// The list is kept by reference, so getCount and getView always read its current contents.
		m_arrayEventLogs = arrayEventLogs;
	}

	@Override
	public int getCount() {
		return m_arrayEventLogs.size();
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
	public View getView (int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call.
		View v = m_inflater.inflate(R.layout.item_log, null);
		//设置编号文字
		TextView tvNum = (TextView) v.findViewById(R.id.tv_num);
		//设置时间文字
		TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
		//设置日志内容
		TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
		
		//编号
		tvNum.setText("" + (position + 1));
		//时间
		if ( m_arrayEventLogs.get(position).getOperMode() == 0 ) {
			// Mode 0 is labelled local, 1 remote, and any other value cms.
			tvTime.setText(m_arrayEventLogs.get(position).getTime() + 
					"        " + m_Context.getString(R.string.log_local));
		} else if ( m_arrayEventLogs.get(position).getOperMode() == 1 ) {
			tvTime.setText(m_arrayEventLogs.get(position).getTime() + 
					"        " + m_Context.getString(R.string.log_remote));
		} else {
			tvTime.setText(m_arrayEventLogs.get(position).getTime() + 
					"        " + m_Context.getString(R.string.log_cms));
		}
		//报警日志
		if ( m_arrayEventLogs.get(position).getEventType() == 65 ) {
			// Event type 65 is an alarm record; its alarm status code is mapped to a string
			// resource id.
			int s32Str = R.string.alarm_wrong;
			// Any exception in the lookup, for example a status code missing from the map so that
			// null is unboxed to int, leaves alarm_wrong in place.
			try {
				//报警信息
				s32Str = AlarmDefined.ALARM.get(m_arrayEventLogs.get(position).getUserAlarmEvent().getAlarmStatus());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			tvContent.setText(m_Context.getString(s32Str));
		}
		//操作日志
		else if ( m_arrayEventLogs.get(position).getEventType() == 79 ) {
			// Event type 79 is an operation record, shown as the operator followed by the
			// operation text.
			int s32Str = R.string.open_event_wrong;
			try {
				//操作信息
				s32Str = AlarmDefined.OPER_EVENT.get(m_arrayEventLogs.get(position).getUserOperEvent().getOperCode());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// The operator is read outside the try block, so only the operation code lookup has a
			// fallback.
			tvContent.setText(m_arrayEventLogs.get(position).getUserOperEvent().getOperator() + 
					"  " + 
					m_Context.getString(s32Str));
		}
		//系统日志
		else if ( m_arrayEventLogs.get(position).getEventType() == 83 ) {
			// Event type 83 is a system record, with sys_event_wrong kept when the code lookup
			// fails.
			int s32Str = R.string.sys_event_wrong;
			try {
				//系统信息
				s32Str = AlarmDefined.SYS_EVENT.get(m_arrayEventLogs.get(position).getUserSystemEvent().getSystemCode());
			}
			 catch (Exception e) {
				e.printStackTrace();
			}
			tvContent.setText(m_Context.getString(s32Str));
		}
		// Any other event type leaves the content view with the layout's own text.
		return v;
	}

}
