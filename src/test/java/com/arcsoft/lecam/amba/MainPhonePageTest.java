package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.CloudSession;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.stubs.StubEnvironment;
import com.arcsoft.stubs.cloud.CloudStore;
import com.DXGTech.SeeingCloud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * The camera list after login: the cloud's device list fills the grid with the account's camera,
 * brought online through P2P as that account; an account without cameras sees the add-camera view.
 * Once the list is left, a camera's push shows as a notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class MainPhonePageTest {

	@Before
	public void login() {
		PhoneTestSupport.signIn();
	}

	@Test
	public void cameraListShowsTheAccountsCamera() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) main.findViewById(R.id.main_gv_items);
		assertNotNull(grid);
		StubEnvironment.await("camera in the grid", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter().getCount() == 1;
			}
		});
		ImageItem item = (ImageItem) grid.getAdapter().getItem(0);
		assertEquals(StubEnvironment.CAMERA, item.getSrcId());
		assertTrue(item.getName() != null);
	}

	@Test
	public void aNewAccountSeesTheAddCameraView() {
		CloudStore.get().register("new@seeingcloud.local", "new-pass");
		ASCManager.logout();
		assertEquals(0, CloudSession.login(RuntimeEnvironment.getApplication(), "new@seeingcloud.local", "new-pass").code);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View addCamera = main.findViewById(R.id.no_device_view);
		StubEnvironment.await("add-camera view", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return addCamera.getVisibility() == View.VISIBLE;
			}
		});
	}

	/** P2P is still logged in as the account used before (the app kept running after Exit). */
	@Test
	public void theCamerasComeOnlineAfterAnotherAccountsSession() {
		CloudStore.get().register("first@seeingcloud.local", "first-pass");
		StubEnvironment.startP2p(RuntimeEnvironment.getApplication());
		StubEnvironment.logoutP2p(RuntimeEnvironment.getApplication());
		P2pManager.login(RuntimeEnvironment.getApplication(), null, null, "first@seeingcloud.local", "first-pass", null);
		StubEnvironment.await("P2P login of the first account", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return P2pManager.isLogin();
			}
		});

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
	public void aPushShowsAsANotificationOnceTheListIsLeft() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		StubEnvironment.await("camera online", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return P2pManager.isCameraOnline(StubEnvironment.CAMERA);
			}
		});
		controller.pause();

		// the P2P engine hands on the push server's alert for the camera
		Method event = P2PWrapper.class.getDeclaredMethod("CBHandleMessageEvent", String.class, String.class,
				boolean.class, int.class);
		event.setAccessible(true);
		event.invoke(P2pManager.getP2pWrapper(), "upns", "{\"action\":\"upnsNoti\",\"product\":\""
				+ AppSetting.oem.getProductKey() + "\",\"title\":\"Front door\",\"context\":\"Motion detected\","
				+ "\"DeviceID\":\"" + StubEnvironment.CAMERA + "\"}", true, 0);

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean shown = false;
		for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
			shown |= "Front door".equals(notification.extras.getString(Notification.EXTRA_TITLE))
					&& "Motion detected".equals(notification.extras.getString(Notification.EXTRA_TEXT));
		}
		assertTrue(shown);
	}
}
