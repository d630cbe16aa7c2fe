/*
 * Sets camera settings through the app's P2P setting tasks after StubEnvironment is prepared and
 * P2P logged in, then reads each back with the matching get task. Results arrive asynchronously:
 * set tasks report through callbacks gathered into lists, and the device name through a
 * GetDeviceName broadcast that the receiver registered in setUp appends to names. Each test polls
 * with StubEnvironment.await until its list fills. Two tests build the Wi-Fi change and record-to
 * screens with Robolectric, drive their views, and read the dialog each screen leaves showing.
 */
package com.arcsoft.lecam.amba.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.PhoneTestSupport;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.stubs.StubEnvironment;
import com.arcsoft.stubs.camera.StubCameras;
import com.arcsoft.stubs.shadows.ShadowLeCam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A camera setting set and read back through the app's setting tasks, against the P2P engine
 * stand-in and the camera record of stubs/cameras.txt; and, through the settings screens, a Wi-Fi
 * change that the camera confirms by coming back, and the SD card chosen as the recording target.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingRoundTripTest {

	private Context context;
	/**
	 * GetDeviceName broadcasts in arrival order; JUnit builds a new instance per test, so each
	 * test starts with it empty.
	 */
	private final List<Intent> names = new ArrayList<Intent>();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		StubEnvironment.prepare();
		StubEnvironment.loginP2p(context);
		// Registered as not exported, so only the app's own broadcasts of the single GetDeviceName
		// action reach it.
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
		// The set must succeed before the read, since the read is expected to return the name just
		// written.
		assertTrue(setResults.get(0));

		new GetDeviceNameTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA).start();
		awaitName();

		// The broadcast carries the camera id under src and the name under devicename.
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
		// Motion detection switched on reads back as STATUS_DETECT_OPEN.
		assertEquals(Integer.valueOf(GetMotionDetectTask.IOPMotionDectectCallback.STATUS_DETECT_OPEN), status.get(0));
	}

	@Test
	public void cameraOfAnotherAccountCannotBeReached() {
		// The other account's camera is not online; a name request to it still broadcasts, but
		// with no devicename extra.
		assertFalse(P2pManager.isCameraOnline(StubEnvironment.LAN_CAMERA));

		new GetDeviceNameTask(context, P2pManager.getP2pWrapper(), StubEnvironment.LAN_CAMERA).start();
		awaitName();

		assertNull(names.get(0).getStringExtra("com.DXGTech.SeeingCloud.devicename"));
	}

	@Test
	public void wifiChangeIsConfirmedWhenTheCameraComesBackOnTheNewNetwork() {
		PhoneTestSupport.linkServiceBindable();
		// What the live view's Wi-Fi entry sends.
		Intent intent = new Intent(context, ChangeWifiActivity.class).putExtra("com.DXGTech.SeeingCloud.src",
				StubEnvironment.CAMERA);
		final ChangeWifiActivity activity = Robolectric.buildActivity(ChangeWifiActivity.class, intent).setup().get();
		// the screen asks the camera for its networks 100 ms after it opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		StubEnvironment.await("the camera's networks listed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return neighbour(activity) >= 0;
			}
		});
		// The Neighbour row's index is also its click position; the click opens the password
		// dialog, and both fields get the same text before the positive button.
		activity.mListView.performItemClick(null, neighbour(activity), 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.wifi_dlg_tv_password)).setText("neighbour-key");
		((EditText) dialog.findViewById(R.id.wifi_dlg_tv_verifypassword)).setText("neighbour-key");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		StubEnvironment.await("the camera back and the new network shown connected", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends only when mWifiDisconnected is set and the Neighbour row, looked
				// up again because the list is rebuilt, shows as connected.
				int row = neighbour(activity);
				return activity.mWifiDisconnected && row >= 0 && ((WifiItem) activity.mWifiList.get(row)).connected;
			}
		});
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		// The latest dialog may have no message view; if it has one, its text must not be the
		// set-Wi-Fi-failed text.
		assertTrue(message == null
				|| !activity.getString(R.string.set_wifi_failed).equals(message.getText().toString()));
	}

	/**
	 * Returns the row of the Neighbour network, or -1 while it is not listed.
	 */
	private static int neighbour(ChangeWifiActivity activity) {
		for (int i = 0; i < activity.mWifiList.size(); i++) {
			if ("Neighbour".equals(((WifiItem) activity.mWifiList.get(i)).ssid)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void theSdCardCanBeChosenAsRecordingTarget() {
		PhoneTestSupport.linkServiceBindable();
		// What the live view's "record to" entry sends for a camera without a plan.
		Intent intent = new Intent(context, SetRecordToActivity.class)
				.putExtra("com.DXGTech.SeeingCloud.src", StubEnvironment.CAMERA)
				.putExtra("com.DXGTech.SeeingCloud.did", ShadowLeCam.didOf(StubCameras.find(StubEnvironment.CAMERA)))
				.putExtra("com.DXGTech.SeeingCloud.dvrserviceid", -1000);
		final SetRecordToActivity activity = Robolectric.buildActivity(SetRecordToActivity.class, intent).setup().get();
		// The test waits for the SD-card row to become enabled before clicking it.
		StubEnvironment.await("the camera's SD card found", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.sdcardlLayout.isEnabled();
			}
		});
		activity.findViewById(R.id.sdcard_ll).performClick();
		StubEnvironment.await("SD card set as the target", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.tbtn_sdcard.isChecked();
			}
		});
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		// The dialog's message must be exactly the storage-set-success text.
		assertEquals(activity.getString(R.string.set_storage_success), message.getText().toString());
	}

	/**
	 * Waits until at least one GetDeviceName broadcast has arrived; callers then read
	 * names.get(0).
	 */
	private void awaitName() {
		StubEnvironment.await("name broadcast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !names.isEmpty();
			}
		});
	}
}
