package com.arcsoft.lecam.amba.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.stubs.StubEnvironment;
import com.arcsoft.stubs.camera.StubCameras;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** A LAN search through SearchDeviceTask, answered by the LAN camera stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SearchDeviceTaskLanTest {

	/**
	 * The callback writes this list and the polling test thread reads it, which is why it is
	 * synchronized.
	 */
	private final List<DiscoveryMessage$DeviceInfo> found =
			Collections.synchronizedList(new ArrayList<DiscoveryMessage$DeviceInfo>());
	private SearchDeviceTask task;
	/**
	 * onSearchCompleted sets this and the test thread polls it, which is why it is volatile.
	 */
	private volatile boolean completed;

	@Before
	public void setUp() throws Exception {
		StubEnvironment.prepare();
		StubEnvironment.lanCameraOn();
		task = new SearchDeviceTask();
	}

	@After
	public void tearDown() {
		task.stop();
		StubEnvironment.lanCameraOff();
	}

	@Test
	public void searchFindsTheCameraOnTheLan() {
		task.start(new Callback(), StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD, false);

		StubEnvironment.await("camera found", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !found.isEmpty();
			}
		});
		DiscoveryMessage$DeviceInfo camera = found.get(0);
		assertEquals("00A0C8445566", camera.macid);
		assertEquals("Garden", camera.name);
		assertEquals("127.0.0.1", camera.ip);
		assertEquals(1, camera.type);
		assertEquals(AppSetting.oem.getProductKey(), camera.productKey);
		// The environment's camera id ends with the MAC that the search reports.
		assertTrue(StubEnvironment.LAN_CAMERA.endsWith(camera.macid));
	}

	@Test
	public void searchSkipsACameraBoundToAnotherAccount() {
		// A camera bound to another account must be skipped, unlike an unbound one, whose empty
		// account parses to null.
		StubCameras.lanCamera().bind("someone.else@seeingcloud.local", "x");

		task.start(new Callback(), StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD, false);

		StubEnvironment.await("search over", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return completed;
			}
		});
		// The wait ends on completion rather than a timeout, so an empty list means the camera was
		// skipped, not missed.
		assertTrue(found.isEmpty());
	}

	private class Callback implements SearchingDeviceCallback {
		@Override
		public void onReceiveDeviceInfo(DiscoveryMessage$DeviceInfo deviceInfo) {
			found.add(deviceInfo);
		}

		@Override
		public void onReceiveNasInfo(DiscoveryMessage$DeviceInfo deviceInfo) {
		}

		@Override
		public void onReceiveImage(String macid, String imagePath) {
		}

		@Override
		public void onSearchCompleted() {
			completed = true;
		}
	}
}
