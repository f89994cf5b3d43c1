/*
 * Wraps one native network handle from NetCore as an app-wide singleton: it opens and configures
 * the handle, sends binary and XML requests, and decodes the binary replies that the native side
 * pushes back into NMCallBack. Requests usually store the caller's Handler in the shared m_handler
 * first, so each decoded reply is posted as a Message to whichever screen asked last. Alarm and
 * push traffic goes to the separate m_handlerAlarm instead. Decoding also updates shared state:
 * the per-channel device lists, the local online-device database table, the permission bitmask and
 * the current device held by MaSingleton.
 */
package com.seldeto.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelderix.smarthome.MaApplication;
import com.database.MaDataBase;
import com.seldeto.api.NetCore;
import com.network.CmsAlarmInfoMobile;
import com.network.CmsDevOnlineInfo;
import com.network.CmsMessagePushLogNewInfo;
import com.network.EavsAlarmStatus;
import com.network.EavsGetLogResponse;
import com.network.EavsNetworkPara;
import com.network.MaSingleton;
import com.network.StreamUtil;
import com.network.ReverseDataInput;
import com.network.ReverseDataOutput;
import com.tech.struct.EavsLogFileVideo;
import com.tech.struct.StructArea;
import com.tech.struct.StructDevOnlineInfo;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceHostStatus;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEavsAlarmInfoList;
import com.tech.struct.StructEavsAlarmSearchInfoEx;
import com.tech.struct.StructFindUserLog;
import com.tech.struct.StructGetDevOnlineList;
import com.tech.struct.StructHeader;
import com.tech.struct.StructMainPanelPara;
import com.tech.struct.StructMappComplex;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructSearchRecordFile;
import com.tech.struct.StructSettingWirelessAutoCode;
import com.tech.struct.StructSingleDev;
import com.tech.struct.StructWifiNetworkPara;
import com.tech.xml.XmlDevice;
import com.tech.xml.XmlFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NetManage {
	
	private final String TAG = "smart_" + this.getClass().getSimpleName();
   
    private static NetManage m_singleton = null;
    private StructNetInfo m_stNetInfo;
    /**
     * Native handle for every NetCore call; 0 means no handle is open. setNetInfo opens it only
     * while it is 0, and finalClose sets it back to 0.
     */
    private long m_hNetManage = 0;
    
    /**
     * A single receiver shared by all requests. Most request methods overwrite it, so if two
     * screens send requests one after the other, the replies to both go to the second screen.
     */
    private Handler  m_handler;	 
    /**
     * Receives alarm and push traffic (commands 0x0005, 0x0008, 0x1098 and 0x9010). It is kept
     * apart from m_handler so that these messages still arrive when a request replaces m_handler.
     */
    private Handler m_handlerAlarm;
    
    /**
     * Holds the user id of the current device. It is set by setDeviceInfo and written into the
     * cloud playback query.
     */
    private String m_strDeviceId;

    /**
     * Permission bitmask taken from the 0x1021 reply. Until that reply arrives it stays -1, whose
     * bits are all set, so isPermiss returns true for every bit from 0 to 31.
     */
    private int m_s32Permiss = -1;
    
    /**
     * Query built by getCloudPlayBackCount and kept so that the 0x111D reply can reuse it for
     * getCloudPlayBackList.
     */
    private EavsLogFileVideo m_stEavsLogFileVideo = null;
    
    private List<StructSingleDev> m_listSingleDev = new ArrayList<StructSingleDev>();
    /**
     * Channel list used only for the non-P2P grouped view. It is rebuilt from all devices in a
     * 0x1003 reply and capped at 16 entries.
     */
    private List<StructSingleDev> m_listSingleDevGroup = new ArrayList<StructSingleDev>();
    private Context m_context = null;
    
    private NetManage(){
        m_context = MaApplication.getContext();
    };
    
    /**
     * Creates the instance on first use; the second null check runs under the class lock. The
     * constructor takes its Context from MaApplication, which the database helpers use later.
     */
    public static NetManage getSingleton() {
        if (m_singleton == null) {
            synchronized (NetManage.class) {
                if (m_singleton == null) {
                	m_singleton = new NetManage();
                }
            }
        }
        return m_singleton;
    }
    
    /**
     * Account type 0 always gets the first device's channel list. Any other account type gets the
     * grouped list only when video grouping is on and the CMS has no P2P bit; otherwise it also
     * gets m_listSingleDev. isHadP2p queries the native attribute on every call.
     */
    public List<StructSingleDev> getStructSingleDevList(){
	    if (MaSingleton.getSingleton().getAccount().getType() == 0){
	        return m_listSingleDev;
	    } else {
	        if (MaApplication.isVideoGroup() && !isHadP2p()){
	            return m_listSingleDevGroup;
	        } else {
	            return m_listSingleDev;
	        }
	    }
	}
	
	public void setStuctSingleDevList(CmsDevOnlineInfo stCmsDevOnlineInfo){
	    // Rebuilds the channel list from a single device record and drops the old entries. The
	    // list always stays empty when the low byte of the device type is 0.
	    m_listSingleDev.clear();
	    
	    // The low byte of the device type is the channel count. For example, 0x01000004 gives 4
	    // entries with channels 0 to 3, and each entry copies the device's online flag.
	    int s32Ch = stCmsDevOnlineInfo.getDevType() & 0xFF;
	    for (int i = 0; i < s32Ch; i++) {
	    	StructSingleDev stSingleDev = new StructSingleDev();
    	    stSingleDev.setUserId(stCmsDevOnlineInfo.getUserId());
    	    stSingleDev.setUserName(stCmsDevOnlineInfo.getUserName());
    	    stSingleDev.setCh(i);
    	    if (stCmsDevOnlineInfo.getIsOnline() == 1){
    	        stSingleDev.setOnline(true);
    	    } else {
    	        stSingleDev.setOnline(false);
    	    }
    	    m_listSingleDev.add(stSingleDev);
        }
	}
    
    /**
     * Returns true when no native handle is open, that is, before setNetInfo or after finalClose.
     */
    public boolean checkHandle(){
    	return(m_hNetManage==0);
    }
    
    public void setNetInfo( StructNetInfo stNetInfo )
    {
    	m_stNetInfo = stNetInfo;
    	// Only the first call after a close opens and configures a handle. A later call only
    	// replaces m_stNetInfo, which getConnectType and login read, and does not reconfigure the
    	// native side.
    	if( 0 == m_hNetManage )
    	{
	    	m_hNetManage = NetCore.NMOpenHandle( stNetInfo.getType() );
	    	// The callback is registered before NMInit and NMStartRun, so replies produced once
	    	// the handle runs already reach NMCallBack on this object.
	    	NetCore.NMSetCallBack(m_hNetManage, this );
	    	try {
			 // Serializes the connection info to bytes for the native side. If this throws, the
			 // stack trace is printed and the handle is still initialized and started.
			 ByteArrayOutputStream baos = stNetInfo.getByteArrayOutputStream();
	         NetCore.NMSetNetInfo( m_hNetManage, baos.toByteArray(), baos.size());
			} catch (IOException e) {
				e.printStackTrace();
			}
	        NetCore.NMInit(m_hNetManage);
	        NetCore.NMStartRun(m_hNetManage);
    	}
    }
    
    public void startRun() {
        NetCore.NMStartRun(m_hNetManage);
    }
    
    public void stopRun() {
        NetCore.NMStopRun(m_hNetManage);
    }
    
    public boolean isRunning() {
        return NetCore.NMIsRunning(m_hNetManage);
    }
    
    public void unLogin() {
        NetCore.NMStopRun(m_hNetManage);
    }
    
    /**
     * Closes the handle, clears both channel lists and resets the handle to 0, so the next
     * setNetInfo opens a fresh handle.
     */
    public void finalClose()
    {
    	Log.d(TAG, "finalClose()");
        NetCore.NMCloseHandle(m_hNetManage);
        m_listSingleDevGroup.clear();
        m_listSingleDev.clear();
        m_hNetManage = 0;
    }
    
    public long getManage() {
        return m_hNetManage;
    }
    
    /**
     * Requires setNetInfo to have run first, because m_stNetInfo starts out null.
     */
    public int getConnectType() {
        return m_stNetInfo.getType();
    }
    
    public void setHandler( Handler handler){
    	m_handler = handler;
    }
    
    public void setAlarmHandler(Handler handlerAlarm){
    	Log.d(TAG, "setAlarmHandler");
    	m_handlerAlarm = handlerAlarm;
    }
    
    /**
     * Native entry point for binary replies. It reads a StructHeader, then decodes the payload
     * chosen by the command code and posts the result to m_handler or m_handlerAlarm. Commands
     * without a case are dropped without any message.
     */
    public void NMCallBack( byte data[] )
	{
		Log.d(TAG, "data = " + data.length);
    	InputStream inStream=new ByteArrayInputStream(data);
    	DataInput in = new ReverseDataInput(new DataInputStream(inStream));
    	StructHeader stHeader = new StructHeader();
    	
    	// A Message can be queued only once, so the paths that also notify the alarm handler build
    	// their own msgAlarm instead of reusing this one.
    	Message msg = new Message();
    	try {
			stHeader.readObject(in);
			// A length of 0xFFFF marks a timed-out request. Listeners get 0x2FFF with the original
			// command boxed in obj, and the payload is not read.
			if (stHeader.getLength() == 0xFFFF){
				Log.i(TAG, "CMD 0x" + Integer.toHexString(stHeader.getCommand()) + ", timeout !");
				msg.what = 0x2FFF;
				msg.obj = (int) stHeader.getCommand();
		        safeSendMessage(m_handler, msg);
        	} else {
        		switch ( stHeader.getCommand() )
        		{
        			case 0x1000:
    	    		{
    	    			// The first int is an acknowledgement code, passed on unchanged in arg1.
    	    			int s32Ack = in.readInt();
    	    			msg.what = stHeader.getCommand();
    	    			msg.arg1 = s32Ack;
    	    			safeSendMessage(m_handler, msg);
    	    		}
        	    	break;
	
        			case 0x0005:
        			{
        				int s32Ack = in.readInt();
        				StructGetDevOnlineList stGetDevOnlineList = new StructGetDevOnlineList();
        				stGetDevOnlineList.readObject(in);
        				List<StructDevOnlineInfo> listDevOnlineInfo = stGetDevOnlineList.getDevOnlineInfoList();
        				// Only the first entry is used. The reply is expected to hold at least one
        				// entry, because get(0) on an empty list throws IndexOutOfBoundsException,
        				// and none of the catch clauses below handle that.
        				StructDevOnlineInfo stDevOnlineInfo = listDevOnlineInfo.get(0);
        				Message msgAlarm = new Message();
    		    		msgAlarm.what = stHeader.getCommand();
    		    		msgAlarm.arg1 = s32Ack;
    		    		msgAlarm.obj = stDevOnlineInfo;
    		    		safeSendMessage(m_handlerAlarm, msgAlarm);
    		    		
    		    		// After the listener is notified, the online flag of that user id is
    		    		// written to the local online table.
    		    		MaDataBase dataBase = new MaDataBase(m_context);
    		    		dataBase.updateOnliveDataOnline(stDevOnlineInfo.getUserId(), stDevOnlineInfo.getIsOnline());
        			}
        			break;
        			
        			case 0x0008:
        			{
    					// Reads and discards the leading acknowledgement int before the record
    					// itself.
    					in.readInt();
    					CmsMessagePushLogNewInfo cmsMessagePushLogNewInfo = new CmsMessagePushLogNewInfo();
    					cmsMessagePushLogNewInfo.readObject(in);
    					Message msgAlarm = new Message();
		    			msgAlarm.what = 8;
		    			msgAlarm.obj = cmsMessagePushLogNewInfo;
		    			safeSendMessage(m_handlerAlarm, msgAlarm);
        			}
        			break;
        			
        			case 0x000B:
        			{
        				in.readInt();
        				StructDeviceHostStatus stDeviceHostStatus = new StructDeviceHostStatus();
        				stDeviceHostStatus.readObject(in);
        				// The cached device status is changed only when the report is for the
        				// logged-in account's id. The message is posted in every case.
        				if (MaSingleton.getSingleton().getAccount().getId().equals(stDeviceHostStatus.getUserId())){
        				    MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(stDeviceHostStatus.getUserStatus());
        				}
        				msg.what = stHeader.getCommand();
        				msg.obj = stDeviceHostStatus;
        				safeSendMessage(m_handler, msg);
        			}
        			break;
	
        			case 0x1003: {
    		    		// Online-device list: it discards an ack, reads a record count, and then
    		    		// reads that many CmsDevOnlineInfo records into a freshly recreated
    		    		// database table.
    		    		in.readInt();
    		    		int s32Count = in.readInt();
    		    		MaDataBase db = new MaDataBase(m_context);
    		    		db.selectOnlineTable( MaDataBase.TABLE_ONLINE );
    		    		// Drops and recreates the online table, so the table holds exactly this
    		    		// reply. With a count of 0 the table ends up empty, the group list is
    		    		// cleared, and m_listSingleDev keeps its old content.
    		    		if (db.tabIsExist(MaDataBase.TABLE_ONLINE)){
    		    		    db.deleteTable( MaDataBase.TABLE_ONLINE );
    		    		}
    		    		db.createTable();
    		    		// All inserts in the loop happen between largeDataWriteBegin and
    		    		// largeDataWriteEnd. Both calls must stay paired around the loop.
    		    		db.largeDataWriteBegin();
    		    		
    		    		int s32Cnt = 0;
    		    		m_listSingleDevGroup.clear();
    		    		for (int i = 0; i < s32Count; i++){
    		    		    CmsDevOnlineInfo cmsDevOnlineInfo = new CmsDevOnlineInfo();
    		    		    // If reading one record fails, the stack trace is printed and the loop
    		    		    // goes on, using that record as far as it was read.
    		    		    try {
								cmsDevOnlineInfo.readObject(in);
							} catch (IOException e) {
								e.printStackTrace();
							}
    		    		    // The first record becomes the current device. It is inserted with
    		    		    // flag 1 (all others with 0), passed to setDeviceInfo and MaSingleton,
    		    		    // and used to rebuild m_listSingleDev.
    		    		    if (i == 0){
    		    		    	db.insertOnlineData( cmsDevOnlineInfo, 1 );
    		    		    	
    		    		    	//first device,call setDeviceInfo
    		    		    	setDeviceInfo(cmsDevOnlineInfo.getUserId());
    		    		    	
    		    		    	if( isHadP2p() )
            		            {
                		            // Takes the top byte of the device type. For example,
                		            // 0x60000004 gives 0x60, which is 96, so that device is not
                		            // added to NetManageAll.
                		            int s32Type = (cmsDevOnlineInfo.getDevType() >> 24) & 0xFF;
                		            if( s32Type != 96 )
                		            {
                		                NetManageAll.getSingleton().addDevice(cmsDevOnlineInfo.getUserId());
                		            }
            		            }
    		    		    	MaSingleton.getSingleton().setCmsDevOnlineInfo(cmsDevOnlineInfo);
    		    		    	
    		    		    	//store the single device list
    		    		    	int s32Ch = cmsDevOnlineInfo.getDevType() & 0xFF;
    		    		    	// The per-channel list is rebuilt only from the first record;
    		    		    	// later records never touch m_listSingleDev.
    		    		    	m_listSingleDev.clear();
    		    		    	for (int j = 0; j < s32Ch; j++) {
    		    		    		StructSingleDev stSingleDev = new StructSingleDev();
    		                	    stSingleDev.setUserId(cmsDevOnlineInfo.getUserId());
    		                	    stSingleDev.setCh(j);
    		                	    stSingleDev.setUserName(cmsDevOnlineInfo.getUserName());
    		                	    if (cmsDevOnlineInfo.getIsOnline() == 1){
    		                	        stSingleDev.setOnline(true);
    		                	    } else {
    		                	        stSingleDev.setOnline(false);
    		                	    }
    		                	    m_listSingleDev.add(stSingleDev);
    		                	}
    		    		    } else {
    		    		        db.insertOnlineData(cmsDevOnlineInfo, 0);
    		    		    }
    		    		    
    		    		    // Without P2P, the channels of every record are collected into the
    		    		    // grouped list. isHadP2p is queried again for each record.
    		    		    if (!isHadP2p()){
    		    		        int s32Ch = cmsDevOnlineInfo.getDevType() & 0xFF;
    		    	        	for (int j = 0; j < s32Ch; j++) {
    		    	        	    StructSingleDev stSingleDev = new StructSingleDev();
    		                	    stSingleDev.setUserId(cmsDevOnlineInfo.getUserId());
    		                	    stSingleDev.setCh(j);
    		                	    stSingleDev.setUserName(cmsDevOnlineInfo.getUserName());
    		                	    if (cmsDevOnlineInfo.getIsOnline() == 1){
    		                	        stSingleDev.setOnline(true);
    		                	    } else {
    		                	        stSingleDev.setOnline(false);
    		                	    }
    		                	
    		                	    // s32Cnt counts channels across all records, and only the
    		                	    // first 16 are kept. For example, devices with 4, 4, 4 and 8
    		                	    // channels give 20 channels, and the last 4 channels of the
    		                	    // fourth device are dropped.
    		                	    if (s32Cnt < 16){
    		                	        m_listSingleDevGroup.add(stSingleDev);
    		                	    }
    		                	    s32Cnt++;
    		    	        	}
    		    		    }
    		    		}
    		    		db.largeDataWriteEnd();
    		    		// Permissions are requested only after the list is stored. The reply
    		    		// arrives as 0x1021, which stores the bitmask and turns keep-alive on.
    		    		NetCore.NMGetPermiss(m_hNetManage);
    		    	}
        	    	break;
        	    	
        			case 0x1018:
        				msg.what = stHeader.getCommand();
        				safeSendMessage(m_handler, msg);
        				break;
        	    	
        			case 0x1021:
    	    		{
			    		// Skips two ints and a fixed 64-byte name, so that the permission bitmask
			    		// can be read next.
			    		in.readInt();
			    		in.readInt();
			    		byte[] permissName = new byte[64];
			    		in.readFully( permissName );
						m_s32Permiss = in.readInt();
						
						msg.what = stHeader.getCommand();
						safeSendMessage(m_handler, msg);
						// Keep-alive is turned on only once the permissions have been received.
						NetCore.NMKeepAlive(m_hNetManage, true);
    	    		}
	    			break;
	    					
	    			case 0x1098: {
	    				in.readInt();
						// If decoding fails, the stack trace is printed and the fields read so far
						// are still used to build the alarm status.
						CmsAlarmInfoMobile alarmInfoMobile = new CmsAlarmInfoMobile();
						try {
							alarmInfoMobile.readObject(in);
						} catch (IOException e) {
							e.printStackTrace();
						}
		    			EavsAlarmStatus eavsAlarmStatus = new EavsAlarmStatus();
		    			eavsAlarmStatus.setAlarmStatus(alarmInfoMobile.getAlarmCode());
		    			// The alarm channel is -1 when the streaming type is 2 or the channel is
		    			// above 16. Otherwise the channel is copied, so for example channel 3
		    			// stays 3 and channel 17 becomes -1.
		    			if (alarmInfoMobile.getStreamingType() == 2){
		    			    eavsAlarmStatus.setAlarmCh(-1);
		    			} else if (alarmInfoMobile.getChannel() > 16){
		    			    eavsAlarmStatus.setAlarmCh(-1);
		    			} else {
		    			    eavsAlarmStatus.setAlarmCh(alarmInfoMobile.getChannel());
		    			}
		    			
		    			// Only the low byte of the defence area is kept as the zone number.
		    			eavsAlarmStatus.setAlarmZoneNum(alarmInfoMobile.getDefenceArea() & 0xFF);
		    			eavsAlarmStatus.setAlarmName(alarmInfoMobile.getUserName());
		    			eavsAlarmStatus.setAlarmUserId(alarmInfoMobile.getUserID());
		    			eavsAlarmStatus.setZoneName(alarmInfoMobile.getZoneName());
		    			eavsAlarmStatus.setAlarmId(alarmInfoMobile.getAlarmID());
		    			// The alarm listener always gets its own Message. The prefilled msg below
		    			// goes to m_handler only under the conditions checked next.
		    			Message msgAlarm = new Message();
		    			msgAlarm.what = 0x9010;
		    			msgAlarm.obj = eavsAlarmStatus;
		    			safeSendMessage(m_handlerAlarm, msgAlarm);
	    			
	    				msg.what = 0x9010;
						msg.obj = eavsAlarmStatus;
						// Only these three alarm codes change device status: "1401" gives 0,
						// "3441" gives 1, and "3401" keeps the default of 2.
						if (eavsAlarmStatus.getAlarmStatus().equals("3441") || eavsAlarmStatus.getAlarmStatus().equals("1401") || eavsAlarmStatus.getAlarmStatus().equals("3401")){
						    CmsDevOnlineInfo cmsDevOnlineInfo = MaSingleton.getSingleton().getCmsDevOnlineInfo();
						    int s32DevStatus = 2;
						    if (eavsAlarmStatus.getAlarmStatus().equals("1401")){
						        s32DevStatus = 0;
			                } else if (eavsAlarmStatus.getAlarmStatus().equals("3441")){
			                    s32DevStatus = 1;
			                }
						    
						    // m_handler is notified, and the cached status changed, only when the
						    // alarm comes from the current device.
						    if (alarmInfoMobile.getUserID().equals(cmsDevOnlineInfo.getUserId())){
						        cmsDevOnlineInfo.setDevStatus(s32DevStatus);
	    		            	safeSendMessage(m_handler, msg);
	    		            }
	    		            // The database status is updated for any device that sends one of the
	    		            // three codes, including devices other than the current one.
	    		            MaDataBase dataBase = new MaDataBase(m_context);
	    		            dataBase.updateOnliveDevStatus(alarmInfoMobile.getUserID(), s32DevStatus);
	    		            
						}
	    			}
	    			break;
	    			
					case 0x111C: {
						ArrayList<String> listTime = new ArrayList<String>();
						// The payload is a sequence of 72-byte ISO-8859-1 strings. For example, a
						// header length of 144 gives two entries.
						for (int i = 0; i < stHeader.getLength(); i+=72){
							String strTime = StreamUtil.readString8859(in, 72);
						    listTime.add(strTime);
						}
						msg.what = stHeader.getCommand();
						msg.obj = listTime;
						safeSendMessage(m_handler, msg);
					}
    	    		break;
    	    		
            		case 0x111D: {
    					in.readInt();
    					int s32Count = in.readInt();
    					// The 0x111D count reply directly starts the list request, reusing the
    					// query that getCloudPlayBackCount stored. No message is posted for the
    					// count itself.
    					getCloudPlayBackList(s32Count);
    				}
    		    	break;
    		    	
            		case 0x1185: {
            			in.readInt();
            			int s32Count = in.readInt();
            			msg.what = stHeader.getCommand();
            			// Only the count is forwarded, in arg1. The leading ack int is discarded.
            			msg.arg1 = s32Count;
            			safeSendMessage(m_handler, msg);
    		    	}
    		    	break;
    		    	
            		case 0x1186:
    		    	{
    		    		StructEavsAlarmInfoList stEavsAlarmInfoList = new StructEavsAlarmInfoList();
    		    		stEavsAlarmInfoList.readObject(in);
    		    		msg.what = stHeader.getCommand();
    		    		msg.obj = stEavsAlarmInfoList;
    		    		safeSendMessage(m_handler, msg);
    		    	}
    		    	break;
    				
            		case 0x9A00: {
    		    		int s32Status = in.readInt();
    		    		int s32Flag = in.readInt();
    		    		// When both status and flag are zero, the listener gets nothing and a
    		    		// device-type request is sent instead. Any non-zero value is forwarded,
    		    		// with the status in arg1 and the flag in arg2.
    		    		if (s32Status == 0 && s32Flag == 0){
    		    			NetCore.NMGetDeviceType(m_hNetManage);
    		    		} else {
    		    			msg.what = stHeader.getCommand();
    		    			msg.arg1 = s32Status;
    		    			msg.arg2 = s32Flag;
    		    			safeSendMessage(m_handler, msg);
    		    		}
    		    	}
    		    	break;
    		    	
            		case 0x8082: {
            			StructMappComplex stMappComplex = new StructMappComplex();
            			int s32Ack = 0;
		    			// arg1 is -1 with no obj when the length is 0xFFFF. Otherwise arg1 is 0
		    			// and obj holds the parsed struct.
		    			if (stHeader.getLength() == 0xFFFF){
		    				s32Ack = -1;
						} else {
							stMappComplex.readObject(in);
			    			msg.obj = stMappComplex;
						}
		    			msg.what = stHeader.getCommand();
		    			msg.arg1 = s32Ack;
		    			safeSendMessage(m_handler, msg);
		    		}
    		    	break;
    		    	
            		case 0xA101:
            		case 0xA800:
            		case 0xA900: {
    					// These three commands share one reply shape: an ack int posted in arg1.
    					int s32Ack = in.readInt();
	        			msg.what = stHeader.getCommand();
						msg.arg1 = s32Ack;
						safeSendMessage(m_handler, msg);
					}
    				break;
    				
            		case 0x9009:
            		{
            			// device type of a direct connection: one local "admin" device
            			int s32DevType = in.readInt();
            			MaSingleton.getSingleton().setDevType(s32DevType);
            			// The low byte of the received device type gives the channel count for the
            			// single local device.
            			int s32Ch = s32DevType & 0xFF;
            			m_listSingleDev.clear();
            			for (int j = 0; j < s32Ch; j++) {
            				StructSingleDev stSingleDev = new StructSingleDev();
            				// Every channel is marked online and belongs to the fixed user id
            				// "admin", which matches the database record written below.
            				stSingleDev.setUserId("admin");
            				stSingleDev.setCh(j);
            				stSingleDev.setUserName("");
            				stSingleDev.setOnline(true);
            				m_listSingleDev.add(stSingleDev);
            			}
            			// As with 0x1003, the online table is dropped and recreated, but here it
            			// holds only the one local record with flag 1.
            			MaDataBase db = new MaDataBase(m_context);
            			db.selectOnlineTable( MaDataBase.TABLE_ONLINE );
            			if (db.tabIsExist(MaDataBase.TABLE_ONLINE)){
            			    db.deleteTable( MaDataBase.TABLE_ONLINE );
            			}
            			db.createTable();
            			CmsDevOnlineInfo cmsDevOnlineInfo = new CmsDevOnlineInfo();
            			cmsDevOnlineInfo.setUserId("admin");
            			cmsDevOnlineInfo.setPassword("");
            			cmsDevOnlineInfo.setUserName("admin");
            			cmsDevOnlineInfo.setAreaName("");
            			cmsDevOnlineInfo.setDevType(s32DevType);
            			cmsDevOnlineInfo.setIsOnline(1);
            			db.insertOnlineData(cmsDevOnlineInfo, 1);
            			MaSingleton.getSingleton().setCmsDevOnlineInfo(cmsDevOnlineInfo);
            			msg.what = stHeader.getCommand();
            			safeSendMessage(m_handler, msg);
            			// Keep-alive is enabled right after a direct connection is recognized,
            			// without a separate permission request.
            			NetCore.NMKeepAlive(m_hNetManage, true);
            		}
            		break;
    				
            		case 0x9101:
    		    	{
    		    		int s32Ack = 0;
    		    		// The top byte of the stored device type decides how the payload is read.
    		    		// For that one type code, the header length tells which parameter struct
    		    		// was sent; every other type is always read as EavsNetworkPara.
    		    		int m_s32DevType = (MaSingleton.getSingleton().getDevType() >> 24) & 0xFF;
    		    		if (m_s32DevType == 0x5C){
    		    			if (stHeader.getLength() == 0xFFFF){
        		    			s32Ack = -1;
    						} else if (stHeader.getLength() == StructMainPanelPara.getSize()){
    							StructMainPanelPara stMainPanelPara = new StructMainPanelPara();
    							stMainPanelPara.readObject(in);
    			    			msg.obj = stMainPanelPara;
    			    			// arg2 carries the payload length, so that receivers can tell the
    			    			// main panel struct from the Wi-Fi struct, because both arrive
    			    			// under the same command.
    			    			msg.arg2 = stHeader.getLength();
    						} else if (stHeader.getLength() == StructWifiNetworkPara.getSize()){
    							StructWifiNetworkPara stWifiNetworkPara = new StructWifiNetworkPara();
    							stWifiNetworkPara.readObject(in);
    							msg.obj = stWifiNetworkPara;
    							msg.arg2 = stHeader.getLength();
    						} else if (stHeader.getLength() == EavsNetworkPara.getLength()){
    							EavsNetworkPara eavsNetworkPara = new EavsNetworkPara();
    		    		    	eavsNetworkPara.readObject(in);
    		    		    	msg.obj = eavsNetworkPara;
    						} else {
    							// If the length matches no known struct, the error is logged and
    							// the message is still posted, with obj left null and arg1 equal
    							// to 0.
    							Log.e(TAG, "No this para");
    						}
    		    			msg.arg1 = s32Ack;
    		    		} else {
    		    			EavsNetworkPara eavsNetworkPara = new EavsNetworkPara();
    		    	    	eavsNetworkPara.readObject(in);
    		    	    	msg.obj = eavsNetworkPara;
    		    		}
    		    		if (m_handler != null){
    		    			msg.what = stHeader.getCommand();
	    		    		safeSendMessage(m_handler, msg);
    		    		}
    		    		
    		    	}
    		    	break;
    		    	
            		case 0x9700:
    		    	{
    		    		EavsGetLogResponse eavsGetLogResponse = new EavsGetLogResponse();
    		    		// The log payload holds 48-byte entries. For example, a header length of
    		    		// 240 is read as 5 entries.
    		    		eavsGetLogResponse.readObject(in, stHeader.getLength() / 48);
    		    		msg.what = stHeader.getCommand();
    		    		msg.obj = eavsGetLogResponse;
    		    		safeSendMessage(m_handler, msg);
    		    	}
    		    	break;
    		    	
            		case 0x9810:
            		case 0x9B01: {
    					int s32Ack = in.readInt();
    					int s32Status = in.readInt();
    					msg.what = stHeader.getCommand();
    					// For 0x9B01, arg1 is the ack. For 0x9810, arg1 repeats the status. arg2
    					// always holds the status.
    					msg.arg1 = stHeader.getCommand() == 0x9B01 ? s32Ack : s32Status;
    					msg.arg2 = s32Status;
    					safeSendMessage(m_handler, msg);
    				}
    				break;
    				
            		case 0x9900:
    		    	{
    		    		ArrayList<String> listTime = new ArrayList<String>();
						// Same layout as 0x111C but with 32-byte strings. For example, a length of
						// 96 gives three entries.
						for (int i = 0; i < stHeader.getLength(); i+=32){
							String strTime = StreamUtil.readString8859(in, 32);
						    listTime.add(strTime);
						}
						msg.what = stHeader.getCommand();
						msg.obj = listTime;
						safeSendMessage(m_handler, msg);
					}
    		    	break;
        		    
            		case 0x9010: {
            			EavsAlarmStatus eavsAlarmStatus = new EavsAlarmStatus();
            			eavsAlarmStatus.readObject(in);
    		    		msg.what = stHeader.getCommand();
    		    		msg.obj = eavsAlarmStatus;
    		    		// This case goes only to the alarm listener, reusing the shared msg
    		    		// because it is sent only once here.
    		    		safeSendMessage(m_handlerAlarm, msg);
    		    	}
    		    	break;
    		    	
            		// The payload is an XML document parsed with the standard DOM parser. A parser
            		// or SAX error skips the rest of this case, and no message is posted.
            		case 0xA106: {
            			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            			DocumentBuilder builder = factory.newDocumentBuilder();
            			Document document = builder.parse(inStream);
            			Log.d(TAG, "recv XML  = " + XmlDevice.getXml(new DOMSource(document.getDocumentElement())));
            			
            			// The second-level element name is used to route the document. obj finally
            			// carries the most specific label found.
            			String strLabel = XmlDevice.getSecondLabel(document);
            			StructDocument stDocument = new StructDocument();
            			stDocument.setDocument(document);
            			stDocument.setLabel(strLabel);
            			// Under "Home", the third-level label decides which list in
            			// SmartDeviceManage is replaced or extended before the listener is told.
            			// Any other third label is only passed along.
            			if (stDocument.getLabel().equals("Home")){
            			    strLabel = XmlDevice.getHomeThirdLabel(document);
            			    stDocument.setLabel(strLabel);
            			    if (stDocument.getLabel().equals("AreaList")){
            			        List<StructArea> listArea = XmlDevice.parseAreaList(stDocument.getDocument());
            			        SmartDeviceManage.getSingleton().setAreaList(listArea);
            			    } else if (stDocument.getLabel().equals("AddArea")){
            			        StructArea stArea = XmlDevice.getAddArea(stDocument.getDocument());
            			        SmartDeviceManage.getSingleton().addArea(stArea);
            			    } else if (stDocument.getLabel().equals("DevList")){
            			        List<StructDevice> listDevice = XmlDevice.parseDevList(stDocument.getDocument());
            			        SmartDeviceManage.getSingleton().setDeviceList(listDevice);
            			    } else if (stDocument.getLabel().equals("AddDev")){
            			        StructDevice stDevice = XmlDevice.getAddDev(stDocument.getDocument());
            			        SmartDeviceManage.getSingleton().addDev(stDevice);
            			    }
            			} else if (stDocument.getLabel().equals("Host")){
            			    strLabel = XmlDevice.getHostThirdLabel(document);
            			    stDocument.setLabel(strLabel);
            			}
            			
            			msg.what = stHeader.getCommand();
                		msg.obj = stDocument;
                		safeSendMessage(m_handler, msg);
            		}
            	
            	default:
    		    	break;
        	    	
    		}
        	}
		} catch (IOException e) {
			// IOException from a short or malformed payload is printed. Parser and SAX errors are
			// ignored without output. Either way, the message for that reply is not sent.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
	}
    
    /**
     * Native entry point for XML replies. It parses the document, logs each top-level child
     * element, and posts 0x1234 to m_handler when a child element is named "Login".
     */
    public void NdkXmlCallBack( byte data[] )
    {
        try {
            String strXml = new String(data, "UTF-8");
            Log.d(TAG, strXml);
            InputStream inStream = new ByteArrayInputStream(data);
            
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            
            //通过builder对象将xml文档转成Document对象
            Document document=builder.parse(inStream);
            
            Element element = document.getDocumentElement();
            Log.d(TAG, "Parent : " + element.getNodeName());
    
            NodeList childNodes = element.getChildNodes();
            
            Node childNode;
            
            Message msg = new Message();
            
            // The same Message object is posted for a Login child. Nothing is posted when no such
            // child exists or when parsing fails.
            msg.what = 0x1234;
            
            for( int i=0; i<childNodes.getLength(); i++)
            {
                childNode = childNodes.item(i);
                if( childNode.getNodeType() == Node.ELEMENT_NODE )
                {
                    Log.d(TAG, "childNode : " + childNode.getNodeName());
                    
                    if( childNode.getNodeName().equals("Login") )
                    {
                        safeSendMessage(m_handler, msg);
                    }
                }
            }
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * Connection types below 3 use the native binary login. Higher types send an XML login built
	 * from the stored id and password and encoded as UTF-8. Both paths need setNetInfo to have run
	 * first.
	 */
	public void login(Handler handler){
		m_handler = handler;
		if( m_stNetInfo.getType() < 3 )
    		NetCore.NMLogin(m_hNetManage);
    	else
    	{
        	try {
        		String strLogin = XmlFactory.login(m_stNetInfo.getId(), m_stNetInfo.getPsw());
				byte[] login = strLogin.getBytes("UTF8");
				NetCore.NMReqXmlLogin(m_hNetManage, login, login.length);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    	}
	}
	
	public void keepAlive( boolean bIsKeepAlive)
	{
		NetCore.NMKeepAlive(m_hNetManage, bIsKeepAlive);
	}
			
	/**
	 * Always returns 0. The device list itself comes back asynchronously through NMCallBack.
	 */
	public int getOnlineDev(){
		NetCore.NMGetOnlineDev(m_hNetManage);
		return 0;
	}
	
	public int getAlarmStatus(Handler handler){
		m_handler = handler;
		NetCore.NMGetAlarmStatus(m_hNetManage);
		return 0;
	}
	
	public int setAlarmStatus(Handler handler, int nStatus){
		m_handler = handler;
		NetCore.NMSetAlarmStatus(m_hNetManage, nStatus);
		return 0;
	}
		
	/**
	 * The search struct is serialized to bytes, and the byte array and its size are passed to the
	 * native call. If serialization throws, nothing is sent.
	 */
	public void getEventLog(Handler handler, StructFindUserLog stFindUserLog )
	{
		m_handler = handler;
		try {
         ByteArrayOutputStream baos = stFindUserLog.getByteArrayOutputStream();
         NetCore.NMGetEventLog(m_hNetManage, baos.toByteArray(), baos.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public int getNetworkPara(Handler handler){
		m_handler = handler;
		NetCore.NMGetNetworkPara(m_hNetManage);
		return 0;
	}

	/**
	 * Writes the parameters through ReverseDataOutput into memory. If writeObject fails, the stack
	 * trace is printed and whatever bytes were written are still sent.
	 */
	public void setNetworkPara(Handler handler, EavsNetworkPara eavsNetworkPara){
		m_handler = handler;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutput out = new ReverseDataOutput(new DataOutputStream(baos));
		try {
			eavsNetworkPara.writeObject(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		NetCore.NMSetNetworkPara(m_hNetManage, baos.toByteArray(), baos.size());
	}
	
	/**
	 * Tests one bit of the permission mask. For example, with a mask of 5 (binary 101), bit 2
	 * gives true and bit 1 gives false.
	 */
	public boolean isPermiss(int s32PermissNum){
	    int s32Temp = m_s32Permiss;
		return ((s32Temp >> s32PermissNum) & 0x1) == 1;
	}
	
	public int getCmsAccountType( ){
		return NetCore.NMGetCmsAccountType(m_hNetManage);
	}

	public void getPlayBackList(Handler handler, StructSearchRecordFile stSearchRecordFile)
	{
		m_handler = handler;
		try {
         ByteArrayOutputStream baos = stSearchRecordFile.getByteArrayOutputStream();
         NetCore.NMGetPlayBackList(m_hNetManage, baos.toByteArray(), baos.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getSwitchStatus(Handler handler, int s32Num){
		m_handler = handler;
		NetCore.NMGetSwitchStatus(m_hNetManage, s32Num);
		return 0;
	}
	
	public int setSwitchStatus(Handler handler, int s32Num, int s32Status){
		m_handler = handler;
		NetCore.NMSetSwitchStatus(m_hNetManage, s32Num, s32Status);
		return 0;
	}

	public void getUnReadAlarnCount(Handler handler, StructEavsAlarmSearchInfoEx stEavsAlarmSearchInfoEx){
		m_handler = handler;
		try {
         ByteArrayOutputStream baos = stEavsAlarmSearchInfoEx.getByteArrayOutputStream();
         NetCore.NMGetUnReadAlarmCount(m_hNetManage, baos.toByteArray(), baos.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does not set m_handler. Replies go to whichever handler the previous request stored.
	 */
	public void getUnReadAlarnInfo(StructEavsAlarmSearchInfoEx stEavsAlarmSearchInfoEx, int s32Count){
		try {
         ByteArrayOutputStream baos = stEavsAlarmSearchInfoEx.getByteArrayOutputStream();
         Log.d(TAG, "ByteArrayOutputStream = " + baos.toByteArray());
         NetCore.NMGetUnReadAlarmInfo(m_hNetManage, baos.toByteArray(), baos.size(), 0, s32Count);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setAllReadAlarmInfo(Handler handler, StructEavsAlarmSearchInfoEx stEavsAlarmSearchInfoEx){
		m_handler = handler;
		try {
         ByteArrayOutputStream baos = stEavsAlarmSearchInfoEx.getByteArrayOutputStream();
         NetCore.NMSetAllReadAlarmInfo(m_hNetManage, baos.toByteArray(), baos.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the id locally so that cloud playback queries can use it, and selects the same device
	 * on the native side.
	 */
	public void setDeviceInfo(String userId){
	    m_strDeviceId = userId;
		NetCore.NMSetDeviceInfo(m_hNetManage, userId);
	}
		
	public void getMainPanelPara(){
		NetCore.NMGetMainPanelPara(m_hNetManage);
	}

	/**
	 * After this call, NMCallBack replies for m_handler are dropped until a request stores a new
	 * handler.
	 */
	public void unRegisterHandler(){
		m_handler = null;
	}
	
	public void setMainPanelPara(StructMainPanelPara stMainPanelPara){
		try {
         ByteArrayOutputStream baos = stMainPanelPara.getByteArrayOutputStream();
         NetCore.NMSetMainPanelPara(m_hNetManage, baos.toByteArray(), baos.size());
        } catch (IOException e) {
            e.printStackTrace();
		}
	}
	
	public void getAlarmCode(Handler handler, StructMappComplex stMappComplex)
	{
		m_handler = handler;
		try {
         ByteArrayOutputStream baos = stMappComplex.getByteArrayOutputStream();
         NetCore.NMGetAlarmCode(m_hNetManage, baos.toByteArray(), baos.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public int GetWifiNetworkPara(Handler handler){
		m_handler = handler;
		NetCore.NMGetWifiNetworkPara(m_hNetManage);
		return 0;
	}
	
	public int setWifiNetworkPara(Handler handler, StructWifiNetworkPara stWifiNetworkPara){
		m_handler = handler;
		try {
         ByteArrayOutputStream baos = stWifiNetworkPara.getByteArrayOutputStream();
         NetCore.NMSetWifiNetworkPara(m_hNetManage, baos.toByteArray(), baos.size());
        } catch (IOException e) {
            e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Builds and keeps the playback query for one whole day of the given date, then requests the
	 * record count. The count reply (0x111D) then triggers getCloudPlayBackList with the same
	 * query.
	 */
	public int getCloudPlayBackCount(Handler handler, int nCh, int nType, Date date){
		m_handler = handler;
		Calendar calendar = Calendar.getInstance();
		
		calendar.set(Calendar.YEAR, date.getYear());
		calendar.set(Calendar.MONTH, date.getMonth());
		calendar.set(Calendar.DATE, date.getDate());

		if (m_stEavsLogFileVideo == null){
		    m_stEavsLogFileVideo = new EavsLogFileVideo();
		}
		
        // The time part of each pattern is literal text, not pattern letters, so the range always
        // runs from 00:00:00 to 23:59:59 on the formatted date.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		String strTimeE = simpleDateFormat1.format(calendar.getTime());
		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		String strTimeS = simpleDateFormat2.format(calendar.getTime());
		
		// Callers pass zero-based channels and the query uses one-based channels, so channel 0 is
		// sent as 1.
		m_stEavsLogFileVideo.setChannel(nCh+1);
		m_stEavsLogFileVideo.setStartTime(strTimeS);
		m_stEavsLogFileVideo.setEndTime(strTimeE);
		m_stEavsLogFileVideo.setUserID(m_strDeviceId);
		m_stEavsLogFileVideo.setRecordType(nType);
		
		try {
         ByteArrayOutputStream baos = m_stEavsLogFileVideo.getByteArrayOutputStream();
         NetCore.NMGetCloudPlayBackCount(m_hNetManage, baos.toByteArray(), baos.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Reuses m_stEavsLogFileVideo, so getCloudPlayBackCount must have run first. Before that, the
	 * field is null.
	 */
	public int getCloudPlayBackList(int s32Count){
		try {
         ByteArrayOutputStream baos = m_stEavsLogFileVideo.getByteArrayOutputStream();
         NetCore.NMGetCloudPlayBackList(m_hNetManage, baos.toByteArray(), baos.size(), s32Count);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public void sendReceivingAlarm( Handler handler, String strAlarmId)
	{
		m_handler = handler;
		NetCore.NMSendReceivingAlarm(m_hNetManage, strAlarmId);
	}
	
	/**
	 * All req* methods below follow the same pattern: store the handler, build an XML request with
	 * XmlDevice, and send its bytes through NMReqDeviceXml. Nothing is returned.
	 */
	public void reqAreaList( Handler handler ){
	    m_handler = handler;
	    
	    byte[] data = XmlDevice.areaList();
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
	}
	
	public void reqAddArea( Handler handler, int s32Type, String strName, int s32Ch ){
	    m_handler = handler;
	    
	    byte[] data = XmlDevice.addArea(s32Type, strName, s32Ch);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
	}
	
	public void reqDeleteArea( Handler handler, int s32AreaNo ){
	    m_handler = handler;
	    
	    byte[] data = XmlDevice.deleteArea(s32AreaNo);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
	}
	
	public void reqDevList( Handler handler ){
	    m_handler = handler;
	    
	    byte[] data = XmlDevice.devList();
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
	}
	
	public void reqAddDev( Handler handler, String strWlId, int s32Type, String strName, int s32AreaNo ){
	    m_handler = handler;
	    
	    byte[] data = XmlDevice.addDev(strWlId, s32Type, strName, s32AreaNo);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
	}
	
	public void reqDeleteDev( Handler handler, int s32DevNo ){
	    m_handler = handler;
	    
	    byte[] data = XmlDevice.deleteDev(s32DevNo);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
	}
	
	public void reqCtrlDev( Handler handler, int s32DevNo, int s32Ctrl ){
	    m_handler = handler;
	    
	    byte[] data = XmlDevice.ctrlDev(s32DevNo, s32Ctrl);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
	}
	
	public int GetCmsAttribute( ){
		return NetCore.NMGetCmsAttribute(m_hNetManage);
	}
	
	/**
	 * Account type 0 always counts as non-P2P and skips the native query. Otherwise bit 0 of the
	 * CMS attribute decides. For example, an attribute of 3 gives true and 2 gives false.
	 */
	public boolean isHadP2p( ){
	    if (MaSingleton.getSingleton().getAccount().getType() == 0){
	        return false;
	    }
		int s32CmsAttribute = GetCmsAttribute();
		return (s32CmsAttribute & 0x1) == 1;
	}

	/**
	 * Reads bit 1 of the same attribute. For example, an attribute of 2 gives true and 1 gives
	 * false.
	 */
	public boolean isNeedResponseAlarm( ){
		int s32CmsAttribute = GetCmsAttribute();
		return (s32CmsAttribute >> 1 & 0x1) == 1;
	}
	
    /**
     * Drops the message when no handler is registered, so replies that arrive after
     * unRegisterHandler are lost, not queued.
     */
    void safeSendMessage( Handler handler, Message msg )
    {
        if( handler != null )
        {
            handler.sendMessage(msg);
        }
    }
    
    /**
     * Forwards the position and the enable string unchanged to the XML builder.
     */
    public void reqSettingByway( Handler handler, int position, String bEnableByPass ){
        m_handler = handler;
        byte[] data = XmlDevice.setByway(position, bEnableByPass);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqSystem( Handler handler ){
        m_handler = handler;
        byte[] data = XmlDevice.getSystem();
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqCenterNet(Handler handler){
        m_handler = handler;
        byte[] data = XmlDevice.getCenterNet();
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    /**
     * Builds a generic set request from a second label, a third label and a label-to-value map.
     * The array argument is passed to XmlDevice.setSimplePara unchanged.
     */
    public void ReqSimpleSet(Handler handler, String secondLabel, String thirdLabel,
    		HashMap<String, String> mapLabel, String m_arrayLabel[]){
    	m_handler = handler;
    	byte[] data = XmlDevice.setSimplePara(secondLabel, thirdLabel, mapLabel, m_arrayLabel);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqCenterTel(Handler handler, int offset){
        m_handler = handler;
        byte[] data = XmlDevice.getCenterTel(offset);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    /**
     * Sends the center-telephone settings. The phone numbers themselves are set one position at a
     * time through reqsetCenterTelNum.
     */
    public void reqsetCenterTel(Handler handler, boolean bEnbable, String userId, int callCnt){
        m_handler = handler;
        byte[] data = XmlDevice.SetCenterTel(bEnbable, userId, callCnt);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqsetCenterTelNum(Handler handler, int pos, String callNum){
        m_handler = handler;
        byte[] data = XmlDevice.SetCenterTelNum(pos, callNum);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqNetWork(Handler handler){
        m_handler = handler;
        byte[] data = XmlDevice.getNetwork();
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqPhone(Handler handler, int offset){
        m_handler = handler;
        byte[] data = XmlDevice.getPhone(offset);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void ReqSetPhoneList(Handler handler, int pos, String telNum){
    	m_handler = handler;
        byte[] data = XmlDevice.SetPhoneTypeList(pos, telNum);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void ReqSetPhone(Handler handler, int repeatCall){
    	m_handler = handler;
        byte[] data = XmlDevice.SetPhoneTypeF(repeatCall);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqGetVersion(Handler handler){
        m_handler = handler;
        byte[] data = XmlDevice.getVersion();
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }

    /**
     * Sets one wireless entry, identified by name and position, to the given code.
     */
    public void reqSetWirelessByName(Handler handler, String name, int pos, String code){
    	m_handler = handler;
        byte[] data = XmlDevice.SetWireless(name, pos, code);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    /**
     * Requests a list page from the given offset under the given third-level element name.
     */
    public void reqListbyName(Handler handler, int offSet, String thirdNodeName){
    	m_handler = handler;
        byte[] data = XmlDevice.getList(offSet, thirdNodeName);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void ReqSetZoneArea(Handler handler, int pos, int areaType, int voiceType, String name){
    	m_handler = handler;
        byte[] data = XmlDevice.SetZoneArea(pos, areaType, voiceType, name);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqRfid(Handler handler, int offSet){
        m_handler = handler;
        byte[] data = XmlDevice.getRfid(offSet);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqSetRfid(Handler handler, int pos, String code, int type, String msg){
    	m_handler = handler;
        byte[] data = XmlDevice.SetRfid(pos, code, type, msg);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqAlarmGprs(Handler handler){
        m_handler = handler;
        byte[] data = XmlDevice.getAlarmGprs();
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqEmail(Handler handler){
        m_handler = handler;
        byte[] data = XmlDevice.getEmail();
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqTimeSetting(Handler handler){
        m_handler = handler;
        byte[] data = XmlDevice.getTimeSetting();
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqSetTimeDefense(Handler handler, int pos, String defTime, String undefTime){
    	m_handler = handler;
    	byte[] data = XmlDevice.SetTimeDefense(pos, defTime, undefTime);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqSetZoneGroup(Handler handler, int pos, int zone1, int zone2, int time){
    	m_handler = handler;
    	byte[] data = XmlDevice.setZoneGroup(pos, zone1, zone2, time);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void ReqSetSwitchInfo(Handler handler, int pos, String name, String openTime, String closeTime){
    	m_handler = handler;
    	byte[] data = XmlDevice.setSwitchInfo(pos, name, openTime, closeTime);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqOperateSwitch(Handler handler, int position, String bEnable){
        m_handler = handler;
        byte[] data = XmlDevice.setOpSwitch(position, bEnable);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqWirelessStudy(Handler handler){
        m_handler = handler;
        byte[] data = XmlDevice.getWirelessStudy();
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    /**
     * Saves the learned wireless codes from the given struct through one XML request.
     */
    public void reqWirelessSave(Handler handler, StructSettingWirelessAutoCode stWirelessAutoCode){
    	m_handler = handler;
        byte[] data = XmlDevice.setWirelessSave(stWirelessAutoCode);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    public void reqGetSendby(Handler handler, String cid){
        m_handler = handler;
        byte[] data = XmlDevice.getSendby(cid);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
    
    /**
     * Same request shape as reqAddDev, but built by XmlDevice.addWifiDev from a device id instead
     * of a wireless id.
     */
    public void reqAddWifiDev( Handler handler,String strDid, int s32Type, String strName, int s32AreaNo ){
        m_handler = handler;
        byte[] data = XmlDevice.addWifiDev(strDid, s32Type, strName, s32AreaNo);
        NetCore.NMReqDeviceXml(m_hNetManage, data, data.length);
    }
}
