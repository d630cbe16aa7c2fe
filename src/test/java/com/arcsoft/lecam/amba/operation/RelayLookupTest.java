/*
 * Tests GetRelayServerIpTask's relay lookup for a camera. setUp and tearDown both log out of
 * ASCManager so no cloud session carries over between tests. lookup starts the task and stores the
 * callback's arguments in volatile fields. It polls done until the callback has run. A signed-in
 * account gets success with the expected host and port; an unknown user gets failure and a null
 * port.
 */
package com.arcsoft.lecam.amba.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.CloudSession;
import com.arcsoft.stubs.StubEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The relay address of a camera, asked by GetRelayServerIpTask with an HTTPS POST to the Lookup
 * server of res/raw/key (the cloud stand-in's local server).
 */
@RunWith(RobolectricTestRunner.class)
public class RelayLookupTest {

	private Context context;
	/**
	 * Volatile so that values the callback writes, on whatever thread delivers it, are seen by the
	 * test thread that polls.
	 */
	private volatile boolean done;
	private volatile boolean success;
	private volatile String host;
	private volatile String port;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		ASCManager.logout();
		StubEnvironment.prepare();
	}

	@After
	public void tearDown() {
		ASCManager.logout();
	}

	@Test
	public void aSignedInAccountGetsTheRelayOfItsCamera() {
		// A login code of 0 is the success the lookup depends on.
		assertEquals(0, CloudSession.login(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD).code);

		lookup(StubEnvironment.ACCOUNT);

		assertTrue(success);
		assertEquals("127.0.0.1", host);
		assertEquals("50921", port);
	}

	@Test
	public void anUnknownUserGetsNoRelay() {
		// No login comes first, so this user has no session.
		lookup("stranger@seeingcloud.local");

		assertFalse(success);
		assertNull(port);
	}

	private void lookup(String user) {
		new GetRelayServerIpTask(user, StubEnvironment.CAMERA, null, new GetRelayServerIpTask.GetRelayServerIpCallback() {
			@Override
			public void onCompleted(String deviceId, boolean requestSuccess, String publicIp, String publicPort) {
				success = requestSuccess;
				host = publicIp;
				port = publicPort;
				// Written last. Because done is volatile, the fields written before it are visible
				// once a poll reads true.
				done = true;
			}
		}).start();
		StubEnvironment.await("relay lookup", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done;
			}
		});
	}
}
