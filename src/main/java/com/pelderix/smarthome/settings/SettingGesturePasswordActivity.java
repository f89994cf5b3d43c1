/*
 * Runs the gesture-lock screen that either records a new pattern or checks a drawn one against the
 * stored pattern. In onCreate, the pattern saved under "PWD_NUM" in the private "PWD" preferences
 * picks the mode. If none is saved, the lock view gets setFirstAnswer and its onSavePwd callback
 * stores the digits. If one is saved, it is turned into an int array by strToNum and handed to
 * setAnswer, and onGestureEvent reports whether the drawing matched. Both a successful save and a
 * successful match open MainGridViewSettingActivity and finish this screen.
 */
package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.tech.custom.GestureLockViewGroup;

import java.util.regex.Pattern;

public class SettingGesturePasswordActivity extends MaBaseActivity
{
    private TextView m_tips;
    private SharedPreferences m_spSave;
    private SharedPreferences.Editor m_editor;
    private String m_strPsw;
    private GestureLockViewGroup mGestureLockViewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pwd_gesture);

        m_tips = (TextView) findViewById(R.id.tv_tips);

        // The file name and key must match whatever else reads this pattern, because the stored
        // string is the only copy of the pattern.
        m_spSave = getSharedPreferences("PWD", MODE_PRIVATE);
        m_editor = m_spSave.edit();
        m_strPsw = m_spSave.getString("PWD_NUM", "");

        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);

        // An empty saved value, which is also the default when the key is missing, means no
        // pattern exists yet, so the screen starts in setup mode.
        if (m_strPsw.equals(""))
        {
            m_tips.setText(getString(R.string.setting_title_gesture_first));
            mGestureLockViewGroup.setFirstAnswer();
        }
        else
        {
            m_tips.setText(getString(R.string.setting_title_gesture_draw));
            // strToNum returns null when the stored string holds any non-digit character, so
            // setAnswer then receives null.
            mGestureLockViewGroup.setAnswer(strToNum(m_strPsw));
        }

        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener()
        {
            @Override
            public void onBlockSelected(int cId)
            {
            }

            @Override
            public void onUnmatchedExceedBoundary()
            {
                // The listener passes 5 straight back to the lock view when it reports too many
                // unmatched attempts.
                mGestureLockViewGroup.setUnMatchExceedBoundary(5);
            }

            @Override
            public void onSavePwd(int[] pwd)
            {
                // Each cell index is appended as decimal text with no separator; for example {1,
                // 4, 7} is saved as "147", which strToNum later splits back one character per
                // cell.
                StringBuilder strBuilder = new StringBuilder();

                for (int i = 0; i < pwd.length; i++)
                {
                    strBuilder.append(pwd[i]);
                }

                String str = strBuilder.toString();

                m_editor.putString("PWD_NUM", str);
                // commit writes synchronously, so the pattern is on disk before the screen moves
                // on.
                m_editor.commit();

                m_tips.setText(getString(R.string.setting_title_gesture_setpwd_success));

                // The one-second delay keeps the success text visible before the settings screen
                // replaces this one.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Intent intent = new Intent();
                        intent.setClass(SettingGesturePasswordActivity.this, MainGridViewSettingActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onInputPwd(int status)
            {
                // Status 1 asks for the pattern to be drawn a second time, and status 2 shows the
                // setup error text; any other status leaves the tip unchanged.
                if (status == 1)
                {
                    m_tips.setText(getString(R.string.setting_title_gesture_second));
                }
                else if (status == 2)
                {
                    m_tips.setText(getString(R.string.setting_title_gesture_setpwd_err));
                }
            }

            @Override
            public void onGestureEvent(boolean matched)
            {
                // A match goes straight to the settings screen with no delay, unlike the save
                // path.
                if (matched)
                {
                    Intent intent = new Intent();
                    intent.setClass(SettingGesturePasswordActivity.this, MainGridViewSettingActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    finish();
                }
                else
                {
                    m_tips.setText(getString(R.string.setting_title_gesture_err));
                }
            }
        });

        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish runs before overridePendingTransition so the slide animation applies to
                // this screen closing.
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

    }

    /**
     * Turns a digit string into one int per character by subtracting the code of '0' (48); for
     * example "3012" becomes {3, 0, 1, 2}. An empty string passes the "[0-9]*" check and yields an
     * empty array, and any non-digit character yields null.
     */
    public int[] strToNum(String inputStr)
    {
        Pattern pattern = Pattern.compile("[0-9]*");
        int[] out = null;

        if (pattern.matcher(inputStr).matches() == false)
        {
            return out;
        }
        else
        {
            char[] ch = inputStr.toCharArray();
            out = new int[ch.length];
            for (int i = 0; i < ch.length; i++)
            {
                out[i] = ch[i] - 48;
            }
        }

        return out;
    }

}
