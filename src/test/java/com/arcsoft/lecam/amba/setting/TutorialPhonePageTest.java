/*
 * Robolectric tests for TutorialPhonePage on a portrait phone-sized screen. Each test inflates the
 * tutorial layout into a bare activity and builds the page over its root view, with a flag for
 * whether it was opened from settings. The recording Callback then shows which page reported the
 * tutorial as over. The close view's visibility is read straight from the activity's view
 * hierarchy.
 */
package com.arcsoft.lecam.amba.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.arcsoft.lecam.amba.PageFaceCallbackDef;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone tutorial: three pages in a pager; on the first launch the close control is always
 * there, opened from the settings it appears on the last page; close and Back end the tutorial.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class TutorialPhonePageTest {

	/**
	 * Keeps the page last passed to onTutorialOver, so assertSame proves that the callback fired
	 * and named this page; it stays null until then.
	 */
	static class Callback implements PageFaceCallbackDef.ITutorialCallback {
		AppPageDef over;

		@Override
		public void onTutorialOver(AppPageDef tutorialPage) {
			over = tutorialPage;
		}
	}

	/**
	 * The layout must be set before findViewById can return the root the page wraps, and show()
	 * runs before any test inspects a view.
	 */
	private TutorialPhonePage show(Activity activity, boolean fromSetting, Callback cb) {
		activity.setContentView(Res.layout.tutorial);
		TutorialPhonePage page = new TutorialPhonePage(activity, activity.findViewById(Res.id.tutorial_root), fromSetting, cb);
		page.show();
		return page;
	}

	@Test
	public void firstLaunchShowsThreePagesAndCloseEndsTheTutorial() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Callback cb = new Callback();
		TutorialPhonePage page = show(activity, false, cb);

		ViewPager pager = (ViewPager) activity.findViewById(Res.id.tutorial_vp_view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		View close = activity.findViewById(Res.id.tutorial_ll_close);
		assertEquals(View.VISIBLE, close.getVisibility());

		close.performClick();
		assertSame(page, cb.over);
	}

	@Test
	public void fromSettingsCloseAppearsOnTheLastPageOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Callback cb = new Callback();
		TutorialPhonePage page = show(activity, true, cb);

		View close = activity.findViewById(Res.id.tutorial_ll_close);
		assertEquals(View.INVISIBLE, close.getVisibility());
		ViewPager pager = (ViewPager) activity.findViewById(Res.id.tutorial_vp_view_pager);
		pager.setCurrentItem(1);
		// Idling the main looper lets the pager's page-change notice reach the page before
		// getCurrentPage and the close visibility are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, page.getCurrentPage());
		assertEquals(View.INVISIBLE, close.getVisibility());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, page.getCurrentPage());
		assertEquals(View.VISIBLE, close.getVisibility());

		// True means the page consumed Back, which ends the tutorial the same way a tap on close
		// does.
		assertTrue(page.backPressed());
		assertSame(page, cb.over);
	}
}
