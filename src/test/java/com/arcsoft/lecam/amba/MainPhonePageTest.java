package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ViewSwitcher;

import com.arcsoft.stubs.StubEnvironment;
import com.DXGTech.SeeingCloud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The camera list after login: the cloud's device list fills the grid with the account's camera,
 * and the camera opens its live view, which offers the PTZ panel of a camera with PTZ features.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class MainPhonePageTest {

	@Before
	public void login() {
		PhoneTestSupport.signIn();
	}

	private static GridView cameraGrid(MainActivity main) {
		final GridView grid = (GridView) main.findViewById(R.id.main_gv_items);
		assertNotNull(grid);
		StubEnvironment.await("camera in the grid", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter().getCount() == 1;
			}
		});
		return grid;
	}

	@Test
	public void cameraListShowsTheAccountsCamera() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull("the list draws its own title bar", main.getActionBar());
		GridView grid = cameraGrid(main);
		ImageItem item = (ImageItem) grid.getAdapter().getItem(0);
		assertEquals(StubEnvironment.CAMERA, item.getSrcId());
		assertTrue(item.getName() != null);
	}

	@Test
	public void thePtzCameraOfTheCameraFileShowsItsPtzPanel() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = cameraGrid(main);
		grid.performItemClick(grid.getChildAt(0), 0, 0L);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<Player1Activity> controller = Robolectric.buildActivity(Player1Activity.class, intent);
		Player1Activity player = controller.setup().get();

		View bar = player.controllerBar.mContentView;
		assertEquals(View.VISIBLE, bar.findViewById(R.id.player1bar_rl_ptz).getVisibility());
		bar.findViewById(R.id.player1bar_ib_ptz).performClick();
		View shown = ((ViewSwitcher) bar.findViewById(R.id.player1bar_vs_main)).getCurrentView();
		assertNotNull(shown.findViewById(R.id.player1bar_ll_ptz_back_logo));
		assertEquals(View.VISIBLE, bar.findViewById(R.id.player1bar_rl_ptz_patrol_reset).getVisibility());
		controller.pause().stop().destroy();
	}
}
