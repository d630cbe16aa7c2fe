package com.arcsoft.ipcameratablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.ipcameratablet.widget.ScrollLayout;
import com.arcsoft.lecam.amba.PhoneTestSupport;
import com.arcsoft.stubs.StubEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The tablet home screen and live view: after login the cloud's device list fills the first page of
 * the home grid with the account's camera, and that camera opens Player1TabletActivity, whose top
 * bar (its own window over the video) shows the camera's name while the video panel is up, whose
 * bottom bar offers the PTZ panel, as the camera file gives the camera PTZ features, and whose
 * player reaches the first frame rendered; talk shows its animated tips; a tap on the video brings
 * the hidden bars back. The home screen's
 * settings button opens the tablet settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class Player1TabletActivityTest {

	@Before
	public void login() {
		PhoneTestSupport.signIn();
	}

	/** The home screen once the cloud's camera fills the first grid page. */
	static MainActivity openHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ScrollLayout pages = (ScrollLayout) main.findViewById(R.id.pager);
		// Waits for the cloud device list to fill page one with exactly one camera before any test
		// taps it.
		StubEnvironment.await("camera in the grid", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pages.getChildCount() > 0 && ((GridView) pages.getChildAt(0)).getAdapter().getCount() == 1;
			}
		});
		return main;
	}

	/** The window the player adds for one of its bars, found by a view id in it. */
	private static View barWindow(Player1TabletActivity player, int id) {
		WindowManager wm = (WindowManager) player.getSystemService(Context.WINDOW_SERVICE);
		// The bars live in windows the player adds, not in the activity's views, so they are
		// searched through the window manager.
		for (View bar : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (bar.findViewById(id) != null)
				return bar;
		}
		return null;
	}

	@Test
	public void liveViewOpensWithTheCamerasName() {
		MainActivity main = openHome();
		final ScrollLayout pages = (ScrollLayout) main.findViewById(R.id.pager);
		MainTabletPage.ImageItem item = (MainTabletPage.ImageItem) ((GridView) pages.getChildAt(0)).getAdapter().getItem(0);
		assertEquals(StubEnvironment.CAMERA, item.getSrcId());

		// What MainTabletPage.startPlayer sends.
		Intent intent = new Intent(main, Player1TabletActivity.class);
		intent.putExtra("com.DXGTech.SeeingCloud.CameraInfo", item);
		ActivityController<Player1TabletActivity> controller = Robolectric.buildActivity(Player1TabletActivity.class, intent);
		// setup() runs create, start, postCreate, resume and visible before the checks below.
		final Player1TabletActivity player = controller.setup().get();

		// At start only the video panel shows; the PTZ and details panels stay hidden.
		assertTrue(player.findViewById(R.id.player1_videoview1).getVisibility() == View.VISIBLE);
		assertTrue(player.findViewById(R.id.ptz_setting).getVisibility() != View.VISIBLE);
		assertTrue(player.findViewById(R.id.video_details).getVisibility() != View.VISIBLE);

		View top = barWindow(player, R.id.player1bar_maintitle);
		assertNotNull("top bar window", top);
		TextView title = (TextView) top.findViewById(R.id.player1bar_maintitle);
		// Makes sure the title check cannot pass on two empty strings.
		assertTrue(item.getName().length() > 0);
		assertEquals(item.getName(), title.getText().toString());
		View ptz = barWindow(player, R.id.player1bar_rl_ptz);
		assertNotNull("bottom bar window", ptz);
		assertEquals(View.VISIBLE, ptz.findViewById(R.id.player1bar_rl_ptz).getVisibility());

		// Talk (what holding the talk area does): the top bar shows the talk tips, animated.
		((ToggleButton) barWindow(player, R.id.player1bar_tb_talk).findViewById(R.id.player1bar_tb_talk)).setChecked(true);
		assertEquals(View.VISIBLE, top.findViewById(R.id.player_tbl_rl_audio_talk_tips).getVisibility());
		assertTrue(((AnimationDrawable) top.findViewById(R.id.player_tbl_iv_audio_laoding).getBackground()).isRunning());
		assertTrue(((AnimationDrawable) top.findViewById(R.id.player_tbl_iv_audio_light).getBackground()).isRunning());

		// PTZ is enabled only after the first frame, so this waits for playback first.
		StubEnvironment.await("first frame rendered", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return player.player != null && player.player.playing;
			}
		});
		// PTZ: after the first frame the bottom bar's PTZ button is enabled and opens the PTZ panel.
		View ptzButton = ptz.findViewById(R.id.player1bar_ib_ptz);
		assertTrue(ptzButton.isEnabled());
		// performClick returns true only if a click listener ran.
		assertTrue(ptzButton.performClick());
		assertTrue(player.findViewById(R.id.ptz_setting).isShown());
		controller.pause().stop().destroy();
	}

	/** Taps the account's camera in the home grid, which opens and resumes its live view. */
	private static ActivityController<Player1TabletActivity> tapTheCamera(MainActivity main) {
		GridView grid = (GridView) ((ScrollLayout) main.findViewById(R.id.pager)).getChildAt(0);
		grid.performItemClick(grid.getChildAt(0), 0, 0L);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Player1TabletActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric only records the intent, so the activity is built from it here. It stops at
		// resume, without visible().
		return Robolectric.buildActivity(Player1TabletActivity.class, next).create().start().postCreate(null).resume();
	}

	@Test
	public void aLiveViewLeftBeforeItsFirstFrameDoesNotBlockTheNextOne() throws InterruptedException {
		MainActivity main = openHome();
		ActivityController<Player1TabletActivity> left = tapTheCamera(main);
		// Left at once: the player task hands its player over while the screen is being left.
		Thread.sleep(300);
		left.get().onBackPressed();
		assertTrue(left.get().isFinishing());
		left.pause().stop().destroy();
		// Taps the camera again in the same home screen; its player must still reach a first
		// frame.
		ActivityController<Player1TabletActivity> controller = tapTheCamera(main);
		final Player1TabletActivity next = controller.get();
		StubEnvironment.await("first frame rendered", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return next.player != null && next.player.playing;
			}
		});
		controller.pause().stop().destroy();
	}

	/** The bars hide after 3 s of video; a tap on the video brings them back with the tools enabled. */
	@Test
	public void aTapOnTheVideoBringsTheBarsBack() {
		ActivityController<Player1TabletActivity> controller = tapTheCamera(openHome());
		final Player1TabletActivity player = controller.get();
		StubEnvironment.await("first frame rendered", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return player.player != null && player.player.playing;
			}
		});
		View bottom = barWindow(player, R.id.player_tbl_ib_screenshot);
		// 4 s of main-looper time passes the 3 s hide delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.GONE, bottom.getVisibility());

		PhoneTestSupport.tap(player.findViewById(R.id.player1_videoview1));
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals(View.VISIBLE, barWindow(player, R.id.player1bar_maintitle).getVisibility());
		assertTrue(bottom.findViewById(R.id.player_tbl_ib_screenshot).isEnabled());
		assertTrue(bottom.findViewById(R.id.player_tbl_tb_record).isEnabled());

		// Another tap once they have faded in still lets them hide again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		PhoneTestSupport.tap(player.findViewById(R.id.player1_videoview1));
		// Another 4 s passes the hide delay again after the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.GONE, bottom.getVisibility());
		controller.pause().stop().destroy();
	}

	@Test
	public void settingsOpenFromHomeAndLogOut() {
		MainActivity main = openHome();
		main.findViewById(R.id.page_settings).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingTabletActivity.class.getName(), next.getComponent().getClassName());
		SettingTabletActivity settings = Robolectric.buildActivity(SettingTabletActivity.class, next).setup().get();

		View logout = settings.findViewById(R.id.setting_ll_logout);
		assertTrue(logout.isShown());
		// performClick returns true only when the logout row has a click listener.
		assertTrue(logout.performClick());
		StubEnvironment.await("back at login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek rather than get, so polling does not consume the intent before it is
				// checked.
				Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				return started != null && started.getComponent().getClassName().endsWith("LoginActivity");
			}
		});
	}

}
