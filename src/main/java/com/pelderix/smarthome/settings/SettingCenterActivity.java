/*
 * Shows a fixed two-row menu for the center platform settings and, on a tap, opens the telephone
 * or the network platform screen with a slide transition. Nothing is fetched here: the rows are
 * built from string resources in onCreate, and the back button closes the screen with another
 * animation pair.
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

/**
 * 中心平台设置
 */
public class SettingCenterActivity extends MaBaseActivity{

	private ListView m_lvSettingCenter;
	private List<StructEditItem> m_list;
	MaSimpleEditAdapter m_simpleTextAdapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_system);
		
		TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
		tvHeadTitle.setText(getString(R.string.setting_center));
		
		m_lvSettingCenter = (ListView) findViewById(R.id.lv_setting_system);
		
		m_list = new ArrayList<StructEditItem>();
		// Both rows pass the same third value, 7, to StructEditItem, so they are built alike.
		m_list.add(new StructEditItem(getString(R.string.center_tel_platform), null, 7));
		m_list.add(new StructEditItem(getString(R.string.center_net_platform), null, 7));
		
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
		m_lvSettingCenter.setAdapter(m_simpleTextAdapter);
		m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Positions follow the order in which rows are added to m_list above, so adding or
				// reordering rows there needs a matching case here.
				switch (position) {
				case 0:
					intent.setClass(SettingCenterActivity.this, SettingCenterTelActivity.class);
					startActivity(intent);
					// The back button uses the opposite animation pair, slide_left_in with
					// slide_right_out.
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;
				case 1:
					intent.setClass(SettingCenterActivity.this, SettingCenterNetActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;

				default:
					break;
				}
			
			}
		});
		
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
	}
}
