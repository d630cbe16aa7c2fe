package com.arcsoft.lecam.amba.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.lecam.amba.MainActivity;
import com.arcsoft.lecam.amba.PhoneTestSupport;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.common.Res;
import com.arcsoft.stubs.StubEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Adding a camera on the LAN: the Wi-Fi step lists the phone's networks and hears the phone's Wi-Fi
 * drop once the camera took the network, and the wait for the new camera in the server's list
 * ends when it is found.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDeviceActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<SearchDeviceActivity> controller;
	private SearchDeviceActivity search;

	@Before
	public void setUp() throws Exception {
		PhoneTestSupport.signIn();
		StubEnvironment.lanCameraOn();
		Intent intent = new Intent(app, SearchDeviceActivity.class);
		intent.putExtra("com.DXGTech.SeeingCloud.username", StubEnvironment.ACCOUNT);
		intent.putExtra("com.DXGTech.SeeingCloud.password", StubEnvironment.PASSWORD);
		controller = Robolectric.buildActivity(SearchDeviceActivity.class, intent).setup();
		search = controller.get();
	}

	@After
	public void tearDown() throws InterruptedException {
		controller.pause().stop().destroy();
		// Logged out of P2P, the push registration waits for a peer id, and each wait moves the
		// shared clock on into the next test; the app's logout ends it.
		UPNSManager.logout();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("UpnsRegisterThread")) {
				thread.join(5000);
			}
		}
		// the phone is back on its Wi-Fi
		PhoneTestSupport.onWifi();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		StubEnvironment.lanCameraOff();
	}

	/** Once the camera is found, Next leads to the Wi-Fi step. */
	private void toTheWifiStep() {
		StubEnvironment.await("camera found", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !search.mDeviceList.isEmpty();
			}
		});
		search.findViewById(Res.id.search_next).performClick();
	}

	@Test
	public void theWifiStepHearsThePhonesWifiDrop() {
		toTheWifiStep();
		assertEquals(1002, search.mCurViewIndex);

		// the phone leaves the Wi-Fi, and the system says so
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

		StubEnvironment.await("Wi-Fi drop noticed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.mWifiDisconnected;
			}
		});
	}

	/** The found camera's settings open from its row; their sound-detection switch can't be flipped. */
	@Test
	public void theFoundCamerasSettingsKeepTheSoundSwitch() {
		final ListView list = (ListView) search.findViewById(Res.id.list);
		StubEnvironment.await("camera listed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getChildCount() > list.getHeaderViewsCount();
			}
		});
		list.getChildAt(list.getHeaderViewsCount()).findViewById(Res.id.device_setting_icon).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(DeviceSettingActivity.class.getName(), next.getComponent().getClassName());
		DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, next).setup().get();
		CompoundButton sound = (CompoundButton) settings.findViewById(Res.id.device_setting_tbtn_audio_detect);
		boolean shown = sound.isChecked();
		PhoneTestSupport.tap(sound);
		PhoneTestSupport.tap((View) sound.getParent());
		assertEquals(shown, sound.isChecked());
	}

	/**
	 * The Wi-Fi step lists the networks that the phone sees, without the cameras' own; each step
	 * shows its own tips.
	 */
	@Test
	public void theWifiStepListsTheHomeNetwork() {
		assertTrue(search.findViewById(Res.id.search_tips_layout).isShown());
		toTheWifiStep();
		assertFalse(search.findViewById(Res.id.search_tips_layout).isShown());
		assertTrue(search.findViewById(Res.id.wifi_config_tips_layout).isShown());

		final ListView list = (ListView) search.findViewById(Res.id.list);
		final List<String> shown = new ArrayList<String>();
		StubEnvironment.await("Wi-Fi list shown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shown.clear();
				for (int i = 0; i < list.getChildCount(); i++) {
					TextView name = (TextView) list.getChildAt(i).findViewById(Res.id.wifi_item_tv_name);
					if (name != null) {
						shown.add(name.getText().toString());
					}
				}
				return shown.contains("HomeNet");
			}
		});
		assertTrue(shown.toString(), shown.contains("Neighbour"));
		assertFalse(shown.toString(), shown.toString().contains("DXG-CAM"));
	}

	/** P2P has not seen the camera yet, so the activity polls the server's device list for it. */
	@Test
	public void findingTheCameraEndsTheWait() {
		StubEnvironment.logoutP2p(app);
		search.mDeviceList.clear();
		search.mDeviceList.add(new SearchDeviceActivity$DeviceItem(search, "00A0C8112233", "Front door", "", "127.0.0.1"));

		search.tryToUpdateConfigFile();

		StubEnvironment.await("camera list opened", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(search).peekNextStartedActivity() != null;
			}
		});
		assertEquals(MainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertTrue("polling stopped", search.mAddCameraTimeoutTask.isCancelled());
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
