/*
 * Shows a list of StructEditItem rows in an Android list view, picking each row's layout from the
 * item's type code and filling in its title, content, selection mark, status icon or slide switch.
 * The item count is cached in m_size when the adapter is built and is refreshed only in
 * notifyDataSetChanged, so any change to the list, including updateData, must be followed by that
 * call. Rows with a switch (types 2 and 14) report each toggle through the registered
 * CallBackListener with the row position and "T" or "F". Types 9, 10 and 14 reuse recycled rows
 * through tagged holder objects; every other type inflates a new view on each bind.
 */
package com.elrolix.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderix.smarthome.R;
import com.android.SlipButton;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructEditItem;

import java.util.ArrayList;
import java.util.List;

public class MaSimpleEditAdapter extends BaseAdapter {
	/**
	 * Held by reference and never copied, so flag changes made here are seen by whoever owns the
	 * list.
	 */
	private List<StructEditItem> m_list;
	private LayoutInflater m_inflater;
	private Context m_context;
	/**
	 * Returned by getCount. Between a list change and the next notifyDataSetChanged it still holds
	 * the old size.
	 */
	private int m_size;

	public MaSimpleEditAdapter(Context context, List<StructEditItem> l) {
		m_context = context;
		m_inflater = LayoutInflater.from(m_context);
		// A null list is replaced by an empty one, so getCount returns 0 and the other methods
		// need no null check.
		if (l != null)
			m_list = l;
		else
			m_list = new ArrayList<StructEditItem>();

		m_size = m_list.size();
	}

	@Override
	public int getCount() {
		return m_size;
	}

	public StructEditItem getItem(int position) {
		// List.get throws IndexOutOfBoundsException for a position outside the list.
		return m_list.get(position);
	}

	/**
	 * The cached count is refreshed before the base class notifies observers, so the list view
	 * asks for the new number of rows when it redraws.
	 */
	public void notifyDataSetChanged() {
		m_size = m_list.size();
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids move when items are inserted or removed.
		return position;
	}

	/**
	 * Only swaps the reference. getCount keeps the old size until notifyDataSetChanged runs.
	 */
	public void updateData(List<StructEditItem> list) {
		m_list = list;
	}

	private CallBackListener m_callBackListener;

	public void setCallBackListener(CallBackListener callBackListener) {
		m_callBackListener = callBackListener;
	}

	/**
	 * Only types 2 and 14 carry a switch; for any other type the call does nothing. The item is
	 * updated but nothing is redrawn until notifyDataSetChanged.
	 */
	public void updateCheckStatus(int position, boolean mflag) {
		if (m_list.get(position).getM_type() == 2 ||
			m_list.get(position).getM_type() == 14) {
			m_list.get(position).setM_btnEnable(mflag);
		}
	}

	/**
	 * Chooses the layout by getM_type. For a type not handled below, the convertView passed in is
	 * returned unchanged.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Types 1, 3 and 6 share one title-and-content layout and are inflated fresh on every
		// bind.
		if (m_list.get(position).getM_type() == 1
				|| m_list.get(position).getM_type() == 3
				|| m_list.get(position).getM_type() == 6) {
			convertView = m_inflater.inflate(R.layout.item_ma_simple_edit, null);

			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_title.setText(m_list.get(position).getM_title());
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_content.setText(m_list.get(position).getM_content());
			
			// password bit set: hide the content
			if((m_list.get(position).getM_textInputtype() & 0x80) == 0x80)
				tv_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);	
		
		} else if (m_list.get(position).getM_type() == 9) {
			ViewCache viewCache;
			// The instanceof test rejects a recycled view that has no tag or carries the holder of
			// another type, such as a SwitchViewCache from a type 14 row. Such a view is inflated
			// again.
			if (convertView == null || !(convertView.getTag() instanceof ViewCache)) {
				convertView = m_inflater.inflate(R.layout.item_ma_smart, null);
				viewCache = new ViewCache(convertView);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
			
			TextView titleView = viewCache.getTitleView();
			titleView.setText(m_list.get(position).getM_title());
			TextView contentView = viewCache.getContentView();
			contentView.setText(m_list.get(position).getM_content());
			
		} else if (m_list.get(position).getM_type() == 2) {
			// Inflated fresh on every bind, so each switch gets a new listener and holds no state
			// from an earlier row.
			convertView = m_inflater.inflate(R.layout.item_ma_enable_slide, null);

			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			tv_title.setText(m_list.get(position).getM_title());

			SlipButton mBtn = (SlipButton) convertView.findViewById(R.id.sbtn_zone_bypass);

			mBtn.setCheck(m_list.get(position).getM_btnEnable());
			// The position is stored on the button so that, when the listener fires, it reads
			// which item the switch belongs to.
			mBtn.setTag(Integer.valueOf(position));
			mBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
				@Override
				public void OnChanged(View view, boolean checkState) {
					// Reading the position from the view's tag rather than from the captured
					// position keeps the listener tied to whatever the tag was last set to.
					int temp = (Integer) view.getTag();
					if (checkState) {
						if (m_callBackListener != null) {
							// The callback receives 0, the row position and "T" when switched on
							// or "F" when switched off. The item flag is updated too, so the next
							// bind draws the same state.
							m_callBackListener.onVideoCallBack(0, temp, "T");
						}
						m_list.get(temp).setM_btnEnable(true);
					} else {
						m_list.get(temp).setM_btnEnable(false);
						if (m_callBackListener != null) {
							m_callBackListener.onVideoCallBack(0, temp, "F");
						}
					}
				}

			});
		} else if (m_list.get(position).getM_type() == 4) {
			// Type 4 is a blank spacer row with no data bound to it.
			convertView = m_inflater.inflate(R.layout.item_ma_empty, null);
		} else if (m_list.get(position).getM_type() == 8) {
			convertView = m_inflater.inflate(R.layout.item_ma_selector, null);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_title.setText(m_list.get(position).getM_title());
			ImageView iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
			// INVISIBLE, not GONE, keeps the mark's space in the layout, so selected and
			// unselected rows have the same width.
			if (m_list.get(position).getM_bSelected()) {
				iv_selected.setVisibility(View.VISIBLE);
			} else {
				iv_selected.setVisibility(View.INVISIBLE);
			}
		} else if (m_list.get(position).getM_type() == 7) {
			convertView = m_inflater.inflate(R.layout.item_ma_simple_title, null);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_title.setText(m_list.get(position).getM_title());
		} else if (m_list.get(position).getM_type() == 13) {
			convertView = m_inflater.inflate(R.layout.item_ma_simple_title, null);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_title.setText(m_list.get(position).getM_title());
			// Type 13 is type 7 with the next arrow hidden.
			convertView.findViewById(R.id.iv_next).setVisibility(View.INVISIBLE);
		} else if (m_list.get(position).getM_type() == 10) {
			ViewCache viewCache;
			if (convertView == null || !(convertView.getTag() instanceof ViewCache)) {
				convertView = m_inflater.inflate(R.layout.item_ma_smart, null);
				// Type 10 is type 9 with the next arrow hidden. The arrow is hidden only when the
				// row is inflated, not when the holder is reused.
				convertView.findViewById(R.id.iv_next).setVisibility(View.INVISIBLE);
				
				viewCache = new ViewCache(convertView);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
			
			TextView titleView = viewCache.getTitleView();
			titleView.setText(m_list.get(position).getM_title());
			TextView contentView = viewCache.getContentView();
			contentView.setText(m_list.get(position).getM_content());
			
		} else if (m_list.get(position).getM_type() == 11) {
			convertView = m_inflater.inflate(R.layout.item_ma_simple_edit_number, null);
			
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_title.setText(m_list.get(position).getM_title());
			
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			// The item's input type is applied as given, before the text is set, so number
			// formatting applies to the content shown.
			tv_content.setInputType(m_list.get(position).getM_textInputtype());
			tv_content.setText(m_list.get(position).getM_content());
			
		} else if (m_list.get(position).getM_type() == 12) {
			convertView = m_inflater.inflate(R.layout.item_ma_simple_status_icon, null);
			
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_title.setText(m_list.get(position).getM_title());
			
			TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			int tempStatus = m_list.get(position).getM_status();

			ImageView iv_statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
			// Status 0, 1 and 2 pick the off, on and unknown icon and hide the text. Status 3
			// hides the icon and shows the unregistered string instead. Any other value leaves the
			// layout as inflated.
			switch (tempStatus) {
			case 0:
				iv_statusIcon.setImageResource(R.drawable.device_colorlight_off);
				tv_status.setVisibility(View.GONE);
				break;
			case 1:
				iv_statusIcon.setImageResource(R.drawable.device_colorlight_on);
				tv_status.setVisibility(View.GONE);
				break;
			case 2:
				iv_statusIcon.setImageResource(R.drawable.device_colorlight_unknown);
				tv_status.setVisibility(View.GONE);
				break;
			case 3:
				iv_statusIcon.setVisibility(View.GONE);
				
				tv_status.setVisibility(View.VISIBLE);
				tv_status.setText(m_context.getString(R.string.all_unregister));
				break;
			}
		} else if (m_list.get(position).getM_type() == 14) {
			SwitchViewCache viewCache;
			if (convertView == null || !(convertView.getTag() instanceof SwitchViewCache)) {
				convertView = m_inflater.inflate(R.layout.item_setting_smart_switch, null);
				viewCache = new SwitchViewCache(convertView);
				convertView.setTag(viewCache);
			} else {
				viewCache = (SwitchViewCache) convertView.getTag();
			}
			
			TextView nameView = viewCache.getTitleView();
			nameView.setText(m_list.get(position).getM_title());
			
			int tempStatus = m_list.get(position).getM_status();
			ImageView statusView = viewCache.getStatusView();
			// Status 3 shows the same icon as status 0. Any other value leaves the image as it
			// was.
			switch (tempStatus) {
			case 0:
				statusView.setImageResource(R.drawable.device_colorlight_off);
				break;
			case 1:
				statusView.setImageResource(R.drawable.device_colorlight_on);
				break;
			case 2:
				statusView.setImageResource(R.drawable.device_colorlight_unknown);
				break;
			case 3:
				statusView.setImageResource(R.drawable.device_colorlight_off);
				break;
			}
			
			SlipButton btnView = viewCache.getButtonView();
			btnView.setCheck(m_list.get(position).getM_btnEnable());
			// The holder's button is reused across positions, so its tag and listener are set
			// again on every bind; the callback then reports the row now shown.
			btnView.setTag(Integer.valueOf(position));
			btnView.SetOnChangedListener(new SlipButton.OnChangedListener() {
				@Override
				public void OnChanged(View view, boolean checkState) {
					int temp = (Integer) view.getTag();
					if (checkState) {
						if (m_callBackListener != null) {
							m_callBackListener.onVideoCallBack(0, temp, "T");
						}
						m_list.get(temp).setM_btnEnable(true);
					} else {
						if (m_callBackListener != null) {
							m_callBackListener.onVideoCallBack(0, temp, "F");
						}
					}
				}
	
			});
			
		}

		return convertView;
	}
	
	/**
	 * Holder for item_ma_smart rows. Each TextView is looked up with findViewById on first access
	 * and cached, so later binds skip the search.
	 */
	public class ViewCache {
        private View baseView;
        private TextView nameView;
        private TextView idView;
 
        public ViewCache(View base) {
            this.baseView = base;
        }
        
        public TextView getTitleView() {
            if(nameView == null){
            	nameView = (TextView) baseView.findViewById(R.id.tv_title);
            }
            return nameView;
        }
 
        public TextView getContentView() {
            if(idView == null){
            	idView = (TextView) baseView.findViewById(R.id.tv_content);
            }
            return idView;
        }
    }
	
	/**
	 * Holder for item_setting_smart_switch rows. It caches the name, status icon and switch views
	 * in the same lazy way as ViewCache.
	 */
	public class SwitchViewCache {
	    private View baseView;
	    private TextView nameView;
	    private ImageView statusView;
	    private SlipButton buttonView;
	    
	    public SwitchViewCache(View base) {
	        this.baseView = base;
	    }
	    
	    public TextView getTitleView() {
	        if(nameView == null){
	        	nameView = (TextView) baseView.findViewById(R.id.tv_name);
	        }
	        return nameView;
	    }
	
	    public ImageView getStatusView() {
	        if(statusView == null){
	        	statusView = (ImageView) baseView.findViewById(R.id.iv_status);
	        }
	        return statusView;
	    }
	
	    public SlipButton getButtonView() {
	        if(buttonView == null){
	        	buttonView = (SlipButton) baseView.findViewById(R.id.sbtn_switch);
	        }
	        return buttonView;
	    }
	}

}
