/*
 * Edits one switch's name and open/close times and toggles it on or off, talking to the device
 * through the NetManage singleton. onCreate builds a fixed list of rows for MaSimpleEditAdapter.
 * Tapping the name or a time row opens an editor screen, whose result lands in onActivityResult
 * and updates the tmp_ fields. Save sends the tmp_ values and the operate toggle sends an on/off
 * request; both replies arrive in m_Handler, which also drives the loading spinner through
 * changeState. A successful save returns the edited values to the caller, while back returns the
 * values this screen was started with plus the current status.
 */
package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructSettingPosSuccess;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.List;

public class SettingsingleSwitchActivity extends MaBaseActivity
{
    /**
     * Log tag built from the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = "smart_" + getClass().getSimpleName();

    /**
     * Spinner animation shown in place of the save button while a request is pending; see
     * changeState.
     */
    private AnimationDrawable mLoadAnim;
    private ImageView mLoadingView;
    
    private ListView m_lvSimpleSmartSetting;
    private MaSimpleEditAdapter m_simpleTextAdapter;
    /**
     * Rows shown by the adapter, in positions fixed by onCreate: 0 name, 1 open time, 2 close
     * time, 3 an untitled type-4 row, 4 status, 5 operate. onActivityResult and m_Handler index
     * into the list by these numbers.
     */
    private List<StructEditItem> m_list;
    private String[] m_selectors;
    
    private String m_tile;
    /**
     * Index of this switch, passed to every NetManage request and returned in every result Intent.
     */
    private int m_position;
    
    /**
     * Values as received from the caller. backToActivity returns these, so edits that were not
     * saved are dropped on back.
     */
    private String m_name;
    private String m_openTime;
    private String m_closeTime;
    /**
     * Maximum name length, applied to the name row and passed on to SimpleEditActivity as
     * INPUT_MAX_LEN.
     */
    private int m_nameMaxLen;
    private int m_status;//  0:off;1:on
    /**
     * On/off state for the operate row. It is set from the requested value when the toggle is
     * pressed and again from the OpSwitch reply.
     */
    private boolean m_isOpen;
    private Button m_btnSave;
    
    /**
     * Pending edits, seeded from the received values and overwritten by onActivityResult; these
     * are what Save sends and what a successful save returns.
     */
    private String tmp_name;
    private String tmp_openTime;
    private String tmp_closeTime;
    
    /**
     * Set while a SetSwitchInfo request is outstanding, so repeated Save taps send only one
     * request; it is cleared on timeout or on reply.
     */
    private boolean m_isSaving;
    private boolean m_isSetting;
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        m_tile = intent.getStringExtra("TITLE");
        m_position = intent.getIntExtra("POSITION", 0);
        m_name = intent.getStringExtra("NAME");
        m_nameMaxLen = intent.getIntExtra("NAME_MAX_LEN", 0);
        m_openTime = intent.getStringExtra("OPEN_TIME");
        m_closeTime = intent.getStringExtra("CLOSE_TIME");
        
        m_status = intent.getIntExtra("STATUS", 0);
        m_isOpen = intent.getBooleanExtra("OPEN", false);
        
        // The pending values start equal to the received ones, so Save without any edits resends
        // the current settings.
        tmp_name = m_name;
        tmp_openTime = m_openTime;
        tmp_closeTime = m_closeTime;

        setContentView(R.layout.activity_setting_system);
        
        mLoadingView=(ImageView) findViewById(R.id.loading_icon);
        // The loading drawable must be an animation list, since its background is cast to
        // AnimationDrawable on the next line.
        mLoadingView.setBackgroundResource(R.anim.loading_anim);
        mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
        
        TextView tvHeadTitle = ( TextView ) findViewById( R.id.tv_title );
        tvHeadTitle.setText(getString(R.string.smart_switch_setting));
        
        m_lvSimpleSmartSetting = (ListView) findViewById(R.id.lv_setting_system);
        
        // The order of adds fixes the row positions that onActivityResult (0, 1, 2) and the
        // OpSwitch reply handling (4, 5) rely on.
        m_list = new ArrayList<StructEditItem>();
        StructEditItem structEditItem;
        structEditItem = new StructEditItem(getString(R.string.smart_switch_name), m_name, 1);
        structEditItem.setM_textInputtype(InputType.TYPE_CLASS_TEXT);
        structEditItem.setM_inputMaxLen(m_nameMaxLen);
        m_list.add(structEditItem);
        
        structEditItem = new StructEditItem(getString(R.string.smart_switch_open), m_openTime, 6);
        m_list.add(structEditItem);

        structEditItem = new StructEditItem(getString(R.string.smart_switch_close), m_closeTime, 6);
        m_list.add(structEditItem);

        structEditItem = new StructEditItem("", "", 4);
        m_list.add(structEditItem);

        structEditItem = new StructEditItem(getString(R.string.smart_switch_status), "", 12);
        structEditItem.setM_status(m_status);
        m_list.add(structEditItem);
        // The operate row is added only for status 0, 1 or 2. Status 0 sets its button flag false
        // and 1 sets it true; any other value in range takes the OPEN extra, so STATUS 2 with OPEN
        // true sets it true.
        if (m_status >= 0 && m_status < 3)
        {
            structEditItem = new StructEditItem(getString(R.string.smart_switch_operate), null, 2);
            if (m_status == 0)
            {
                structEditItem.setM_btnEnable(false);
            }
            else if (m_status == 1)
            {
                structEditItem.setM_btnEnable(true);
            }
            else
            {
                structEditItem.setM_btnEnable(m_isOpen);
            }
            m_list.add(structEditItem);
        }

        m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
        m_lvSimpleSmartSetting.setAdapter(m_simpleTextAdapter);
        m_lvSimpleSmartSetting.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                // Only type-1 (name) and type-6 (time) rows open an editor; taps on other rows are
                // ignored. Both editors use request code 1 and report the row index back as
                // POSITION.
                if (m_list.get(position).getM_type() == 1)//smart plug name
                {
                    // Passes every constraint stored on the row so SimpleEditActivity validates
                    // with the same limits; fields not set in onCreate carry the row's defaults.
                    Intent intent = new Intent();
                    intent.putExtra( "TXTCONTENT", m_list.get(position).getM_content() );
                    intent.putExtra("POSITION", position);
                    intent.putExtra("TITLE", m_list.get(position).getM_title());
                    intent.putExtra("INPUTTYPE", m_list.get(position).getM_textInputtype());
                    intent.putExtra("HINT", m_list.get(position).getM_txtHint());
                    intent.putExtra("INPUT_MAX_LEN", m_list.get(position).getM_inputMaxLen());
                    intent.putExtra("INPUT_MIN_LEN", m_list.get(position).getM_inputMinLen());
                    intent.putExtra("INPUT_REG_TYPE", m_list.get(position).getM_textRegType());
                    intent.putExtra("NUM_MAX", m_list.get(position).getM_MaxVal());
                    intent.putExtra("NUM_MIN", m_list.get(position).getM_MinVal());
                    intent.setClass(SettingsingleSwitchActivity.this, SimpleEditActivity.class);
                    startActivityForResult(intent, 1);
                }
                else if (m_list.get(position).getM_type() == 6)//open/close time
                {
                    // Time rows go to a wheel picker that receives only the content, position,
                    // title, input type and hint.
                    Intent intent = new Intent();
                    intent.putExtra( "TXTCONTENT", m_list.get(position).getM_content() );
                    intent.putExtra("POSITION", position);
                    intent.putExtra("TITLE", m_list.get(position).getM_title());
                    intent.putExtra("INPUTTYPE", m_list.get(position).getM_textInputtype());
                    intent.putExtra("HINT", m_list.get(position).getM_txtHint());
                    intent.setClass(SettingsingleSwitchActivity.this, SimpleTimeWheelActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });

        m_simpleTextAdapter.setCallBackListener(new CallBackListener()
        {
            @Override
            public void onVideoCallBack( int nWhat, int nNum, String bEnable )
            {
                // Only code 0, the operate toggle, is handled; other codes from the adapter are
                // ignored.
                switch (nWhat)
                {
                case 0://on/off
                    // The request is sent first. Then the spinner is shown and m_isOpen is set
                    // from the requested value ("T" means on) before any reply arrives; the
                    // OpSwitch branch in m_Handler later sets it again from the result.
                    NetManage.getSingleton().reqOperateSwitch(m_Handler, m_position, bEnable);
                    m_isSetting = true;
                    changeState(1);
                    m_isOpen = bEnable.equals("T")?true:false;
                    break;
                }
            }
        });
        
        m_btnSave = (Button) findViewById(R.id.btn_save);
        m_btnSave.setVisibility(View.VISIBLE);
        m_btnSave.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Sends the pending tmp_ values, not what the list rows show. The flag is set
                // after sending, so a second tap before a reply or timeout does nothing.
                if (!m_isSaving)
                {
                    NetManage.getSingleton().ReqSetSwitchInfo(m_Handler, m_position, tmp_name, tmp_openTime, tmp_closeTime);
                    changeState(1);
                    m_isSaving = true;
                }
            }
        } );
        
        // Back discards unsaved edits, because backToActivity returns the originally received name
        // and times.
        findViewById( R.id.btn_back ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                backToActivity();
            }
        } );
        
        m_isSaving = false;
        m_isSetting = false;
    }

    @Override
    protected void onActivityResult( int nRequestCode, int nResultCode, Intent intent )
    {
        super.onActivityResult( nRequestCode, nResultCode, intent );
        // Request code 1 covers both the text editor and the time wheel. A result other than
        // RESULT_OK, such as backing out of SimpleEditActivity, changes nothing.
        switch (nRequestCode)
        {
        case 1://点击修改
            if (nResultCode == RESULT_OK)
            {
                // POSITION is the row index sent when the editor was opened, so it both selects
                // the row to update and decides which pending field changes.
                int pos = intent.getIntExtra("POSITION", 0);
                String txtContent = intent.getStringExtra("CONTENT");                
                m_list.get(pos).setM_content(txtContent);
                m_simpleTextAdapter.notifyDataSetChanged();
                
                if (pos == 0)
                {
                	// Only the name is trimmed; times are stored as returned. For example, "  Lamp
                	// " shows untrimmed in the row but is saved as "Lamp".
                	tmp_name = txtContent.trim();
                }
                else if (pos == 1)
                {
                    tmp_openTime = txtContent;
                }
                else if (pos == 2)
                {
                    tmp_closeTime = txtContent;
                }
            }
            break;
        }
    }
    
    private Handler m_Handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage( Message msg )
        {
            // Every message is logged with its what code in hex before dispatch.
            Log.d(TAG, "m_Handler 0x" + Integer.toHexString(msg.what));
            switch (msg.what)
            {
            case 12287:// query timeout
            {
                // A timeout hides the spinner and allows saving again; the list keeps whatever it
                // showed.
                changeState(0);
                m_isSaving = false;
                Toast.makeText(SettingsingleSwitchActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
                break;
            }
            case 41222:// document received
            {
                // Any document reply ends the loading state, whichever request it answers;
                // documents without a label are then ignored.
                changeState(0);
                boolean bIsSuccess = false;
                StructDocument stDocument = (StructDocument) msg.obj;
                if (stDocument.getLabel() != null)
                {
                    Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
                
                    if (stDocument.getLabel().equals("SetSwitchInfo"))
                    {
                        // On success the screen closes with the saved pending values and the last
                        // known status and on/off state, using the same keys that backToActivity
                        // uses.
                        bIsSuccess = XmlDevice.parseSetSuccess(stDocument.getDocument(), "SetSwitchInfo");
                        if (bIsSuccess)
                        {
                            m_isSaving = false;
                        	            	
                            Intent intent = new Intent();
                            intent.putExtra("POSITION", m_position);
                            intent.putExtra("NAME", tmp_name);
                            intent.putExtra("OPEN_TIME", tmp_openTime);
                            intent.putExtra("CLOSE_TIME", tmp_closeTime);
                            intent.putExtra("STATUS", m_status);
                            intent.putExtra("OPEN", m_isOpen);

                            setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                        }
                        else
                        {
                            m_isSaving = false;
                            Toast.makeText(SettingsingleSwitchActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (stDocument.getLabel().equals("OpSwitch"))
                    {
                        // On success the reply's status replaces m_status and drives row 4's
                        // status and row 5's toggle: status 1 means on, and any other value means
                        // off.
                        StructSettingPosSuccess stSettingPosSuccess = XmlDevice.parseSetOpSwitch(stDocument.getDocument());
                        stSettingPosSuccess.getPosition();
                        if (stSettingPosSuccess.getErrNo() == 0 )
                        {
                            m_status = stSettingPosSuccess.getStatus();
                            m_simpleTextAdapter.getItem(4).setM_status(m_status);
                            if (m_status == 1)
                            {
                                m_simpleTextAdapter.updateCheckStatus(5, true);
                                m_isOpen = true;
                            }
                            else
                            {
                                m_simpleTextAdapter.updateCheckStatus(5, false);
                                m_isOpen = false;
                            }
                        }
                        else
                        {
                            // On failure row 5's button flag is inverted from its current value,
                            // and m_isOpen is then set to the opposite of the flag read back
                            // afterwards.
                            Toast.makeText(SettingsingleSwitchActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show(); 
                            m_simpleTextAdapter.updateCheckStatus(5, !m_simpleTextAdapter.getItem(5).getM_btnEnable());
                            m_isOpen = m_simpleTextAdapter.getItem(5).getM_btnEnable()?false:true;
                        }
                        
                        // Redraws the list once after either branch so the new status and toggle
                        // show.
                        m_simpleTextAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            default:
            {
                Log.e(TAG, "CMD = " + msg.what);
            }
            }
            return false;
        }
    } );
    
    /**
     * Switches between idle (0: spinner stopped and hidden, save button shown) and loading (1:
     * save button hidden, spinner shown and started); other values change nothing.
     */
    private void changeState( int nStatus )
    {
        switch(nStatus)
        {
            case 0://idle
                mLoadAnim.stop();
                mLoadingView.setVisibility(View.INVISIBLE);
                m_btnSave.setVisibility(View.VISIBLE);
                break;
            case 1://loading
                m_btnSave.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadAnim.start();
                break;
        }
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Only the first key-down of a back press returns to the caller; repeats from holding the
        // key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            backToActivity();
        }
        return false;
    }
    
    /**
     * Returns RESULT_OK with the values received at start rather than the pending edits. It adds
     * the current status and on/off state, since those can change here through the operate toggle
     * without saving.
     */
    private void backToActivity()
    {
            Intent intent = new Intent();
            intent.putExtra("POSITION", m_position);
            intent.putExtra("NAME", m_name);
            intent.putExtra("OPEN_TIME", m_openTime);
            intent.putExtra("CLOSE_TIME", m_closeTime);
            intent.putExtra("STATUS", m_status);
            intent.putExtra("OPEN", m_isOpen);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition( R.anim.slide_left_in, R.anim.slide_right_out );
    }
}
