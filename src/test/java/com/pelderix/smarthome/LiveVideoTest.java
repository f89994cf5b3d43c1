/*
 * Tests the live video screen under Robolectric. After a panel login, a module of the index list
 * is opened and a camera's RealView is found in the view tree and played. The test then drives
 * that view with clicks and touch events and checks the toasts and the files written to external
 * storage. The static helpers build on one another: open feeds view, view feeds play, and real is
 * the tree search under both. PlaybackTest calls these helpers too. Each test starts from
 * Driver.resetApp with external storage marked mounted, because files() reads the SmartHome
 * folders there.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.seldeto.panel.PanelSession;
import com.seldeto.panel.PanelVideo;
import com.view.RealView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest
{
	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
		// files() lists folders under external storage, so the storage state is set to mounted
		// before any test runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Logs in to the C130W panel (two cameras). */
	static Activity login() throws Exception
	{
		// Uses the admin account, Driver.PANEL_PSW, login type 0 and the panel port; LoginTest
		// shows that this login opens MaIndexActivity.
		return Driver.login("admin", Driver.PANEL_PSW, 0, Driver.PORT_C130W);
	}

	/** Opens a module of the index (or device) screen's list. */
	static Activity open(Activity index, int s32Position) throws Exception
	{
		((ListView) index.findViewById(R.id.lv_module)).performItemClick(null, s32Position, s32Position);
		// The item click starts the module's screen; waitNext returns that activity from index,
		// and Driver.idle runs before it is handed back.
		Activity activity = Driver.waitNext(index);
		Driver.idle();
		return activity;
	}

	/**
	 * Searches the view tree depth first and returns the first RealView, in child order, whose
	 * getCh() equals s32Ch, or null if there is none. For example, with s32Ch 1 it walks the decor
	 * view down to the pager's page that holds the RealView of channel 1.
	 */
	static RealView real(View root, int s32Ch)
	{
		if (root instanceof RealView && ((RealView) root).getCh() == s32Ch)
		{
			return (RealView) root;
		}
		// The instanceof test sits in the loop condition, so for a leaf view the body never runs
		// and the ViewGroup cast is never reached.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
		{
			RealView found = real(((ViewGroup) root).getChildAt(i), s32Ch);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/** The view of a camera, once the pager has laid it out. */
	static RealView view(Activity activity, int s32Ch) throws Exception
	{
		// The lambda can only capture effectively final locals, so it stores its match in this
		// one-element array for the method to return.
		final RealView[] found = new RealView[1];
		Driver.waitFor("the camera's view", () -> {
			// Each check of the condition advances the main looper by 20 ms, which gives the pager
			// time to lay out pages before the next search.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return (found[0] = real(activity.getWindow().getDecorView(), s32Ch)) != null;
		});
		return found[0];
	}

	/** Taps the play button on a camera's view and waits for its first frame. */
	static RealView play(Activity activity, int s32Ch) throws Exception
	{
		final RealView view = view(activity, s32Ch);
		view.findViewById(R.id.btn_play).performClick();
		// A frame counts as shown only when both are true: isPlay() returns true and the pb_wait
		// progress view is GONE.
		Driver.waitFor("a frame", () -> view.isPlay() && view.findViewById(R.id.pb_wait).getVisibility() == View.GONE);
		return view;
	}

	static void touch(View view, int s32Action)
	{
		long s64Now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the point (1, 1) lies inside any view at least 2
		// px wide, and metaState is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(s64Now, s64Now, s32Action, 1, 1, 0));
	}

	static File[] files(String strFolder)
	{
		// File.listFiles returns null when the folder does not exist, so callers that use length
		// or [0] would then throw NullPointerException.
		return new File(Environment.getExternalStorageDirectory(), "SmartHome/" + strFolder).listFiles();
	}

	static void clickToast(Activity activity, int s32Id, int s32Toast) throws Exception
	{
		Driver.click(activity, s32Id);
		// The wait's label is the expected text, and it passes once the latest toast's text equals
		// that string resource.
		Driver.waitFor(activity.getString(s32Toast), () -> activity.getString(s32Toast).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void singleViewPlaysControlsAndStops() throws Exception
	{
		// Position 0 of the index module list opens the live video screen.
		Activity activity = open(login(), 0);
		RealView view = play(activity, 0);

		// While a direction button is held, PanelVideo.getPtz reports a command for channel 0;
		// releasing the button brings it back to 0.
		touch(activity.findViewById(R.id.btn_circleUp), MotionEvent.ACTION_DOWN);
		assertEquals(3, PanelVideo.getPtz(0));
		touch(activity.findViewById(R.id.btn_circleUp), MotionEvent.ACTION_UP);
		assertEquals(0, PanelVideo.getPtz(0));
		touch(activity.findViewById(R.id.btn_circleCenter), MotionEvent.ACTION_DOWN);
		assertEquals(19, PanelVideo.getPtz(0));

		// Volume and talk-back each toggle on every click; the open and close toasts tell the two
		// states apart.
		clickToast(activity, R.id.btn_volume, R.string.video_open_audio_success);
		assertTrue(view.isAudio());
		clickToast(activity, R.id.btn_volume, R.string.video_close_audio_success);
		clickToast(activity, R.id.btn_talkBack, R.string.talkback_open_success);
		clickToast(activity, R.id.btn_talkBack, R.string.talkback_close);

		clickToast(activity, R.id.btn_shotScreen, R.string.video_shot_screen_success);
		// A single snapshot must leave exactly one file in the Picture folder.
		assertEquals(1, files("Picture").length);
		clickToast(activity, R.id.btn_record, R.string.video_take_video_success);
		File record = files("Local")[0];
		// The file's size at the start of recording is compared with its size after the stop, so
		// the recorder must have written bytes in between.
		long s64Started = record.length();
		clickToast(activity, R.id.btn_record, R.string.video_take_video_finish);
		assertTrue(record.length() > s64Started);

		// A tap (down then up) on a playing view stops it, and the play button must become visible
		// again.
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
		Driver.idle();
		assertTrue(!view.isPlay());
		assertEquals(View.VISIBLE, view.findViewById(R.id.btn_play).getVisibility());
	}

	@Test
	public void multiViewPlaysBothChannelsAndScans() throws Exception
	{
		Activity activity = open(login(), 0);
		// btn_mode switches to multi-view; the presence of layout_video2 shows that the switch
		// took place.
		Driver.click(activity, R.id.btn_mode);
		assertNotNull(activity.findViewById(R.id.layout_video2));

		assertTrue(play(activity, 0).isPlay() && play(activity, 1).isPlay());
		touch(activity.findViewById(R.id.btn_circleCenter), MotionEvent.ACTION_DOWN);
		// Channel 1, the view played last, is the one whose PTZ value is checked.
		assertEquals(19, PanelVideo.getPtz(1));
	}

	@Test
	public void multiViewVolumePressedAgainMutes() throws Exception
	{
		Activity activity = open(login(), 0);
		Driver.click(activity, R.id.btn_mode);
		RealView view = play(activity, 0);

		Driver.click(activity, R.id.btn_volume);
		assertTrue(view.isAudio());
		// A second press on volume must turn audio off again on the same view.
		Driver.click(activity, R.id.btn_volume);
		assertFalse(view.isAudio());
	}

	@Test
	public void backFromMultiViewChoosingAnotherCameraStopsTheFirst() throws Exception
	{
		Activity activity = open(login(), 0);
		Driver.click(activity, R.id.btn_mode);
		// Pressing mode twice goes into multi-view and back out of it before channel 0 plays.
		Driver.click(activity, R.id.btn_mode);
		RealView first = play(activity, 0);

		((GridView) activity.findViewById(R.id.gv_ch)).performItemClick(null, 1, 1);
		Driver.idle();
		// Choosing channel 1 from the gv_ch grid must stop the playback on channel 0.
		assertFalse(first.isPlay());
	}

	@Test
	public void channelTheDeviceLacksShowsConnectFail() throws Exception
	{
		Activity activity = open(login(), 0);
		// Changes the current device's type before channel 1 is chosen, so that the device lacks
		// that channel and the connection must fail.
		PanelSession.getCurrentDevice().s32DevType = 0x5C040001;
		((GridView) activity.findViewById(R.id.gv_ch)).performItemClick(null, 1, 1);
		RealView view = view(activity, 1);
		view.findViewById(R.id.btn_play).performClick();

		// Waits for any toast first, then checks that its text is the connect-fail message.
		Driver.waitFor("the error", () -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.real_connect_fail), ShadowToast.getTextOfLatestToast());
		Driver.idle();
		// After the failure the play button must be visible again.
		assertEquals(View.VISIBLE, view.findViewById(R.id.btn_play).getVisibility());
	}
}
