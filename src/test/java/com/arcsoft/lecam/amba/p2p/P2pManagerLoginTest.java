/*
 * Tests P2P login and logout through P2pManager. setUp prepares the stub environment and registers
 * a receiver that records each login-completed result code. It then starts P2P and logs out so
 * that every test begins logged out. A correct login gives result 0, brings the account's camera
 * online, and notifies the listener. A wrong password gives P2PWrapper.euRC_LoginWrongPassword and
 * leaves everything offline. Logout is awaited through p2pStatus, and then the camera is expected
 * to be offline.
 */
package com.arcsoft.lecam.amba.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.stubs.StubEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** P2P login through P2pManager against the P2P engine stand-in and the cameras of stubs/cameras.txt. */
@RunWith(RobolectricTestRunner.class)
public class P2pManagerLoginTest {

	private Context context;
	private final List<Integer> loginResults = new ArrayList<Integer>();
	private final List<String> connected = new ArrayList<String>();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		StubEnvironment.prepare();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Integer.MIN_VALUE is the default, so a missing extra cannot be mistaken for the
				// success code 0.
				loginResults.add(intent.getIntExtra("com.DXGTech.SeeingCloud.resultcode", Integer.MIN_VALUE));
			}
		}, new IntentFilter("com.DXGTech.SeeingCloud.logincompleted"), Context.RECEIVER_NOT_EXPORTED);
		StubEnvironment.startP2p(context);
		// Each test starts from the logged-out state whatever state it found, and login tests
		// begin with no result recorded.
		StubEnvironment.logoutP2p(context);
	}

	@Test
	public void loginBringsTheAccountsCameraOnline() {
		// Added before login so the camera's connect event is caught.
		P2pManager.addPeerChangedListener(new Listener());

		P2pManager.login(context, null, null, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD, null);
		awaitLoginResult();

		assertEquals(Integer.valueOf(0), loginResults.get(0));
		// The camera comes online after the login result arrives, so it is polled separately.
		StubEnvironment.await("camera online", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return P2pManager.isCameraOnline(StubEnvironment.CAMERA);
			}
		});
		assertTrue(P2pManager.isLogin());
		assertTrue(connected.contains(StubEnvironment.CAMERA));
		// the full peer id names the account that owns the camera
		assertEquals("demo\\40seeingcloud.local", P2pManager.getLoginAccountBySrcId(StubEnvironment.CAMERA));
		// a camera bound to no account does not come online
		assertFalse(P2pManager.isCameraOnline(StubEnvironment.LAN_CAMERA));
	}

	@Test
	public void wrongPasswordIsRefusedAndNoCameraComesOnline() {
		P2pManager.login(context, null, null, StubEnvironment.ACCOUNT, "not-the-password", null);
		awaitLoginResult();

		assertEquals(Integer.valueOf(com.arcsoft.p2p.P2PWrapper.euRC_LoginWrongPassword), loginResults.get(0));
		assertFalse(P2pManager.isLogin());
		assertFalse(P2pManager.isCameraOnline(StubEnvironment.CAMERA));
	}

	@Test
	public void logoutTakesTheCamerasOffline() {
		// A working login first, so the logout has cameras to take offline.
		StubEnvironment.loginP2p(context);

		P2pManager.logout(context, null);

		// Polls until p2pStatus is 1, the value this test treats as logged out.
		StubEnvironment.await("logged out", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return P2pManager.p2pStatus == 1;
			}
		});
		assertFalse(P2pManager.isCameraOnline(StubEnvironment.CAMERA));
		// The same 0 ClearAccountTaskTest expects for a cleared camera.
		assertEquals(0, P2pManager.createAppObjBySrcId(StubEnvironment.CAMERA));
	}

	private void awaitLoginResult() {
		StubEnvironment.await("login result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !loginResults.isEmpty();
			}
		});
	}

	/**
	 * Records only connects; the other callbacks are ignored.
	 */
	private class Listener implements IPeerChangedListener {
		@Override
		public void onPeerConnected(String srcId) {
			connected.add(srcId);
		}

		@Override
		public void onPeerDisconnected(String srcId) {
		}

		@Override
		public void StubStatusChanged(String srcId, int stubStatus) {
		}

		@Override
		public void onXmppMessage(P2pCallback.XmppType type, Object message) {
		}
	}
}
