/*
 * Hosts the app's main screen as three bottom tabs, each running its own child activity (devices,
 * accounts, help) inside this group. onCreate asks the window for the legacy menu key, then builds
 * the tabs; a tab-change listener swaps every tab's icon and title colour so only the chosen tab
 * is highlighted. Back presses send the whole task to the background instead of finishing, and
 * onDestroy clears one posted notification before tearing down.
 */
package com.pelderix.smarthome;

import android.app.ActivityGroup;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * ActivityGroup supplies the LocalActivityManager that TabHost.setup needs to run each tab's
 * Intent as an embedded activity.
 */
public class MaMainActivity extends ActivityGroup 
{
	private final String TAG = "smart_" + getClass().getSimpleName();

	TabHost                 m_tabHost;
	private TabWidget       m_tabWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_main);

		// FLAG_NEEDS_MENU_KEY is looked up by reflection because it is not a public constant; if
		// the field does not exist, the NoSuchFieldException is swallowed and the window keeps its
		// default flags.
		try 
		{ //Force use menu key
			Field flag = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
			// The field is static, so getInt takes null as its instance.
			getWindow().addFlags(flag.getInt(null));
		} 
		catch (NoSuchFieldException e) 
		{
		} 
		catch (IllegalAccessException e) 
		{
			Log.w(TAG,"Could not access FLAG_NEEDS_MENU_KEY in addLegacyOverflowButton()", e);
		}

		createTabs();
	
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 创建各个标签页
	 */
	private void createTabs() 
	{
		// Must run after setContentView, since both views come from activity_ma_main and the
		// TabWidget uses the framework id android.R.id.tabs that TabHost expects.
		m_tabHost = (TabHost) this.findViewById(R.id.tabhost);
		
		m_tabWidget = (TabWidget) this.findViewById(android.R.id.tabs);
		m_tabWidget.setStripEnabled(false);
		
		// setup with the local activity manager must come before addTab, otherwise Intent-based
		// tab content cannot be started.
		m_tabHost.setup(this.getLocalActivityManager());
		// Shrinks only the bottom padding by 4 pixels, keeping the other three sides as the layout
		// set them.
		m_tabHost.setPadding(m_tabHost.getPaddingLeft(),m_tabHost.getPaddingTop(), m_tabHost.getPaddingRight(),
				m_tabHost.getPaddingBottom()-4);
		
		Intent comIntent0 = new Intent(m_tabHost.getContext(),MaDeviceActivity.class);
		// The tab tags "Device", "Manage" and "Help" are the strings the change listener compares
		// against, so renaming one here breaks its highlighting.
		m_tabHost.addTab(m_tabHost.newTabSpec("Device").setIndicator(getString(R.string.all_device),getResources().getDrawable(R.drawable.all_device_sel)).setContent(comIntent0));

		Intent comIntent1 = new Intent(m_tabHost.getContext(),MaSelectAccountActivity.class);
		m_tabHost.addTab(m_tabHost.newTabSpec("Manage").setIndicator(getString(R.string.all_account),getResources().getDrawable(R.drawable.all_account)).setContent(comIntent1));
		
		Intent comIntent2 = new Intent(m_tabHost.getContext(),MaHelpsActivity.class);
		m_tabHost.addTab(m_tabHost.newTabSpec("Help").setIndicator(getString(R.string.all_help),getResources().getDrawable(R.drawable.all_help)).setContent(comIntent2));
		
		// The listener is only registered further down, so this initial selection fires no
		// callback; the loop below paints the starting colours by hand.
		m_tabHost.setCurrentTab(0);

		// Gives every tab the bottom bar background and highlights only the title at index 0, the
		// current tab.
		for (int i = 0; i < m_tabWidget.getChildCount(); i++)
		{ // 更改背景和字体颜色
			View view = m_tabWidget.getChildAt(i);
			view.setBackgroundColor(getResources().getColor(R.color.bottom_bg));

			TextView tv = (TextView) m_tabWidget.getChildAt(i).findViewById(android.R.id.title);
			if(m_tabHost.getCurrentTab() == i)
			{
				tv.setTextColor(getResources().getColor(R.color.bottom_text_sel));
			}
			else
			{
				tv.setTextColor(getResources().getColor(R.color.body_text));

			}

		}

		// Each change first resets all three icons and titles to their plain look, then highlights
		// only the tab whose tag matches; the fixed child indexes 0 to 2 assume exactly the three
		// tabs added above.
		m_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String strTabId)
			{
				ImageView imageView1 = (ImageView) m_tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.all_device));
				ImageView imageView2 = (ImageView) m_tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
				imageView2.setImageDrawable(getResources().getDrawable(R.drawable.all_account));
				ImageView imageView3 = (ImageView) m_tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.icon);
				imageView3.setImageDrawable(getResources().getDrawable(R.drawable.all_help));

				TextView tv1 = (TextView) m_tabWidget.getChildAt(0).findViewById(android.R.id.title);
				TextView tv2 = (TextView) m_tabWidget.getChildAt(1).findViewById(android.R.id.title);
				TextView tv3 = (TextView) m_tabWidget.getChildAt(2).findViewById(android.R.id.title);
				tv1.setTextColor(getResources().getColor(R.color.body_text));
				tv2.setTextColor(getResources().getColor(R.color.body_text));
				tv3.setTextColor(getResources().getColor(R.color.body_text));

				if (strTabId.equals("Device"))
				{
					imageView1.setImageDrawable(getResources().getDrawable(R.drawable.all_device_sel));
					tv1.setTextColor(getResources().getColor(R.color.bottom_text_sel));
				}
				else if (strTabId.equals("Manage"))
				{
					imageView2.setImageDrawable(getResources().getDrawable(R.drawable.all_account_sel));
					tv2.setTextColor(getResources().getColor(R.color.bottom_text_sel));
				}
				else if (strTabId.equals("Help"))
				{
					imageView3.setImageDrawable(getResources().getDrawable(R.drawable.all_help_sel));
					tv3.setTextColor(getResources().getColor(R.color.bottom_text_sel));
				}
			}
		});

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Holds true unless a branch hands the event to the superclass, so a handled back press
		// reports the key as consumed.
		boolean isBodownChain = true;

		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK:
			// Only the first back press event (repeat count 0) is handled: the task moves to the
			// background and the activity stays alive; auto-repeat events of a held key fall
			// through to default handling.
			if (event.getRepeatCount() == 0)
			{
				moveTaskToBack(true);
				break;
			}
			isBodownChain = super.onKeyDown(keyCode, event);
			break;
		default:
			isBodownChain = super.onKeyDown(keyCode, event);
			break;
		}

		return isBodownChain;
	}

	public void showQuitDialog()
	{
	}
	
	@Override
    protected void onDestroy()
	{
		Log.d(TAG, "onDestory()");
		
		NotificationManager mNM = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		// Cancels the notification posted under this id; cancelling an id that is not showing does
		// nothing.
		mNM.cancel(32768);

		super.onDestroy();

		Log.d(TAG, "onDestory() exit");

    }
	

}
