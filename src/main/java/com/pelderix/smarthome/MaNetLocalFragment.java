/*
 * Shows and edits the local network settings held by an EavsNetworkPara: address, mask, gateway,
 * two DNS entries and MAC as text rows, plus two on/off switches. The host must call
 * setEavsNetworkPara before onActivityCreated runs. onActivityCreated reads the device and DNS
 * records, seeds the working maps and fills the rows; InitCmsSettingInfo, run earlier from
 * onCreateView, must already have built those maps and view arrays. Row taps open CreatDialog,
 * whose confirm button updates a map and the row text, while switch changes update a map directly.
 * savePara then writes the maps back into the records and raises change flags.
 */
package com.pelderix.smarthome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.SlipButton;
import com.android.ViewUtil;
import com.network.EavsNetworkPara;

import java.util.HashMap;
import java.util.Map;

public class MaNetLocalFragment extends Fragment {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	private String m_strFileName = null;
	/**
	 * Records fetched in onActivityCreated; savePara writes edited values into these same objects,
	 * so it must not run before onActivityCreated.
	 */
	EavsNetworkPara.TypeNetworkDevice m_TypeNetworkDevice;
	EavsNetworkPara.TypeNetworkDns m_TypeNetworkDns;
	private EavsNetworkPara m_EavsNetworkPara;

	TextView[] m_arrayTextView;

	SlipButton[] m_arraySbtn;

	/**
	 * Working state keyed by row or switch view id: m_mapName gives the dialog title resource,
	 * m_mapNum the numeric values (switch states as 1 or 0), m_mapString the text values, and
	 * m_mapText the index of the row's value label in m_arrayTextView.
	 */
	public Map<Integer, Integer> m_mapName;
	public Map<Integer, Integer> m_mapNum;
	public Map<Integer, String> m_mapString;
	public Map<Integer, Integer> m_mapText;

	@Override
	public void onAttach(Activity activit) {
		super.onAttach(activit);
		Log.d(TAG, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.fregment_ma_net_local,
				container, false);
		InitCmsSettingInfo(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");

		// Dereferences m_EavsNetworkPara, so setEavsNetworkPara must already have been called when
		// the activity is created.
		m_TypeNetworkDevice = m_EavsNetworkPara.getEth0Config();
		m_TypeNetworkDns = m_EavsNetworkPara.getDns();

		// Seeds the maps with the current values; savePara reads every one of these keys and
		// unboxes the switch entries, so these puts are what let savePara run even when nothing
		// was edited.
		m_mapNum.put(R.id.sbtn_upnp, m_TypeNetworkDevice.getUpnp());
		m_mapNum.put(R.id.sbtn_dhcp, m_TypeNetworkDevice.getDhcp());

		m_mapString.put(R.id.layout_ip, m_TypeNetworkDevice.getLocalIp());
		m_mapString.put(R.id.layout_mask, m_TypeNetworkDevice.getMask());
		m_mapString.put(R.id.layout_gateway, m_TypeNetworkDevice.getGateWay());
		m_mapString.put(R.id.layout_mainDns, m_TypeNetworkDns.getMainDnsIp());
		m_mapString.put(R.id.layout_subDns, m_TypeNetworkDns.getSubDnsIp());
		m_mapString.put(R.id.layout_mac, m_TypeNetworkDevice.getMac());

		// Only the value 1 checks a switch; any other value leaves the switch as inflated.
		if (m_TypeNetworkDevice.getUpnp() == 1) {
			m_arraySbtn[0].setCheck(true);
		}
		if (m_TypeNetworkDevice.getDhcp() == 1) {
			m_arraySbtn[1].setCheck(true);
		}
		// m_mapText turns each row id into a label index, e.g. layout_mask gives 1 and so
		// m_arrayTextView[1], the tv_mask label.
		m_arrayTextView[m_mapText.get(R.id.layout_ip)]
				.setText(m_TypeNetworkDevice.getLocalIp());
		m_arrayTextView[m_mapText.get(R.id.layout_mask)]
				.setText(m_TypeNetworkDevice.getMask());
		m_arrayTextView[m_mapText.get(R.id.layout_gateway)]
				.setText(m_TypeNetworkDevice.getGateWay());
		m_arrayTextView[m_mapText.get(R.id.layout_mainDns)]
				.setText(m_TypeNetworkDns.getMainDnsIp());
		m_arrayTextView[m_mapText.get(R.id.layout_subDns)]
				.setText(m_TypeNetworkDns.getSubDnsIp());
		m_arrayTextView[m_mapText.get(R.id.layout_mac)]
				.setText(m_TypeNetworkDevice.getMac());
	}

	/**
	 * Builds the maps and view arrays from the inflated root and wires the listeners; it runs from
	 * onCreateView, so later steps find the maps non-null. Positions in m_arrayTextView and the
	 * indexes put into m_mapText must stay in step.
	 */
	void InitCmsSettingInfo(View rootView) {
		m_mapName = new HashMap<Integer, Integer>();
		m_mapNum = new HashMap<Integer, Integer>();
		m_mapString = new HashMap<Integer, String>();
		m_mapText = new HashMap<Integer, Integer>();

		m_mapName.put(R.id.layout_ip, R.string.setting_local_ip);
		m_mapName.put(R.id.layout_mask, R.string.setting_local_mask);
		m_mapName.put(R.id.layout_gateway, R.string.setting_local_gateway);
		m_mapName.put(R.id.layout_mainDns, R.string.setting_local_main_dns);
		m_mapName.put(R.id.layout_subDns, R.string.setting_local_sub_dns);
		m_mapName.put(R.id.layout_mac, R.string.setting_local_mac);

		m_arrayTextView = new TextView[6];
		m_arrayTextView[0] = (TextView) rootView
				.findViewById(R.id.tv_ip);
		m_arrayTextView[1] = (TextView) rootView
				.findViewById(R.id.tv_mask);
		m_arrayTextView[2] = (TextView) rootView
				.findViewById(R.id.tv_gateway);
		m_arrayTextView[3] = (TextView) rootView
				.findViewById(R.id.tv_mainDns);
		m_arrayTextView[4] = (TextView) rootView
				.findViewById(R.id.tv_subDns);
		m_arrayTextView[5] = (TextView) rootView
				.findViewById(R.id.tv_mac);

		m_mapText.put(R.id.layout_ip, 0);
		m_mapText.put(R.id.layout_mask, 1);
		m_mapText.put(R.id.layout_gateway, 2);
		m_mapText.put(R.id.layout_mainDns, 3);
		m_mapText.put(R.id.layout_subDns, 4);
		m_mapText.put(R.id.layout_mac, 5);

		// Index 0 is the UPnP switch and index 1 the DHCP switch; onActivityCreated relies on this
		// order when checking them.
		m_arraySbtn = new SlipButton[2];
		m_arraySbtn[0] = (SlipButton) rootView
				.findViewById(R.id.sbtn_upnp);
		m_arraySbtn[1] = (SlipButton) rootView
				.findViewById(R.id.sbtn_dhcp);

		// Each row is registered under its layout id, and the click handler passes v.getId() on as
		// the key, so that id must match the keys of m_mapName, m_mapString and m_mapText.
		ViewUtil.setViewListener(rootView, R.id.layout_ip, m_clickListener);
		ViewUtil.setViewListener(rootView, R.id.layout_mask, m_clickListener);
		ViewUtil.setViewListener(rootView, R.id.layout_gateway, m_clickListener);
		ViewUtil
				.setViewListener(rootView, R.id.layout_mainDns, m_clickListener);
		ViewUtil.setViewListener(rootView, R.id.layout_subDns, m_clickListener);
		ViewUtil.setViewListener(rootView, R.id.layout_mac, m_clickListener);

		m_arraySbtn[0].SetOnChangedListener(m_changedListener);
		m_arraySbtn[1].SetOnChangedListener(m_changedListener);

	}

	/**
	 * Stores a switch change as 1 for on and 0 for off under the id of the view passed in;
	 * savePara reads these back under sbtn_upnp and sbtn_dhcp.
	 */
	SlipButton.OnChangedListener m_changedListener = new SlipButton.OnChangedListener() {

		@Override
		public void OnChanged(View v, boolean CheckState) {
			int state = 0;
			if (CheckState) {
				state = 1;
			}
			m_mapNum.put(v.getId(), state);
		}
	};

	/**
	 * Row taps open the editor in text mode, so these rows are edited through m_mapString, never
	 * m_mapNum.
	 */
	View.OnClickListener m_clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			CreatDialog(id, true);
		}
	};

	/**
	 * Builds and shows an input dialog for one row: type is the row id used as key into every map,
	 * and isString picks text editing from m_mapString or digit-only editing from m_mapNum.
	 * Nothing changes until the confirm button is pressed.
	 */
	public void CreatDialog(final int type, final boolean isString) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_setting_input, null);
		final EditText edit = (EditText) view.findViewById(R.id.edt_edit);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		tvName.setText(getString(m_mapName.get(type)));
		if (isString) {
			edit.setText("" + m_mapString.get(type));
		} else {
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit.setText("" + m_mapNum.get(type));
		}

		builder.setView(view);

		builder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// An empty field leaves both map and label untouched, so a row cannot be
						// cleared here.
						if (edit.getText().toString().length() > 0) {
							if (isString) {
								m_mapString.put(type, edit.getText().toString());
								m_arrayTextView[m_mapText.get(type)]
										.setText("" + edit.getText().toString());
							} else {
								int num;
								try {
									// Digits beyond int range, e.g. 99999999999, throw here; the
									// input is logged and dropped and the old value stays.
									num = Integer.parseInt(edit.getText()
											.toString());
								} catch (NumberFormatException e) {
									Log.w(TAG, "invalid number input", e);
									return;
								}
								m_mapNum.put(type, num);
								m_arrayTextView[m_mapText.get(type)]
										.setText("" + num);
							}
						}
					}
				});
		// Cancel only dismisses the dialog, discarding whatever was typed.
		builder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.create().show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * Must be called before onActivityCreated and before savePara, both of which dereference this
	 * object.
	 */
	public void setEavsNetworkPara(EavsNetworkPara eavs) {
		m_EavsNetworkPara = eavs;
	}

	public void savePara() {
		// Unboxes the stored switch values, which onActivityCreated must have seeded; every string
		// is written back, edited or not.
		m_TypeNetworkDevice.setUpnp(m_mapNum.get(R.id.sbtn_upnp));
		m_TypeNetworkDevice.setDhcp(m_mapNum.get(R.id.sbtn_dhcp));

		m_TypeNetworkDevice.setLocalIp(m_mapString.get(R.id.layout_ip));
		m_TypeNetworkDevice.setMask(m_mapString.get(R.id.layout_mask));
		m_TypeNetworkDevice.setGateWay(m_mapString.get(R.id.layout_gateway));
		m_TypeNetworkDns.setMainDnsIp(m_mapString.get(R.id.layout_mainDns));
		m_TypeNetworkDns.setSubDnsIp(m_mapString.get(R.id.layout_subDns));
		m_TypeNetworkDevice.setMac(m_mapString.get(R.id.layout_mac));

		// ORs bits 4 and 1 into the existing change flags without clearing others, e.g. 0 becomes
		// 18 and 1 becomes 19.
		int count = m_EavsNetworkPara.getChangeInfo();
		count |= (1 << 4);
		count |= (1 << 1);
		m_EavsNetworkPara.setChangeInfo(count);
	}

}
