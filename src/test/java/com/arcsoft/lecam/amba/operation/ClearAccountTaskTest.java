/*
 * Tests removing a camera from the account with ClearAccountTask. setUp prepares the stub
 * environment, logs in to P2P, and registers a receiver that stores every ClearAccount broadcast.
 * Each test starts the task for one camera, waits for the first broadcast, and reads its extras:
 * the source id and a true ConfigResult. For the camera that was online, the test then waits for
 * it to go offline and expects createAppObjBySrcId to give 0. The LAN camera is never online, and
 * clearing it still reports success.
 */
package com.arcsoft.lecam.amba.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.stubs.StubEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Deleting a camera from the account through ClearAccountTask, against the P2P engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClearAccountTaskTest {

	private Context context;
	private final List<Intent> results = new ArrayList<Intent>();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Runs before the P2P login, which needs the prepared environment.
		StubEnvironment.prepare();
		StubEnvironment.loginP2p(context);
		// Not exported, so only broadcasts from inside the app are received. Every intent is kept
		// in order, and the tests read the first one.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				results.add(intent);
			}
		}, new IntentFilter("com.DXGTech.SeeingCloud.ClearAccount"), Context.RECEIVER_NOT_EXPORTED);
	}

	@Test
	public void clearedCameraLeavesTheAccountAndGoesOffline() {
		// The task runs on its own after start(), so the result is awaited rather than read
		// straight away.
		new ClearAccountTask(context, null, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA).start();
		StubEnvironment.await("clear account result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !results.isEmpty();
			}
		});
		assertEquals(StubEnvironment.CAMERA, results.get(0).getStringExtra("com.DXGTech.SeeingCloud.src"));
		assertTrue(results.get(0).getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false));

		// Going offline is polled on its own after the broadcast, because the broadcast can arrive
		// before the peer state changes.
		StubEnvironment.await("camera offline", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !P2pManager.isCameraOnline(StubEnvironment.CAMERA);
			}
		});
		// P2pManagerLoginTest expects the same 0 after logout.
		assertEquals(0, P2pManager.createAppObjBySrcId(StubEnvironment.CAMERA));
	}

	@Test
	public void cameraAlreadyOfflineCountsAsCleared() {
		// The LAN camera is not online after the login, so this covers the offline branch.
		new ClearAccountTask(context, null, P2pManager.getP2pWrapper(), StubEnvironment.LAN_CAMERA).start();
		StubEnvironment.await("clear account result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !results.isEmpty();
			}
		});
		assertTrue(results.get(0).getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false));
		assertFalse(P2pManager.isCameraOnline(StubEnvironment.LAN_CAMERA));
	}
}
