/*
 * Shows a single push message. It clears the status bar notification with a fixed id, reads time,
 * title and text extras from the launching intent, and lists them as three rows in black text. The
 * back button closes the screen with a slide animation.
 */
package com.pelderix.smarthome;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ButtonUtil;

import java.util.ArrayList;

public class MaPushActivity extends MaBaseActivity 
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	
	ListView m_lvList;
	private int m_nCh = 0;
	private String m_strTime;
	private String m_strTitle;
	private String m_strContent;
	ArrayList<String> m_arrayInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears the notification that led here; the id must match the one used when it was
		// posted.
		notificationManager.cancel(65522);
		
		setContentView(R.layout.activity_ma_push);
		m_lvList = (ListView)findViewById(R.id.lv_list);
		Intent intent = getIntent();
		m_strTime = intent.getStringExtra("PUSH_TIME");
		m_strTitle = intent.getStringExtra("PUSH_TITLE");
		m_strContent = intent.getStringExtra("PUSH_TEXT");
		m_arrayInfos = new ArrayList<String>();
		// The order of these adds fixes the row order: time, then title, then text.
		m_arrayInfos.add(m_strTime);
		m_arrayInfos.add(m_strTitle);
		m_arrayInfos.add(m_strContent);
		Log.d(TAG, "m_strTime = " + m_strTime);
		Log.d(TAG, "m_strTitle = " + m_strTitle);
		Log.d(TAG, "m_strContent = " + m_strContent);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, m_arrayInfos) 
		{
            @Override
            public View getView(int position, View convertView, ViewGroup parent) 
            {
                TextView textView = (TextView) super.getView(position,  
                        convertView, parent);  
                // Every row, new or recycled, is set to black text instead of the default color
                // from the stock row layout.
                textView.setTextColor(Color.BLACK);
                return textView;
            }
        };
		m_lvList.setAdapter(adapter);
		
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
	}
	/**
	 * Handles only the back button, which closes the screen with a slide animation.
	 */
	View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			int id = view.getId();
			switch(id)
			{
				case R.id.btn_back:
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;
			}
		} 
	};
	
	
}
