/*
 * Settings screen that reads and saves two on/off switches, shows the app version, and opens
 * sub-settings screens. Both switches share one listener that saves to the same SharedPreferences
 * file under separate keys. The settings list is given a fixed height from its items so it can sit
 * inside a larger layout. List items open MaSettingSubActivity with the row position, and the
 * network row opens MaSettingNetActivity.
 */
package com.pelderix.smarthome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.AdapterSettingCommon;
import com.android.ButtonUtil;
import com.android.SlipButton;
import com.android.ViewUtil;

public class MaSettingActivity extends MaBaseActivity {
	private final String TAG = "smart_" + getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ma_setting);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getString(R.string.all_know));
		
		SlipButton sbtnBackRun = (SlipButton) findViewById(R.id.sbtn_backRun);
		// Each switch starts from its stored value, so it matches what the OnChanged listener last
		// saved.
		sbtnBackRun.setCheck(isBackRun());
		sbtnBackRun.SetOnChangedListener(m_changedListener);
		
		SlipButton sbtnAlarmSwitch = (SlipButton) findViewById(R.id.sbtn_alarmSwitch);
		sbtnAlarmSwitch.setCheck(isAlarm());
		sbtnAlarmSwitch.SetOnChangedListener(m_changedListener);
			
		TextView tvVersion = (TextView) findViewById(R.id.tv_version);
		PackageManager packageManager = getPackageManager();
		// If the package lookup fails the version text is left as the layout set it.
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					"com.pelderix.smarthome", 0);
			tvVersion.setText(packInfo.versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		
		ViewUtil.setViewListener(this, R.id.layout_net, this.m_clickListener);

		ListView lvSetting = (ListView) findViewById(R.id.lv_setting);
		AdapterSettingCommon adapterSetting = new AdapterSettingCommon(this, AdapterSettingCommon.TYPE_SETTING);
		lvSetting.setAdapter(adapterSetting);
		lvSetting.setOnItemClickListener(m_itemListener);
		// Must run after setAdapter, since the height is worked out from the items this adapter
		// builds.
		setListViewHeightBasedOnChildren(lvSetting, adapterSetting);
	}
			
	/**
	 * Adds up the natural height of every item and the dividers between them, e.g. three 50 px
	 * items with a 2 px divider give 150 + 2 × 2 = 154 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter adapter) {   
	    if (adapter == null) {   
	        return;   
	    }   
	    
	    int totalHeight = 0;   
	    int len = adapter.getCount();
	    for (int i = 0; i < len; i++) {
	        View listItem = adapter.getView(i, null, listView);   
	        // A spec of 0 means UNSPECIFIED with size 0, so each item reports its own wanted
	        // height.
	        listItem.measure(0, 0);
	        totalHeight += listItem.getMeasuredHeight();
	    }   
	  
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // There are count - 1 dividers because they sit only between items.
	    params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
	  
	    listView.setLayoutParams(params);
	}   
	
	SlipButton.OnChangedListener m_changedListener = new SlipButton.OnChangedListener() {
		@Override
		public void OnChanged(View v, boolean checkState) {
			// Any switch other than the background-run one is saved as the alarm switch.
			if(v.getId() == R.id.sbtn_backRun) {
				saveBackRun(checkState);
			} else {
				saveAlarmSwitch(checkState);
			}
		}
	};

	AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Log.d(TAG, "position = " + position);
			int nId = parent.getId();
			switch (nId) {
			case R.id.lv_setting: {

				Intent intent = new Intent(MaSettingActivity.this,
						MaSettingSubActivity.class);
				// The row position is passed as the setting type, so the order of rows in
				// AdapterSettingCommon decides which sub-screen opens.
				intent.putExtra("SETTING_TYPE", position);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				break;
			}
			}
		}
	};

	View.OnClickListener m_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int nBtnId = v.getId();
			switch (nBtnId) {
			case R.id.btn_back: {
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			}
			case R.id.layout_net: {
				Intent intent = new Intent(MaSettingActivity.this,
						MaSettingNetActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				break;
			}
			default:
				break;
			}
		}
	};
	
	public void saveBackRun(boolean bCheck) {
		// Both keys live in the same private preferences file; commit writes synchronously before
		// returning.
		SharedPreferences info = getSharedPreferences("com.pelderix.smarthome",	Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putBoolean("MA_BACK_RUN", bCheck);
		editor.commit();
	}
	
	public boolean isBackRun(){
		SharedPreferences info = getSharedPreferences("com.pelderix.smarthome", Context.MODE_PRIVATE);
		// Background running is off until the user turns it on.
		return info.getBoolean("MA_BACK_RUN", false);
	}
	
	public void saveAlarmSwitch(boolean bCheck) {
		SharedPreferences info = getSharedPreferences("com.pelderix.smarthome",	Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putBoolean("MA_ALARM_SWITCH", bCheck);
		editor.commit();
	}
	
	public boolean isAlarm(){
		SharedPreferences info = getSharedPreferences("com.pelderix.smarthome", Context.MODE_PRIVATE);
		// Unlike background running, the alarm switch defaults to on when never saved.
		return info.getBoolean("MA_ALARM_SWITCH", true);
	}
}
