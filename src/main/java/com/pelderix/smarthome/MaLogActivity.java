/*
 * Lets the user pick a date and loads that day's event log into a list. onCreate shows a
 * date-picker dialog at once. Its OK button checks that the device is online and that NetManage
 * grants the permission before SearchTask runs. SearchTask builds a StructFindUserLog query off
 * the main thread and passes it, with m_Handler, to NetManage.getEventLog. The reply arrives as a
 * message to m_Handler, which closes the wait dialog that SearchTask opened and shows the logs.
 */
package com.pelderix.smarthome;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.AdapterLog;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.network.EavsGetLogResponse;
import com.network.EventLog;
import com.network.MaSingleton;
import com.tech.struct.StructFindUserLog;
import com.util.WheelUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日志界面的界面
 */

public class MaLogActivity extends MaBaseActivity{
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private List<EventLog> m_arrayEventLogs;
    private ListView m_lvLog;
    private Dialog m_winDialog;
    private WheelUtil m_wheelUtil;
    private Date m_date;
    private int m_channel = 0;
    private int m_nLogType = 0;

    private LoadingDialog m_dialogWait = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_log);
        // LOG_TYPE from the Intent, default 0, is copied unchanged into every query.
        m_nLogType = getIntent().getIntExtra("LOG_TYPE", 0);
        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));
        m_lvLog = (ListView)findViewById(R.id.lv_log);
        m_arrayEventLogs = new ArrayList<EventLog>();
        ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
        m_date = new Date(System.currentTimeMillis());
        View views = getLayoutInflater().inflate(R.layout.dialog_time, null);
        m_wheelUtil = new WheelUtil(views);
        // The picker is set up once; doInBackground reads its year, month and day when a search
        // runs.
        m_wheelUtil.initDateTimePicker();
        Button btnOk = (Button) views.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker closes before the checks, so a failed check leaves only a toast; this
                // dialog is shown only from onCreate.
                m_winDialog.dismiss();
                if (MaSingleton.getSingleton().isOnline()) {
                    if (NetManage.getSingleton().isPermiss((int)4)) {
                        SearchTask();
                    } else {
                        Toast.makeText(MaLogActivity.this, getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(MaLogActivity.this, getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
                }



            }
        });
        Button btnNo = (Button) views.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_winDialog.dismiss();
            }
        });
        m_winDialog = new Dialog(this, R.style.myDialogTheme);
        m_winDialog.setContentView(views);
        m_winDialog.show();
    }
    View.OnClickListener m_clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.btn_back:
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    break;
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so messages run there and may
     * update the list view. Only what 38656 is handled, and its obj must be an EavsGetLogResponse.
     */
    Handler m_Handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            switch (msg.what) {
                case 38656: {
                    m_dialogWait.dismiss();
                    EavsGetLogResponse res = (EavsGetLogResponse) msg.obj;
                    // Each reply replaces the list and gets a new adapter rather than updating the
                    // old one.
                    m_arrayEventLogs = res.getEventLogs();
                    AdapterLog adapter = new AdapterLog(MaLogActivity.this, m_arrayEventLogs);
                    m_lvLog.setAdapter(adapter);
                }
                    break;
            }
        }
    };

    private void SearchTask() {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.show();
            }

            @Override
            protected Object doInBackground(Object... objects) {
                try {
                    StructFindUserLog stFindUserLog = new StructFindUserLog();
                    // The year goes out as its offset from 2000; month and day are passed as the
                    // picker returns them.
                    stFindUserLog.setYear(m_wheelUtil.getYear() - 2000);
                    stFindUserLog.setMonth(m_wheelUtil.getMonth());
                    stFindUserLog.setDay(m_wheelUtil.getDay());
                    stFindUserLog.setLogType(m_nLogType);
                    // This only sends the request; results come back later through m_Handler, so
                    // the value returned below carries no logs and onPostExecute ignores it.
                    NetManage.getSingleton().getEventLog(m_Handler, stFindUserLog);

                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }

                return false;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
            }
        }.execute();
    }

}
