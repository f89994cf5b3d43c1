/*
 * Checks that snapshots taken from live video appear in the gallery and that sharing sends the
 * picture the page switcher shows. It takes two snapshots through LiveVideoTest's helpers and
 * opens the gallery from the index. It waits for two tagged thumbnails, opens the switcher from
 * the first, pages to the other picture and presses share. The request left in
 * WXAPIFactory.s_lastReq must carry that picture's path and a non-empty thumbnail.
 */
package com.pelderix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	@Before
	public void setUp() throws Exception
	{
		Driver.resetApp();
		// External storage reads as mounted for every test here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clears the recorded request, so one left by another test can't pass the check.
		WXAPIFactory.s_lastReq = null;
	}

	/** The views under root that the code tagged with a picture (its thumbnails), or of a class. */
	static void collect(View root, Class<?> cls, List<View> found)
	{
		if (root.getTag() instanceof Constant.GridItemEntity || cls.isInstance(root))
		{
			found.add(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
		{
			collect(((ViewGroup) root).getChildAt(i), cls, found);
		}
	}

	@Test
	public void snapshotsShowPageAndShareToWeChat() throws Exception
	{
		Activity index = LiveVideoTest.login();
		Activity live = LiveVideoTest.open(index, 0);
		LiveVideoTest.play(live, 0);
		Driver.click(live, R.id.btn_shotScreen);
		Driver.click(live, R.id.btn_shotScreen);
		Driver.click(live, R.id.btn_back);

		Activity gallery = LiveVideoTest.open(index, 2);
		final List<View> pictures = new ArrayList<View>();
		Driver.waitFor("two pictures", () -> {
			// Cleared on every poll so the list holds the views of one pass only, not a running
			// total.
			pictures.clear();
			// Void.class has no instances, so only views tagged with a GridItemEntity are
			// collected.
			collect(gallery.findViewById(R.id.layout_pic), Void.class, pictures);
			return pictures.size() == 2;
		});
		pictures.get(0).performClick();
		Activity switcher = Driver.waitNext(gallery);
		ArrayList<String> paths = switcher.getIntent().getStringArrayListExtra("pathes");
		// With two pictures, 1 - index picks the one not opened: index 0 gives 1, index 1 gives 0.
		int s32Other = 1 - switcher.getIntent().getIntExtra("index", 0);
		List<View> pagers = new ArrayList<View>();
		// The pager is found by its class by walking the decor view.
		collect(switcher.getWindow().getDecorView(), ViewPager.class, pagers);
		((ViewPager) pagers.get(0)).setCurrentItem(s32Other);
		Driver.click(switcher, R.id.btn_share);

		assertEquals(paths.get(s32Other), ((WXImageObject) WXAPIFactory.s_lastReq.message.mediaObject).imagePath);
		assertTrue(WXAPIFactory.s_lastReq.message.thumbData.length > 0);
	}
}
