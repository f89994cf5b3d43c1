package com.pelderix.smarthome;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.adapter.AdapterAlarm;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.network.MaSingleton;
import com.tech.struct.StructEavsAlarmInfo;
import com.tech.struct.StructEavsAlarmInfoList;
import com.tech.struct.StructEavsAlarmSearchInfoEx;
import com.android.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MaAlarmListActivity extends MaBaseActivity
{
    private final String TAG = "smart_" + getClass().getSimpleName();
    
    /**
     * expandable alarm list view
     */
    ExpandableListView m_elvImage;
    
    ListView m_lvList;
    
    /**
     * alarm list
     */
    List<StructEavsAlarmInfo> m_listEavsAlarmInfo;
    
    ///< Device ID parameters
    String m_strDeviceID;
    
    ///< the number of alarm messages not read
    int m_nUnReadCount = 0;
    
    /**
     * Query alarm conditions
     */
    StructEavsAlarmSearchInfoEx m_stEavsAlarmSearchInfoEx;
    
    private LoadingDialog m_dialogWait;
    
    AdapterAlarm m_adapterAlarm;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_alarm_list);
        
        ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(65296);
        
        // get the parameters passed
        m_strDeviceID = getIntent().getStringExtra("DeviceID");
        
        m_lvList = (ListView)findViewById(R.id.lv_list);
        
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        
        // while the alarms are requested from the server, show please wait
        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));
        
        // dismissed once the alarm list arrives
        m_dialogWait.show();
        
        Calendar calendar = Calendar.getInstance();
        
        // end of today
        SimpleDateFormat simpleDateFormatE = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        String strTimeE = simpleDateFormatE.format(calendar.getTime());
        
        // start of today
        SimpleDateFormat simpleDateFormatS = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String strTimeS = simpleDateFormatS.format(calendar.getTime());
        
        // no device ID passed in: use the online device's user ID
        if (null == m_strDeviceID || m_strDeviceID.equals(""))
        {
            m_strDeviceID = MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId();
        }
        m_stEavsAlarmSearchInfoEx = new StructEavsAlarmSearchInfoEx();
        m_stEavsAlarmSearchInfoEx.setCamId(m_strDeviceID);
        m_stEavsAlarmSearchInfoEx.setAlarmDateTimeS(strTimeS);
        m_stEavsAlarmSearchInfoEx.setAlarmDateTimeE(strTimeE);
        NetManage.getSingleton().getUnReadAlarnCount(m_handler, m_stEavsAlarmSearchInfoEx);
        
        ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
        ViewUtil.setViewListenerEx(this, R.id.btn_ctrl, m_clickListener);
        
    }
    
    Handler m_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // unread alarm count received: fetch the unread alarms
                case 4485:
                    NetManage.getSingleton().getUnReadAlarnInfo(m_stEavsAlarmSearchInfoEx, msg.arg1);
                    break;
                // alarm list received
                case 4486:
                    m_dialogWait.dismiss();
                    
                    StructEavsAlarmInfoList stEavsAlarmInfoList = (StructEavsAlarmInfoList)msg.obj;
                    m_listEavsAlarmInfo = stEavsAlarmInfoList.getListEavsAlarmInfo();
                    m_adapterAlarm = new AdapterAlarm(MaAlarmListActivity.this, m_listEavsAlarmInfo);
                    m_lvList.setAdapter(m_adapterAlarm);
                    break;
                default:
                    Log.e(TAG, " cmd:" + msg.what);
                    break;
            }
        }
    };
    
    /**
     * Response events to control the button click definition
     *
     */
    public final android.view.View.OnClickListener m_clickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent();
            switch (view.getId())
            {
                case R.id.btn_back:
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    break;
                case R.id.btn_ctrl:
                    deleteDialog();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * asks before clearing the list and marking all alarms as read
     */
    protected void deleteDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setMessage(getString(R.string.delete_all_alarm_info));
        builder.setTitle(getString(R.string.all_prompt));
        builder.setNegativeButton(getString(R.string.all_decided), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                
                int nReadCount = m_listEavsAlarmInfo.size();
                m_nUnReadCount -= nReadCount;
                m_listEavsAlarmInfo.clear();
                m_adapterAlarm.notifyDataSetChanged();
                NetManage.getSingleton().setAllReadAlarmInfo(m_handler, m_stEavsAlarmSearchInfoEx);
            }
        });
        builder.setPositiveButton(getString(R.string.all_cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // back key closes the page with the slide animation
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }
}
