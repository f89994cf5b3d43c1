/*
 * Login screen that loads a saved account from a local database, turns its address into an IP,
 * starts a network login and opens the next screen once a success message arrives. onResume and
 * the account drop-down copy a database row into the shared MaAccount. The login button runs
 * LoginTask, which resolves the address (cached in a domain table), hands connection details to
 * NetManage and arms a 15-second Timer. Results come back as Messages to m_handler, which shows a
 * failure toast or calls LoginSucess. The Timer's message re-runs LoginTask with m_bIsNeedRetry
 * set while no success has arrived.
 */
package com.pelderix.smarthome;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.AdapterAccount;
import com.android.LoadingDialog;
import com.database.MaDataBase;
import com.database.UserDataBase;
import com.seldeto.api.NetCore;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.network.NetSingleton;
import com.tech.struct.StructNetInfo;
import com.tech.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

public class MaLoginActivity extends Activity
{
    private final String TAG = "smart_" + getClass().getSimpleName();

    private LinearLayout m_layoutUserId;
    private TextView m_tvUserId;
    private EditText m_edtPsw;
    private PopupWindow m_popupAccount = null;
    private Button m_btnLogin;
    private Button m_btnAccount;
    /**
     * Account being edited and logged in with; filled from a database row in onResume or the
     * drop-down, and its password is replaced by the text field's contents at each login.
     */
    private MaAccount m_Account;
    private LoadingDialog m_dialogWait = null;
    /**
     * Set only in LoginSucess. It stops a second success message from opening the next screen
     * twice, and it tells the timer message and the dismiss listener whether a login is still
     * pending.
     */
    private boolean m_bIsLoginSuccess = false;
    /**
     * Written on the main thread by the timer message and in LoginTask's background work. When
     * true on a non-IP address, the next LoginTask resolves the name through NetCore even if a
     * cached IP exists, because the cache lookup only ever sets it to true.
     */
    private boolean m_bIsNeedRetry = false;
    /**
     * A new Timer and Task are created for each login attempt; stopTimeTask cancels whichever pair
     * is current.
     */
    private Timer m_timer;
    private Task m_task;

    private ListView m_listAccout;

    private MaDataBase m_DataBase;

    /**
     * Created during construction on the main thread, so login results and the Task's timeout
     * message are handled there and may touch views.
     */
    Handler m_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Log.d(TAG,"msg = " + msg.what);
            // Login results arrive with a code in arg2 for 39424 and in arg1 for 4096 and 4129.
            // Code 0 is success; 117, 112, -10 and -3 show the login_fail_user,
            // login_fail_password, login_fail_net and login_fail_date toasts, and any other code
            // shows login_fail. Every failure branch dismisses the wait dialog, which also cancels
            // the timer.
            switch (msg.what)
            {
                case 39424:
                {
                    if (msg.arg2 == 0)
                    {
                        m_dialogWait.dismiss();

                        LoginSucess();

                    }
                    else if (msg.arg2 == 117)
                    {
                        m_dialogWait.dismiss();

                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_user)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else if (msg.arg2 == 112)
                    {
                        m_dialogWait.dismiss();

                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_password)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else if (msg.arg2 == -10)
                    {
                        m_dialogWait.dismiss();

                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_net)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else if (msg.arg2 == -3)
                    {
                        m_dialogWait.dismiss();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_date)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        m_dialogWait.dismiss();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail)
                                , Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                case 4096:
                {
                    // Success here does not dismiss the dialog or call LoginSucess; it asks for
                    // online devices and waits for a later message. The 15-second timer keeps
                    // running, so if no success follows, the timer message starts a retry.
                    if (msg.arg1 == 0)
                    {
                        StructNetInfo stNetInfo = new StructNetInfo();
                        stNetInfo.setDomain(m_Account.getIp());
                        // The raw account address, not the resolved IP, goes to NetManageAll, and
                        // only when NetManage reports isHadP2p.
                        if (NetManage.getSingleton().isHadP2p())
                        {
                            NetManageAll.getSingleton().setNetInfo(stNetInfo);
                        }
                        NetManage.getSingleton().getOnlineDev();
                    }
                    else if (msg.arg1 == 117)
                    {
                        m_dialogWait.dismiss();

                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_user)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else if (msg.arg1 == 112)
                    {
                        m_dialogWait.dismiss();

                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_password)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else if (msg.arg1 == -10)
                    {
                        m_dialogWait.dismiss();

                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_net)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else if (msg.arg1 == -3)
                    {
                        m_dialogWait.dismiss();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_date)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        m_dialogWait.dismiss();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail)
                                , Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                // Treated as success with no result code to check.
                case 4660:
                {
                    Log.d(TAG, "CMD_XML");

                    m_dialogWait.dismiss();

                    LoginSucess();
                }
                break;

                case 4129:
                {
                    if (msg.arg1 == 0)
                    {
                        m_dialogWait.dismiss();

                        LoginSucess();

                    }
                    else if (msg.arg1 == 117)
                    {
                        m_dialogWait.dismiss();

                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_user)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else if (msg.arg1 == 112)
                    {
                        m_dialogWait.dismiss();

                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_password)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else if (msg.arg1 == -10)
                    {
                        m_dialogWait.dismiss();

                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_net)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else if (msg.arg1 == -3)
                    {
                        m_dialogWait.dismiss();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_date)
                                , Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        m_dialogWait.dismiss();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail)
                                , Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                // login timer expired
                case 13107:
                {
                    // Retries only while no login has succeeded. The old timer is cancelled first
                    // because LoginTask arms a new one; m_bIsNeedRetry forces a fresh name lookup
                    // on this attempt.
                    if (m_bIsLoginSuccess == false)
                    {
                        stopTimeTask();

                        m_bIsNeedRetry = true;
                        LoginTask();
                    }
                }
                break;

                // Also treated as unconditional success.
                case 36873:
                {
                    m_dialogWait.dismiss();

                    LoginSucess();

                }
                break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_login);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        m_Account = new MaAccount();

        m_layoutUserId = (LinearLayout)findViewById(R.id.layout_userId);
        m_btnLogin = (Button)findViewById(R.id.btn_login);
        m_btnAccount = (Button)findViewById(R.id.btn_account);
        m_tvUserId = (TextView)findViewById(R.id.tv_userId);
        m_edtPsw = (EditText)findViewById(R.id.edv_psw);
        m_dialogWait = new LoadingDialog(this);
        // Runs after every dismissal, including the failure branches and the success branches,
        // which dismiss before LoginSucess sets the flag.
        m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Without a success, the pending session is logged out and closed on a background
                // thread, so the network calls stay off the main thread.
                if (m_bIsLoginSuccess == false)
                {
                    Log.d(TAG,"Stop");
                    new AsyncTask<Object,Object,Object>(){
                        @Override
                        protected Object doInBackground(Object... objects) {
                            NetManage.getSingleton().unLogin();
                            NetManage.getSingleton().finalClose();
                            return null;
                        }
                    }.execute();

                }

                // Cancels the current timeout so a closed dialog does not trigger another login
                // attempt.
                stopTimeTask();
            }
        });

        m_btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When checkHandle is false the click does nothing, with no dialog or message.
                if (NetManage.getSingleton().checkHandle() == true)
                {
                    LoginTask();
                }

            }
        });

        m_btnAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MaLoginActivity.this, MaAccountActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                // Leaving for the account screen cancels any running timeout so no retry fires in
                // the background.
                stopTimeTask();
            }
        });


        m_layoutUserId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup and its adapter are rebuilt on each tap, so the list shows any
                // accounts added since the last tap and the popup width matches the row's current
                // width.
                InitPopuWindow();

                UpdataAdapter();
                m_popupAccount.showAsDropDown(m_layoutUserId,0,0);
            }
        });

        //数据库的初始化
        InitDB();

    }

    private void InitPopuWindow()
    {
        //自定义布局popup
        View view = getLayoutInflater().inflate(R.layout.popup_account,null);
        m_listAccout = (ListView)view.findViewById(R.id.lv_account);

        // Width is taken from m_layoutUserId at call time, so this must run after layout, which a
        // tap guarantees. The true argument makes the popup focusable.
        m_popupAccount = new PopupWindow(view,m_layoutUserId.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT,true);
        m_popupAccount.setOutsideTouchable(true);
        // A background drawable is set so that outside taps can close the popup together with
        // setOutsideTouchable.
        m_popupAccount.setBackgroundDrawable(new BitmapDrawable());

    }

    public void UpdataAdapter()
    {
        // Selects the account table before fetching, as every database call in this class is
        // preceded by a matching select call.
        m_DataBase.selectAccountTable(UserDataBase.TABLE_ACCOUNT);
        final Cursor cur = m_DataBase.fetchAllAccountData();
        if (cur == null || cur.getCount() < 0)
        {
            return;
        }

        int layout = R.layout.item_common_h;
        // Binds each row's type column to the icon view and its account column to the name view,
        // pairing from and to by position.
        String[] from = new String[] {MaDataBase.KEY_USER_TYPE,
                                        MaDataBase.KEY_USER_ACCOUNT};
        int[] to = new int[]{R.id.iv_icon, R.id.tv_name};
        AdapterAccount adapter = new AdapterAccount(this, layout, cur, from, to);

        m_listAccout.setAdapter(adapter);
        m_listAccout.setOnItemClickListener(m_itemListener);
    }

    /**
     * Copies the chosen row into m_Account and the visible fields, and stores its id so the next
     * onResume reopens the same account.
     */
    AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
        {
            m_popupAccount.dismiss();

            ListView listView = (ListView)adapterView;
            Cursor select = (Cursor) listView.getItemAtPosition(i);

            // The list item is the adapter's Cursor moved to the tapped position, so these reads
            // come from that row.
            SaveLoginId(select.getInt(select.getColumnIndex(MaDataBase.KEY_ID)));

            m_Account.setAccount(select.getString(select.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT)));
            m_Account.setId(select.getString(select.getColumnIndex(MaDataBase.KEY_USER_ID)));
            m_Account.setPsw(select.getString(select.getColumnIndex(MaDataBase.KEY_USER_PASSWORD)));
            m_Account.setRemember(select.getInt(select.getColumnIndex(MaDataBase.KEY_USER_REMEMBER)));
            m_Account.setType(select.getInt(select.getColumnIndex(MaDataBase.KEY_USER_TYPE)));
            m_Account.setIp(select.getString(select.getColumnIndex(MaDataBase.KEY_USER_IP)));
            m_Account.setPort(select.getInt(select.getColumnIndex(MaDataBase.KEY_USER_PORT)));
            m_Account.setUid(select.getString(select.getColumnIndex(MaDataBase.KEY_USER_UID)));

            m_tvUserId.setText(m_Account.getAccount());
            m_edtPsw.setText(m_Account.getPsw());
        }
    };

    /**
     * Opens the database and makes sure the account table exists with the expected layout.
     */
    public void InitDB()
    {
        m_DataBase = new MaDataBase(this);

        // Any version other than 1 drops the account table, losing saved accounts, so the create
        // step below rebuilds it empty.
        if (m_DataBase.getVersion() != 1)
        {
            Log.d(TAG,"DB version is not right");
            m_DataBase.deleteTable(UserDataBase.TABLE_ACCOUNT);
        }

        // create the account table if it does not exist yet
        m_DataBase.selectAccountTable(UserDataBase.TABLE_ACCOUNT);
        // createTable takes no table name; here it follows selectAccountTable, just as in
        // LoginTask it follows selectDomainTable.
        if (m_DataBase.tabIsExist(UserDataBase.TABLE_ACCOUNT) == false)
        {
            m_DataBase.createTable();
        }
    }

    /**
     * A first BACK press ends the whole process rather than finishing the activity. Returning
     * false without calling super gives other keys, and repeated BACK events, none of the
     * Activity's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 按下BACK，同时没有重复
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            Log.d(TAG,"Exit");
            System.exit(0);
        }
        return false;
    }

    /**
     * Runs one login attempt: shows the wait dialog on the main thread, then resolves the address,
     * publishes the account and connection details, starts the login and arms the 15-second
     * timeout off the main thread.
     */
    private void LoginTask()
    {
        new AsyncTask<Object,Object,Object>(){
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // Shown before the background work, and only dismissed by a result message, so the
                // dialog spans the whole attempt.
                m_dialogWait.setText(getString(R.string.all_please_wait));
                m_dialogWait.show();
            }

            @Override
            protected Object doInBackground(Object... objects)
            {
                String strIp = "";

                boolean isIp = false;

                // A literal IP skips the domain table and name lookup entirely.
                if (StringUtil.isIp(m_Account.getIp()) == true)
                {
                    strIp = m_Account.getIp();
                    isIp = true;
                }
                else
                {

                    // Host names are first looked up in a cache table that maps names to IPs.
                    m_DataBase.selectDomainTable(MaDataBase.TABLE_DOMAIN);

                    if (m_DataBase.tabIsExist(MaDataBase.TABLE_DOMAIN) == false)
                    {
                        m_DataBase.createTable();

                        // A table that has just been created holds no entries, so a fresh lookup
                        // is forced.
                        m_bIsNeedRetry = true;
                    }
                    else
                    {
                        // A cache miss or null cursor leaves strIp empty and forces a lookup
                        // below.
                        Cursor cur = m_DataBase.fetchDomainData(m_Account.getIp());
                        if (cur != null && cur.moveToNext())
                        {
                            strIp = cur.getString(cur.getColumnIndex(MaDataBase.KEY_DOMAIN_IP));
                        }
                        else
                        {
                            m_bIsNeedRetry = true;
                        }
                    }
                }

                if (isIp == false && m_bIsNeedRetry == true)
                {
                    // NetCore fills a 16-byte buffer with the address text, ending at the first
                    // zero byte or at the end of the buffer.
                    byte[] domainIp = new byte[16];
                    NetCore.SIDomainToIp(domainIp,m_Account.getIp());

                    int row = 0;
                    for (row = 0; row < domainIp.length;row++)
                    {
                        if (domainIp[row] == 0)
                        {
                            break;
                        }
                    }

                    byte[] Data = new byte[row];
                    System.arraycopy(domainIp,0,Data,0,Data.length);

                    try
                    {
                        // ISO-8859-1 maps each byte to one character, so the copied bytes become
                        // the address text unchanged.
                        strIp = new String(Data,"ISO-8859-1");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                    // Only a valid-looking IP is cached and clears the retry flag.
                    if (StringUtil.isIp(strIp) == true)
                    {
                        m_DataBase.insertDomainData(strIp,m_Account.getIp());

                        m_bIsNeedRetry = false;
                    }
                    else
                    {
                        // A failed lookup falls back to the host name itself and leaves the flag
                        // set, so the next attempt looks the name up again.
                        strIp = m_Account.getIp();
                        m_bIsNeedRetry = true;
                    }
                }

                Log.d(TAG,"ip = " + strIp);

                // The password comes from the text field, so edits typed after choosing an account
                // are the ones sent.
                m_Account.setPsw(m_edtPsw.getText().toString());

                MaSingleton.getSingleton().setAccount(m_Account);


                StructNetInfo stNetInfo = new StructNetInfo();
                stNetInfo.setDomain(strIp);
                stNetInfo.setPort(m_Account.getPort());
                stNetInfo.setId(m_Account.getId());
                stNetInfo.setPsw(m_Account.getPsw());
                stNetInfo.setType(m_Account.getType());
                stNetInfo.setDid(m_Account.getUid());
                // NetManage receives the connection details before login, which reads them.
                NetManage.getSingleton().setNetInfo(stNetInfo);

                //开始登陆
                NetManage.getSingleton().login(m_handler);

                // Armed after login returns; if no success arrives within 15000 ms, Task posts
                // 13107 and the handler starts another attempt.
                m_timer = new Timer();
                m_task = new Task();
                m_timer.schedule(m_task,15000L);

                return null;
            }
        }.execute();
    }

    /**
     * Cancels the timeout, then opens the next screen once, ignoring any later success message.
     */
    private void LoginSucess()
    {
        stopTimeTask();

        if (m_bIsLoginSuccess == false)
        {
            NetSingleton.getSingleton().setAccount(m_Account);

            Intent intent = new Intent();
            int s32LoginType = MaSingleton.getSingleton().getLoginType();
            // Goes to MaMainActivity when the login type is positive and the account type is below
            // 5, otherwise to MaIndexActivity. For example, login type 1 with account type 3 opens
            // MaMainActivity; login type 0 opens MaIndexActivity whatever the account type.
            if ((s32LoginType > 0)
                    && (NetManage.getSingleton().getCmsAccountType() < 5))
            {
                intent.setClass(MaLoginActivity.this, MaMainActivity.class);
            }
            else
            {
                intent.setClass(MaLoginActivity.this, MaIndexActivity.class);
            }


            startActivity(intent);
            finish();

            // Set after finish, so the check above stops repeat navigation for later messages that
            // reach this activity.
            m_bIsLoginSuccess = true;
        }

    }

    /**
     * Restores the account shown on screen each time the activity comes to the front, including
     * after returning from the account screen.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        int s32Id = getLoginId();

        m_DataBase.selectAccountTable(UserDataBase.TABLE_ACCOUNT);

        // getLoginId returns 0 when no id was saved, so 0 means none was chosen.
        if (s32Id != 0)
        {
            Cursor cursor = m_DataBase.fetchAccountData(s32Id);
            if (cursor.getCount() > 0)
            {
                m_Account.setAccount(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT)));
                m_Account.setId(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ID)));
                m_Account.setPsw(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_PASSWORD)));
                m_Account.setRemember(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_REMEMBER)));
                m_Account.setType(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_TYPE)));
                m_Account.setIp(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_IP)));
                m_Account.setPort(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_PORT)));
                m_Account.setUid(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_UID)));

                m_tvUserId.setText(m_Account.getAccount());
                m_edtPsw.setText(m_Account.getPsw());

            }
            else
            {
                // A saved id whose row no longer exists is treated as no saved id.
                s32Id = 0;
            }
        }

        // Falls back to the last row returned by fetchAllAccountData.
        if (s32Id == 0)
        {
            Cursor cursor = m_DataBase.fetchAllAccountData();
            cursor.moveToLast();
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    // Saves the fallback row's id so the next resume finds it directly.
                    SaveLoginId(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID)));

                    m_Account.setAccount(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT)));
                    m_Account.setId(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ID)));
                    m_Account.setPsw(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_PASSWORD)));
                    m_Account.setRemember(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_REMEMBER)));
                    m_Account.setType(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_TYPE)));
                    m_Account.setIp(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_IP)));
                    m_Account.setPort(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_PORT)));
                    m_Account.setUid(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_UID)));

                    m_tvUserId.setText(m_Account.getAccount());
                    m_edtPsw.setText(m_Account.getPsw());
                }
            }
        }

    }

    /**
     * commit writes the id synchronously, so a read that follows sees it.
     */
    public void SaveLoginId(int s32Id)
    {
        SharedPreferences info = this.getSharedPreferences("com.pelderix.smarthome",MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();
        editor.putInt("MA_LOGIN_ID", s32Id);
        editor.commit();
    }

    /**
     * Reads the same preference file and key that SaveLoginId writes, defaulting to 0.
     */
    public int getLoginId()
    {
        SharedPreferences sharedPreferences = this.getSharedPreferences("com.pelderix.smarthome", MODE_PRIVATE);

        return sharedPreferences.getInt("MA_LOGIN_ID",0);
    }

    /**
     * The null checks allow calling this before any login attempt has created a timer or task.
     */
    private void stopTimeTask()
    {
        if (m_task != null)
        {
            m_task.cancel();
        }
        if (m_timer != null)
        {
            m_timer.cancel();
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts 13107 to m_handler and leaves the retry
     * work to the main thread.
     */
    class Task extends TimerTask
    {

        @Override
        public void run()
        {
            Message message = new Message();
            message.what = 13107;
            m_handler.sendMessage(message);
        }
    }

}
