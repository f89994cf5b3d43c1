package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.util.WheelUtil;

import java.util.Calendar;

public class SimpleTimeWheelActivity extends MaBaseActivity
{
    /**
     * Edits an "HH:MM" value with hour and minute wheels. Save returns it zero-padded under
     * CONTENT, with the same POSITION.
     */
    private WheelUtil m_wheelUtil;

    private int m_position;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_simple_time_wheel );
        Intent intent = getIntent();
        m_position = intent.getIntExtra( "POSITION", 0 );
        String strTime = intent.getStringExtra( "TXTCONTENT" );

        TextView tv_head_title = ( TextView ) findViewById( R.id.tv_title );
        tv_head_title.setText( intent.getStringExtra( "TITLE" ) );

        // the current value is "HH:MM"; start from now when it is empty
        Calendar cal = Calendar.getInstance();
        int s32Hour = cal.get( Calendar.HOUR_OF_DAY );
        int s32Minute = cal.get( Calendar.MINUTE );
        // Null, empty or any value not shaped like digits:digits keeps the current time. The match
        // also guarantees that split gives two numeric parts, so parseInt cannot throw.
        if (strTime != null && strTime.matches( "\\d{1,2}:\\d{1,2}" ))
        {
            String[] arrayTime = strTime.split( ":" );
            s32Hour = Integer.parseInt( arrayTime[0] );
            s32Minute = Integer.parseInt( arrayTime[1] );
        }
        // WheelUtil looks up its pickers in the decor view, so setContentView must run first.
        m_wheelUtil = new WheelUtil( getWindow().getDecorView() );
        m_wheelUtil.initTimePicker( s32Hour, s32Minute );

        findViewById( R.id.btn_save ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                Intent intent = new Intent();
                intent.putExtra( "POSITION", m_position );
                // Each part is always two digits; for example, 7 and 5 give "07:05".
                intent.putExtra( "CONTENT", String.format( "%02d:%02d", m_wheelUtil.getHour(), m_wheelUtil.getMinute() ) );
                setResult( RESULT_OK, intent );
                finish();

                overridePendingTransition( R.anim.slide_left_in, R.anim.slide_right_out );
            }
        } );

        findViewById( R.id.btn_back ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                finish();
                overridePendingTransition( R.anim.slide_left_in, R.anim.slide_right_out );
            }
        } );
    }
}
