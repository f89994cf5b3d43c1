package com.pelderix.smarthome;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.database.AlarmDefined;
import com.seldeto.manage.NetManage;
import com.network.MaSingleton;
import com.tech.struct.StructNetInfo;
import com.view.RealView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MaAlarmActivity extends MaBaseActivity
{
    private final String TAG = "smart_"+getClass().getSimpleName();
    
    ///< alarm channel, device channel number
    private int m_nCh = 0;
    
    ///< information to display in alarm
    private String m_strAlarmInformation = "";
    
    ///< information about the user name
    private String m_strUserName = "";
    
    ///< zone name to display in alarm
    private String m_strZoneName = "";
    
    /**
     * Alarm identification, sent back when the alarm is confirmed
     */
    private String m_strAlarmId = "";
    
    /**
     * Set once the alarm ring has been stopped
     */
    private boolean m_stopFlag = false;
    
    /**
     * sound
     */
    private MediaPlayer m_mediaPlay;
    
    /**
     * vibrate
     */
    private Vibrator m_vibrator;
    
    private Timer m_timer;
    private TimerTask m_task;
    
    private ListView m_listInfo;
    private ArrayList<String> m_arrayInfos;
    
    RealView m_real;
    private LoadingDialog m_dialogWait = null;
    
    private String m_strDefenseArea;
    
    Button m_btnRecord, m_btnAlarm, m_btnAlarm2;
    
    Dialog m_dialog;
    
    MaCustomDialog.Builder m_dialogBuilder;
    
    String m_strUserId = "";
    
    private boolean m_isPlayed = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_alarm);
        
        m_dialogWait = new LoadingDialog(MaAlarmActivity.this);
        m_dialogWait.setText(getString(R.string.all_please_wait));
        
        m_listInfo = (ListView)findViewById(R.id.lv_info);
        Intent intent = getIntent();
        m_nCh = intent.getIntExtra("ALARM_CH", 0);
        m_strDefenseArea = getString(R.string.alarm_zone) + intent.getIntExtra("ALARM_ZONE", 0);
        
        m_strUserId = intent.getStringExtra("ALARM_USER_ID");
        if (m_strUserId.length() > 0)
        {
            m_strUserName =
                getString(R.string.alarm_name) + intent.getStringExtra("ALARM_NAME") + "("
                    + intent.getStringExtra("ALARM_USER_ID") + ")";
        }
        else
        {
            m_strUserName = getString(R.string.alarm_name) + intent.getStringExtra("ALARM_NAME");
        }
        String strAlarmNum = intent.getStringExtra("ALARM_STATUS");
        m_strZoneName = getString(R.string.alarm_zone_name) + intent.getStringExtra("ALARM_ZONE_NAME");
        m_strAlarmId = intent.getStringExtra("ALARM_ID");
        int nStringId = -1;
        try {
            nStringId = AlarmDefined.ALARM.get(strAlarmNum).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            nStringId = R.string.alarm_wrong;
            Log.d(TAG, "No this type strAlarmNum = " + strAlarmNum);
        }
        
        m_strAlarmInformation = getString(R.string.alarm_status) + getString(nStringId);
        
        ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
        ButtonUtil.setButtonListener(this, R.id.btn_ctrl, m_clickListener);
        ButtonUtil.setButtonListener(this, R.id.btn_arrow, m_clickListener);
        ButtonUtil.setButtonListener(this, R.id.btn_pic, m_clickListener);
        m_btnRecord = ButtonUtil.setButtonListener(this, R.id.btn_record, m_clickListener);
        
        m_btnAlarm = ButtonUtil.setButtonListener(this, R.id.btn_alarm, m_clickListener);
        m_btnAlarm2 = ButtonUtil.setButtonListener(this, R.id.btn_alarm2, m_clickListener);
        
        m_arrayInfos = new ArrayList<String>();
        m_arrayInfos.add(m_strUserName);
        m_arrayInfos.add(m_strDefenseArea);
        m_arrayInfos.add(m_strAlarmInformation);
        m_arrayInfos.add(m_strZoneName);
        if (m_nCh != -1)
        {
            m_btnAlarm.setVisibility(View.VISIBLE);
            m_arrayInfos.add(getString(R.string.alarm_video_on));
        }
        else
        {
            m_btnAlarm2.setVisibility(View.VISIBLE);
            m_arrayInfos.add(getString(R.string.alarm_video_off));
        }
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, m_arrayInfos)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                TextView text = (TextView)super.getView(position, convertView, parent);
                text.setTextColor(Color.BLACK);
                return text;
            }
        };
        
        m_listInfo.setAdapter(adapter);
        
        // vibrator
        m_vibrator = (Vibrator)getApplication().getSystemService(VIBRATOR_SERVICE);
        // music and sound
        m_mediaPlay = MediaPlayer.create(this, R.raw.arm_sound);
        m_mediaPlay.setLooping(true);
        m_mediaPlay.start();
        // repeating vibration pattern
        m_vibrator.vibrate(new long[]{100, 10, 100, 1000}, 1);
        // create the timer
        m_timer = new Timer();
        // define the task
        m_task = new TimerTask()
        {
            @Override
            public void run()
            {
                if (!m_stopFlag)
                {
                    // close the monitoring
                    if (m_real.isPlay())
                    {
                        m_real.stopPlayReal();
                    }
                    m_mediaPlay.stop();
                    m_vibrator.cancel();
                }
            }
        };
        // alarming to stop after 20 seconds of song
        m_timer.schedule(m_task, 20000);
        
        m_real = new RealView(this, 255);
        
        StructNetInfo stNetInfo = new StructNetInfo();
        stNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
        stNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
        stNetInfo.setId(m_strUserId);
        stNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
        stNetInfo.setDid(m_strUserId);
        stNetInfo.setCh(m_nCh);
        m_real.setNetInfo(stNetInfo);
        
        // set no border
        m_real.setShowBorder(false);
        
        m_real.setOnClick(new RealView.ICallBack()
        {
            @Override
            public void onClickView(int what, int num)
            {
                if (m_nCh != -1)
                {
                    if (m_real.isPlay())
                    {
                        m_real.stopPlayReal();
                    }
                    else
                    {
                        m_real.startRealPlay();
                    }
                }
            }
        });
      
        // add View to LinearLayout
        LinearLayout layoutVideo = (LinearLayout)findViewById(R.id.layout_video);
        layoutVideo.addView(m_real,
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        LinearLayout layoutBottom = (LinearLayout)findViewById(R.id.layout_bottom);
        if (m_nCh != -1)
        {
            if (!isScreenLocked())
            {
                m_real.startRealPlay();
                m_isPlayed = true;
            }
        }
        else
        {
            layoutVideo.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.GONE);
        }
        
        m_handler.sendMessage(new Message());
        // hide the "Alarm Response" buttons when no response is needed
        if (!NetManage.getSingleton().isNeedResponseAlarm())
        {
            m_btnAlarm.setVisibility(View.GONE);
            m_btnAlarm2.setVisibility(View.GONE);
        }
        Log.d(TAG, "onCreate() finish");
    }
    
    Handler m_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Log.d(TAG, "Message");
            // alarm receipt response
            if (msg.what == 4120)
            {
                m_dialogWait.dismiss();
                finish();
                Toast.makeText(MaAlarmActivity.this, getString(R.string.all_ctrl_success), 0).show();
                return;
            }
        }
    };
    
    public void ShowSureDialog()
    {
        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        builder.setTitle(R.string.all_tips);
        builder.setMessage(R.string.alarm_sure);
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
                m_dialogWait.show();
                NetManage.getSingleton().sendReceivingAlarm(m_handler, m_strAlarmId);
            }
        });
        
        builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss(); // Close alert dialog
            }
        });
        
        builder.create().show();
    }
    
    /**
     * definition of response events for control buttons click
     *
     */
    View.OnClickListener m_clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Log.d(TAG, "onClick");
            switch (view.getId())
            {
                case R.id.btn_back:
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    break;
                case R.id.btn_ctrl:
                    m_stopFlag = true;
                    m_mediaPlay.stop();
                    m_vibrator.cancel();
                    break;
                case R.id.btn_alarm:
                    m_stopFlag = true;
                    m_mediaPlay.stop();
                    m_vibrator.cancel();
                    ShowSureDialog();
                    break;
                case R.id.btn_alarm2:
                    m_stopFlag = true;
                    m_mediaPlay.stop();
                    m_vibrator.cancel();
                    ShowSureDialog();
                    break;
                case R.id.btn_record:
                    if (!m_real.isRecord())
                    {
                        if (0 == m_real.startRecordVideo())
                        {
                            m_btnRecord.setBackgroundResource(R.drawable.video_replay_close_sel);
                        }
                    }
                    else
                    {
                        m_real.stopRecordVideo();
                        m_btnRecord.setBackgroundResource(R.drawable.video_replay_close);
                    }
                    break;
                case R.id.btn_pic:
                    Log.d(TAG, "btn_shotScreen");
                    m_real.shotScreen();
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (m_real.isPause() || !m_isPlayed)
        {
            if (!isScreenLocked())
            {
                // resume the video
                m_real.continueSubVideo();
                m_isPlayed = true;
            }
        }
    }
    
    @Override
    protected void onStop()
    {
        if (m_real.isPlay())
        {
            m_real.pauseSubVideo();
        }
        if (!isScreenLocked())
        {
            m_stopFlag = true;
            m_mediaPlay.stop();
            m_vibrator.cancel();
        }
        super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
        m_real.destroy();
        m_timer.cancel();
        m_mediaPlay.release();
        super.onDestroy();
    }
}
