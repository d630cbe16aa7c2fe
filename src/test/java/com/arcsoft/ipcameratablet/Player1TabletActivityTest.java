package com.arcsoft.ipcameratablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.ipcameratablet.widget.ScrollLayout;
import com.arcsoft.lecam.amba.PhoneTestSupport;
import com.arcsoft.stubs.StubEnvironment;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The tablet home screen and live view: after login the cloud's device list fills the first page of
 * the home grid with the account's camera, and that camera opens Player1TabletActivity, whose top
 * bar (its own window over the video) shows the camera's name while the video panel is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class Player1TabletActivityTest {

	@Before
	public void login() {
		PhoneTestSupport.signIn();
	}

	@Test
	public void liveViewOpensWithTheCamerasName() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ScrollLayout pages = (ScrollLayout) main.findViewById(R.id.pager);
		StubEnvironment.await("camera in the grid", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pages.getChildCount() > 0 && ((GridView) pages.getChildAt(0)).getAdapter().getCount() == 1;
			}
		});
		MainTabletPage.ImageItem item = (MainTabletPage.ImageItem) ((GridView) pages.getChildAt(0)).getAdapter().getItem(0);
		assertEquals(StubEnvironment.CAMERA, item.getSrcId());

		// What MainTabletPage.startPlayer sends.
		Intent intent = new Intent(main, Player1TabletActivity.class);
		intent.putExtra("com.DXGTech.SeeingCloud.CameraInfo", item);
		ActivityController<Player1TabletActivity> controller = Robolectric.buildActivity(Player1TabletActivity.class, intent).setup();
		Player1TabletActivity player = controller.get();

		assertTrue(player.findViewById(R.id.player1_videoview1).getVisibility() == View.VISIBLE);
		assertTrue(player.findViewById(R.id.ptz_setting).getVisibility() != View.VISIBLE);
		assertTrue(player.findViewById(R.id.video_details).getVisibility() != View.VISIBLE);

		TextView title = null;
		WindowManager wm = (WindowManager) player.getSystemService(Context.WINDOW_SERVICE);
		for (View bar : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			View found = bar.findViewById(R.id.player1bar_maintitle);
			if (found != null)
				title = (TextView) found;
		}
		assertNotNull("top bar window", title);
		assertTrue(item.getName().length() > 0);
		assertEquals(item.getName(), title.getText().toString());
		controller.pause().stop().destroy();
	}

}
