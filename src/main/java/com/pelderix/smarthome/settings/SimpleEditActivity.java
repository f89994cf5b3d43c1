/*
 * Single-field text editor: it shows the content and limits passed in the Intent, checks the text
 * on save against a rule chosen by INPUT_REG_TYPE, and returns it with its POSITION. A failed
 * check shows a toast and keeps the screen open, while back closes it without setting a result.
 */
package com.pelderix.smarthome.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.tech.util.StringUtil;

import java.util.regex.Pattern;

public class SimpleEditActivity extends MaBaseActivity
{

    private EditText m_edt;

    private int m_position;
    private String m_tile, m_content;

    private int m_txtInputType;
    private String m_hint;

    /**
     * Length limits: the max feeds both the input filter and the digit-length checks, the min only
     * the digit-length checks.
     */
    private int m_txtInputMaxLen;
	private int m_txtInputMinLen;
	/**
	 * Selects the save-time check: 1 is an IPv4 address, 2 an optional digit string, 3 a digit
	 * string of exactly the max length, and 4 a number within m_minNum..m_maxNum. Any other value
	 * accepts the text as is.
	 */
	private int m_inputRegType;
    private int m_maxNum;
    private int m_minNum;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_simple_edit );
        Intent intent = getIntent();
        m_tile = intent.getStringExtra("TITLE");
        m_position = intent.getIntExtra( "POSITION", 0 );
        m_txtInputType = intent.getIntExtra( "INPUTTYPE", 0 );
        m_content = intent.getStringExtra( "TXTCONTENT" );
        m_hint = intent.getStringExtra("HINT");
        m_txtInputMaxLen = intent.getIntExtra("INPUT_MAX_LEN", 0);
        m_txtInputMinLen = intent.getIntExtra("INPUT_MIN_LEN", 0);
        m_maxNum = intent.getIntExtra("NUM_MAX", 0);
        m_minNum = intent.getIntExtra("NUM_MIN", 0);
        m_inputRegType = intent.getIntExtra("INPUT_REG_TYPE", 0);

        TextView tv_head_title = ( TextView ) findViewById( R.id.tv_title );
        tv_head_title.setText( m_tile );

        m_edt = ( EditText ) findViewById( R.id.edt_content );
        // The input type and length filter apply only when a nonzero input type is passed. With
        // INPUTTYPE 0 the field keeps its layout settings and gets no length filter, even if
        // INPUT_MAX_LEN is positive.
        if (0 != m_txtInputType)
        {
            m_edt.setInputType( m_txtInputType );
            if (m_txtInputMaxLen > 0)
            {
                m_edt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(m_txtInputMaxLen)});
            }
        }
        // The hint is set only when the content is empty and the hint is non-empty; it then shows
        // because the field starts empty.
        if (m_content != null && m_hint != null && m_content.equals( "" ) && !m_hint.equals( "" ))
        {
            m_edt.setHint( m_hint );
        }
        m_edt.setText( m_content );

        findViewById( R.id.btn_save ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Focus is taken and the soft keyboard hidden before the text is read.
                m_edt.setFocusable( true );
                m_edt.setFocusableInTouchMode( true );
                m_edt.requestFocus();
                m_edt.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow( v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
                m_content = m_edt.getText().toString();

                m_edt.clearFocus();

                if (m_inputRegType == 1)
                {
                    if (!isIP( m_content ))
                    {
                        Toast.makeText(SimpleEditActivity.this, getString(R.string.all_set_format_err), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if (m_inputRegType == 2)
                {
                	// An empty value passes; otherwise the text must be digits whose length lies
                	// within the min and max.
                	if (m_content.length() != 0 && !isRegNumLen( m_content ))
                    {
                        Toast.makeText(SimpleEditActivity.this, getString(R.string.all_set_format_err), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if (m_inputRegType == 3)
                {
                	// The min is set to the max, so only an exact length passes: with max 6,
                	// "123456" passes and "12345" fails.
                	m_txtInputMinLen = m_txtInputMaxLen;
                    if (!isRegNumLen( m_content ))
                    {
                        Toast.makeText(SimpleEditActivity.this, getString(R.string.all_set_format_err), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if (m_inputRegType == 4 )
                {
                    if (!StringUtil.isRegNumVal(m_content, m_minNum, m_maxNum ))
                    {
                        Toast.makeText(SimpleEditActivity.this, getString(R.string.all_number_range_err) + " " + m_minNum + "~" + m_maxNum, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The result always carries EDIT_TYPE 1 alongside the position and text;
                // SettingsingleSwitchActivity reads only POSITION and CONTENT.
                Intent intent = new Intent();
                intent.putExtra( "POSITION", m_position );
                intent.putExtra( "CONTENT", m_content );
                intent.putExtra( "EDIT_TYPE", 1 );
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
                // No setResult is called here, so the caller receives RESULT_CANCELED and keeps
                // its value.
                finish();
                overridePendingTransition( R.anim.slide_left_in, R.anim.slide_right_out );
            }
        } );

    }

    /**
     * The pattern [0-9]* also matches an empty string, so the length limits decide that case; with
     * min 0 an empty value passes.
     */
    public boolean isRegNumLen(String inputStr) 
    {  
        Pattern pattern = Pattern.compile("[0-9]*");  
        return pattern.matcher(inputStr).matches() && inputStr.length() >= m_txtInputMinLen && inputStr.length() <= m_txtInputMaxLen;
    } 
    
    public boolean isIP(String addr)  
    {  
        if(addr == null || (addr.length() < 7||addr.length() > 15)||"".equals(addr))  
        {  
            return false;  
        }  
          
        /** 
         * 判断IP格式和范围 
         */  
        String[] arrayPara;
        // split takes a regular expression, so the dot must be escaped to match a literal dot.
        arrayPara = addr.split("\\.");
        if (arrayPara.length != 4)
        {
                return false;
        }
        else
        {
                try
                {
                	// A part that is not a number throws NumberFormatException, which is caught
                	// below and treated as invalid.
                	int num = Integer.parseInt(arrayPara[0]);
                    if (num < 0 || num > 255) return false;
                    num = Integer.parseInt(arrayPara[1]);
                    if (num < 0 || num > 255) return false;
                    num = Integer.parseInt(arrayPara[2]);
                    if (num < 0 || num > 255) return false;
                    num = Integer.parseInt(arrayPara[3]);
                    if (num < 0 || num > 255) return false;
                }
                catch (NumberFormatException ex)
                {
                    return false;
                }
        }  
        return true;  
    }  
}
