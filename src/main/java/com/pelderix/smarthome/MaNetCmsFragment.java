/*
 * Lets the user view and edit the central monitoring (CMS) connection settings held in an
 * EavsNetworkPara. When the view is created, the current values are copied into maps keyed by row
 * view id and shown in the row TextViews; tapping a row opens an input dialog that updates both
 * the map and the row text, and the platform switch writes 1 or 0 into the same number map.
 * setEavsNetworkPara must be called before the view is created, and savePara copies the maps back
 * and marks the parameters as changed.
 */
package com.pelderix.smarthome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.SlipButton;
import com.android.ViewUtil;
import com.network.EavsNetworkPara;

import java.util.HashMap;
import java.util.Map;

public class MaNetCmsFragment extends Fragment 
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	
	/**
	 * Row layout id to the string resource used as the edit dialog's label.
	 */
	public Map<Integer, Integer>  m_mapName;//资源ID
	/**
	 * View id to numeric value: the platform switch (1 or 0), both ports and the heartbeat.
	 */
	public Map<Integer, Integer>  m_mapNum;//int参数
	/**
	 * Row layout id to text value: both domains, the device id and the password.
	 */
	public Map<Integer, String>  m_mapString;//stirng参数
	/**
	 * Row layout id to its index in m_arrayTextView, so a row id can find the TextView that
	 * displays its value.
	 */
	public Map<Integer, Integer>  m_mapText;//控件TextView
	SlipButton[]				  m_arraySbtn;
	TextView[]                    m_arrayTextView;
	private EavsNetworkPara       m_EavsNetworkPara;
	/**
	 * The focus-center block read from m_EavsNetworkPara; savePara writes the edited values back
	 * into this same object.
	 */
	EavsNetworkPara.TypeFocusCenterPara m_TypeFocusCenterPara;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fregment_ma_net_cms, container, false);
		
	    // Fills every map and display before the view is returned, so dialogs and savePara can
	    // rely on each key being present.
	    InitCmsSettingInfo(view);
	    
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");
	}
	
    /**
     * The index assignments in m_mapText must match the positions used when filling
     * m_arrayTextView, or a row's edits would show in another row's text.
     */
    void InitCmsSettingInfo(View view)
    {
    //初始化Map
    m_mapName = new HashMap<Integer, Integer>();  
    m_mapNum = new HashMap<Integer, Integer>();  
    m_mapString = new HashMap<Integer, String>();  
    m_mapText = new HashMap<Integer, Integer>();
    
    m_mapName.put(R.id.layout_domain, R.string.setting_cms_domain);
    m_mapName.put(R.id.layout_port, R.string.setting_cms_port);
    m_mapName.put(R.id.layout_domainSub, R.string.setting_cms_backup_domain);
    m_mapName.put(R.id.layout_portSub, R.string.setting_cms_backup_port);
    m_mapName.put(R.id.layout_deviceId, R.string.setting_cms_device_id);
    m_mapName.put(R.id.layout_password, R.string.setting_cms_password);
    m_mapName.put(R.id.layout_heartbeat, R.string.setting_cms_heartbeat);
    
    //初始化TextView
	m_arrayTextView = new TextView[7];
	m_arrayTextView[0] = (TextView) view.findViewById (R.id.tv_domain);
	m_arrayTextView[1] = (TextView) view.findViewById (R.id.tv_port);
	m_arrayTextView[2] = (TextView) view.findViewById (R.id.tv_domainSub);
	m_arrayTextView[3] = (TextView) view.findViewById (R.id.tv_portSub);
	m_arrayTextView[4] = (TextView) view.findViewById (R.id.tv_deviceId);
	m_arrayTextView[5] = (TextView) view.findViewById (R.id.tv_password);
	m_arrayTextView[6] = (TextView) view.findViewById (R.id.tv_heartbeat);

	m_mapText.put(R.id.layout_domain, 0);
	m_mapText.put(R.id.layout_port, 1);
	m_mapText.put(R.id.layout_domainSub, 2);
	m_mapText.put(R.id.layout_portSub, 3);
	m_mapText.put(R.id.layout_deviceId, 4);
	m_mapText.put(R.id.layout_password, 5);
	m_mapText.put(R.id.layout_heartbeat, 6);
	
	//初始化点击监听
	ViewUtil.setViewListener(view, R.id.layout_domain,  m_clickListener);
	ViewUtil.setViewListener(view, R.id.layout_port,    m_clickListener);
	ViewUtil.setViewListener(view, R.id.layout_domainSub,  m_clickListener);
	ViewUtil.setViewListener(view, R.id.layout_portSub,    m_clickListener);
	ViewUtil.setViewListener(view, R.id.layout_deviceId,  m_clickListener);
	ViewUtil.setViewListener(view, R.id.layout_password,  m_clickListener);
	ViewUtil.setViewListener(view, R.id.layout_heartbeat,    m_clickListener);
	
	// Only slot 0 is filled, with the platform on/off switch.
	m_arraySbtn= new SlipButton[2];
	m_arraySbtn[0]=(SlipButton) view.findViewById(R.id.sbtn_platformSw);
	m_arraySbtn[0].SetOnChangedListener(m_changedListener);
	
	//读取参数并显示
	m_TypeFocusCenterPara = m_EavsNetworkPara.getFocusCenter();
	m_mapNum.put(R.id.sbtn_platformSw, m_TypeFocusCenterPara.getFocusSw());
	m_mapString.put(R.id.layout_domain, m_TypeFocusCenterPara.getMainRegDomain());
	m_mapNum.put(R.id.layout_port, m_TypeFocusCenterPara.getMainRegPort());
	m_mapString.put(R.id.layout_domainSub, m_TypeFocusCenterPara.getSubRegDomain());
	m_mapNum.put(R.id.layout_portSub, m_TypeFocusCenterPara.getSubRegPort());
	m_mapString.put(R.id.layout_deviceId, m_TypeFocusCenterPara.getDeviceId());
	m_mapString.put(R.id.layout_password, m_TypeFocusCenterPara.getPassword());
	m_mapNum.put(R.id.layout_heartbeat, m_TypeFocusCenterPara.getHeartbeat());

	// The ""+ concatenation turns a null domain, id or password into the visible text "null".
	m_arrayTextView[m_mapText.get(R.id.layout_domain)].setText(""+m_TypeFocusCenterPara.getMainRegDomain());
	m_arrayTextView[m_mapText.get(R.id.layout_port)].setText(""+m_TypeFocusCenterPara.getMainRegPort());
	m_arrayTextView[m_mapText.get(R.id.layout_domainSub)].setText(""+m_TypeFocusCenterPara.getSubRegDomain());
	m_arrayTextView[m_mapText.get(R.id.layout_portSub)].setText(""+m_TypeFocusCenterPara.getSubRegPort());
	m_arrayTextView[m_mapText.get(R.id.layout_deviceId)].setText(""+m_TypeFocusCenterPara.getDeviceId());
	m_arrayTextView[m_mapText.get(R.id.layout_password)].setText(""+m_TypeFocusCenterPara.getPassword());
	m_arrayTextView[m_mapText.get(R.id.layout_heartbeat)].setText(""+m_TypeFocusCenterPara.getHeartbeat());

	// The switch is set on only when the stored value is exactly 1; any other value leaves it in
	// its initial state.
	if (m_TypeFocusCenterPara.getFocusSw() == 1)
	{
		m_arraySbtn[0].setCheck(true);
	}

     return;
    }
    SlipButton.OnChangedListener m_changedListener = new SlipButton.OnChangedListener()
    {
	   @Override
	   public void OnChanged(View view, boolean CheckState)//CheckState 最新状态
	   {
		 int status = 0;
		 if (CheckState)
		 {
			 status=1;
		 }
		 // Stores under the switch's own view id, which is the key savePara reads, so toggling on
		 // records 1 and off records 0.
		 m_mapNum.put(view.getId(),status);
		      	   
	   }
    };
    View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int viewId = v.getId();
			
			// The port and heartbeat rows open a numeric dialog and the text rows a free-text one;
			// only the seven rows registered in InitCmsSettingInfo have this listener.
			switch (viewId)
			{
			case R.id.layout_port:
			case R.id.layout_portSub:
			case R.id.layout_heartbeat:
			case R.id.layout_entryDelay:
			case R.id.layout_exitDelay:
			case R.id.layout_sirenTime:
			case R.id.layout_lossDetectTime:
				CreatDialog(viewId, false);
				break;
			case R.id.layout_domain:
			case R.id.layout_domainSub:
			case R.id.layout_deviceId:
			case R.id.layout_password:
				CreatDialog(viewId, true);
				break;
			default:
				break;
			}
		}
	};
    
	/**
	 * type is the row layout id and serves as the key into all four maps; isString chooses whether
	 * the value lives in m_mapString or m_mapNum.
	 */
	public void CreatDialog(final int type, final boolean isString)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

		LayoutInflater inflater = LayoutInflater.from(this.getActivity());
    	final View dialog = inflater.inflate(R.layout.dialog_setting_input, null);

    	final EditText edit = (EditText) dialog.findViewById(R.id.edt_edit);
    	
    	TextView tvName = (TextView) dialog.findViewById(R.id.tv_name);
    	tvName.setText(getString(m_mapName.get(type)));
    	
    	if (isString == true)
    	{
    		edit.setText(""+m_mapString.get(type));
		}
    	else 
    	{
    		// TYPE_CLASS_NUMBER restricts the keyboard to plain digits, so signs and decimals are
    		// not offered.
    		edit.setInputType(InputType.TYPE_CLASS_NUMBER);//数字格式输入
    		edit.setText(""+String.valueOf(m_mapNum.get(type)));
		}
        	
		builder.setView(dialog);
		
		builder.setPositiveButton(R.string.all_decided,new DialogInterface.OnClickListener()
		{
                @Override
                public void onClick(DialogInterface dialog, int whichButton)
                {
                		// An empty field on OK changes nothing, so a value cannot be cleared to
                		// blank through this dialog.
                		if (edit.getText().toString().length() > 0)
                		{
                			if (true == isString)
                			{
                				m_mapString.put(type, edit.getText().toString());
                				m_arrayTextView[m_mapText.get(type)].setText(""+edit.getText().toString());
							}
                			else 
                			{
                				int num;
                				try
                				{
                					// For example, "8080" is stored as 8080 and shown as "8080"; a
                					// value too large for an int, such as "99999999999", fails to
                					// parse and leaves the old value untouched.
                					num = Integer.parseInt(edit.getText().toString());
                				}
                				catch (NumberFormatException e)
                				{
                					Log.w(TAG, "invalid number input", e);
                					return;
                				}
                    			m_mapNum.put(type, num);
                				m_arrayTextView[m_mapText.get(type)].setText(""+num);
							}
                        }
                    }
            });
		// The cancel handler is empty; the button just dismisses the dialog and leaves the maps as
		// they were.
		builder.setNegativeButton(R.string.all_cancel,new DialogInterface.OnClickListener()
		{
          @Override
          public void onClick(DialogInterface dialog, int whichButton)
          {
                      
          }
        });

		AlertDialog alert = builder.create();
        alert.show();
    }
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	public void setEavsNetworkPara(EavsNetworkPara eavsNetworkPara) 
	{
		m_EavsNetworkPara = eavsNetworkPara;
	}
	
	/**
	 * Call only after the view has been created: the maps and m_TypeFocusCenterPara exist only
	 * once InitCmsSettingInfo has run. Each numeric get is unboxed to int, which works because
	 * every key was filled during that setup.
	 */
	public void savePara()
	{
		m_TypeFocusCenterPara.setFocusSw(m_mapNum.get(R.id.sbtn_platformSw));
		m_TypeFocusCenterPara.setMainRegDomain(m_mapString.get(R.id.layout_domain));
		m_TypeFocusCenterPara.setMainRegPort(m_mapNum.get(R.id.layout_port));
		m_TypeFocusCenterPara.setSubRegDomain(m_mapString.get(R.id.layout_domainSub));
		m_TypeFocusCenterPara.setSubRegPort(m_mapNum.get(R.id.layout_portSub));
		m_TypeFocusCenterPara.setDeviceId(m_mapString.get(R.id.layout_deviceId));
		m_TypeFocusCenterPara.setPassword(m_mapString.get(R.id.layout_password));
		m_TypeFocusCenterPara.setHeartbeat(m_mapNum.get(R.id.layout_heartbeat));
  	 	
		int changeInfo = m_EavsNetworkPara.getChangeInfo();
		// Sets bit 0x800 in the change mask and keeps any bits already set, e.g. 0x1 becomes
		// 0x801.
		changeInfo |= 0x800;
		m_EavsNetworkPara.setChangeInfo(changeInfo);
		
		return;
	}
}
