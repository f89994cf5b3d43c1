/*
 * Shows live video for a set of channels, one channel per page of a ViewPager, with a control bar
 * for PTZ, recording, screenshots, audio, talkback and a channel grid. The host must call setReal,
 * setStuctSingleDevList, setTalkBack and setSelect before the view is created, because
 * onCreateView and onActivityCreated read those values directly. The RealView array, the device
 * list and the pager pages share one index, and m_s32Select is that index for the page on screen.
 * Background threads (ThreadAdd, DisappearThread) do not touch the pager or borders themselves;
 * they post messages to the handler, which applies those changes.
 */
package com.pelderix.smarthome;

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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监视界面
 */
public class MaRealSingleFragment extends Fragment {

    /**
     * Log tag built from the runtime class name, so subclasses log under their own name.
     */
    private final String TAG = "smart_"+getClass().getSimpleName();

    /**
     * Video views indexed by channel position, in the same order as m_listStructSingleDev and the
     * pager pages; set by setReal.
     */
    private RealView[] m_real = null;
    /**
     * Page requested through setSelect for the first display; reset to -1 once the pager has moved
     * there, and -1 from then on marks page changes as user-driven.
     */
    private int m_s32FirstSelect = -1;
    /**
     * Index of the page currently shown; every control acts on m_real[m_s32Select].
     */
    private int m_s32Select = 0;
    private boolean m_bIsLandScape = false;
    /**
     * Index of the channel whose audio is open, or -1 when none; talkback is refused while this is
     * not -1.
     */
    private int m_s32VolumeNum = -1;

    /**
     * Stops a second startRealPlay from being queued before the previous one is stopped; cleared
     * by stopVideo, by a user page change, and 500 after a stop in onClickView.
     */
    private boolean m_bisCanOpenVideo = true;

    private FixedSpeedScroller m_FixedSpeedScroller;
    private TalkBack m_TalkBack;

    private LinearLayout m_layoutVideo;
    private LinearLayout m_layoutCtrl;
    private FrameLayout m_layoutArrow;
    private RelativeLayout m_layoutTools;
    private TextView m_tvAbout;
    private GridView m_gridView;
    private ViewPager m_ViewPager;
    private AdapterViewPager m_adapterViewPager;
    private AdapterVideo m_adapterVideo;
    private Button m_btnSelect;
    private Button m_btnArrow;
    private Button m_btnTools;
    private Button m_btnRecord;
    private Button m_btnVolume;
    private Button m_btnTalkBack;

    private List<StructSingleDev> m_listStructSingleDev;

    /**
     * Pager pages, filled from m_real by ThreadAdd before the adapter is attached.
     */
    private List<View> m_listViews;


    /**
     * Runs on the thread that created the fragment, so the pager and borders are only changed
     * there even though the messages come from background threads.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 comes from DisappearThread: the page left (arg1) gets its border back and the
            // page entered (arg2) loses it, e.g. moving from page 0 to 2 ends with m_real[0]
            // bordered and m_real[2] not.
            if (msg.what == 1) {
                m_real[msg.arg1].setShowBorder(true);
                m_real[msg.arg2].setShowBorder(false);
            } else {
                m_ViewPager.setAdapter(m_adapterViewPager);
                m_ViewPager.setCurrentItem(m_s32FirstSelect);
                // When the requested page is already the current one the pager fires no
                // onPageSelected, so the request is cleared here instead; otherwise onPageSelected
                // clears it.
                if (m_s32FirstSelect == m_s32Select) {
                    m_s32FirstSelect = -1;
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // m_real must already be set, since the grid adapter below is sized from m_real.length.
        View view = inflater.inflate(R.layout.fregment_ma_real, container, false);

        m_layoutVideo = (LinearLayout) view.findViewById(R.id.layout_video);
        m_layoutCtrl = (LinearLayout) view.findViewById(R.id.layout_ctrl);
        m_layoutArrow = (FrameLayout) view.findViewById(R.id.layout_arrow);
        m_layoutTools = (RelativeLayout) view.findViewById(R.id.layout_tool);
        m_tvAbout = (TextView) view.findViewById(R.id.tv_about);
        m_gridView = (GridView) view.findViewById(R.id.gv_ch);
        // A transparent selector hides the default highlight; AdapterVideo marks the selected
        // channel itself through setSelect.
        m_gridView.setSelector(new ColorDrawable(0));

        // 视频列表
        m_adapterVideo = new AdapterVideo(getActivity(), m_real.length);
        m_gridView.setAdapter(m_adapterVideo);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");

        // The buttons looked up in InitListener must exist before setLandScapeNow and the page
        // listener use them.
        InitListener();

        m_listViews = new ArrayList<View>();

        m_ViewPager = new ViewPager(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        m_ViewPager.setLayoutParams(layoutParams);
        m_adapterViewPager = new AdapterViewPager();
        m_layoutVideo.addView(m_ViewPager);

        // Label shows the user name and a one-based channel number, e.g. channel 0 is shown as 1.
        m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select).getUserName() + "  " + getString
                (R.string.all_ch) + (m_listStructSingleDev.get
                (m_s32Select)
                .getCh() + 1));


        // 替换 ViewPager 的滚动器以控制翻页速度
        try {
            Field mField;
            // Swaps the pager's private scroller through reflection so the page-turn speed can be
            // set with setmDuration; if this throws, the trace is printed and the pager keeps its
            // own scroller.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            m_FixedSpeedScroller = new FixedSpeedScroller(m_ViewPager
                    .getContext(), new AccelerateInterpolator());
            mField.set(m_ViewPager, m_FixedSpeedScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page listener holds the logic for switching channels; grid clicks and the initial
        // jump both go through it.
        m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int nPage) {
                m_adapterVideo.setSelect(nPage);
                m_adapterVideo.notifyDataSetChanged();
                int nPrevious;
                int nNext;
                nPrevious = m_s32Select;
                // A user-driven change stops the video on the page being left and allows a new
                // start; the first jump from setSelect only clears the request and leaves playback
                // alone.
                if (m_s32FirstSelect == -1) {
                    if (m_real[m_s32Select].isPlay()) {
                        m_real[m_s32Select].stopPlayReal();
                    }
                    m_bisCanOpenVideo = true;
                } else {
                    m_s32FirstSelect = -1;
                }
                m_s32Select = nPage;
                nNext = m_s32Select;
                // The new page is refreshed right away, while its border change waits for
                // DisappearThread.
                m_real[m_s32Select].refresh();

                m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select)
                        .getUserName() + "  " + getString(R.string.all_ch) + (m_listStructSingleDev.get
                        (m_s32Select)
                        .getCh() + 1));

                // Switching pages resets the volume icon to its open state.
                m_btnVolume.setBackgroundResource(R.drawable.video_volume_open);

                // The border swap is posted after a 500 delay on another thread instead of being
                // done here.
                new Thread(new DisappearThread(nPrevious, nNext)).start();

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

        });
        // Applies the orientation stored by setLandScape before the view was created.
        setLandScapeNow(m_bIsLandScape);
        // Pages are collected off the main thread; the handler attaches the adapter when this
        // finishes.
        ThreadAdd thread = new ThreadAdd();
        thread.start();

    }

    /**
     * Only takes effect if called before the adapter is attached, since the handler reads it then.
     */
    public void setSelect(int s32Select) {
        m_s32FirstSelect = s32Select;
    }

    /**
     * Only the first view starts without a border, matching the initial m_s32Select of 0; an empty
     * array returns before any view is touched.
     */
    public void setReal(RealView[] real) {
        m_real = real;
        if (m_real.length == 0) {
            return;
        }
        for (int i = 0; i < m_real.length; i++) {
            if (i == 0) {
                m_real[i].setShowBorder(false);
            } else {
                m_real[i].setShowBorder(true);
            }
        }
    }

    /**
     * Returns the current page index and changes nothing.
     */
    public int setStop() {
        return m_s32Select;
    }

    /**
     * Toggles playback of channel s32Num: a playing channel is stopped, and a stopped one is
     * started only if its device is online and no start is pending; s32What is not read.
     */
    void onClickView(int s32What, int s32Num) {
        if (m_real[s32Num].isPlay()) {
            m_real[s32Num].stopPlayReal();
            // Re-opening is allowed only after 500, giving the stop time to settle before a new
            // start.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    m_bisCanOpenVideo = true;
                }
            }, 500);
        } else {
            StructSingleDev stSingleDev = m_listStructSingleDev.get(s32Num);
            if (stSingleDev.isOnline()) {
                if (m_bisCanOpenVideo) {
                    // The flag is set after the task is queued and stays false until a stop clears
                    // it, so repeated taps start only one stream.
                    playThread(s32Num);
                    m_bisCanOpenVideo = false;
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
            }
        }
        // The host activity must be a MaRealActivity or this cast throws.
        MaRealActivity parentActivity = (MaRealActivity) getActivity();
        parentActivity.showModeBar();

    }

    /**
     * 初始化监听事件
     */
    private void InitListener() {

        // 云台按钮时的事件
        View.OnTouchListener circleListener = new View.OnTouchListener() {
            // Pressing a PTZ or zoom button sends that button's command code to the current
            // channel, and releasing it sends 0.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int command = 0;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d(TAG, "MotionEvent.ACTION_DOWN");
                    switch (v.getId()) {
                        case R.id.btn_circleUp:
                            command = 3;
                            break;
                        case R.id.btn_circleDown:
                            command = 4;
                            break;
                        case R.id.btn_circleLeft:
                            command = 1;
                            break;
                        case R.id.btn_circleRight:
                            command = 2;
                            break;
                        case R.id.btn_circleCenter:
                            command = 19;
                            break;
                        case R.id.btn_zoomBig:
                            command = 39;
                            break;
                        case R.id.btn_zoomSmall:
                            command = 40;
                            break;
                        // Views not listed keep command 0.
                        default:
                            break;
                    }
                    // Permission 14 is checked only on press; the release always sends 0.
                    if (NetManage.getSingleton().isPermiss(14)) {
                        m_real[m_s32Select].setPtz(command);
                        m_real[m_s32Select].setPtz(command);

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.all_no_permiss), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d(TAG, "MotionEvent.ACTION_UP");
                    command = 0;
                    m_real[m_s32Select].setPtz(command);
                    m_real[m_s32Select].setPtz(command);

                }
                // Returning false leaves the event unconsumed so the button still receives its
                // normal touch handling.
                return false;
            }
        };
        // 按钮的点击事件
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_select:
                        if (m_btnSelect.isSelected()) {
                            m_gridView.setVisibility(View.INVISIBLE);
                            m_btnSelect.setSelected(false);
                            // The channel grid being closed returns page turns to duration 300;
                            // opening it sets 800 so jumps from the grid scroll slower.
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
                            m_btnSelect.setBackgroundResource(R.drawable.video_select_sel);
                            m_FixedSpeedScroller.setmDuration(800);
                        }
                        break;
                    case R.id.btn_arrow:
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
                    case R.id.btn_shotScreen:
                        m_real[m_s32Select].shotScreen();
                        break;
                    case R.id.btn_record:
                        Log.d(TAG, "Taking Video");
                        // The record icon changes only when startRecordVideo returns 0; any other
                        // result leaves the icon and state as they were.
                        if (!m_real[m_s32Select].isRecord()) {
                            if (m_real[m_s32Select].startRecordVideo() == 0) {
                                m_btnRecord.setBackgroundResource(R.drawable.video_replay_close_sel);
                            }
                        } else {
                            m_real[m_s32Select].stopRecordVideo();
                            m_btnRecord.setBackgroundResource(R.drawable.video_replay_close);
                        }
                        break;
                    case R.id.btn_volume:
                        // Audio cannot be toggled while talkback runs; on success the open channel
                        // is stored in m_s32VolumeNum, or -1 after closing.
                        if (!m_TalkBack.isPlay()) {
                            if (!m_real[m_s32Select].isAudio()) {
                                if(m_real[m_s32Select].openAudio()){
                                    m_btnVolume.setBackgroundResource(R.xml.video_volume_close_selector);
                                    m_s32VolumeNum = m_s32Select;
                                }
                            } else {
                                if (m_real[m_s32Select].closeAudio()) {
                                    m_btnVolume.setBackgroundResource(R.xml.video_volume_open_selector);
                                    m_s32VolumeNum = -1;
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.real_close_talkback), Toast.LENGTH_SHORT)
                                    .show();
                        }

                        break;
                    case R.id.btn_talkBack:
                        Log.d(TAG, "TalkBack Click");
                        // Talkback needs permission 12 and no channel with audio open
                        // (m_s32VolumeNum == -1), so audio and talkback never run at the same
                        // time.
                        if(NetManage.getSingleton().isPermiss(12)){
                            if (m_s32VolumeNum == -1) {
                                if (!m_TalkBack.isPlay()) {

                                    // Connection details come from the signed-in account (address,
                                    // port, type) and the current device, whose user id fills both
                                    // id and did.
                                    StructNetInfo stNetInfo = new StructNetInfo();
                                    stNetInfo.setDomain(
                                            MaSingleton.getSingleton().getAccount().getIp());
                                    stNetInfo.setPort(
                                            MaSingleton.getSingleton().getAccount().getPort());
                                    stNetInfo.setId(
                                            m_listStructSingleDev.get(m_s32Select).getUserId());
                                    stNetInfo.setType(
                                            MaSingleton.getSingleton().getAccount().getType());
                                    stNetInfo.setDid(
                                            m_listStructSingleDev.get(m_s32Select).getUserId());

                                    stNetInfo.setCh(m_listStructSingleDev.get(m_s32Select).getCh());

                                    m_TalkBack.setNetInfo(stNetInfo);
                                    // The target is set before the online check, but play is only
                                    // attempted for an online device, and the icon changes only if
                                    // play returns true.
                                    if (m_listStructSingleDev.get(m_s32Select).isOnline()) {
                                        if (m_TalkBack.play()) {
                                            m_btnTalkBack.setBackgroundResource(
                                                    R.drawable.video_talkback_open);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(),
                                                getString(R.string.all_offline),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (m_TalkBack.stop()) {
                                        m_btnTalkBack.setBackgroundResource(
                                                R.drawable.video_talkback_close);
                                    }
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.real_close_ch),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(getActivity(), getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
                        }

                    default:
                        break;
                }

            }
        };
        // 云台按钮监听
        ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleUp, circleListener);
        ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleDown, circleListener);
        ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleLeft, circleListener);
        ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleRight, circleListener);
        ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleCenter, circleListener);
        ButtonUtil.setButtonListener(getActivity(), R.id.btn_zoomBig, circleListener);
        ButtonUtil.setButtonListener(getActivity(), R.id.btn_zoomSmall, circleListener);
        // 下边的按钮监听
        m_btnArrow = ButtonUtil.setButtonListener(getActivity(), R.id.btn_arrow, onClickListener);
        m_btnTools = ButtonUtil.setButtonListener(getActivity(), R.id.btn_tools, onClickListener);
        m_btnRecord = ButtonUtil.setButtonListener(getActivity(), R.id.btn_record, onClickListener);
        m_btnSelect = ButtonUtil.setButtonListener(getActivity(), R.id.btn_select, onClickListener);
        ButtonUtil.setButtonListener(getActivity(), R.id.btn_shotScreen, onClickListener);
        m_btnVolume = ButtonUtil.setButtonListener(getActivity(), R.id.btn_volume, onClickListener);
        m_btnTalkBack = ButtonUtil.setButtonListener(getActivity(), R.id.btn_talkBack, onClickListener);

        // A grid tap moves the pager; onPageSelected then stops the old channel and updates the
        // label and borders.
        m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                m_adapterVideo.setSelect(position);
                m_adapterVideo.notifyDataSetChanged();
                m_ViewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * 设置动画
     */
    private void setAnimation(View view, int what) {
        // Loads the animation resource and starts it on the view; the caller makes the view
        // visible right after.
        Animation into = AnimationUtils.loadAnimation(getActivity(), what);
        view.startAnimation(into);
    }

    /**
     * startRealPlay runs in an AsyncTask so opening the stream does not block the UI thread; the
     * result is not used.
     */
    public void playThread(final int num) {
            AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    m_real[num].startRealPlay();
                    return null;
                }
            }.execute();

    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView()");
        // Detaches the shared RealView pages from the pager without a layout pass, so a view can
        // be added to another parent later.
        m_ViewPager.removeAllViewsInLayout();
        super.onDestroyView();
    }

    /**
     * Only stores the flag for onActivityCreated; use setLandScapeNow once the view exists.
     */
    public void setLandScape(boolean bIsLandScape) {
        m_bIsLandScape = bIsLandScape;
    }

    /**
     * Copies every RealView into m_listViews, then sends an empty message (what 0) so the handler
     * attaches the adapter.
     */
    class ThreadAdd extends Thread {

        @Override
        public void run() {
            for (int i = 0; i < m_real.length; i++) {
                m_listViews.add(m_real[i]);
            }
            handler.sendMessage(new Message());
        }
    }

    /**
     * Stops the current channel and allows a new start at once, unlike onClickView, which waits
     * 500.
     */
    public void stopVideo() {
        m_real[m_s32Select].stopPlayReal();
        m_bisCanOpenVideo = true;
    }

    /**
     * Hides the control bar in landscape and shows it in portrait; needs the view from
     * onCreateView.
     */
    public void setLandScapeNow(boolean bIsLandScape) {
        if (bIsLandScape) {
            m_layoutCtrl.setVisibility(View.GONE);
        } else {
            m_layoutCtrl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置对讲及音量通道号
     */

    public void setTalkBack(TalkBack talkBack, int s32VolumeNum) {
        m_TalkBack = talkBack;
        m_s32VolumeNum = s32VolumeNum;
        // Any callback from the talkback object resets the talkback icon to closed, whatever
        // s32What and s32Num are.
        m_TalkBack.setTalkBackListener(new TalkBack.TalkBackListener() {
            @Override
            public void onTalkBackCallBack(int s32What, int s32Num) {
                m_btnTalkBack.setBackgroundResource(R.drawable.video_talkback_close);
            }
        });

    }

    /**
     * Index of the channel with audio open, or -1.
     */
    public int getVolumeNum() {
        return m_s32VolumeNum;
    }

    /**
     * Uses each RealView as both page and key: instantiateItem adds the stored view and returns
     * it, so isViewFromObject can compare by identity.
     */
    private class AdapterViewPager extends PagerAdapter {

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(m_listViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            // Zero until ThreadAdd has filled the list, which is why the adapter is attached only
            // after that.
            return m_listViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(m_listViews.get(arg1), 0);
            return m_listViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returns null, so the adapter keeps no state across restores.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }

    /**
     * Waits 500, then posts a what-1 message carrying the previous and next page for the border
     * swap; if interrupted it prints the trace and sends nothing, so the borders stay as they
     * were.
     */
    public class DisappearThread implements Runnable {
        int m_nPrevious;
        int m_nNext;

        public DisappearThread(int nPrevious, int nNext) {
            m_nPrevious = nPrevious;
            m_nNext = nNext;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(500);
                Message message = new Message();
                message.what = 1;
                message.arg1 = m_nPrevious;
                message.arg2 = m_nNext;
                handler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must match m_real in length and order, since both are indexed with m_s32Select.
     */
    public void setStuctSingleDevList(List<StructSingleDev> listStructSingleDev) {
        m_listStructSingleDev = listStructSingleDev;
    }

}
