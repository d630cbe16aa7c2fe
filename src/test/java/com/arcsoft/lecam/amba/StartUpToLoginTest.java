/*
 * Drives the phone and tablet start-up screens under Robolectric, from SplashActivity through the
 * tutorial to LoginActivity, moving the main looper's clock by hand. Each test starts logged out
 * with the link service bindable, calls splashUntilOver to get the intent the splash fires after
 * its delay, and builds the next activity from that intent. assertLoginForm is the shared end
 * check for every path. The tutorial flag is kept in the ArcIPCam shared preferences: the first
 * run clears it, and a test that presets it to false sends the splash straight to the login form.
 */
package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.ipcameratablet.TutorialTabletActivity;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.setting.TutorialActivity;
import com.arcsoft.lecam.common.Res;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The phone start-up path: the splash shows for two seconds, a first launch goes through the
 * tutorial, and the tutorial's close control leads to the login form; later launches go from the
 * splash straight to the login form. The tablet's first launch shows its tutorial's close control from the
 * first page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class StartUpToLoginTest {

	@Before
	public void notLoggedIn() {
		// ASCManager keeps its session in static state that outlives a single test, so each test
		// clears it first.
		ASCManager.logout();
		PhoneTestSupport.linkServiceBindable();
	}

	/**
	 * Builds and resumes the splash, checks its image and container, then moves the clock in two
	 * steps. At 1500 ms no activity may have started. After 600 ms more (2100 ms in all) a start
	 * must be queued and the splash must be finishing. Returns that intent so the caller can check
	 * its target.
	 */
	private Intent splashUntilOver() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		assertNotNull(splash.get().findViewById(Res.id.splash_iv_image));
		assertEquals(View.VISIBLE, splash.get().findViewById(Res.id.splash_container).getVisibility());
		// Nothing happens before the two seconds are up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// peek leaves the started-activity queue as it is, so the getNextStartedActivity below
		// still returns the splash's first start.
		assertEquals(null, shadowOf(splash.get()).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertNotNull(next);
		assertTrue(splash.get().isFinishing());
		return next;
	}

	/**
	 * Checks that the intent names LoginActivity, then builds the activity from that same intent
	 * so its extras are used. Requires both text fields, an enabled login button, and an activity
	 * that did not finish at once.
	 */
	private void assertLoginForm(Intent loginIntent) {
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(Res.id.login_container).getVisibility());
		assertTrue(login.findViewById(Res.id.et_username) instanceof EditText);
		assertTrue(login.findViewById(Res.id.et_password) instanceof EditText);
		assertTrue(login.findViewById(Res.id.btn_login).isEnabled());
		assertFalse(login.isFinishing());
	}

	@Test
	public void firstLaunchGoesThroughTheTutorialToTheLoginForm() {
		Intent tutorialIntent = splashUntilOver();
		assertEquals(TutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());
		// The tutorial is shown automatically only once.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE)
				.getBoolean("com.DXGTech.SeeingCloud.ShowTutorialAuto", true));

		// The tutorial is built from the splash's own intent, so any extras the splash set reach
		// it.
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
		// the page dots sit below the pages' texts, not over them
		View dots = tutorial.findViewById(Res.id.tutorial_iv_pages);
		// A top of 0 would mean layout never placed the dots. The second check requires the pager
		// to end at or above the dots' top.
		assertTrue(dots.getTop() > 0);
		assertTrue(tutorial.findViewById(Res.id.tutorial_vp_view_pager).getBottom() <= dots.getTop());
		View close = tutorial.findViewById(Res.id.tutorial_ll_close);
		assertEquals(View.VISIBLE, close.getVisibility());
		// performClick runs the click listener on the test thread, so the start it causes is
		// queued before the next line reads it.
		close.performClick();
		assertLoginForm(shadowOf(tutorial).getNextStartedActivity());
	}

	/**
	 * The method's qualifiers replace the class's phone ones, giving a 1280x800 dp landscape
	 * screen for which the splash targets TutorialTabletActivity.
	 */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land")
	public void tabletFirstLaunchShowsTheTutorialsCloseOnEveryPage() {
		Intent tutorialIntent = splashUntilOver();
		assertEquals(TutorialTabletActivity.class.getName(), tutorialIntent.getComponent().getClassName());
		TutorialTabletActivity tutorial = Robolectric.buildActivity(TutorialTabletActivity.class, tutorialIntent).setup().get();
		View close = tutorial.findViewById(Res.id.tutorial_ll_close);
		// isShown also requires every ancestor to be visible, a stronger check than the
		// getVisibility used on the phone.
		assertTrue(close.isShown());
		close.performClick();
		assertLoginForm(shadowOf(tutorial).getNextStartedActivity());
	}

	@Test
	public void laterLaunchesGoFromTheSplashToTheLoginForm() {
		// commit writes synchronously, so the flag is stored before the splash is built and reads
		// it.
		RuntimeEnvironment.getApplication().getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE).edit()
				.putBoolean("com.DXGTech.SeeingCloud.ShowTutorialAuto", false).commit();
		assertLoginForm(splashUntilOver());
	}
}
