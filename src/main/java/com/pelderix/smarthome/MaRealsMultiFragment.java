/*
 * Shows a set of RealView channel views four to a page in a swipeable ViewPager, with a control
 * bar for PTZ, recording, snapshots, audio, talkback and a page-picking grid. The host must call
 * setReal, setStuctSingleDevList and setTalkBack before the view is built, because onCreateView
 * and onActivityCreated size the pages from m_real and read the device list, and the click
 * handlers use m_TalkBack. onActivityCreated builds every page and starts ThreadAdd. ThreadAdd
 * fills m_listViews and posts to handler, which attaches the pager adapter and jumps to the page
 * of any channel preselected with setSelect. m_s32Select is the shared index of the highlighted
 * channel that every control acts on, and m_nPage tracks the visible page.
 */
package com.pelderix.smarthome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.AdapterVideo;
import com.android.ButtonUtil;
import com.android.FixedSpeedScroller;
import com.seldeto.manage.NetManage;
import com.network.MaSingleton;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructSingleDev;
import com.view.RealView;
import com.view.TalkBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "InflateParams", "InflateParams" })
@SuppressWarnings("deprecation")
public class MaRealsMultiFragment extends Fragment{
	private final String TAG = "smart_" +getClass().getSimpleName();
	private LinearLayout m_layoutVideo;
	// One view per channel, supplied by the host through setReal; its index is also the index into
	// m_listStructSingleDev and m_layoutReal.
	private RealView[] m_real = null;
	private int m_nChs = 0;
	// Number of full four-channel pages; m_nPageNums is the count of leftover channels on a final
	// partial page. For example, 10 channels give 2 full pages and 2 leftovers, so 3 pages in all.
	private int m_nPageFold = 0;
	private int m_nPageNums = 0;

	private View[] m_viewReal;
	private LinearLayout[] m_layoutReal;
	private ViewPager m_ViewPager;//页卡内容  
	private List<View> m_listViews; // Tab页面列表  
	private AdapterViewPager m_adapterViewPager;//页卡适配器
	// Index of the page currently shown; onPageSelected still reads the old value before
	// overwriting it.
	private int m_nPage = 0;
	// Index of the highlighted channel, the only one that shows a border and the target of PTZ,
	// record, snapshot, audio and talkback.
	private int m_s32Select = 0;
	// -1 means no pending jump; otherwise the channel index from setSelect, which tells
	// onPageSelected that the next page change came from code, not from the user.
	private int m_nFirstSelect = -1;

	private LinearLayout m_layoutCtrl;
	private FrameLayout m_layoutArrow;
	private RelativeLayout m_layoutTools;
	private Button m_btnArrow;
	private Button m_btnTools;
	private Button m_btnRecord;
	private Button m_btnSelect;
	private Button m_btnTalkBack;
	private Button m_btnVolume;
	private GridView m_gridView;
	private AdapterVideo m_adapterVideo;
	private TextView m_tvAbout;

	private boolean m_bIsLandScape = false;

	// Channel whose audio is open, or -1 for none; talkback is refused while it is not -1.
	private int m_nVolumeNum = -1;

	// One flag per slot position on a page (channel index mod 4); cleared when playback is started
	// there, set again on any user page change or 500 ms after a tap stops a channel.
	private boolean[] m_bisCanOpenVideo;
	// Injected into the ViewPager so the swipe duration can be switched between 300 and 800 ms by
	// the grid button.
	private FixedSpeedScroller m_FixedSpeedScroller;
	
	private TalkBack m_TalkBack;
	// Device entries parallel to m_real; read for online state, user name, user id and channel
	// number.
	private List<StructSingleDev> m_listStructSingleDev;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fregment_ma_real, container,
				false);
		
		m_layoutVideo = (LinearLayout) view.findViewById(R.id.layout_video);
		
		m_layoutCtrl = (LinearLayout) view.findViewById(R.id.layout_ctrl);
		m_layoutArrow = (FrameLayout) view.findViewById(R.id.layout_arrow);
		m_layoutTools = (RelativeLayout) view.findViewById(R.id.layout_tool);
		m_tvAbout = (TextView) view.findViewById(R.id.tv_about);
		m_gridView = (GridView) view.findViewById(R.id.gv_ch);
		m_gridView.setSelector(new ColorDrawable(0));
		// The grid gets one cell per page, rounding up for a partial page; for example, 6 channels
		// give 1 + 1 = 2 cells.
		if ( 0 == m_nPageNums ) {
			m_adapterVideo = new AdapterVideo(getActivity(), m_nPageFold);
		} else {
			m_adapterVideo = new AdapterVideo(getActivity(), m_nPageFold + 1);
		}
		m_gridView.setAdapter(m_adapterVideo);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");
		// All four slots start able to open video.
		m_bisCanOpenVideo = new boolean[4];
		m_bisCanOpenVideo[0] = true;
		m_bisCanOpenVideo[1] = true;
		m_bisCanOpenVideo[2] = true;
		m_bisCanOpenVideo[3] = true;
		// Must run after onCreateView has set m_gridView, since it installs the grid's item
		// listener.
		InitListener();
		m_listViews = new ArrayList<View>();
		m_ViewPager = new ViewPager(getActivity());
		// Reused as the layout for the pager and for every RealView added below.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		m_ViewPager.setLayoutParams(layoutParams);
		m_adapterViewPager = new AdapterViewPager();
		m_layoutVideo.addView(m_ViewPager);
		
		/* 更改滑动动画时间 */
		try {
			Field mField;
			// Swaps ViewPager's private scroller by reflection so the animation duration can be
			// controlled; any failure is only printed, and the pager keeps its own scroller.
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			m_FixedSpeedScroller = new FixedSpeedScroller(m_ViewPager.getContext(),
					new AccelerateInterpolator());
			mField.set(m_ViewPager, m_FixedSpeedScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		/* 页卡改变监听 */
		m_ViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int arg0) {
						// Keeps the grid highlight on the same page as the pager.
						m_adapterVideo.setSelect(arg0);
						m_adapterVideo.notifyDataSetChanged();
						// A user swipe stops every playing channel on the page being left (m_nPage
						// is still the old page here) and resets all slot flags; a code-driven
						// jump only clears the pending marker.
						if (m_nFirstSelect == -1) {
							
							int s32Ch = 4;
	
							// The last partial page holds only the leftover channels; with 10
							// channels, page 2 checks indices 8 and 9 only.
							if (m_nPage == m_nPageFold) {
								s32Ch = m_nPageNums;
							}
	
							for (int i = 0; i < s32Ch; i++) {
								if (m_real[m_nPage * 4 + i].isPlay()) {
									// 停止播放
									m_real[m_nPage * 4 + i].stopPlayReal();
								}
							}
							
							m_bisCanOpenVideo[0] = true;
							m_bisCanOpenVideo[1] = true;
							m_bisCanOpenVideo[2] = true;
							m_bisCanOpenVideo[3] = true;
							
						} else {
							m_nFirstSelect = -1;
						}
						
						m_nPage = arg0;
						
						// Shows the channel range of the new page, for example "5 - 8" for page 1.
						m_tvAbout.setText("  " + getString(R.string.all_ch) + (m_nPage * 4 + 1) + " - " + (m_nPage * 4 + 4));

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		// The four container ids inside a page layout, keyed by slot position.
		Map<Integer, Integer> layoutId = new HashMap<Integer, Integer>();
		layoutId.put(0, R.id.layout_video1);
		layoutId.put(1, R.id.layout_video2);
		layoutId.put(2, R.id.layout_video3);
		layoutId.put(3, R.id.layout_video4);
		int nIndex = 0;
		
		if ( 0 == m_nPageNums ) {
			m_viewReal = new View[m_nPageFold];
		} else {
			m_viewReal = new View[m_nPageFold + 1];
		}
		
		// m_layoutReal[i] becomes the container that holds m_real[i].
		m_layoutReal = new LinearLayout[m_nChs];
		
		for (int i = 0; i < m_nPageFold; i++) {
			m_viewReal[i] = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_video_four, null);
			m_layoutReal[nIndex + 0] = (LinearLayout) m_viewReal[i]
					.findViewById(layoutId.get(0));
			m_layoutReal[nIndex + 1] = (LinearLayout) m_viewReal[i]
					.findViewById(layoutId.get(1));
			m_layoutReal[nIndex + 2] = (LinearLayout) m_viewReal[i]
					.findViewById(layoutId.get(2));
			m_layoutReal[nIndex + 3] = (LinearLayout) m_viewReal[i]
					.findViewById(layoutId.get(3));
			// The target container index is evaluated before the argument's nIndex++, so each line
			// adds channel n to container n and then advances nIndex by one.
			m_layoutReal[nIndex + 0].addView(m_real[nIndex++], layoutParams);
			m_layoutReal[nIndex + 0].addView(m_real[nIndex++], layoutParams);
			m_layoutReal[nIndex + 0].addView(m_real[nIndex++], layoutParams);
			m_layoutReal[nIndex + 0].addView(m_real[nIndex++], layoutParams);
		}
		
		// Builds the partial page; slot is i % 4, so with 10 channels, indices 8 and 9 go to slots
		// 0 and 1 and slots 2 and 3 stay empty.
		if ( 0 != m_nPageNums ) {
			m_viewReal[m_nPageFold] = LayoutInflater.from(getActivity()).inflate( R.layout.view_video_four, null);
			
			for ( int i = m_nPageFold*4; i < m_real.length; i++ ) {
				m_layoutReal[i] = (LinearLayout) m_viewReal[m_nPageFold].findViewById(layoutId.get(i%4));
				m_layoutReal[i].addView(m_real[i], layoutParams);
			}
			
			
		}
		// Applies the orientation stored earlier by setLandScape.
		setLandScapeNow(m_bIsLandScape);
		// The pager gets its adapter only after this thread fills m_listViews and posts to
		// handler.
		ThreadAdd threadAdd = new ThreadAdd();
		threadAdd.start();
		// Label shows the selected device's user name and its 1-based channel number.
		m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select).getUserName() + "  " + getString(R.string.all_ch) + (m_listStructSingleDev.get(m_s32Select).getCh() + 1));
	}

	// Must be called before onCreateView, which sizes the grid from the counts derived here. Only
	// channel 0 starts with a border, matching m_s32Select starting at 0. For example, 7 views
	// give m_nPageFold 1 and m_nPageNums 3.
	public void setReal(RealView[] real) {
		m_real = real;
		m_nChs = m_real.length;
		m_nPageFold = m_nChs / 4;
		m_nPageNums = m_nChs % 4 ;
		if (m_nChs > 0) {
			for (int i = 0; i < m_nChs; i++) {
				if (i == 0) {
					m_real[i].setShowBorder(true);
				}else {
					m_real[i].setShowBorder(false);
				}
			}
		}
	}

	// Moves the border to s32Ch and records it as the pending jump target that handler later uses.
	// With no channels, only the marker is stored.
	public void setSelect(int s32Ch) {
		m_nFirstSelect = s32Ch;
		if (m_nChs > 0) {
			m_real[m_s32Select].setShowBorder(false);
			m_s32Select = m_nFirstSelect;
			m_real[m_s32Select].setShowBorder(true);
		}
	}

	// Stops every playing channel on the current page except the selected one, and returns the
	// selected index so the caller can keep using that stream.
	public int setStop() {
		int s32Ch = 4;
		if (m_real.length != 0) {
			Log.d(TAG, "m_nPage = " + m_nPage);
			if (m_nPage == m_nPageFold) {
				s32Ch = m_nPageNums;
			}
			for (int i = 0; i < s32Ch; i++) {
				if (m_nPage*4 + i != m_s32Select) {
					if (m_real[m_nPage * 4 + i].isPlay()) {
						m_real[m_nPage * 4 + i].stopPlayReal();
					}
				}
			}
		}
		return m_s32Select;
	}

	// A tap on a playing, selected channel stops it and re-enables its slot after 500 ms. A tap on
	// a playing, unselected channel only moves the selection. A tap on an idle channel selects it
	// and starts playback if the device is online and its slot flag allows it.
	@SuppressWarnings("unused")
	void onClickView(int s32What, int s32Num) {
		
		//判断是否播放
		if (m_real[s32Num].isPlay()) {
			//判断是否选中
			if (m_real[s32Num].isShowBorder()) {
				m_real[s32Num].stopPlayReal();
				// A new Timer is made per tap; TimeTast runs on that timer's thread, not the UI
				// thread.
				Timer o_timer = new Timer();
				TimeTast o_timeTast = new TimeTast(s32Num);
				o_timer.schedule(o_timeTast, 500);
			} else {
				m_real[m_s32Select].setShowBorder(false);
				m_s32Select = s32Num;
				m_real[m_s32Select].setShowBorder(true);
			}
		} else {
			// 不播放点击切换
			m_real[m_s32Select].setShowBorder(false);
			m_s32Select = s32Num;
			m_real[m_s32Select].setShowBorder(true);
			// 动态添加视频
			StructSingleDev o_StructSingleDev = m_listStructSingleDev.get(s32Num);
			if (o_StructSingleDev.isOnline()) {
				// Clearing the flag blocks a second open at the same slot position until a page
				// change or TimeTast sets it again.
				if (m_bisCanOpenVideo[s32Num % 4]) {
					playThread(s32Num);
					m_bisCanOpenVideo[s32Num % 4] = false;
				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
			}
		}
		// The host activity must be a MaRealActivity, or this cast throws.
		MaRealActivity activity = (MaRealActivity) getActivity();
		activity.showModeBar();
		m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select).getUserName() + "  " + getString(R.string.all_ch) + (m_listStructSingleDev.get(m_s32Select).getCh() + 1));
	}

	private void InitListener() {
		// A press sends the command mapped from the button id, and a release always sends 0,
		// whatever the permission.
		View.OnTouchListener circleListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Ids not listed in the switch leave the command at 0.
				int commond = 0;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d(TAG, "MotionEvent.ACTION_DOWN");
					int viewId = v.getId();
					switch (viewId) {
					case R.id.btn_circleUp:
						commond = 3;
						break;
					case R.id.btn_circleDown:
						commond = 4;
						break;
					case R.id.btn_circleLeft:
						commond = 1;
						break;
					case R.id.btn_circleRight:
						commond = 2;
						break;
					case R.id.btn_circleCenter:
						commond = 19;
						break;
					case R.id.btn_zoomSmall:
						commond = 40;
						break;
					case R.id.btn_zoomBig:
						commond = 39;
						break;
					}
					// 14: 云台控制权限
					if (NetManage.getSingleton().isPermiss(14)) {
						m_real[m_s32Select].setPtz(commond);
					} else {
						Toast.makeText(getActivity(), getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d(TAG, "MotionEvent.ACTION_UP");
					// 0: 停止云台
					commond = 0;
					m_real[m_s32Select].setPtz(commond);
				} else {
					Toast.makeText(getActivity(), getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
				}
				// Returning false leaves the event unconsumed for other handlers.
				return false;
			}
		};

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int viewId = v.getId();
				switch (viewId) {
				case R.id.btn_arrow:
					// The arrow, tools and grid panels are mutually exclusive: opening one first
					// closes whichever of the other two is open.
					if (m_btnArrow.isSelected()) {
						m_layoutArrow.setVisibility(View.INVISIBLE);
						m_btnArrow.setSelected(false);
						m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
					} else {
						if (m_btnSelect.isSelected()) {
							m_gridView.setVisibility(View.INVISIBLE);
							m_btnSelect.setSelected(false);
							m_btnSelect.setBackgroundResource(R.drawable.video_select);
						}
						if (m_btnTools.isSelected()) {
							m_layoutTools.setVisibility(View.INVISIBLE);
							m_btnTools.setSelected(false);
							m_btnTools.setBackgroundResource(R.drawable.video_tools);
						}
						setAnimation(m_layoutArrow, R.anim.fade_into);
						m_layoutArrow.setVisibility(View.VISIBLE);
						m_btnArrow.setSelected(true);
						m_btnArrow.setBackgroundResource(R.drawable.video_ctrl_sel);
					}
					break;
				case R.id.btn_tools:
					if (m_btnTools.isSelected()) {
						m_layoutTools.setVisibility(View.INVISIBLE);
						m_btnTools.setSelected(false);
						m_btnTools.setBackgroundResource(R.drawable.video_tools);
					} else {
						if (m_btnSelect.isSelected()) {
							m_gridView.setVisibility(View.INVISIBLE);
							m_btnSelect.setSelected(false);
							m_btnSelect.setBackgroundResource(R.drawable.video_select);
						}
						if (m_btnArrow.isSelected()) {
							m_layoutArrow.setVisibility(View.INVISIBLE);
							m_btnArrow.setSelected(false);
							m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
						}
						setAnimation(m_layoutTools, R.anim.fade_into);
						m_layoutTools.setVisibility(View.VISIBLE);
						m_btnTools.setSelected(true);
						m_btnTools.setBackgroundResource(R.drawable.video_tools_sel);
					}
					break;
				case R.id.btn_record:
						Log.d(TAG, "Taking Video");
						// The button icon changes only when startRecordVideo returns 0.
						if (!m_real[m_s32Select].isRecord()) {
								int s32ret = m_real[m_s32Select].startRecordVideo();
								if (0 == s32ret) {
										m_btnRecord.setBackgroundResource(R.drawable.video_replay_close_sel);
								}
						} else {
							m_real[m_s32Select].stopRecordVideo();
							m_btnRecord.setBackgroundResource(R.drawable.video_replay_close);
						}
					break;
				case R.id.btn_select:
					if (m_btnSelect.isSelected()) {
						m_gridView.setVisibility(View.INVISIBLE);
						m_btnSelect.setSelected(false);
						//滚动时间设置为300
						m_FixedSpeedScroller.setmDuration(300);
						m_btnSelect.setBackgroundResource(R.drawable.video_select);
					} else {
						if (m_btnArrow.isSelected()) {
							m_layoutArrow.setVisibility(View.INVISIBLE);
							m_btnArrow.setSelected(false);
							m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
						}
						if (m_btnTools.isSelected()) {
							m_layoutTools.setVisibility(View.INVISIBLE);
							m_btnTools.setSelected(false);
							m_btnTools.setBackgroundResource(R.drawable.video_tools);
						}
						setAnimation(m_gridView, R.anim.fade_into);
						m_gridView.setVisibility(View.VISIBLE);
						m_btnSelect.setSelected(true);
						//选择通道时滚动时间设置为800
						m_FixedSpeedScroller.setmDuration(800);
						m_btnSelect.setBackgroundResource(R.drawable.video_select_sel);
					}
					break;
				case R.id.btn_shotScreen:
					m_real[m_s32Select].shotScreen();
					break;
				case R.id.btn_volume:
					//如果没有打开对讲 就 打开能关闭的声音
					if (!m_TalkBack.isPlay()) {
						//如果已经打开了声音 则关闭
						if (-1 != m_nVolumeNum && m_nVolumeNum != m_s32Select) {
							// Only one channel keeps audio at a time, so audio on the previously
							// opened channel is closed before toggling the selected one.
							m_real[m_nVolumeNum].closeAudio();
						}
						// m_nVolumeNum is updated only when openAudio or closeAudio reports
						// success.
						if (!m_real[m_s32Select].isAudio()) {
							if (m_real[m_s32Select].openAudio()) {
								m_btnVolume.setBackgroundResource(R.xml.video_volume_close_selector);
								m_nVolumeNum = m_s32Select;
							}
						} else {
							if (m_real[m_s32Select].closeAudio()) {
								m_btnVolume.setBackgroundResource(R.xml.video_volume_open_selector);
								m_nVolumeNum = -1;
							}
						}
					} else {
						Toast.makeText(getActivity(), getString(R.string.real_close_talkback), Toast.LENGTH_SHORT).show();
					}
					
					break;
				case R.id.btn_talkBack:
					// 12: 对讲权限
					if (NetManage.getSingleton().isPermiss(12)) {
						// Talkback is allowed only while no channel audio is open, mirroring the
						// volume button's refusal while talkback plays.
						if (-1 == m_nVolumeNum) {
							//如果没有打开对讲
							if (!m_TalkBack.isPlay()) {
								// Connection details come from the logged-in account plus the
								// selected device; the device user id fills both the Id and Did
								// fields.
								StructNetInfo o_StructNetInfo = new StructNetInfo();
								o_StructNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
								o_StructNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
								o_StructNetInfo.setId(m_listStructSingleDev.get(m_s32Select).getUserId());
								o_StructNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
								o_StructNetInfo.setDid(m_listStructSingleDev.get(m_s32Select).getUserId());
								o_StructNetInfo.setCh(m_listStructSingleDev.get(m_s32Select).getCh());
								m_TalkBack.setNetInfo(o_StructNetInfo);
								if (m_listStructSingleDev.get(m_s32Select).isOnline()) {
									// The icon switches only when play returns true.
									if (m_TalkBack.play()) {
										m_btnTalkBack.setBackgroundResource(R.drawable.video_talkback_open);
									}
								}else {
									Toast.makeText(getActivity(), getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
								}
							} else {
								//如果已经打开对讲
								if (m_TalkBack.stop()) {
									m_btnTalkBack.setBackgroundResource(R.drawable.video_talkback_close);
								}
							}
						} else {
							//如果打开声音
							Toast.makeText(getActivity(), getString(R.string.real_close_ch), Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(getActivity(), getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
					}
					
					break;
				default:
					break;
				}
			}
		};

		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleUp, circleListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleDown, circleListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleLeft, circleListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleRight, circleListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleCenter, circleListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_zoomBig, circleListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_zoomSmall, circleListener);
		m_btnArrow = ButtonUtil.setButtonListener(getActivity(), R.id.btn_arrow, onClickListener);
		m_btnTools = ButtonUtil.setButtonListener(getActivity(), R.id.btn_tools, onClickListener);
		m_btnRecord = ButtonUtil.setButtonListener(getActivity(), R.id.btn_record, onClickListener);
		m_btnSelect = ButtonUtil.setButtonListener(getActivity(), R.id.btn_select, onClickListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_shotScreen, onClickListener);
		m_btnVolume = ButtonUtil.setButtonListener(getActivity(), R.id.btn_volume, onClickListener);
		m_btnTalkBack = ButtonUtil.setButtonListener(getActivity(), R.id.btn_talkBack, onClickListener);
		m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Grid positions equal page indices, so the tapped cell selects the matching page.
				m_adapterVideo.setSelect(arg2);
				m_adapterVideo.notifyDataSetChanged();
				m_ViewPager.setCurrentItem(arg2);
			}
		});
	}
	/**
	 * 利用Handle更新UI
	 */
	 @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d(TAG, "Message()");
			// Attached only now, because getCount reads m_listViews, which ThreadAdd has just
			// filled.
			m_ViewPager.setAdapter(m_adapterViewPager);
			
			// Channels 0 to 3 are on page 0, which is already shown, so no page change will arrive
			// to clear the marker. Otherwise, the jump's onPageSelected clears it without stopping
			// any video.
			if (m_nFirstSelect < 4) {
				m_nFirstSelect = -1;
			} else {
				m_ViewPager.setCurrentItem(m_nFirstSelect/4);
			}
		}
	};

	private void setAnimation(View view, int anim) {
		Animation animation = AnimationUtils.loadAnimation(getActivity(), anim);
		view.startAnimation(animation);
	}

	/**
     * 播放线程
     */
    public void playThread(final int num){

        // startRealPlay runs on the AsyncTask worker thread rather than the UI thread.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            protected Object doInBackground(Object... Params) {
            	m_real[num].startRealPlay();
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
            }
        }.execute();
    }
    @Override
    public void onDestroyView() {
    	Log.d(TAG, "onDestroyView()");
    	//从布局中移除RealView
    	for (int i = 0; i < m_real.length; i++) {
			// Detaches each RealView from its container so the same instances can be given a new
			// parent when the view is rebuilt, since a View can have only one parent.
			m_layoutReal[i].removeAllViews();
		}
    	m_s32Select = 0;
    	super.onDestroyView();
    }
    
    // Only stored; onActivityCreated applies it through setLandScapeNow.
    public void setLandScape(boolean bIsLandScape) {
		m_bIsLandScape = bIsLandScape;
	}

	public void stopVideo() {
		m_real[m_s32Select].stopPlayReal();
	}
	
	// Landscape hides the whole control bar; portrait shows it.
	public void setLandScapeNow(boolean isLandScape) {
		if (isLandScape) {
			m_layoutCtrl.setVisibility(View.GONE);
		} else {
			m_layoutCtrl.setVisibility(View.VISIBLE);
		}
	}

	// nVolumeNum carries the open-audio channel in from the caller, and the callback resets the
	// talkback icon whenever TalkBack reports back.
	public void setTalkBack(TalkBack o_TalkBack, int nVolumeNum) {
		m_TalkBack = o_TalkBack;
		m_nVolumeNum = nVolumeNum;
		
		m_TalkBack.setTalkBackListener(new TalkBack.TalkBackListener() {
			@Override
			public void onTalkBackCallBack(int m_s32handle, int nType) {
				m_btnTalkBack.setBackgroundResource(R.drawable.video_talkback_close);
			}
		});
	}
	// Lets the host read which channel's audio is open, or -1.
	public int getVolumeNum() {
		return m_nVolumeNum;
	}
	public void setStuctSingleDevList(
			List<StructSingleDev> listStructSingleDev) {
		m_listStructSingleDev = listStructSingleDev;
	}

	//适配器
	private class AdapterViewPager extends PagerAdapter {

		@Override
		public int getCount() {
			// Page count follows m_listViews, which is empty until ThreadAdd runs.
			return m_listViews.size();// 返回页卡的数量
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(m_listViews.get(position), 0);// 添加页卡
			return m_listViews.get(position); // 返回页卡
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(m_listViews.get(position));// 删除页卡
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) { // 判断是否是同一个页卡，这里将两个参数相比较返回即可
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	class ThreadAdd extends Thread{
		@Override
		public void run() {
			// Rounds the page count up so it matches m_viewReal's length; 10 channels give 2 + 1 =
			// 3 pages.
			int nAdd = m_real.length % 4 == 0 ? 0 : 1;
			int nTabNums = m_real.length / 4 + nAdd;
			for (int i = 0; i < nTabNums; i++) {
				m_listViews.add(m_viewReal[i]);
			}
			// The Handler was created with the looper of the thread that constructed the fragment,
			// so handleMessage runs there rather than on this worker thread.
			handler.sendMessage(new Message());
		}
	}
	// Fires once, 500 ms after a tap stops a channel, to let that slot position open video again.
	public class TimeTast extends TimerTask{

		int m_s32Num = 0;
		
		public TimeTast(int s32Num) {
			m_s32Num = s32Num;
		}
		@Override
		public void run() {
			// Uses the same mod-4 slot rule as onClickView, so any channel at that position on any
			// page is unblocked.
			m_bisCanOpenVideo[m_s32Num%4] = true;
		}
		
	}
}
