/*
 * Lists the zones and remote controls stored in a main panel's parameter block, and lets the user
 * add one by learning its wireless code or delete one by long-press. Every server exchange goes
 * through the NetManage singleton, and replies are handled in m_handler by message code, with
 * m_stauts recording which request an incoming parameter block answers. onResume registers the
 * handler and queries the parameters, and the reply fills m_stMainPanelPara, from which the list
 * rows are built. Adding and deleting both edit one slot of that shared struct in place and send
 * the whole struct back, and the save reply either rebuilds the list or marks the edited slot
 * empty again.
 */
package com.pelderix.smarthome;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.network.CmsDevOnlineInfo;
import com.network.MaSingleton;
import com.elrolix.adapter.MaDeviceConfigAdapter;
import com.android.MaCustomDialog;
import com.tech.struct.StructMainPanelPara;
import com.tech.struct.StructMainPanelParaMux;
import com.tech.struct.StructMappComplex;
import com.android.ViewUtil;

import java.util.ArrayList;

public class MaDeviceConfigActivity extends Activity
{
	/**
	 * Built from the runtime class name, so it reads "Activity_MaDeviceConfigActivity" here.
	 */
	private final String TAG = "Activity_" + getClass().getSimpleName();
	
	ListView m_lvList;
	
	/**
	 * One row per non-empty zone followed by one per non-empty remote; each row keeps its array
	 * slot index via setPosition so a delete can find the slot again.
	 */
	private ArrayList<StructMainPanelParaMux> m_listStructMainPanelParaMux;
	
	private MaDeviceConfigAdapter m_adapter;
	
	private LoadingDialog m_dialogWait;
	
	private final int DIALOG_TYPE_WAIT = 0;
	private final int DIALOG_TYPE_CHECK = 1;
	private final int DIALOG_TYPE_WRONG = 2;
	private final int DIALOG_TYPE_TIMEOUT = 3;
	private final int DIALOG_TYPE_REMOTE = 4;
	
	/**
	 * Set once the first parameter query has filled the list; until then the add button does
	 * nothing.
	 */
	boolean m_bIsAdd = false;

	MaCustomDialog.Builder m_dialogBuilder;
	/**
	 * Holds the last dialog built by showCodeDialog and is never reset to null, so once any code
	 * dialog has been shown, a network failure also brings up the timeout dialog.
	 */
	Dialog m_dialog = null;
	/**
	 * Slot index the last add wrote into, within the zone or remote array chosen by
	 * m_savingDevType.
	 */
	int m_nCurrentChange = 0;
	
	/**
	 * Kind of slot the pending save changed: 1 for a zone, 2 for a remote control, 0 before any
	 * add; the save reply reads it to mark that slot empty again on failure.
	 */
	private int m_savingDevType;
	
	String m_strDeviceID;
	String m_strAlarmDeviceID;
	
	StructMainPanelPara m_stMainPanelPara;
		
	/**
	 * Which request the next parameter reply answers: QUERY after onResume, DELETE_SUB after a
	 * delete is confirmed, NORMAL otherwise; long-press delete is offered only in NORMAL.
	 */
	private int m_stauts;
	private final int ACTION_STATE_NORMAL = 0;
	private final int ACTION_STATE_QUERY = 1;
	private final int ACTION_STATE_DELETE_SUB = 2;

	/**
	 * List index of the row chosen for deletion, kept until the fresh parameter block arrives.
	 */
	private int m_deletePos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ma_device_config);
		
		m_lvList = (ListView) findViewById(R.id.lv_list);
		// The device ID comes from the user ID of the shared online-info object and is handed to
		// NetManage on each resume.
		CmsDevOnlineInfo m_CmsDevOnlineInfo = MaSingleton.getSingleton().getCmsDevOnlineInfo();
		m_strDeviceID = m_CmsDevOnlineInfo.getUserId();		
		
		m_listStructMainPanelParaMux = new ArrayList<StructMainPanelParaMux>();
		
		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_sure, m_clickListener);
		ViewUtil.setViewListener(this, R.id.btn_add, m_clickListener);
		findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
		
		// Shown right away and kept up until the first parameter reply or a network failure
		// dismisses it.
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(this.getString(R.string.all_please_wait));
		m_dialogWait.show();
		
		m_stMainPanelPara = new StructMainPanelPara();
		
		m_savingDevType = 0;
		// Starts with no data and is attached to the list only when the first query reply arrives.
		m_adapter = new MaDeviceConfigAdapter(this,null);
		
		m_lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) 
			{	
				// Acts only when no query or delete is in flight; it records the row and asks for
				// confirmation, while the removal itself waits for a fresh parameter block.
				// Returning false leaves the event unconsumed.
				if(m_stauts==ACTION_STATE_NORMAL)
				{
					m_strAlarmDeviceID = m_listStructMainPanelParaMux.get(position).getZoneID();
					showDelDialog(position,m_strAlarmDeviceID);
					m_deletePos = position;
				}
				return false;
			}	
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		Log.d(TAG, "onResume()");
		
		// The handler is registered and the query sent on every resume, so returning to this
		// screen always reloads the list from the panel.
		NetManage.getSingleton().setHandler(m_handler);
		
		NetManage.getSingleton().setDeviceInfo(m_strDeviceID);
		NetManage.getSingleton().getMainPanelPara();
		
		// Setting the state after sending is enough: the handler was created on the main thread,
		// so the reply cannot be handled until onResume returns.
		m_stauts = ACTION_STATE_QUERY;
	}
	
	@Override
	protected void onPause()
	{
		Log.d(TAG, "onPause()");		
		
		// The handler is released on every pause and registered again in onResume.
		NetManage.getSingleton().unRegisterHandler();
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		Log.d(TAG, "onStop()");
		
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens MaIndexActivity explicitly instead of returning to the previous activity; the
		// method returns false in every case.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Intent intent = new Intent();
			intent.setClass(MaDeviceConfigActivity.this, MaIndexActivity.class);
			startActivity(intent);
			safeFinish();
			MaDeviceConfigActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
		}
		return false;
	}
	
	public final View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			
			switch(v.getId())
			{
			case R.id.btn_back:
				safeFinish();
				MaDeviceConfigActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
				
			// Confirm only closes the screen like back; each add or delete was already sent to the
			// panel when it was confirmed.
			case R.id.btn_sure:
				safeFinish();
				MaDeviceConfigActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
				
			case R.id.btn_add:
				// Adding needs the loaded list, because the learned device goes into a free slot
				// of m_stMainPanelPara.
				if(m_bIsAdd == true)
				{
					StructMappComplex stMappComplex = new StructMappComplex();
					// learn wireless code
					stMappComplex.setCmd(3);
					
					// The reply comes back as message 32898, which cancels the dialog opened on
					// the next line.
					NetManage.getSingleton().getAlarmCode(m_handler, stMappComplex);
				
					showCodeDialog(DIALOG_TYPE_WAIT, null, null,0);
					
				}
				break;
			}
		}
	};
	
    Handler m_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            switch(msg.what)
            {            
            // network failure
            case 12287:
			case 32896:
				// A failure ends any query or delete in flight, so long-press works again.
				m_stauts = ACTION_STATE_NORMAL;
				if(m_dialog != null)
				{
					m_dialog.dismiss();
					showCodeDialog(DIALOG_TYPE_TIMEOUT, null, null,0);
				}
				
				if(m_dialogWait != null)
				{
					m_dialogWait.dismiss();
				}
				
				break;
												
			// learned wireless code
			case 32898:
				// Closes the wait dialog opened by the add or retry button before the result is
				// shown.
				m_dialog.cancel();
				StructMappComplex stMappComplex = (StructMappComplex)msg.obj;
				
				if(stMappComplex.getRet() != 0)
				{
					showCodeDialog(DIALOG_TYPE_TIMEOUT, null, null,0);
					break;
				}
				String[] arrayDevType = getResources().getStringArray(R.array.DeviceType);
				int s32Type = stMappComplex.getMappComplexLearnWirelessCode().getType();
				// The device category sits in the upper bits of the type: 0x45 >> 4 gives 4, which
				// picks the DeviceType name and later the remote-control branch, while 0x23 gives
				// 2 and becomes a zone of type 2. Results of 0x10 and above are shown as wrong.
				s32Type >>= 4;
				Log.d(TAG, "s32Type = " + s32Type);
				if(s32Type < 0x10)
					showCodeDialog(DIALOG_TYPE_CHECK,stMappComplex.getMappComplexLearnWirelessCode().getCode(),arrayDevType[s32Type],s32Type);
				else
					showCodeDialog(DIALOG_TYPE_WRONG, null, null,0);
				
				break;				
				
			// result of saving the main panel parameters
			case 41217:
			{
				// The save reply ends the add or delete flow; arg1 of 0 means the struct was
				// accepted.
				m_stauts = ACTION_STATE_NORMAL;
				m_dialogWait.dismiss();
				
				int s32Result = msg.arg1;
				if(s32Result != 0)
				{
					if(m_savingDevType == 1)
					{
						StructMainPanelPara.PanelZonePara[] arrayPanelZonePara = m_stMainPanelPara.getZone();
						arrayPanelZonePara[m_nCurrentChange].setZoneID("000000000");
					}
					else if(m_savingDevType == 2)
					{
						StructMainPanelPara.RemoteCtlPara[] arrayRemoteCtlPara = m_stMainPanelPara.getRemoteCtl();
						arrayRemoteCtlPara[m_nCurrentChange].setRemoteID("000000000");
					}
					showCodeDialog(DIALOG_TYPE_WRONG, null, null,0);
					break;
				}
				else
				{
					// Success rebuilds the rows from m_stMainPanelPara in the same
					// zone-then-remote order as the query path, clearing and refilling the same
					// list instance in place and then only notifying the adapter.
					m_listStructMainPanelParaMux.clear();					
					StructMainPanelPara.PanelZonePara[] arrayPanelZonePara = m_stMainPanelPara.getZone();
					for(int i = 0; i < arrayPanelZonePara.length; i++)
					{
						if(!arrayPanelZonePara[i].getZoneID().equals("000000000"))
						{
							StructMainPanelParaMux stMainPanelParaMux = new StructMainPanelParaMux();
							stMainPanelParaMux.setDevType(1);
							stMainPanelParaMux.setZoneName(arrayPanelZonePara[i].getZoneName());
							stMainPanelParaMux.setZoneID(arrayPanelZonePara[i].getZoneID());
							stMainPanelParaMux.setBuzzAndType(arrayPanelZonePara[i].getBuzzAndType());
							stMainPanelParaMux.setZoneEnable(arrayPanelZonePara[i].getZoneEnable());
							stMainPanelParaMux.setZoneType(arrayPanelZonePara[i].getZoneType());
							stMainPanelParaMux.setPosition(i);
							m_listStructMainPanelParaMux.add(stMainPanelParaMux);
						}
					}
					
					StructMainPanelPara.RemoteCtlPara[] arrayPanelRemotePara = m_stMainPanelPara.getRemoteCtl();
					for(int i = 0; i < arrayPanelRemotePara.length; i++)
					{
						if(!arrayPanelRemotePara[i].getRemoteID().equals("000000000"))
						{
							StructMainPanelParaMux stMainPanelParaMux = new StructMainPanelParaMux();
							stMainPanelParaMux.setDevType(2);
							stMainPanelParaMux.setRemoteEnable(arrayPanelRemotePara[i].getRemoteEnable());
							stMainPanelParaMux.setRemoteID(arrayPanelRemotePara[i].getRemoteID());
							stMainPanelParaMux.setRemoteName(arrayPanelRemotePara[i].getRemoteName());
							stMainPanelParaMux.setPosition(i);
							m_listStructMainPanelParaMux.add(stMainPanelParaMux);
						}
					}
					m_adapter.notifyDataSetChanged();
				}
				break;
			}
			// main panel parameters received
			case 37121:
				// arg1 of 0 means the block was read; any other value sends the user back to
				// MaIndexActivity.
				if(msg.arg1 == 0)
				{
					m_stMainPanelPara = (StructMainPanelPara)msg.obj;
					// On the initial query each slot whose ID is not "000000000" becomes a row,
					// zones typed 1 and remotes typed 2. For example, zone IDs at slots 0 and 3
					// plus a remote at slot 1 give three rows with positions 0, 3 and 1.
					if(m_stauts==ACTION_STATE_QUERY)
					{
						m_listStructMainPanelParaMux.clear();
						StructMainPanelPara.PanelZonePara[] arrayPanelZonePara = m_stMainPanelPara.getZone();
						for(int i = 0; i < arrayPanelZonePara.length; i++)
						{
							if(!arrayPanelZonePara[i].getZoneID().equals("000000000"))
							{
								StructMainPanelParaMux stMainPanelParaMux = new StructMainPanelParaMux();
								stMainPanelParaMux.setDevType(1);
								stMainPanelParaMux.setZoneName(arrayPanelZonePara[i].getZoneName());
								stMainPanelParaMux.setZoneID(arrayPanelZonePara[i].getZoneID());
								stMainPanelParaMux.setBuzzAndType(arrayPanelZonePara[i].getBuzzAndType());
								stMainPanelParaMux.setZoneEnable(arrayPanelZonePara[i].getZoneEnable());
								stMainPanelParaMux.setZoneType(arrayPanelZonePara[i].getZoneType());
								stMainPanelParaMux.setPosition(i);
								m_listStructMainPanelParaMux.add(stMainPanelParaMux);
							}
						}
						
						StructMainPanelPara.RemoteCtlPara[] arrayPanelRemotePara = m_stMainPanelPara.getRemoteCtl();
						for(int i = 0; i < arrayPanelRemotePara.length; i++)
						{
							if(!arrayPanelRemotePara[i].getRemoteID().equals("000000000"))
							{
								StructMainPanelParaMux stMainPanelParaMux = new StructMainPanelParaMux();
								stMainPanelParaMux.setDevType(2);
								stMainPanelParaMux.setRemoteEnable(arrayPanelRemotePara[i].getRemoteEnable());
								stMainPanelParaMux.setRemoteID(arrayPanelRemotePara[i].getRemoteID());
								stMainPanelParaMux.setRemoteName(arrayPanelRemotePara[i].getRemoteName());
								stMainPanelParaMux.setPosition(i);
								m_listStructMainPanelParaMux.add(stMainPanelParaMux);			
							}
						}
						
						m_adapter.updateData(m_listStructMainPanelParaMux);	
						m_lvList.setAdapter(m_adapter);
						m_adapter.notifyDataSetChanged();
						m_bIsAdd = true;
						m_stauts = ACTION_STATE_NORMAL;
					}				
					else if(m_stauts==ACTION_STATE_DELETE_SUB)
					{
						int type = m_listStructMainPanelParaMux.get(m_deletePos).getDevType();	
						int nLocation = m_listStructMainPanelParaMux.get(m_deletePos).getPosition();
						
						if(type == 1)
						{
							StructMainPanelPara.PanelZonePara[] arrayPanelZonePara = m_stMainPanelPara.getZone();
							arrayPanelZonePara[nLocation].setZoneID("000000000");
						}
						else if(type == 2)
						{
							StructMainPanelPara.RemoteCtlPara[] arrayPanelRemotePara = m_stMainPanelPara.getRemoteCtl();
							arrayPanelRemotePara[nLocation].setRemoteID("000000000");											
						}
						
						// The row is removed before the save reply arrives; message 41217 then
						// rebuilds the list from the struct on success.
						m_listStructMainPanelParaMux.remove(m_deletePos);											
						m_adapter.updateData(m_listStructMainPanelParaMux);
						m_adapter.notifyDataSetChanged();
						
						// The same two change fields are set on both the add and delete paths
						// before the struct is sent.
						m_stMainPanelPara.setChangeinfo1(0xffff);
						m_stMainPanelPara.setChangeinfo2(-1);
						
						NetManage.getSingleton().setMainPanelPara(m_stMainPanelPara);
						m_stauts = ACTION_STATE_NORMAL;
					}
					
				}
				else
				{
					Toast.makeText(MaDeviceConfigActivity.this, getString(R.string.all_net_slow), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(MaDeviceConfigActivity.this, MaIndexActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}
				// Runs for both outcomes, closing the wait dialog shown in onCreate.
				m_dialogWait.dismiss();
				break;
				
			default:
				break;
			}
		}
    };
    
    /**
     * Builds and shows one code dialog with a new builder each call, replacing m_dialog;
     * strDeviceId, strDeviceName and zoneType are read only by DIALOG_TYPE_CHECK.
     */
    public void showCodeDialog(int nDialogType,String strDeviceId,String strDeviceName,int zoneType) 
	{
    	m_dialogBuilder = new MaCustomDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		m_dialogBuilder.setTitle(R.string.all_tips);
		if(nDialogType == DIALOG_TYPE_WAIT)
		{
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_tips));
			m_dialogBuilder.setPositiveButton(R.string.setting_sure, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.cancel();	
				}
			});
		}
		else if(nDialogType == DIALOG_TYPE_CHECK)
		{
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_sure_add) + " " + strDeviceName + "\nID: " + strDeviceId);
			m_dialogBuilder.setPositiveButton(R.string.setting_sure, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.cancel();
					
					// Confirming edits m_stMainPanelPara in place: the arm/disarm report option is
					// cleared, then the learned device goes into the first slot whose ID is
					// "000000000".
					StructMainPanelPara.SysOptionPara stSysOptionPara = m_stMainPanelPara.getSysOption();
					stSysOptionPara.setArmDisReport((byte)0);
					
					// Category 4 is stored as a remote control; every other category becomes a
					// zone carrying that category as its zone type.
					if(zoneType == 0x04)
					{
						m_savingDevType = 2;
						StructMainPanelPara.RemoteCtlPara[] arrayRemoteCtlPara = m_stMainPanelPara.getRemoteCtl();
						
						int i = 0;
						for(i = 0; i < arrayRemoteCtlPara.length; i++)
						{
							if(arrayRemoteCtlPara[i].getRemoteID().equals("000000000"))
							{
								m_nCurrentChange = i;
								break;
							}
							Log.d(TAG, "Search = " + arrayRemoteCtlPara[i].getRemoteID());
						}
						
						// The loop reaches the end only when no slot is empty; a toast is then
						// shown and nothing is sent, so the wait dialog stays hidden.
						if(i >= arrayRemoteCtlPara.length)
						{
							Toast.makeText(MaDeviceConfigActivity.this, getString(R.string.device_config_remote_full), Toast.LENGTH_SHORT).show();
							return;
						}
						
						arrayRemoteCtlPara[m_nCurrentChange].setRemoteID(strDeviceId);
						arrayRemoteCtlPara[m_nCurrentChange].setRemoteEnable((byte)1);
						arrayRemoteCtlPara[m_nCurrentChange].setRemoteName(strDeviceName);
					}
					else
					{
						StructMainPanelPara.PanelZonePara[] arrayPanelZonePara = m_stMainPanelPara.getZone();
						
						int i = 0;
						for(i = 0; i < arrayPanelZonePara.length; i++)
						{
							if(arrayPanelZonePara[i].getZoneID().equals("000000000"))
							{
								m_nCurrentChange = i;
								break;
							}
							Log.d(TAG, "Search = " + arrayPanelZonePara[i].getZoneID());
						}
						
						if(i >= arrayPanelZonePara.length)
						{
							Toast.makeText(MaDeviceConfigActivity.this, getString(R.string.device_config_remote_full), Toast.LENGTH_SHORT).show();
							return;
						}
						
						arrayPanelZonePara[m_nCurrentChange].setZoneType((byte)zoneType);
						arrayPanelZonePara[m_nCurrentChange].setZoneID(strDeviceId);
						arrayPanelZonePara[m_nCurrentChange].setZoneEnable((byte)1);
						arrayPanelZonePara[m_nCurrentChange].setBuzzAndType((byte)3);
						arrayPanelZonePara[m_nCurrentChange].setZoneName(strDeviceName);	
						
						// Set only after a free zone slot was filled, so a full zone table leaves
						// m_savingDevType unchanged.
						m_savingDevType = 1;
					}
					
					m_stMainPanelPara.setChangeinfo1(0xffff);
					m_stMainPanelPara.setChangeinfo2(-1);
					
					// The whole struct is sent, and the wait dialog stays up until reply 41217
					// dismisses it.
					NetManage.getSingleton().setMainPanelPara(m_stMainPanelPara);
					m_dialogWait.show();
					
				}
			});
			
			// Retry closes this dialog, reopens the wait dialog and requests a new code with the
			// same command as the add button.
			m_dialogBuilder.setNegativeButton(R.string.device_retry, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.cancel();
					showCodeDialog(DIALOG_TYPE_WAIT, null, null,0);
					
					StructMappComplex stMappComplex = new StructMappComplex();
					// learn wireless code
					stMappComplex.setCmd(3);
					
					NetManage.getSingleton().getAlarmCode(m_handler, stMappComplex);
				}
			});
		}
		else if(nDialogType == DIALOG_TYPE_WRONG)
		{
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_worng));
			
			m_dialogBuilder.setPositiveButton(R.string.setting_sure, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.cancel();
				}
			});
		}
		else if(nDialogType == DIALOG_TYPE_REMOTE)
		{
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_remote));
			
			m_dialogBuilder.setPositiveButton(R.string.setting_sure, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.cancel();
				}
			});
		}
		else if(nDialogType == DIALOG_TYPE_TIMEOUT)
		{
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_timeout));
			
			m_dialogBuilder.setPositiveButton(R.string.setting_sure, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.cancel();
				}
			});
		}

		// m_dialog now refers to this dialog, which the learn-code reply cancels.
		m_dialog = m_dialogBuilder.create();
		m_dialog.show();
	}
    
    /**
     * Every exit from this screen goes through here except the failed-query path, which calls
     * finish directly.
     */
    void safeFinish()
	{
		finish();
	}
    
    /**
     * Confirming deletes nothing directly: it requests the parameters again and sets DELETE_SUB,
     * so the removal happens in the 37121 reply against the fresh block.
     */
    public void showDelDialog(final int nNum,final String strAlarmDeviceID) 
	{
		final MaCustomDialog.Builder  alertDialog= new MaCustomDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);

		alertDialog.setTitle(R.string.device_del);
		alertDialog.setMessage(getString(R.string.index_del_dialog_message));
		
		alertDialog.setPositiveButton(R.string.setting_sure, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				
				// As in onResume, the reply is handled on this thread's queue only after this
				// click returns, so the state set below is already in place.
				NetManage.getSingleton().getMainPanelPara();		
				
				m_stauts = ACTION_STATE_DELETE_SUB;
				dialog.cancel();
			}
		});
		
		alertDialog.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.cancel();
			}
		});
		
		alertDialog.create().show();
	}

}
