package com.arcsoft.lecam.amba.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

/**
 * A camera setting set and read back through the app's setting tasks, against the P2P engine
 * stand-in and the camera record of stubs/cameras.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingRoundTripTest {

	private Context context;
	private final List<Intent> names = new ArrayList<Intent>();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		StubEnvironment.prepare();
		StubEnvironment.loginP2p(context);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				names.add(intent);
			}
		}, new IntentFilter("com.DXGTech.SeeingCloud.GetDeviceName"), Context.RECEIVER_NOT_EXPORTED);
	}

	@Test
	public void nameSetOverP2pIsReadBack() {
		final List<Boolean> setResults = new ArrayList<Boolean>();
		new SetDeviceNameTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA, "Porch")
				.start(new SetDeviceNameTask.IOPSetDVNameCallback() {
					@Override
					public void onSetNameOver(boolean succ) {
						setResults.add(succ);
					}
				});
		StubEnvironment.await("name set", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !setResults.isEmpty();
			}
		});
		assertTrue(setResults.get(0));

		new GetDeviceNameTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA).start();
		awaitName();

		assertEquals(StubEnvironment.CAMERA, names.get(0).getStringExtra("com.DXGTech.SeeingCloud.src"));
		assertEquals("Porch", names.get(0).getStringExtra("com.DXGTech.SeeingCloud.devicename"));
	}

	@Test
	public void motionDetectionSetOverP2pIsReadBack() {
		final List<Boolean> setResults = new ArrayList<Boolean>();
		new SetMotionDetectTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA, true)
				.start(new SetMotionDetectTask.IOPSetMotionDectectCallback() {
					@Override
					public void onMontionSetDone(boolean success) {
						setResults.add(success);
					}
				});
		StubEnvironment.await("motion detection set", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !setResults.isEmpty();
			}
		});
		assertTrue(setResults.get(0));

		final List<Integer> status = new ArrayList<Integer>();
		new GetMotionDetectTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA)
				.start(new GetMotionDetectTask.IOPMotionDectectCallback() {
					@Override
					public void onOPMotionDetected(GetMotionDetectTask task, int value) {
						status.add(value);
					}
				});
		StubEnvironment.await("motion detection read", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !status.isEmpty();
			}
		});
		assertEquals(Integer.valueOf(GetMotionDetectTask.IOPMotionDectectCallback.STATUS_DETECT_OPEN), status.get(0));
	}

	@Test
	public void cameraOfAnotherAccountCannotBeReached() {
		assertFalse(P2pManager.isCameraOnline(StubEnvironment.LAN_CAMERA));

		new GetDeviceNameTask(context, P2pManager.getP2pWrapper(), StubEnvironment.LAN_CAMERA).start();
		awaitName();

		assertNull(names.get(0).getStringExtra("com.DXGTech.SeeingCloud.devicename"));
	}

	private void awaitName() {
		StubEnvironment.await("name broadcast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !names.isEmpty();
			}
		});
	}
}
