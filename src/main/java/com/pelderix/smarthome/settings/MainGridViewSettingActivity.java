/*
 * Shows the settings menu as a grid and opens the page that matches the tapped cell. The cell
 * position becomes a string key and is looked up in mHmGoToClass to pick the Activity class, which
 * opens with a slide transition. The map is filled at the end of onCreate, after the listeners are
 * attached; this works because clicks can only arrive after onCreate returns. The back button and
 * the hardware back key both finish with the reverse slide, and btn_ctrl opens the version screen.
 */
package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.elrolix.adapter.MaSettingGridViewAdapter;

import java.util.HashMap;

public class MainGridViewSettingActivity extends MaBaseActivity
{
	private final String TAG = "Activity_" + this.getClass().getSimpleName();
	
	/**
	 * Keys are grid positions written as strings, "0" through "11", each paired with the settings
	 * page for that cell.
	 */
	HashMap<String, Class<?>> mHmGoToClass;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ma_setting_host_gridview);
		
		GridView gvAlarm = (GridView) findViewById(R.id.gv_setting);
		gvAlarm.setAdapter(new MaSettingGridViewAdapter(this));
		// A transparent selector hides the default highlight on pressed cells.
		gvAlarm.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		gvAlarm.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				Intent intent = new Intent();
				// Position 2, for example, becomes key "2" and opens SettingSystemActivity.
				intent.setClass(MainGridViewSettingActivity.this, mHmGoToClass.get(String.valueOf(position)));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		
		// 返回
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v) 
			{
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		// 版本信息
		View ViewVersionInfo = findViewById(R.id.btn_ctrl);
		ViewVersionInfo.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(MainGridViewSettingActivity.this, SettingAboutVersionActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);	
			}
		});
		
		mHmGoToClass = new HashMap<String, Class<?>>();

		// 网格位置对应的设置页面
		int index = 0;
		mHmGoToClass.put(String.valueOf(index++), SettingCenterActivity.class);		// 中心
		mHmGoToClass.put(String.valueOf(index++), SettingNetWorkActivity.class);	// 网络
		mHmGoToClass.put(String.valueOf(index++), SettingSystemActivity.class);		// 系统
		mHmGoToClass.put(String.valueOf(index++), SettingPhoneActivity.class);		// 手机
		mHmGoToClass.put(String.valueOf(index++), SettingWirelessActivity.class);	// 无线
		mHmGoToClass.put(String.valueOf(index++), SettingZoneActivity.class);		// 防区
		mHmGoToClass.put(String.valueOf(index++), SettingRfidActivity.class);		// RFID
		mHmGoToClass.put(String.valueOf(index++), SettingAlarmInfoActivity.class);	// 报警信息
		mHmGoToClass.put(String.valueOf(index++), SettingAlarmGprsActivity.class);	// 报警与网络
		mHmGoToClass.put(String.valueOf(index++), SettingTimeDefenseActivity.class);
		mHmGoToClass.put(String.valueOf(index++), SettingEmailActivity.class);
		mHmGoToClass.put(String.valueOf(index++), SettingTimeServerActivity.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Checking the repeat count makes a held back key act only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}

		// Returning false marks the key event as not consumed, so default key handling still runs.
		return false;
	}
}
