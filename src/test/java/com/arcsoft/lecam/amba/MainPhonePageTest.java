/*
 * Signs in before each test, opens MainActivity on a phone-sized portrait screen and waits through
 * StubEnvironment.await for the asynchronous cloud and P2P results to show in the views. The tests
 * follow the camera list through several cases: one camera in the grid; a camera click into
 * Player1Activity and its PTZ panel; the add-camera view and its Wi-Fi tip for an account without
 * cameras; a camera coming online after P2P was logged in as another account; and a motion alert
 * shown as a notification after the list is paused.
 */
package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.CloudSession;
import com.arcsoft.lecam.amba.discovery.PrepareSearchActivity;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.stubs.StubEnvironment;
import com.arcsoft.stubs.camera.StubCameras;
import com.arcsoft.stubs.cloud.CloudStore;
import com.DXGTech.SeeingCloud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The camera list after login: the cloud's device list fills the grid with the account's camera,
 * brought online through P2P as that account; an account without cameras sees the add-camera view,
 * whose first tips name the camera's Wi-Fi.
 * The camera opens its live view, which offers the PTZ panel of a camera with PTZ features. Once
 * the list is left, a camera's push shows as a notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class MainPhonePageTest {

	@Before
	public void login() {
		// Every test opens the list with the stub account signed in.
		PhoneTestSupport.signIn();
	}

	/**
	 * Waits until the grid's adapter holds exactly one item, the one camera that the tests expect
	 * for the account.
	 */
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
		// The camera list has no action bar.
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
		// Clicking the first cell starts the live view. Its intent is passed to Player1Activity so
		// the player gets the same extras.
		grid.performItemClick(grid.getChildAt(0), 0, 0L);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<Player1Activity> controller = Robolectric.buildActivity(Player1Activity.class, intent);
		final Player1Activity player = controller.setup().get();

		View bar = player.controllerBar.mContentView;
		assertEquals(View.VISIBLE, bar.findViewById(R.id.player1bar_rl_ptz).getVisibility());
		// Pressing the PTZ button switches the bar's ViewSwitcher to the PTZ panel, recognized by
		// its back logo, where the patrol-reset control is shown.
		bar.findViewById(R.id.player1bar_ib_ptz).performClick();
		View shown = ((ViewSwitcher) bar.findViewById(R.id.player1bar_vs_main)).getCurrentView();
		assertNotNull(shown.findViewById(R.id.player1bar_ll_ptz_back_logo));
		assertEquals(View.VISIBLE, bar.findViewById(R.id.player1bar_rl_ptz_patrol_reset).getVisibility());
		// closed once its stream plays, as a live view that is left
		StubEnvironment.await("first frame rendered", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return player.isPlayerRendering;
			}
		});
		// The player is taken down through pause, stop and destroy only after its first frame has
		// rendered.
		controller.pause().stop().destroy();
	}

	@Test
	public void aNewAccountSeesTheAddCameraView() {
		// The new account is registered with no cameras. The signed-in account is logged out, and
		// the cloud login as the new one must return code 0.
		CloudStore.get().register("new@seeingcloud.local", "new-pass");
		ASCManager.logout();
		assertEquals(0, CloudSession.login(RuntimeEnvironment.getApplication(), "new@seeingcloud.local", "new-pass").code);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The add-camera view becomes visible once the empty device list arrives.
		final View addCamera = main.findViewById(R.id.no_device_view);
		StubEnvironment.await("add-camera view", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return addCamera.getVisibility() == View.VISIBLE;
			}
		});
		// Adding a camera first says which Wi-Fi to join: the camera's own network.
		main.findViewById(R.id.no_device_add).performClick();
		// The add button opens PrepareSearchActivity, whose shown join tip must contain the camera
		// network's name in parentheses.
		Intent prepare = shadowOf(main).getNextStartedActivity();
		assertEquals(PrepareSearchActivity.class.getName(), prepare.getComponent().getClassName());
		PrepareSearchActivity tips = Robolectric.buildActivity(PrepareSearchActivity.class, prepare).setup().get();
		TextView joinTip = (TextView) tips.findViewById(R.id.prepare_search_tv_tip2_ad);
		assertTrue(joinTip.isShown());
		assertTrue(joinTip.getText().toString(), joinTip.getText().toString().contains("(DXG-CAM)"));
	}

	/** P2P is still logged in as the account used before (the app kept running after Exit). */
	@Test
	public void theCamerasComeOnlineAfterAnotherAccountsSession() {
		CloudStore.get().register("first@seeingcloud.local", "first-pass");
		// P2P is started, logged out and logged in again as the first account, and the test waits
		// until that login is up.
		StubEnvironment.startP2p(RuntimeEnvironment.getApplication());
		StubEnvironment.logoutP2p(RuntimeEnvironment.getApplication());
		P2pManager.login(RuntimeEnvironment.getApplication(), null, null, "first@seeingcloud.local", "first-pass", null);
		StubEnvironment.await("P2P login of the first account", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return P2pManager.isLogin();
			}
		});

		// The list then opens for the account signed in by login(), and the test waits until three
		// things hold: the grid has one camera, P2P reports it online, and the grid item shows it
		// online.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) main.findViewById(R.id.main_gv_items);
		StubEnvironment.await("the account's camera online in the grid", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter().getCount() == 1 && P2pManager.isCameraOnline(StubEnvironment.CAMERA)
						&& ((ImageItem) grid.getAdapter().getItem(0)).getIsOnline();
			}
		});
	}

	@Test
	public void aCamerasAlertShowsAsANotificationOnceTheListIsLeft() {
		// The list is created and resumed but not finished, so it can be paused once the camera is
		// online.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		StubEnvironment.await("camera online", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return P2pManager.isCameraOnline(StubEnvironment.CAMERA);
			}
		});
		// Pausing leaves the list, which is the state in which the alert is expected as a
		// notification.
		controller.pause();

		// the camera raises a motion alert, which the push server hands on through the P2P engine
		StubCameras.find(StubEnvironment.CAMERA).raiseMotionAlert();

		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Scans every posted notification until one has the expected title and text.
		StubEnvironment.await("alert notified", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Notification notification : shadowOf(manager).getAllNotifications()) {
					if ("Front door".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
							&& "Motion detected".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
