/*
 * Tests recording search and playback, reaching the replay screen through LiveVideoTest's login
 * and open helpers. search fills the search dialog's pickers and type pager, optionally turns on
 * cloud, presses OK, and waits until the list has an adapter and the dialog is gone. item reads a
 * row's name, and play clicks a row and waits for the download-finished text. search, item and
 * play are static and package-visible. setUp resets the app and reports external storage as
 * mounted, because downloaded and local recordings are checked as files there.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.view.RealView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest
{
	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
		// Without a mounted state the downloaded and recorded files checked under external storage
		// could not be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Searches a day of 2026 on channel 1 for a record type (0 all, 1 manual, 2 alarm) in the search dialog; waits for the list it gives. */
	static ListView search(Activity replay, int s32Month, int s32Day, boolean bCloud, int s32Type) throws Exception
	{
		Driver.click(replay, R.id.btn_search);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.np_year)).setValue(2026);
		((NumberPicker) dialog.findViewById(R.id.np_month)).setValue(s32Month);
		((NumberPicker) dialog.findViewById(R.id.np_day)).setValue(s32Day);
		((ViewPager) ((ViewGroup) dialog.findViewById(R.id.hnp_type)).getChildAt(0)).setCurrentItem(s32Type);
		if (bCloud)
		{
			// Each search opens a new dialog, so one click turns cloud on for this search only.
			dialog.findViewById(R.id.sb_cloud).performClick();
		}
		dialog.findViewById(R.id.btn_ok).performClick();
		final ListView list = (ListView) replay.findViewById(R.id.lv_onlineFile);
		// The second condition matters on a repeated search: the adapter is already set, so only
		// the dialog closing shows that the new result has arrived.
		Driver.waitFor("the list", () -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	static String item(ListView list, int s32Position)
	{
		ListAdapter adapter = list.getAdapter();
		// Builds a fresh row through the adapter with a null convertView and reads its tv_name.
		return ((TextView) adapter.getView(s32Position, null, list).findViewById(R.id.tv_name)).getText().toString();
	}

	/** Clicks a recording and waits until it is downloaded and playing. */
	static RealView play(Activity replay, ListView list, int s32Position) throws Exception
	{
		list.performItemClick(null, s32Position, s32Position);
		// The first RealView under the replay screen's decor view is the one that plays the
		// download.
		final RealView view = LiveVideoTest.real(replay.getWindow().getDecorView(), 0);
		Driver.waitFor("the download", () -> replay.getString(R.string.real_finish).equals(Driver.text(replay, R.id.tv_show)));
		assertTrue(view.isPlay());
		return view;
	}

	@Test
	public void deviceRecordingDownloadsPlaysPausesAndSpeedsUp() throws Exception
	{
		// Opens index module 1, the replay screen, after a panel login.
		Activity replay = LiveVideoTest.open(LiveVideoTest.login(), 1);
		ListView list = search(replay, 5, 14, false, 0);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 shows its recording's date with start and end times.
		assertEquals("2026-05-14 12:30:05-12:31:05", item(list, 1));

		RealView view = play(replay, list, 0);
		// The time bar shows the start and end of recording 0 once it plays.
		assertEquals("08:00:00", Driver.text(replay, R.id.tv_timeStart));
		assertEquals("08:15:00", Driver.text(replay, R.id.tv_timeEnd));
		// The device download is written to "SmartHome/Alarm/0Replay.h264" on external storage and
		// must not be empty.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "SmartHome/Alarm/0Replay.h264").length() > 0);

		// A tap (down then up) on the playing view pauses it and shows btn_play; clicking btn_play
		// resumes.
		LiveVideoTest.touch(view, MotionEvent.ACTION_DOWN);
		LiveVideoTest.touch(view, MotionEvent.ACTION_UP);
		Driver.idle();
		assertTrue(view.isPause());
		assertEquals(View.VISIBLE, view.findViewById(R.id.btn_play).getVisibility());
		view.findViewById(R.id.btn_play).performClick();
		Driver.idle();
		assertTrue(!view.isPause());

		// btn_speed switches the same RealView to fast playback.
		Driver.click(replay, R.id.btn_speed);
		assertTrue(view.isFast());
	}

	@Test
	public void onlineReplayFragmentSearchesTheDevice() throws Exception
	{
		LiveVideoTest.login();
		// A bare FragmentActivity hosts the fragment in android.R.id.content, so search can find
		// the fragment's views through host.findViewById.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MaReplayOnlineFragment fragment = new MaReplayOnlineFragment();
		fragment.setReal(new RealView(host, 255));
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		Driver.idle();

		assertEquals(2, search(host, 5, 14, false, 0).getAdapter().getCount());
	}

	@Test
	public void dayWithoutRecordingsGivesEmptyList() throws Exception
	{
		Activity replay = LiveVideoTest.open(LiveVideoTest.login(), 1);

		// Day 16 has no recordings, so the list gets an adapter with 0 rows.
		assertEquals(0, search(replay, 5, 16, false, 0).getAdapter().getCount());
	}

	@Test
	public void cloudRecordingOfCmsDeviceFoundByTypeAndPlays() throws Exception
	{
		// A CMS login of type 1 on the CMS port; its device tab opens the replay screen.
		Activity main = Driver.login("alice", "123456", 1, Driver.PORT_CMS);
		// the device tab, by the Intent MaMainActivity gives it
		Activity device = Driver.start(MaDeviceActivity.class, new Intent(main, MaDeviceActivity.class));
		Activity replay = LiveVideoTest.open(device, 1);
		// With cloud on, type 1 (manual) finds nothing and type 2 (alarm) finds two recordings.
		assertEquals(0, search(replay, 5, 14, true, 1).getAdapter().getCount());
		ListView list = search(replay, 5, 14, true, 2);
		assertEquals(2, list.getAdapter().getCount());

		play(replay, list, 1);
		assertEquals("21:02:00", Driver.text(replay, R.id.tv_timeStart));
		// The cloud download goes to "Replay.h264", without the "0" prefix used for the device
		// download.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "SmartHome/Alarm/Replay.h264").isFile());
	}

	@Test
	public void localRecordingPlays() throws Exception
	{
		Activity index = LiveVideoTest.login();
		Activity live = LiveVideoTest.open(index, 0);
		// Recording is switched on and off on channel 0, leaving exactly the file whose name is
		// read from the "Local" folder.
		LiveVideoTest.play(live, 0);
		Driver.click(live, R.id.btn_record);
		Driver.click(live, R.id.btn_record);
		String strName = LiveVideoTest.files("Local")[0].getName();
		Driver.click(live, R.id.btn_back);

		Activity replay = LiveVideoTest.open(index, 1);
		// No search is run: the replay screen lists the local recording as soon as it opens.
		ListView list = (ListView) replay.findViewById(R.id.lv_onlineFile);
		assertEquals(strName, item(list, 0));
		list.performItemClick(null, 0, 0);
		Driver.idle();
		assertTrue(LiveVideoTest.real(replay.getWindow().getDecorView(), 0).isPlay());
	}
}
