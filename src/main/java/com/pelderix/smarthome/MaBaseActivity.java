/*
 * Base activity that fixes portrait orientation, closes on Back with a slide animation, and
 * switches the app between live networking and PushService. onResume restarts NetManage and
 * NetManageAll and stops PushService. onStop does the reverse once the process is no longer
 * foreground, using MaApplication's static flag so the hand-off happens once.
 */
package com.pelderix.smarthome;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.MaSingleton;
import com.server.PushService;

import java.util.List;

public class MaBaseActivity extends Activity {
	/**
	 * Tag includes the runtime subclass name, so logs show which screen triggered a transition.
	 */
	private final String TAG = "smart_" + getClass().getSimpleName();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    /**
     * Only the first Back press finishes the activity, because auto-repeats are ignored; the
     * method returns false for every key.
     */
    public boolean onKeyDown (int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
    		finish();
    		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    	}
    	return false;
    }
    
    protected void onResume() {
    	// Restarts only if networking is stopped and the keyguard is not showing, so resuming
    	// behind a lock screen leaves PushService running.
    	if (!NetManage.getSingleton().isRunning() && !isScreenLocked()) {
			Log.i(TAG, "App going to foreground!");
			Intent PushServerIntent = new Intent(this, PushService.class);
			// PushService is stopped before the in-process managers start again.
			stopService(PushServerIntent);
			NetManage.getSingleton().startRun();

			NetManageAll.getSingleton().startRun();
			MaApplication.setIsAppOnForeground(true);
		}

    	super.onResume();
    }
    
    protected void onStop() {  
    	Log.i(TAG, "onStop");

    	// Hands off only when the process has left the foreground but the flag still says
    	// foreground, so a second stopping activity does nothing.
    	if (!isAppOnForeground() && MaApplication.isAppOnForeground()) {
			Log.i(TAG, "App going to background!");
			NetManage.getSingleton().stopRun();

			MaApplication.setIsAppOnForeground(false);
			NetManageAll.getSingleton().stopRun();

			Intent PushServerIntent = new Intent(this, PushService.class);
			PushServerIntent.putExtra("IP", MaSingleton.getSingleton().getServerIp());
			PushServerIntent.putExtra("PORT", MaSingleton.getSingleton().getServerPort());
			PushServerIntent.putExtra("TYPE", MaSingleton.getSingleton().getLoginType());
			PushServerIntent.putExtra("ID", MaSingleton.getSingleton().getAccount().getId());

			startService(PushServerIntent);
		}
		else if (isAppOnForeground()) {
			MaApplication.setIsAppOnForeground(true);
		}

        super.onStop();  
    } 
    
    /**
     * Matches the process whose name equals the package name at IMPORTANCE_FOREGROUND; a null
     * process list counts as background.
     */
    public boolean isAppOnForeground() {
        
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isScreenLocked() { 
    	KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
    	// True while the keyguard restricts input, that is, while the lock screen is shown.
    	return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
}
