package com.pelderix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host (Android) hosting an ActivityGroup's tabs, which Robolectric lacks: its TabHost shadow
 * only records the tabs, and the real LocalActivityManager needs a running ActivityThread. With these three
 * shadows the real TabHost runs and each tab's activity is started in its group and paused and resumed with it.
 */
public class TabHosting
{
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup
	{
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec
	{
	}

	@Implements(LocalActivityManager.class)
	public static class Manager
	{
		@RealObject
		private LocalActivityManager m_real;
		private final Map<String, ActivityController<? extends Activity>> m_mapChild = new HashMap<>();
		private ActivityController<? extends Activity> m_current;
		private boolean m_bResumed;

		@Implementation
		protected Window startActivity(String strId, Intent intent) throws Exception
		{
			ActivityController<? extends Activity> next = m_mapChild.get(strId);
			if (m_current != null && m_current != next && m_bResumed)
			{
				m_current.pause();
			}
			// An id already started keeps its activity whatever the intent; the real manager
			// restarts it when the intent differs.
			if (next == null)
			{
				next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				shadowOf(next.get()).setParent((Activity) ReflectionHelpers.getField(m_real, "mParent"));
				m_mapChild.put(strId, next.create().start().postCreate(null));
			}
			if (m_current != next && m_bResumed)
			{
				next.resume();
			}
			m_current = next;
			return next.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity()
		{
			return m_current == null ? null : m_current.get();
		}

		@Implementation
		protected void dispatchResume()
		{
			m_bResumed = true;
			if (m_current != null)
			{
				m_current.resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean bFinishing)
		{
			m_bResumed = false;
			if (m_current != null)
			{
				m_current.pause();
			}
		}
	}
}
