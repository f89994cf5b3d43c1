/*
 * Settings screen with slip switches for background running, alarms and P2P mode, rows that open
 * the picture gallery and the about page, and a quit flow. Each switch change is saved through
 * MaApplication. The background-run switch also sends NetworkService a START or STOP intent.
 * Confirming quit in the dialog shuts down the network managers on a background task, cancels a
 * notification, sends NetworkService a STOP intent carrying EXIT, and finishes the activity. The
 * back key only moves the task to the background, so the quit dialog is where the service is told
 * to exit.
 */
package com.pelderix.smarthome;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.android.SlipButton;
import com.android.ViewUtil;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.server.NetworkService;

public class MaHelpsActivity extends MaBaseActivity {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	private LoadingDialog m_dialogWait = null;

	/**
	 * Shared by all three slip buttons, with the view id choosing which preference is saved. Both
	 * background-run branches call startService, and only the action string tells NetworkService
	 * whether to start or stop.
	 */
	SlipButton.OnChangedListener m_changedListener = new SlipButton.OnChangedListener() {
		public void OnChanged(View v, boolean checkState) {

            switch (v.getId()) {
                case R.id.sbtn_backRun:
                    MaApplication.saveBackRun(MaHelpsActivity.this, checkState);
                    if(checkState) {
                        Intent startIntent = new Intent("com.server.NetworkService.START");
                        startIntent.setClass(MaHelpsActivity.this, NetworkService.class);
                        startService(startIntent);
                    } else {
                        Intent stopIntent = new Intent("com.server.NetworkService.STOP");
                        stopIntent.setClass(MaHelpsActivity.this, NetworkService.class);
                        startService(stopIntent);
                    }
                    break;
                case R.id.sbtn_alarmSwitch:
                    MaApplication.saveAlarmSwitch(MaHelpsActivity.this, checkState);
                    break;
                case R.id.sbtn_p2pSwitch:
                    MaApplication.saveP2pSwitch(MaHelpsActivity.this, checkState);
                    break;
            }
		}
	};
	/**
	 * Shared click handler for the picture, version and quit rows. The picture and version rows
	 * open their screens with a slide-from-right transition.
	 */
	View.OnClickListener m_clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
                case R.id.layout_image:
                    Intent intent = new Intent(MaHelpsActivity.this, MaImageActivity.class);
                    MaHelpsActivity.this.startActivity(intent);
                    MaHelpsActivity.this.overridePendingTransition(
                            R.anim.slide_right_in, R.anim.slide_left_out);
                    break;
                case R.id.layout_version:
                    Intent aboutIntent = new Intent(MaHelpsActivity.this, MaAboutActivity.class);
                    MaHelpsActivity.this.startActivity(aboutIntent);
                    MaHelpsActivity.this.overridePendingTransition(
                            R.anim.slide_right_in, R.anim.slide_left_out);
                    break;
                case R.id.layout_quit:
                    dialog();
                    break;
            }
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_helps);

        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));

        SlipButton sBtnBackRun = (SlipButton) findViewById(R.id.sbtn_backRun);
        // Each switch shows the value MaApplication currently reports before its change listener
        // is attached.
        sBtnBackRun.setCheck(MaApplication.isBackRun());
        sBtnBackRun.SetOnChangedListener(m_changedListener);

        SlipButton sBtnAlarmSwitch = (SlipButton) findViewById(R.id.sbtn_alarmSwitch);
        sBtnAlarmSwitch.setCheck(MaApplication.isAlarm());
        sBtnAlarmSwitch.SetOnChangedListener(m_changedListener);

        SlipButton sBtnP2pSwitch = (SlipButton) findViewById(R.id.sbtn_p2pSwitch);
        sBtnP2pSwitch.setCheck(MaApplication.isHadP2pMode());
        sBtnP2pSwitch.SetOnChangedListener(m_changedListener);

        LinearLayout layoutP2p = (LinearLayout) findViewById(R.id.layout_p2p);

        ViewUtil.setViewListener(this, R.id.layout_quit, m_clickListener);
        // The P2P row is hidden when NetManage reports no P2P support, but its switch is still
        // initialised above.
        if(!NetManage.getSingleton().isHadP2p()) {
            layoutP2p.setVisibility(View.GONE);
        }
        ViewUtil.setViewListener(this, R.id.layout_image, m_clickListener);
        // The version row is clickable only when the update feature is enabled, but the version
        // text below is filled in either way.
        if(MaApplication.isHadUpdateFunc()) {
            ViewUtil.setViewListener(this, R.id.layout_version, m_clickListener);
        }
        TextView tvVersion = (TextView)findViewById(R.id.tv_version);
        PackageManager pm = getPackageManager();
        try {
            // Reads the version name of this package from the package manager. If the lookup
            // throws, the stack trace is printed and the text view keeps its layout default.
            PackageInfo pi = pm.getPackageInfo("com.pelderix.smarthome", 0);
            tvVersion.setText(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Builds the quit confirmation. The positive button carries the cancel label and only
	 * dismisses the dialog. The negative button carries the confirm label and runs the exit
	 * sequence.
	 */
	protected void dialog() {
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
		builder.setMessage(getString(R.string.all_decided_to_quit));
		builder.setTitle(getString(R.string.all_prompt));
		builder.setPositiveButton(getString(R.string.all_cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getString(R.string.all_decided),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Teardown starts asynchronously, and the finish() call below does not
						// wait for it.
						processThread();
						NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
						notificationManager.cancel(65296);
						Intent stopIntent = new Intent("com.server.NetworkService.STOP");
						stopIntent.setClass(MaHelpsActivity.this, NetworkService.class);
						// The EXIT extra sets this STOP apart from the plain STOP sent by the
						// background-run switch.
						stopIntent.putExtra("EXIT", true);
						startService(stopIntent);
						finish();

					}
				});
		builder.create().show();

	}

	/**
	 * Runs the network shutdown on an AsyncTask so the calls stay off the UI thread. When
	 * NetManage reports P2P, the P2P teardown runs first: this device's id is removed, then uninit
	 * and close. NetManage logout and close always follow.
	 */
	public void processThread() {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				if(NetManage.getSingleton().isHadP2p()) {
                    NetManageAll.getSingleton().delDevice(NetManageAll.getSingleton().getDid());
                    NetManageAll.getSingleton().unInit();
                    NetManageAll.getSingleton().finalClose();
                }
				NetManage.getSingleton().unLogin();
                NetManage.getSingleton().finalClose();
				return null;
			}
		}.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back press, with no repeat count, is intercepted, and that case returns
		// false. Repeats and other keys go to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            moveTaskToBack(true);// back key sends the task to the background instead of finishing
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
