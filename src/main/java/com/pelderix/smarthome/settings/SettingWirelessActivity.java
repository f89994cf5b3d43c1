/*
 * Menu screen listing four wireless categories: remote, sensor, switch and auto code. Each row
 * opens its own settings screen by row position. The rows are added in a fixed order, and the
 * click handler's switch depends on that order, so reordering the adds means updating the cases.
 */
package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.struct.StructEditItem;

import java.util.ArrayList;
import java.util.List;

public class SettingWirelessActivity extends MaBaseActivity {

	private ListView				m_lvSettingCenter;
	private List<StructEditItem>	m_list;
	private MaSimpleEditAdapter		m_simpleTextAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_system);

		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.setting_wireless));

		m_lvSettingCenter = (ListView) findViewById(R.id.lv_setting_system);

		// The items carry no content; each is only a title with type 7.
		m_list = new ArrayList<StructEditItem>();// 列表内容

		// item type 7: entry with arrow
		m_list.add(new StructEditItem(getString(R.string.wireless_remote), null, 7));
		m_list.add(new StructEditItem(getString(R.string.wireless_sensor), null, 7));
		m_list.add(new StructEditItem(getString(R.string.wireless_switch), null, 7));
		m_list.add(new StructEditItem(getString(R.string.wireless_auto_code), null, 7));

		// The adapter receives the same list instance, which is fully built before it is attached.
		m_simpleTextAdapter = new MaSimpleEditAdapter(SettingWirelessActivity.this, m_list);

		m_lvSettingCenter.setAdapter(m_simpleTextAdapter);
		m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				// Positions follow the add order above: 0 remote, 1 sensor, 2 switch, 3 auto code.
				// The auto code row opens SettingAlarmDevConfigActivity. Any other position does
				// nothing.
				switch (position) {
				case 0:
					intent.setClass(SettingWirelessActivity.this, SettingWirelessRemoteActivity.class);
					startActivity(intent);
					// Forward navigation slides in from the right; the back button below uses the
					// mirrored animation pair.
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;
				case 1:
					intent.setClass(SettingWirelessActivity.this, SettingWirelessSensorActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;
				case 2:
					intent.setClass(SettingWirelessActivity.this, SettingWirelessSwitchActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;
				case 3:
					intent.setClass(SettingWirelessActivity.this, SettingAlarmDevConfigActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;
				}
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is finished first, and the reverse slide is then applied to the
				// closing transition.
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

	}
}
