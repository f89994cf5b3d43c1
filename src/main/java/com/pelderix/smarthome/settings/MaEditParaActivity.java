/*
 * Edits one parameter that arrives in the "PARA" extra as "descriptor|value", where the descriptor
 * starts with a type tag (MAC, IPA, PWD, STR or S32) that may be followed by comma-separated
 * limits. onCreate splits the extra into m_arrayPara and uses the tag to set up the EditText:
 * input type, a length filter, or the S32 bounds. On save, the click listener checks the trimmed
 * text against the same tag. When the check passes, it returns "descriptor|newValue" in the
 * result's "PARA" extra with RESULT_OK. The back button returns RESULT_CANCELED.
 */
package com.pelderix.smarthome.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderix.smarthome.R;
import com.tech.util.StringUtil;
import com.android.ViewUtil;

public class MaEditParaActivity extends Activity
{
	private final String TAG = "smart_" + this.getClass().getSimpleName();

	EditText m_etPara;
	/**
	 * Index 0 holds the type descriptor and index 1 the current value; on save the descriptor is
	 * echoed back unchanged in front of the edited value.
	 */
	String[] m_arrayPara;
	String m_strType;
	/**
	 * Bounds for S32 input; both keep their default of 0 unless the descriptor has exactly three
	 * comma-separated parts.
	 */
	private int m_minNum;
	private int m_maxNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_edit);
		// 返回与保存
		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_save, m_clickListener);
		
		// 输入框
		m_etPara = (EditText)findViewById(R.id.edt_content);

		// 显示标题
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		Intent intent = getIntent();
		tvTitle.setText(intent.getStringExtra("TITLE"));
	
		String strPara = intent.getStringExtra("PARA");
		m_arrayPara = new String[2];
		// split takes a regex, so the bar is escaped. For "STR,32|home" this gives
		// ["STR,32","home"]; for "STR,32|" the trailing empty part is dropped, leaving one
		// element, so the value becomes "". Parts after the second are ignored.
		String[] strArrayTmp = strPara.split("\\|");
		if (strArrayTmp.length == 1)
		{
			m_arrayPara[0] = strArrayTmp[0];
			m_arrayPara[1] = "";
		} else
		{
			m_arrayPara[0] = strArrayTmp[0];
			m_arrayPara[1] = strArrayTmp[1];
		}
		
		// 填数据
		if (m_arrayPara.length == 2)
		{
			// The first comma part selects the editor; e.g. "S32,0,100" gives type S32 with bounds
			// 0 and 100, and "STR,32" gives type STR with a 32-character limit.
			String[] arrayType = m_arrayPara[0].split(",");
			m_strType = arrayType[0];
			Log.d(TAG, "m_strType = "+m_strType);
			if (m_strType.equals("MAC"))
			{
				m_etPara.setText(m_arrayPara[1]);
				if(arrayType.length > 1 && arrayType[1] != null)
				{
					int iLen = 0;
					try
					{
						// A non-numeric length keeps iLen at 0, so no filter is set and the input
						// length is unlimited.
						iLen = Integer.parseInt(arrayType[1]);
					} catch (NumberFormatException e)
					{
					}
					if (iLen > 0)
					{
						// setFilters replaces the whole filter list and caps the text at iLen
						// characters.
						m_etPara.setFilters(new InputFilter[]{new InputFilter.LengthFilter(iLen)});
					}
				}
				
			} else if (m_strType.equals("IPA"))		// IP
			{
				m_etPara.setText(m_arrayPara[1]);
				m_etPara.setInputType(InputType.TYPE_CLASS_NUMBER);
				if(arrayType.length > 1 && arrayType[1] != null)
				{
					int iLen = 0;
					try
					{
						iLen = Integer.parseInt(arrayType[1]);
					} catch (NumberFormatException e)
					{
					}
					if (iLen > 0)
					{
						m_etPara.setFilters(new InputFilter[]{new InputFilter.LengthFilter(iLen)});
					}
				}
				
			} else if (m_strType.equals("PWD"))		// 密码
			{
				m_etPara.setText(m_arrayPara[1]);
				m_etPara.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD); 
				if(arrayType.length > 1 && arrayType[1] != null)
				{
					int iLen = 0;
					try
					{
						iLen = Integer.parseInt(arrayType[1]);
					} catch (NumberFormatException e)
					{
					}
					if (iLen > 0)
					{
						m_etPara.setFilters(new InputFilter[]{new InputFilter.LengthFilter(iLen)});
					}
				}
				
			} else if (m_strType.equals("STR"))		// 字符串
			{
				m_etPara.setText(m_arrayPara[1]);
				// 最大长度
				if(arrayType.length > 1 && arrayType[1] != null)
				{
					int iLen = 0;
					try
					{
						iLen = Integer.parseInt(arrayType[1]);
					} catch (NumberFormatException e)
					{
					}
					if (iLen > 0)
					{
						m_etPara.setFilters(new InputFilter[]{new InputFilter.LengthFilter(iLen)});
					}
				}
			}else if(m_strType.equals("S32"))		// int型
			{
				m_etPara.setText(m_arrayPara[1]);
				m_etPara.setInputType(InputType.TYPE_CLASS_NUMBER);
				// 最大值与最小值
				if(arrayType.length == 3)
				{
					try
					{
						// A bound that fails to parse falls back to 0 for the minimum and
						// Integer.MAX_VALUE for the maximum.
						m_minNum = Integer.parseInt(arrayType[1]);
					} catch (NumberFormatException e) 
					{
						m_minNum = 0;
					}
					try
					{
						m_maxNum = Integer.parseInt(arrayType[2]);
					} catch (NumberFormatException e) 
					{
						m_maxNum = Integer.MAX_VALUE;
					}
				}
			} else
			{
				// Any other tag is shown as plain editable text with no limits.
				m_etPara.setText(m_arrayPara[1]);
			}
		}
	}
	
	public final View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent = new Intent();
			// 点击事件
			switch (v.getId())
			{
				case R.id.btn_back:
					setResult(RESULT_CANCELED, intent);
					finish();
					break;

				case R.id.btn_save:
					{
						// The text is trimmed before validation, so surrounding spaces never reach
						// the result.
						String strPara = m_etPara.getText().toString().trim();
						if (m_strType.equals("IPA"))
						{
							if(StringUtil.isIp(strPara))
							{
								intent.putExtra("PARA", m_arrayPara[0] + "|" + strPara);
								setResult(RESULT_OK, intent);
								finish();
							}else
							{
								Toast.makeText(MaEditParaActivity.this, getString(R.string.all_set_format_err), Toast.LENGTH_SHORT).show();
								// Leaves the switch without finishing, so the user stays on the
								// screen to correct the input.
								break;
							}
						}else if (m_strType.equals("MAC"))
						{
							if(StringUtil.isMac(strPara))
							{
								String[] arrayMAC = strPara.split(":");
								// Rewrites the colon form with dots, e.g. AA:BB:CC:DD:EE:FF
								// becomes AA.BB.CC.DD.EE.FF; it reads exactly six colon-separated
								// parts.
								String strMac = arrayMAC[0] + "." + arrayMAC[1] + "." + arrayMAC[2] + "." + arrayMAC[3] + "." + arrayMAC[4] + "." + arrayMAC[5];
								intent.putExtra("PARA", m_arrayPara[0] + "|" + strMac);
								setResult(RESULT_OK, intent);
								finish();
							}else
							{
								Toast.makeText(MaEditParaActivity.this, getString(R.string.all_set_format_err), Toast.LENGTH_SHORT).show();
								break;
							}
						}else if (m_strType.equals("PWD"))
						{
							intent.putExtra("PARA", m_arrayPara[0] + "|" + strPara);
							setResult(RESULT_OK, intent);
							finish();
						}else if (m_strType.equals("STR"))
						{
							intent.putExtra("PARA", m_arrayPara[0] + "|" + strPara);
							setResult(RESULT_OK, intent);
							finish();
						}else if (m_strType.equals("S32"))
						{
							// An empty value is saved as is; any other value must pass
							// StringUtil.isRegNumVal with m_minNum and m_maxNum.
							if(strPara.equals("") || StringUtil.isRegNumVal(strPara, m_minNum, m_maxNum))
							{
								intent.putExtra("PARA", m_arrayPara[0] + "|" + strPara);
								setResult(RESULT_OK, intent);
								finish();
							}else
							{
								// The message appends the allowed range, e.g. "0~100".
								Toast.makeText(MaEditParaActivity.this, getString(R.string.all_number_range_err)+" "+m_minNum+"~"+m_maxNum, Toast.LENGTH_SHORT).show();
								break;
							}
						}
						// This line runs after each accepted branch, setting the same result
						// again. It also runs for tags not listed above, where it records
						// RESULT_OK with no PARA extra and leaves the screen open.
						setResult(RESULT_OK, intent);
						break;
					}
					
			}
		}
	};	
}
