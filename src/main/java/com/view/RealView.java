/*
 * Hosts one video tile: it inflates a layout of progress bar, play button, focus box, seek bar and
 * labels, and forwards playback, audio, recording, download and PTZ calls to a VideoSurface. Every
 * widget change goes through setView or setLabel, which queue a message code on mHandler, so state
 * changes from any thread reach the widgets in posting order. Surface events come back through a
 * VideoListener and are turned into the same codes. The surface exists from construction for
 * numbers 0 and 255; for any other number it is built when startRealPlay posts INIT_SURFACE.
 */
package com.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelderix.smarthome.R;
import com.tech.struct.StructNetInfo;

public class RealView extends FrameLayout implements GestureDetector.OnGestureListener
{
	/**
	 * Receives both play-button clicks and single taps on the tile; each passes 0 first and this
	 * view's number second.
	 */
	public interface ICallBack
	{
		public void onClickView(int s32High,int s32Low);
	}
	private final String TAG = "smart_" + this.getClass().getSimpleName();

	private Context m_Context;

	private VideoSurface m_RealSurface;

	private PlaySeekBar m_seekBar;

	private TextView m_text;
	private TextView m_tvTimeStart;
	private TextView m_tvTimeEnd;

	private ICallBack m_icallBack;

	/**
	 * Number given at construction: 0 and 255 build the surface in the constructor, other values
	 * wait for INIT_SURFACE, and TEXT_SHOW_CH shows it plus one, so 0 is labelled as channel 1.
	 */
	private int m_s32Num;

	private GestureDetector m_detector;

	/**
	 * Kept so a surface created later by INIT_SURFACE receives the same network info; null until
	 * setNetInfo is called.
	 */
	private StructNetInfo m_stNetInfo;

	private boolean m_isShowBorder;

	private LinearLayout m_layoutReal;
	private LinearLayout m_layoutTime;
	private ImageView m_ivBox;
	private Button m_btnPlay;
	private ProgressBar m_progressBar;

	boolean m_bIsCms;
	/**
	 * Message codes for mHandler; the surface listener passes its own event codes straight into
	 * setView and setLabel, so these values must stay distinct and agree with what the surface
	 * reports.
	 */
	public static final int PROGRESS_BAR_GONE = 1;
	public static final int PROGRESS_BAR_VISIBLE = 2;
	public static final int BUTTON_PLAY_GONE = 3;
	public static final int BUTTON_PLAY_VISIBLE = 4;
	public static final int IMAGE_BOX_GONE = 5;
	public static final int IMAGE_BOX_VISIBLE = 6;
	public static final int INIT_SURFACE = 7;

	public static final int DOWNLOAD_MODE = 8;
	public static final int PLAYFILE_MODE = 9;

	public static final int TEXT_SHOW_SPEED = 10;
	public static final int TEXT_SHOW_CH = 11;
	public static final int TEXT_SHOW_FINISH = 12;
	public static final int TEXT_SHOW_CLEAR = 13;
	public static final int TEXT_SHOW_DOWNLOAD = 14;
	public static final int TEXT_SHOW_TIME_START = 15;
	public static final int TEXT_SHOW_TIME_END = 16;
	public static final int SEEKBAR_SHOW_TIME_NOW = 17;

	public static final int REMOTE_VIDEO_FINISH = 18;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * this view; all widget updates below happen there.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case PROGRESS_BAR_GONE:// 播放成功，隐藏ProgressBar

				m_progressBar.setVisibility(View.GONE);
				break;
			case PROGRESS_BAR_VISIBLE:// 显示ProgressBar
				m_progressBar.setVisibility(View.VISIBLE);
				break;
			case BUTTON_PLAY_GONE:// 播放中，隐藏开始播放Button
				m_btnPlay.setVisibility(View.GONE);
				break;
			case BUTTON_PLAY_VISIBLE:// 无法播放，显示开始播放Button
				m_btnPlay.setVisibility(View.VISIBLE);
				break;
			case IMAGE_BOX_GONE:// 失去焦点，隐藏阴影方框
				m_ivBox.setVisibility(View.GONE);
				break;
			case IMAGE_BOX_VISIBLE:// 获得焦点，显示阴影方框
				m_ivBox.setVisibility(View.VISIBLE);
				break;

			case TEXT_SHOW_FINISH:
				m_text.setText("Play Finish");
				break;
			case TEXT_SHOW_CLEAR:
				m_text.setText("");
				break;
			case TEXT_SHOW_CH:
				m_text.setText("  " + m_Context.getString(R.string.all_ch) + (m_s32Num + 1));
				break;
			// arg1 carries the rate in KB/s; 0 is shown as "<1 KB/s" rather than "0 KB/s".
			case TEXT_SHOW_SPEED:
				if (msg.arg1 == 0)
				{
					m_text.setText("  " + "<1 KB/s");
				}
				else
				{
					m_text.setText("  " + msg.arg1 + " KB/s");
				}
				break;
			// arg1 is used both as the seek bar position and as the percentage text, so it is
			// expected to be in the seek bar's range.
			case TEXT_SHOW_DOWNLOAD:
				m_layoutTime.setVisibility(View.VISIBLE);
				m_seekBar.setProgress(msg.arg1);
				m_text.setText("");
				m_tvTimeEnd.setText("  " + msg.arg1 + " %");
				break;
			// Hides the time row and its start label; the percentage text is set from arg1, which
			// is 0 when posted through setView.
			case DOWNLOAD_MODE:
				m_layoutTime.setVisibility(View.INVISIBLE);
				m_tvTimeStart.setVisibility(View.GONE);
				m_tvTimeEnd.setText("  " + msg.arg1 + " %");
				m_seekBar.setProgress(0);
				m_text.setText("");
				break;
			case PLAYFILE_MODE:
				m_layoutTime.setVisibility(View.VISIBLE);				
				m_tvTimeStart.setVisibility(View.VISIBLE);
				m_tvTimeEnd.setText("00:00:00");
				m_seekBar.setProgress(0);
				m_text.setText("");
				break;
			case TEXT_SHOW_TIME_START:
			{
				// Splits arg1 seconds into hours, minutes and seconds; for 3725 this gives H=1,
				// M=(3725-3600)/60=2, S=3725%60=5, shown as "01:02:05".
				int m_nH = msg.arg1 / 3600;
				int m_nM = (msg.arg1 - m_nH * 3600) / 60;
				int m_nS = msg.arg1 % 60;
				m_tvTimeStart.setText(String.format("%02d:%02d:%02d", m_nH, m_nM, m_nS));
				break;
			}
			case TEXT_SHOW_TIME_END:
			{
				int m_nH = msg.arg1 / 3600;
				int m_nM = (msg.arg1 - m_nH * 3600) / 60;
				int m_nS = msg.arg1 % 60;
				m_tvTimeEnd.setText(String.format("%02d:%02d:%02d", m_nH, m_nM, m_nS));

				break;
			}
			case SEEKBAR_SHOW_TIME_NOW:
				m_text.setText("");
				m_seekBar.setProgress(msg.arg1);
				break;
			case REMOTE_VIDEO_FINISH:
				m_text.setText(m_Context.getString(R.string.real_finish));
				break;

			// Deferred surface creation for views not numbered 0 or 255: builds the surface,
			// attaches the same event routing as the constructor, passes the stored net info and
			// starts live play.
			case INIT_SURFACE:
				m_RealSurface = new VideoSurface(m_Context);
				m_layoutReal.addView(m_RealSurface, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				m_RealSurface.setVideoListener(new VideoListener()
				{

					@Override
					public void onVideoCallBack(int s32What,int s32Num)
					{
						// A finish event also shows the play button so the user can restart; it
						// then reaches the else branch and is posted again as a plain view code.
						if (s32What == TEXT_SHOW_FINISH)
						{
							setView(s32What);
							setView(BUTTON_PLAY_VISIBLE);
						}						
						// These five codes carry a value in s32Num and go through setLabel; every
						// other code is posted as a plain view change.
						if (s32What == TEXT_SHOW_SPEED 
								|| s32What == TEXT_SHOW_DOWNLOAD 
								|| s32What == TEXT_SHOW_TIME_START
								|| s32What == TEXT_SHOW_TIME_END
								|| s32What == SEEKBAR_SHOW_TIME_NOW)
						{
							setLabel(s32What, s32Num);
						}
						else
						{
							setView(s32What);
						}

					}
				});
				// Receives null if setNetInfo has not been called yet.
				m_RealSurface.setNetInfo(m_stNetInfo);
				m_btnPlay.setVisibility(View.GONE);
				m_progressBar.setVisibility(View.VISIBLE);
				m_RealSurface.startPlayReal();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * The layout is inflated without a parent and only added to this FrameLayout at the end, after
	 * the widgets are looked up and the surface, if any, is attached.
	 */
	public RealView(Context context, int s32Num)
	{
		super(context);

		m_s32Num = s32Num;
		m_Context = context;
		m_detector = new GestureDetector(getContext(), this);
		View view = LayoutInflater.from(m_Context).inflate(R.layout.view_real, null);
		m_progressBar = (ProgressBar) view.findViewById(R.id.pb_wait);
		m_layoutReal = (LinearLayout) view.findViewById(R.id.layout_real);
		m_layoutTime = (LinearLayout) view.findViewById(R.id.layout_time);
		m_btnPlay = (Button) view.findViewById(R.id.btn_play);
		m_ivBox = (ImageView) view.findViewById(R.id.iv_box);
		m_seekBar = (PlaySeekBar) view.findViewById(R.id.sb_time);
		m_text = (TextView) view.findViewById(R.id.tv_show);
		m_tvTimeStart = (TextView) view.findViewById(R.id.tv_timeStart);
		m_tvTimeEnd = (TextView) view.findViewById(R.id.tv_timeEnd);

		m_progressBar.setVisibility(View.GONE);// 设置为不可见状态
		// setOnClick must be called before the user can tap, because the callback is used without
		// a null check here and in onSingleTapUp.
		m_btnPlay.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_icallBack.onClickView(0, m_s32Num);
			}
		});
		// Only 0 and 255 get a surface now; 255 uses the two-argument constructor. For other
		// numbers m_RealSurface stays null until INIT_SURFACE runs.
		if (m_s32Num == 0 || m_s32Num == 255)
		{
			if (m_s32Num == 0)
			{
				m_RealSurface = new VideoSurface(m_Context);
			}
			else if (m_s32Num == 255)
			{
				m_RealSurface = new VideoSurface(m_Context, 255);

			}

			m_layoutReal.addView(m_RealSurface, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			m_RealSurface.setVideoListener(new VideoListener()
			{
				@Override
				public void onVideoCallBack(int s32What, int s32Num)
				{
					if (s32What == TEXT_SHOW_FINISH)
					{
						setView(s32What);
						setView(BUTTON_PLAY_VISIBLE);
					}
					if (s32What == TEXT_SHOW_SPEED 
							|| s32What == TEXT_SHOW_DOWNLOAD 
							|| s32What == TEXT_SHOW_TIME_START
							|| s32What == TEXT_SHOW_TIME_END
							|| s32What == SEEKBAR_SHOW_TIME_NOW)
					{
						setLabel(s32What, s32Num);
					}
					else
					{
						setView(s32What);
					}

				}
			});
		}

		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnClick(ICallBack iBack)
	{
		m_icallBack = iBack;
	}

	public void refresh()
	{
		if (m_RealSurface != null)
		{
			m_RealSurface.refresh();
		}
	}

	public void setNetInfo(StructNetInfo stNetInfo)
	{
		m_stNetInfo = stNetInfo;
		// Forwards at once if the surface exists; otherwise INIT_SURFACE applies the stored value
		// later.
		if (m_RealSurface != null)
		{
			m_RealSurface.setNetInfo(m_stNetInfo);
		}
	}

	public int getCh()
	{
		// Requires setNetInfo to have been called first.
		return m_stNetInfo.getCh();
	}

	public void startRealPlay()
	{
		// With no surface, creation and start both happen later on the handler thread; otherwise
		// the spinner is shown and the play button hidden before playback starts.
		if (m_RealSurface == null)
		{
			Log.d(TAG, "m_RealSurface == null");
			setView(INIT_SURFACE);
		}		
		else
		{
			setView(PROGRESS_BAR_VISIBLE);
			setView(BUTTON_PLAY_GONE);
			m_RealSurface.startPlayReal();
		}
	}

	// 播放本地录像
	public void startPlayLocalFile(String s32FileName)
	{	
		setView(TEXT_SHOW_CLEAR);
		setView(BUTTON_PLAY_GONE);		
		// This method and the other playback, download and sub-stream methods below that call
		// m_RealSurface directly need the surface to exist; on a deferred view it exists only
		// after the queued INIT_SURFACE message has run.
		m_RealSurface.startPlayLocalFile(s32FileName);		
	}

	// 停止本地回放
	public void stopPlayLocalFile()
	{
		m_RealSurface.stopPlayLocalFile();
	}

	// 暂停远程回放
	public void pausePlay()
	{
		m_RealSurface.pausePlay();
		// Shows the play button while paused; continuePlay hides it again.
		setView(BUTTON_PLAY_VISIBLE);
	}

	// 继续远程回放
	public void continuePlay()
	{
		m_RealSurface.continuePlay();
		setView(BUTTON_PLAY_GONE);
	}

	// 是否在播放
	public boolean isPlay()
	{
		// The state queries and audio toggles all report false when no surface exists yet.
		return m_RealSurface == null ? false : m_RealSurface.isPlay();
	}

	// 是否在播放语音
	public boolean isAudio()
	{
		return m_RealSurface == null ? false : m_RealSurface.isAudio();
	}

	// 打开语音
	public boolean openAudio()
	{
		return m_RealSurface == null ? false : m_RealSurface.openAudio();
	}

	// 关闭语音
	public boolean closeAudio()
	{
		return m_RealSurface == null ? false : m_RealSurface.closeAudio();
	}

	// 是否是暂停状态
	public boolean isPause()
	{
		return m_RealSurface == null ? false : m_RealSurface.isPause();
	}

	// 继续子码流播放
	public void continueSubVideo()
	{
		setView(PROGRESS_BAR_VISIBLE);
		setView(BUTTON_PLAY_GONE);
		m_RealSurface.continueSubVideo();
	}

	// 暂停子码流播放
	public void pauseSubVideo()
	{
		m_RealSurface.pauseSubVideo();
	}

	// 关闭播放
	public void stopPlayReal()
	{
		// Acts only while the surface reports playing, so repeated calls do not reset the widgets;
		// afterwards it shows the play button and the channel label.
		if (m_RealSurface != null && m_RealSurface.isPlay())
		{
			m_RealSurface.stopPlayReal();
			setView(PROGRESS_BAR_GONE);
			setView(BUTTON_PLAY_VISIBLE);
			setView(TEXT_SHOW_CH);			
		}
	}

	// 设置边框
	public void setShowBorder(boolean flag)
	{
		// The flag is stored at once for isShowBorder, while the box itself changes only when the
		// queued message runs.
		m_isShowBorder = flag;

		if (flag)
		{
			setView(IMAGE_BOX_VISIBLE);
		}
		else
		{
			setView(IMAGE_BOX_GONE);
		}
	}

	public void setHidText()
	{
		setView(TEXT_SHOW_CLEAR);
	}

	// 显示开始按钮按钮
	public void setShowPlayButton(boolean flag)
	{		
		if (flag)
		{
			setView(BUTTON_PLAY_VISIBLE);
		}
		else
		{
			setView(BUTTON_PLAY_GONE);
		}
	}

	public boolean isShowBorder()
	{
		return m_isShowBorder;
	}

	// 开始录像
	public int startRecordVideo()
	{
		// Returns -1 when there is no surface; otherwise the surface's own result.
		return m_RealSurface != null ? m_RealSurface.startRecordVideo() : -1;
	}

	// 停止录像
	public void stopRecordVideo()
	{
		if (m_RealSurface != null)
			m_RealSurface.stopRecordVideo();
	}
	
	public boolean isRecord()
	{
		return m_RealSurface != null ? m_RealSurface.isRecord() : false;
	}

	// 截图
	public void shotScreen()
	{
		if (m_RealSurface != null)
			m_RealSurface.shotScreen();
	}

	// 开始下载本地录像
	public void startDownLoadVideoFile(int time)
	{
		setView(TEXT_SHOW_CLEAR);
		setView(BUTTON_PLAY_GONE);
		m_RealSurface.startDownLoadVideoFile(time);
	}

	// 开始下载远程录像
	public void startDownLoadCloudVideoFile(int time)
	{
		setView(TEXT_SHOW_CLEAR);
		setView(BUTTON_PLAY_GONE);
		m_RealSurface.startDownLoadCloudVideoFile(time);
	}

	// 停止下载本地录像
	public void stopDownLoadVideoFile()
	{
		m_RealSurface.stopDownLoadVideoFile();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		// All touches go to the gesture detector, which calls back into the listener methods
		// below.
		return m_detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Returning true claims the down event, so the detector keeps getting the rest of the
		// gesture and can report a single tap.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (e1.getX() - e2.getX() > 120)
		{
		}
		else if (e1.getX() - e2.getX() < -120)
		{
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// A single tap reports the same event as the play button, letting the owner select or
		// start this tile.
		m_icallBack.onClickView(0, m_s32Num);
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}

	public void setView(int what)
	{
		// The message comes from mHandler's pool, and sendToTarget only queues it, so the widget
		// change is asynchronous even when called on the UI thread.
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.sendToTarget();
	}

	public void setLabel(int what, int num)
	{
		// Like setView, but arg1 carries the value that the speed, download, time and seek bar
		// cases read.
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = num;
		msg.sendToTarget();
	}

	// 界面销毁，最终关闭
	public void destroy()
	{
		if (m_RealSurface != null)
		{
			// Does nothing if the surface was never created.
			m_RealSurface.finalClose();
		}
	}

	public void setDownLoadMode()
	{
		// Applies the same layout as the PLAYFILE_MODE message, but directly, so it must run on
		// the thread that owns these views.
		m_layoutTime.setVisibility(View.VISIBLE);
		m_tvTimeStart.setVisibility(View.VISIBLE);
		m_tvTimeEnd.setText("00:00:00");
		m_seekBar.setProgress(0);
		m_text.setText("");
	}

	// 切换到录像回放界面
	public void setPlayFileMode()
	{
		setView(PLAYFILE_MODE);
	}
	
	public void setPtz(int command)
	{
		if (m_RealSurface != null)
			m_RealSurface.setPtz(command);
	}
	
	// 是否是快进
	public boolean isFast()
	{
		return m_RealSurface != null ? m_RealSurface.isFast() : false;
	}
	
	// 快进
	public void setFast()
	{
		if (m_RealSurface != null)
			m_RealSurface.setFast();
	}
	
	// 恢复正常播放
	public void setNormal()
	{
		if (m_RealSurface != null)
			m_RealSurface.setNormal();
	}
}
