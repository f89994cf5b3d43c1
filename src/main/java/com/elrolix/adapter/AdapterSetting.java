/*
 * Renders one settings row per StructEditItemXml and picks a layout from the type token at the
 * front of the item's value string. A row can be text, password, an on/off slide switch, or a
 * selector whose value indexes m_selectors. getView also writes the chosen kind and selector index
 * back into the list items, so those fields are filled only once a row has been drawn.
 * m_arrayOption supplies row titles by position and must be at least as long as the list, and
 * setSelectors must be called before any TYP row is drawn. Slide switch changes go to the
 * CallBackListener and are not written into the list.
 */
package com.elrolix.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderix.smarthome.R;
import com.android.SlipButton;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructEditItemXml;

import java.util.List;

public class AdapterSetting extends BaseAdapter
{
	private Context m_Context;
	private LayoutInflater m_inflater;
	private CallBackListener m_callBackListener;
	/**
	 * Row titles, indexed by the same position as m_list.
	 */
	String[] m_arrayOption;
	private String[] m_selectors;
	private List<StructEditItemXml> m_list;

	public AdapterSetting(Context context, String[] arrayOption, List<StructEditItemXml> listData)
	{
		this.m_Context = context;
		this.m_inflater = LayoutInflater.from(m_Context);
		this.m_arrayOption = arrayOption;
		this.m_list = listData;
	}

	@Override
	public int getCount()
	{
		return m_list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public void setCallBackListener(CallBackListener callBackListener)
	{
		this.m_callBackListener = callBackListener;
	}
	
	public void setSelectors(String[] selectors)
	{
		this.m_selectors = selectors;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Item value format: "TYPE[,...]|value"; type 1 = text edit, 2 = slide switch, 3 = selector
		String[] arrayPara = m_list.get(position).getXmlVal().split("\\|", 2);
		// Splitting with a limit of 2 yields one part when there is no "|" and two otherwise, so
		// "BOL,x|T" gives type "BOL" and value "T", "MAC" alone leaves the content empty, and any
		// further "|" stays inside the value.
		if (arrayPara.length == 2 || arrayPara.length == 1)
		{
			String strType = arrayPara[0].split(",")[0];
			if (strType.equals("MAC"))
			{
				m_list.get(position).setType(1);
				// convertView is ignored and a new view is inflated each time; a recycled row
				// could come from a different layout than the one this type needs.
				convertView = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
				TextView tvOption = (TextView) convertView.findViewById(R.id.tv_title);	//设置页面项目名称索引
				TextView tvData = (TextView) convertView.findViewById(R.id.tv_content);	//设置页面项目值
				tvOption.setText(m_arrayOption[position]);
				if (arrayPara.length == 2)
				{
					tvData.setText(arrayPara[1]);
				}
			}
			else if (strType.equals("BOL"))
			{
				m_list.get(position).setType(2);
				convertView = m_inflater.inflate(R.layout.item_ma_enable_slide, null);
				TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
				tvTitle.setText(m_arrayOption[position]);
				SlipButton slipBtn = (SlipButton) convertView.findViewById(R.id.sbtn_zone_bypass);
				if (arrayPara.length == 2)
				{
					slipBtn.setCheck(arrayPara[1].equals("T"));
				}
				// The position is kept in the button's tag so the listener reports the row it
				// belongs to.
				slipBtn.setTag(position);
				slipBtn.SetOnChangedListener(new SlipButton.OnChangedListener()
				{
					@Override
					public void OnChanged(View v, boolean checkState)
					{
						int pos = (Integer) v.getTag();
						if (checkState)
						{
							// With no listener the toggle is dropped. In either case the list item
							// keeps its old value, so a redrawn row shows the stored state again.
							if (m_callBackListener != null)
							{
								m_callBackListener.onVideoCallBack(0, pos, "BOL|T");
							}
						}
						else
						{
							if (m_callBackListener != null)
							{
								m_callBackListener.onVideoCallBack(0, pos, "BOL|F");
							}
						}
					}
				});
			}
			else if (strType.equals("PWD"))
			{
				m_list.get(position).setType(1);
				convertView = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
				TextView tvOption = (TextView) convertView.findViewById(R.id.tv_title);
				TextView tvData = (TextView) convertView.findViewById(R.id.tv_content);
				tvOption.setText(m_arrayOption[position]);
				if (arrayPara.length == 2)
				{
					tvData.setText(arrayPara[1]);
				}
				// Text class plus the password variation masks the shown characters.
				tvData.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			else if (strType.equals("TYP"))
			{
				m_list.get(position).setType(3);
				convertView = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
				TextView tvOption = (TextView) convertView.findViewById(R.id.tv_title);
				TextView tvData = (TextView) convertView.findViewById(R.id.tv_content);
				tvOption.setText(m_arrayOption[position]);
				// Index defaults to 0 when the value part is missing or not a number, so "TYP" and
				// "TYP|x" both show the first selector.
				int index = 0;
				try
				{
					if (arrayPara.length == 2)
					{
						index = Integer.parseInt(arrayPara[1]);
					}
				}
				catch (NumberFormatException e)
				{
				}
				// Only an index below the selector count is shown and stored. For "TYP|5" with
				// three selectors, the content stays blank and selPosition is left unchanged.
				if (index < m_selectors.length)
				{
					tvData.setText(m_selectors[index]);
					m_list.get(position).setSelPosition(index);
				}
			}
			else
			{
				// Unknown type tokens fall back to a plain text row, the same as MAC.
				m_list.get(position).setType(1);
				convertView = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
				TextView tvOption = (TextView) convertView.findViewById(R.id.tv_title);
				TextView tvData = (TextView) convertView.findViewById(R.id.tv_content);
				tvOption.setText(m_arrayOption[position]);
				if (arrayPara.length == 2)
				{
					tvData.setText(arrayPara[1]);
				}
			}
		}

		return convertView;
	}
}
