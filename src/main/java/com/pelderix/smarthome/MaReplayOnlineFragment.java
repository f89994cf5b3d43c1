/*
 * A fragment that lets the user choose a date, channel and record type in a dialog, asks the
 * network layer for the matching playback recordings, and shows them in a list whose items start
 * playback in a RealView supplied from outside. setReal must be called before onActivityCreated,
 * which adds that view to the layout and wires every click handler. Confirming the dialog stores
 * the choice in m_date, m_nCh and m_nType, then SearchTask builds the request off the main thread
 * and passes m_Handler to NetManage. m_Handler turns message codes 4380 and 39168 into list
 * adapters, and the cloud switch from the dialog also decides how a tapped item is played.
 */
package com.pelderix.smarthome;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.AdapterReplay;
import com.android.LoadingDialog;
import com.android.SlipButton;
import com.seldeto.manage.NetManage;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.network.ReverseDataInput;
import com.network.StreamUtil;
import com.network.VideoFile;
import com.tech.struct.StructSearchRecordFile;
import com.util.WheelUtil;
import com.view.HorizontalNumPicker;
import com.view.RealView;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MaReplayOnlineFragment extends Fragment
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	
	private RealView m_real;
	private LinearLayout m_layoutVideo, m_layoutCtrl;
	private ListView m_list;
	private TextView m_tvAbout;
	private Button m_button;
	
	private SlipButton m_sbCloud;
	private HorizontalNumPicker m_pickerCh, m_pickerType;
	
	private boolean m_bIsLandScape = false;
	
	private Dialog m_winDialog;
	private Date m_date;
	private WheelUtil m_wheelUtil;
	
	private int m_nCh = 0;
	private int m_nType = 0;
	
	private ArrayList<String> m_filePathes;
	private ArrayList<String> m_fileNames;
	
	private List<VideoFile> m_videoFiles;
	
	private LoadingDialog m_dialogWait = null;
	
	/**
	 * Built with the looper of the thread that constructs the fragment. Each handled case
	 * dismisses m_dialogWait, which exists only after onActivityCreated has run.
	 */
	private Handler m_Handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG, "handleMessage");
			
			switch(msg.what)
	        {
			case 4380:
			{
				m_dialogWait.dismiss();
				
				Log.d(TAG, "file = " + msg.arg1);
				
				byte[] buffer = new byte[msg.arg1];
				// msg.obj must be an ArrayList<String>. Records are appended to it, so any entries
				// it already holds stay at the head of the list.
				ArrayList<String> fileNames = (ArrayList<String>) msg.obj;
				
				InputStream inStream = new ByteArrayInputStream(buffer);
				DataInput dataIn = new ReverseDataInput(new DataInputStream(inStream));
				// The record count is the integer part of arg1 / 64, so trailing bytes are
				// ignored: for arg1 = 130 the loop runs twice.
				for (int i = 0; i < msg.arg1 / 0x40; i++)
	        	{
	        		// 每条记录为32字节开始时间和32字节结束时间
	        		try
					{
						String strStartTime = StreamUtil.readStringGbk(dataIn, 32);
						String strEndTime = StreamUtil.readStringGbk(dataIn, 32);
						// A failed read only prints its stack trace, and the loop goes on to the
						// next record.
						fileNames.add(strStartTime + " - " + strEndTime);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
	        	} // end of for
				
				AdapterReplay adapter = new AdapterReplay(getActivity(), fileNames);
				m_list.setAdapter(adapter);
			} break;
			
			// This code carries a ready list of time strings in msg.obj, which is shown as it is.
			case 39168:
			{
				m_dialogWait.dismiss();
				
				ArrayList<String> listTime = (ArrayList<String>) msg.obj;
				
				AdapterReplay adapter = new AdapterReplay(getActivity(), listTime);
				m_list.setAdapter(adapter);
			} break;
			
			default:
			{
				Log.e(TAG, "CMD = " + msg.what);
			} break;
	        }
			
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
    } );
	
	private AsyncTask m_getReplayListTask;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		Log.d(TAG, "onAttach");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        Log.d(TAG, "onCreateView");

		// Only looks up the child views here. The RealView is attached later in onActivityCreated,
		// because it comes from setReal rather than from this layout.
		View view = inflater.inflate(R.layout.fregment_ma_online_replay, container, false);
		
		m_list = (ListView)view.findViewById(R.id.lv_onlineFile);
		m_layoutVideo = (LinearLayout) view.findViewById(R.id.layout_video);
		m_layoutCtrl = (LinearLayout) view.findViewById(R.id.layout_ctrl);
		
		m_tvAbout = (TextView) view.findViewById(R.id.tv_about);
		m_button = (Button) view.findViewById(R.id.btn_search);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		Log.d(TAG, "onActivityCreated");
		
		m_date = new Date(System.currentTimeMillis());
		
		m_dialogWait = new LoadingDialog(getActivity());
		m_dialogWait.setText(getString(R.string.all_please_wait));
		
		// m_real is null unless setReal was called first. onDestroyView removes it again, so it
		// can be added to a recreated layout.
		m_layoutVideo.addView(m_real, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		m_filePathes = new ArrayList<String>();
		m_fileNames = new ArrayList<String>();
		
		m_real.setOnClick(new RealView.ICallBack() {
			
			@Override
			public void onClickView(int what, int num)
			{
				// A tap toggles between pause and resume. When nothing is playing, the tap does
				// nothing.
				if (m_real.isPlay() && !m_real.isPause()) {
					m_real.pausePlay();
				} else if (m_real.isPause()) {
					m_real.continuePlay();
				}
			}
		});
		
		m_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_replay, null);
				
				RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_cloud);
				// Reassigned every time the dialog opens, so a list tap uses the cloud switch from
				// the most recent dialog.
				m_sbCloud = (SlipButton) view.findViewById(R.id.sb_cloud);
				
				// The cloud row is hidden for non-CMS logins, but the OK handler still reads the
				// switch's state.
				if (MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_CMS) {
					// 非云用户不允许选择
					layout.setVisibility(View.GONE);
				}
				
				m_pickerCh = (HorizontalNumPicker) view.findViewById(R.id.hnp_channel);
				// The channel count is the low 8 bits of the device type: 0x0108 gives 8 channels.
				int nCh = MaSingleton.getSingleton().getDevType() & 0xFF;
				m_pickerCh.setChannel(nCh);
				
				m_pickerType = (HorizontalNumPicker) view.findViewById(R.id.hnp_type);
				String[] arrayType = getActivity().getResources().getStringArray(R.array.PlayBackSearchType);
				m_pickerType.setText(arrayType);
				
				m_wheelUtil = new WheelUtil(view);
				
		        m_wheelUtil.initDateTimePicker();
		        
				Button btnOk = (Button) view.findViewById(R.id.btn_ok);
				btnOk.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The wheel month is reduced by one before it is stored; SearchTask adds
						// the one back.
						m_date.setYear(m_wheelUtil.getYear());
						m_date.setMonth(m_wheelUtil.getMonth() - 1);
						m_date.setDate(m_wheelUtil.getDay());
						
						m_nCh = m_pickerCh.getNum();
						m_nType = m_pickerType.getNum();
						
						// Channels are shown one-based, so picker value 0 is displayed as channel
						// 1.
						m_tvAbout.setText(m_wheelUtil.getTime() + "     " + getString(R.string.all_ch) + (m_nCh + 1));
						m_winDialog.dismiss();
						
						if (MaSingleton.getSingleton().isOnline())
						{
							// A search runs only when the device is online and permission 11 is
							// granted; otherwise a toast explains why.
							if (NetManage.getSingleton().isPermiss(11))
							{
								// 可以播放，判断是否点了云
								SearchTask(m_sbCloud.isSelect());
							}
							else
							{
								Toast.makeText(getActivity(), getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(getActivity(), getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				Button btnNo = (Button) view.findViewById(R.id.btn_no);
				btnNo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						m_winDialog.dismiss();
					}
				});
				
				m_winDialog = new Dialog(getActivity(), R.style.myDialogTheme);
				m_winDialog.setContentView(view);
				m_winDialog.show();
			}
		});
		
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Log.d(TAG, "onItemClick");
				
				if (m_sbCloud.isSelect())
				{
					// 播放云录像
					m_real.startDownLoadCloudVideoFile(position);
				}
				else
				{
					m_real.startDownLoadVideoFile(position);
				}
			}
		});
				
        setLandScapeNow(m_bIsLandScape);
	}
	
	private void SearchTask(final boolean bIsCloud)
	{
		m_getReplayListTask = new AsyncTask<Object, Object, Object>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... objects)
			{
				// 获取日期
				Calendar cal = Calendar.getInstance();
				
				// Date.setYear and Date.getYear both apply the same 1900 offset, so the calendar
				// receives the wheel's year unchanged. A wheel year of 2024 becomes 24 in the
				// request.
				cal.set(Calendar.YEAR, m_date.getYear());
				cal.set(Calendar.MONTH, m_date.getMonth());
				cal.set(Calendar.DAY_OF_MONTH, m_date.getDate());
				
				StructSearchRecordFile stSearchRecordFile = new StructSearchRecordFile();
    			StructSearchRecordFile.SysTime stSysTime = stSearchRecordFile.getSysTime();
    			
    			stSysTime.setYear(cal.get(Calendar.YEAR) - 2000);
    			// The month is taken directly from m_date and made one-based, while the day goes
    			// through the calendar.
    			stSysTime.setMon(m_date.getMonth() + 1);
    			stSysTime.setMday(cal.get(Calendar.DAY_OF_MONTH));
    			
    			// The channel is sent as a bit mask: channel index 2 becomes 1 << 2 = 4.
    			stSearchRecordFile.setChannel(1 << m_nCh);
    			stSearchRecordFile.setRecordType(m_nType);
    			
    			// Only a non-cloud search sends a request here. m_Handler is passed along so the
    			// list can be filled from its messages.
    			if (!bIsCloud) {
    				NetManage.getSingleton().getPlayBackList(m_Handler, stSearchRecordFile);
    			}
				
				Log.d(TAG, "doInBackground()");
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Object result)
			{
				Log.d(TAG, "onPostExecute()");
				
				super.onPostExecute(result);
			}
			
		}.execute();
	}
	
	/**
	 * Must be called before onActivityCreated. It hides the border and play button because
	 * playback here is started by tapping a list item.
	 */
	public void setReal(RealView real)
	{
		m_real = real;
		m_real.setShowBorder(false);
		m_real.setShowPlayButton(false);
	}
	
	/**
	 * Only stores the flag, which onActivityCreated applies once. Use setLandScapeNow for a change
	 * after the view exists.
	 */
	public void setLandScape(boolean bIsLandScape)
	{
		m_bIsLandScape = bIsLandScape;
	}
	
	/**
	 * Needs the views from onCreateView, and it does not update the stored flag. Landscape hides
	 * the control area so the video can use the space.
	 */
	public void setLandScapeNow(boolean bIsLandScape)
	{
		if (bIsLandScape) {
			m_layoutCtrl.setVisibility(View.GONE);
		} else {
			m_layoutCtrl.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onStop()
	{
		Log.d(TAG, "onStop()");
		
		super.onStop();
	}
	
	@Override
	public void onDestroyView()
	{
		// Detaching the shared RealView matters because adding a view that still has a parent
		// throws IllegalStateException when the view is recreated.
		m_layoutVideo.removeAllViews();
		
		Log.d(TAG, "onDestroyView()");
		
		super.onDestroyView();
	}
	
	/**
	 * Converts seconds to "HH:MM:SS" by formatting each quotient to six decimals and keeping the
	 * digits before the dot. For 3725, 3725/3600 gives 1.034722, so the hour is 1. The remaining
	 * 125 divided by 60 gives 2.083333, so the minute is 2. 125 - 120 leaves 5 seconds, giving
	 * "01:02:05".
	 */
	private String toTime(double data)
	{
		int hour = 0;
		int minute = 0;
		int second = 0;
		
		// Locale.US guarantees a dot as the decimal separator, which indexOf(".") relies on.
		DecimalFormat df = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
		
		double dTemp = data / 60 / 60;
		
		try
		{
			String text = df.format(dTemp);
			int dotIndex = text.indexOf(".");
			
			hour = Integer.parseInt(text.substring(0, dotIndex));
			
			dTemp = data - hour * 3600;
			double dMinutes = dTemp / 60;
			
			text = df.format(dMinutes);
			dotIndex = text.indexOf(".");
			
			minute = Integer.parseInt(text.substring(0, dotIndex));
			
			dTemp = dTemp - minute * 60;
			
			text = df.format(dTemp);
			dotIndex = text.indexOf(".");
			
			second = Integer.parseInt(text.substring(0, dotIndex));
		}
		catch (Exception e)
		{
			// If parsing fails, the fields not yet set stay 0 and are still formatted.
			e.printStackTrace();
		}
		
		String strTime = String.format("%02d:%02d:%02d",
				hour, minute, second);
		
		return strTime;
	}
}
