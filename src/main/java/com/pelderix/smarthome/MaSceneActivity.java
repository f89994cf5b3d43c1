/*
 * Shows the home's current scene and lets the user switch scenes from a grid. On creation it asks
 * NetSingleton for the current scene. A grid tap remembers the position and sends the matching set
 * request. Both calls run on a background AsyncTask and report back through m_Handler, which
 * updates the title from the Scene string array.
 */
package com.pelderix.smarthome;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.adapter.AdapterScene;
import com.android.ButtonUtil;
import com.network.NetSingleton;

public class MaSceneActivity extends MaBaseActivity
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	
	private TextView m_tvTitle;
	
	private String[] m_arrayName;
	private int m_nMode;
	
	/**
	 * Request selectors used by SendToServer to choose the NetSingleton call.
	 */
	private final int CMD_GET_SCENE = 0x000D;
	private final int CMD_SET_SCENE = 0x000E;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ma_scene);
		m_arrayName = getResources().getStringArray(R.array.Scene);
		
		m_tvTitle = (TextView) findViewById(R.id.tv_title);
		
		GridView gvScene = (GridView) findViewById(R.id.gv_scene);
		// A transparent selector keeps the grid from highlighting the tapped cell.
		gvScene.setSelector(new ColorDrawable(0)); // 选中时背景透明
		gvScene.setOnItemClickListener(m_itemListener);

		AdapterScene adapter = new AdapterScene(this);
		gvScene.setAdapter(adapter);

		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
		
		GetCurrentScene();
	}

	AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			m_nMode = position;
			// Scenes are sent one-based: position 2 is sent as 3. The position is kept so the
			// title can be set when the reply comes.
			SendToServer(CMD_SET_SCENE, position + 1);
		}
	};
	
	View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int id = view.getId();
			switch (id)
			{
			case R.id.btn_back:
				finish();
				// Called right after finish so the slide animation replaces the default exit
				// transition.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			
			default:
				break;
			}
		}
	};
	
	private void GetCurrentScene()
	{
		SendToServer(CMD_GET_SCENE, 0);
	}
	
	/**
	 * The status argument is used only by the set request.
	 */
	private void SendToServer(final int type, final int status)
	{
		new AsyncTask<Object, Object, Object>()
		{
			@Override
			protected Object doInBackground(Object... params)
			{
				
				switch (type)
				{
				case CMD_GET_SCENE:
					NetSingleton.getSingleton().getScene(m_Handler);
					break;
				case CMD_SET_SCENE:
					NetSingleton.getSingleton().setScene(m_Handler, status);
					break;
				default:
					break;
				}
				
				return 0;
			}
			
		}.execute();
	}
	
	private Handler m_Handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG, "handleMessage");
			
			switch(msg.what)
	        {
			case 32801:
			{
				// arg1 holds a one-based scene index, and 0 or less leaves the title unchanged.
				// For example, arg1 = 3 shows m_arrayName[2].
				if(msg.arg1 > 0)
				{
					m_tvTitle.setText(m_arrayName[msg.arg1 - 1]);
				}
			} break;
			
			case 32817:
			{
				// Shows the scene remembered at tap time, not a value from the message.
				m_tvTitle.setText(m_arrayName[m_nMode]);
			} break;
			
			default:
			{
				Log.e(TAG, "CMD = " + msg.what);
			} break;
	        }
			
			return false;
		}
    } );
}
