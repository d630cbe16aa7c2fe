package com.arcsoft.lecam.amba.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.stubs.StubEnvironment;
import com.arcsoft.stubs.lan.LanCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Direct TCP configuration of the camera on the LAN (port 9005) through DeviceSettingTask; a camera
 * given its Wi-Fi and the signed-in account on the LAN (SetWifiAccountTask) comes online in P2P.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTaskLanTest {

	private DeviceSettingTask task;

	@Before
	public void setUp() throws Exception {
		StubEnvironment.prepare();
		LanCamera.start();
		Context context = RuntimeEnvironment.getApplication();
		task = new DeviceSettingTask(context);
	}

	@After
	public void tearDown() {
		LanCamera.stop();
	}

	@Test
	public void motionDetectionSetOnTheLanIsReadBack() {
		final List<String> results = new ArrayList<String>();
		task.setDeviceMotionDetect(StubEnvironment.LAN_CAMERA, "127.0.0.1", LanCamera.CONFIG_PORT, true,
				new DeviceSettingTask.IDVSetMotionDetectCallback() {
					@Override
					public void onSetMotionDetectDone(boolean configResult, boolean isOpen) {
						results.add("set " + configResult);
					}
				});
		// The get is issued only after the set has called back, so it reads the value the set
		// stored and the results list keeps set before get.
		awaitResults(results, 1);

		task.getDeviceMotionDetect(StubEnvironment.LAN_CAMERA, "127.0.0.1", LanCamera.CONFIG_PORT,
				new DeviceSettingTask.IDVGetMotionDetectCallback() {
					@Override
					public void onMotionDetectDone(boolean configResult, boolean motionDetectStatus) {
						results.add("get " + configResult + " " + motionDetectStatus);
					}
				});
		awaitResults(results, 2);

		assertEquals("set true", results.get(0));
		assertEquals("get true true", results.get(1));
	}

	@Test
	public void cameraSetUpOnTheLanForTheAccountComesOnline() {
		Context context = RuntimeEnvironment.getApplication();
		StubEnvironment.loginP2p(context);
		// The camera has to start offline so that the later await proves the LAN set-up brought it
		// online.
		assertFalse(P2pManager.isCameraOnline(StubEnvironment.LAN_CAMERA));

		// What the LAN set-up screen sends to each camera found.
		new SetWifiAccountTask(context, "127.0.0.1", LanCamera.CONFIG_PORT,
				new DiscoveryMessage$WifiAccountEx(WifiItem.formatWifiItem(context, "HomeNet"), "home-key",
						StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD),
				StubEnvironment.LAN_CAMERA, "Garden").run();
		// run() executes the task on the test thread, but the camera comes online later, so its
		// state is polled rather than asserted at once.
		StubEnvironment.await("LAN camera online", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return P2pManager.isCameraOnline(StubEnvironment.LAN_CAMERA);
			}
		});
	}

	/**
	 * Blocks until the callbacks have added at least count entries to results.
	 */
	private static void awaitResults(final List<String> results, final int count) {
		StubEnvironment.await("LAN camera answer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return results.size() >= count;
			}
		});
	}
}
