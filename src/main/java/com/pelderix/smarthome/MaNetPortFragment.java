/*
 * Shows and edits seven port numbers, four from the device record and three from the center
 * network record of an EavsNetworkPara. setEavsNetworkPara must come first; onActivityCreated then
 * reads both records, seeds m_mapNum and fills the labels, relying on the maps and arrays
 * InitPortSettingInfo built during onCreateView. A row tap opens a digit-only dialog whose confirm
 * button stores the parsed number and updates the label. savePara copies all seven numbers back
 * into the records and raises change flags.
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

import com.android.ViewUtil;
import com.network.EavsNetworkPara;

import java.util.HashMap;
import java.util.Map;

public class MaNetPortFragment extends Fragment {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	private String m_strFileName = null;

	private EavsNetworkPara m_EavsNetworkPara;
	/**
	 * Records fetched in onActivityCreated and written back by savePara, which therefore must not
	 * run before onActivityCreated.
	 */
	EavsNetworkPara.TypeNetworkDevice m_TypeNetworkDevice;
	EavsNetworkPara.TypeCenterNetwork m_TypeCenterNetwork;

	TextView[] m_arrayTextView;

	/**
	 * Maps keyed by row layout id: m_mapName gives the dialog title resource, m_mapNum the current
	 * port value, and m_mapText the label index in m_arrayTextView.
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
		View rootView = inflater.inflate(R.layout.fregment_ma_net_port,
				container, false);
		InitPortSettingInfo(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");

		// Dereferences m_EavsNetworkPara, so setEavsNetworkPara must already have been called.
		m_TypeNetworkDevice = m_EavsNetworkPara.getEth0Config();
		m_TypeCenterNetwork = m_EavsNetworkPara.getCenterNet();

		// Seeding every row here is what lets savePara unbox all seven values even if the user
		// edits none.
		m_mapNum.put(R.id.layout_http, m_TypeNetworkDevice.getHttpPort());
		m_mapNum.put(R.id.layout_video, m_TypeNetworkDevice.getVideoPort());
		m_mapNum.put(R.id.layout_plat, m_TypeNetworkDevice.getPlatPort());
		m_mapNum.put(R.id.layout_phone, m_TypeNetworkDevice.getPhonePort());
		m_mapNum.put(R.id.layout_httpListen,
				m_TypeCenterNetwork.getHttpListenPt());
		m_mapNum.put(R.id.layout_videoListen,
				m_TypeCenterNetwork.getVideoListenPt());
		m_mapNum.put(R.id.layout_phoneListen,
				m_TypeCenterNetwork.getPhoneListenPt());

		// Ports are ints, so they are turned into text for the labels, e.g. 8080 shows as "8080".
		m_arrayTextView[m_mapText.get(R.id.layout_http)]
				.setText("" + m_TypeNetworkDevice.getHttpPort());
		m_arrayTextView[m_mapText.get(R.id.layout_video)]
				.setText("" + m_TypeNetworkDevice.getVideoPort());
		m_arrayTextView[m_mapText.get(R.id.layout_plat)]
				.setText("" + m_TypeNetworkDevice.getPlatPort());
		m_arrayTextView[m_mapText.get(R.id.layout_phone)]
				.setText("" + m_TypeNetworkDevice.getPhonePort());
		m_arrayTextView[m_mapText.get(R.id.layout_httpListen)]
				.setText("" + m_TypeCenterNetwork.getHttpListenPt());
		m_arrayTextView[m_mapText.get(R.id.layout_videoListen)]
				.setText("" + m_TypeCenterNetwork.getVideoListenPt());
		m_arrayTextView[m_mapText.get(R.id.layout_phoneListen)]
				.setText("" + m_TypeCenterNetwork.getPhoneListenPt());
	}

	/**
	 * Builds the maps and label array from the inflated root and wires the row listeners; it runs
	 * from onCreateView, before onActivityCreated uses them.
	 */
	void InitPortSettingInfo(View rootView) {
		m_mapName = new HashMap<Integer, Integer>();
		m_mapNum = new HashMap<Integer, Integer>();
		m_mapString = new HashMap<Integer, String>();
		m_mapText = new HashMap<Integer, Integer>();

		m_mapName.put(R.id.layout_http, R.string.setting_port_http);
		m_mapName.put(R.id.layout_video, R.string.setting_port_video);
		m_mapName.put(R.id.layout_plat, R.string.setting_port_plat);
		m_mapName.put(R.id.layout_phone, R.string.setting_port_phone);
		m_mapName
				.put(R.id.layout_httpListen, R.string.setting_port_http_listen);
		m_mapName.put(R.id.layout_videoListen,
				R.string.setting_port_video_listen);
		m_mapName.put(R.id.layout_phoneListen,
				R.string.setting_port_phone_listen);

		// Array positions must match the indexes put into m_mapText below, e.g. layout_plat maps
		// to 2 and slot 2 holds tv_plat.
		m_arrayTextView = new TextView[7];
		m_arrayTextView[0] = (TextView) rootView.findViewById(R.id.tv_http);
		m_arrayTextView[1] = (TextView) rootView.findViewById(R.id.tv_video);
		m_arrayTextView[2] = (TextView) rootView.findViewById(R.id.tv_plat);
		m_arrayTextView[3] = (TextView) rootView.findViewById(R.id.tv_phone);
		m_arrayTextView[4] = (TextView) rootView
				.findViewById(R.id.tv_httpListen);
		m_arrayTextView[5] = (TextView) rootView
				.findViewById(R.id.tv_videoListen);
		m_arrayTextView[6] = (TextView) rootView
				.findViewById(R.id.tv_phoneListen);

		m_mapText.put(R.id.layout_http, 0);
		m_mapText.put(R.id.layout_video, 1);
		m_mapText.put(R.id.layout_plat, 2);
		m_mapText.put(R.id.layout_phone, 3);
		m_mapText.put(R.id.layout_httpListen, 4);
		m_mapText.put(R.id.layout_videoListen, 5);
		m_mapText.put(R.id.layout_phoneListen, 6);

		// The click handler uses v.getId() as the map key, so each row's id must equal the layout
		// id registered here.
		ViewUtil.setViewListener(rootView, R.id.layout_http, m_clickListener);
		ViewUtil.setViewListener(rootView, R.id.layout_video, m_clickListener);
		ViewUtil.setViewListener(rootView, R.id.layout_plat, m_clickListener);
		ViewUtil.setViewListener(rootView, R.id.layout_phone, m_clickListener);
		ViewUtil.setViewListener(rootView, R.id.layout_httpListen,
				m_clickListener);
		ViewUtil.setViewListener(rootView, R.id.layout_videoListen,
				m_clickListener);
		ViewUtil.setViewListener(rootView, R.id.layout_phoneListen,
				m_clickListener);

	}

	/**
	 * Every row here is numeric, so the dialog always opens in number mode backed by m_mapNum.
	 */
	View.OnClickListener m_clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			CreatDialog(id, false);
		}
	};

	/**
	 * Builds and shows an input dialog for one row: type is the row id used as key into every map,
	 * and isString picks text or digit-only editing. Values change only when the confirm button is
	 * pressed.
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
			// Restricts the keyboard to plain digits, so a negative or decimal port cannot be
			// typed in.
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit.setText("" + m_mapNum.get(type));
		}

		builder.setView(view);

		builder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// An empty field is ignored, leaving the previous port in place.
						if (edit.getText().toString().length() > 0) {
							if (isString) {
								m_mapString.put(type, edit.getText().toString());
								m_arrayTextView[m_mapText.get(type)]
										.setText("" + edit.getText().toString());
							} else {
								int num;
								try {
									// Out-of-range input such as 99999999999 throws; it is logged
									// and the old value kept, while the dialog still closes.
									num = Integer.parseInt(edit.getText()
											.toString());
								} catch (NumberFormatException e) {
									Log.w(TAG, "invalid number input", e);
									return;
								}
								// Both the map and the label are updated together so savePara and
								// the screen agree.
								m_mapNum.put(type, num);
								m_arrayTextView[m_mapText.get(type)]
										.setText("" + num);
							}
						}
					}
				});
		// Cancel only dismisses the dialog, discarding the typed text.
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
	 * Must be called before onActivityCreated and savePara, both of which dereference this object.
	 */
	public void setEavsNetworkPara(EavsNetworkPara eavs) {
		m_EavsNetworkPara = eavs;
	}

	public void savePara() {
		// Each get unboxes a value seeded in onActivityCreated or set by the dialog.
		m_TypeNetworkDevice.setHttpPort(m_mapNum.get(R.id.layout_http));
		m_TypeNetworkDevice.setVideoPort(m_mapNum.get(R.id.layout_video));
		m_TypeNetworkDevice.setPlatPort(m_mapNum.get(R.id.layout_plat));
		m_TypeNetworkDevice.setPhonePort(m_mapNum.get(R.id.layout_phone));

		m_TypeCenterNetwork.setHttpListenPt(m_mapNum
				.get(R.id.layout_httpListen));
		m_TypeCenterNetwork.setVideoListenPt(m_mapNum
				.get(R.id.layout_videoListen));
		m_TypeCenterNetwork.setPhoneListenPt(m_mapNum
				.get(R.id.layout_phoneListen));

		// ORs bits 0 and 1 into the existing change flags without clearing others, e.g. 0 becomes
		// 3 and 4 becomes 7.
		int count = m_EavsNetworkPara.getChangeInfo();
		count |= (1 << 0);
		count |= (1 << 1);
		m_EavsNetworkPara.setChangeInfo(count);
	}
}
