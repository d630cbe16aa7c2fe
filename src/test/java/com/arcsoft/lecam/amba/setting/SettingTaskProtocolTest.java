/*
 * Runs each camera setting task over P2P after StubEnvironment is prepared and P2P logged in.
 * setUp registers one receiver for six actions that appends every matching broadcast to
 * broadcasts. Each test starts a task, waits through await or awaitBroadcast until its callback or
 * broadcast has arrived, then checks the value and the intent broadcastOf returns, the first one
 * of that action. LAN_CAMERA, of another account, gives the failure paths, and the schedule test
 * switches the default time zone and restores it in finally.
 */
package com.arcsoft.lecam.amba.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.arcsoft.engine.data.StreamStatus;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiInfo;
import com.arcsoft.lecam.amba.operation.GetRecordScheduleTask;
import com.arcsoft.lecam.amba.operation.SetRecordSchduleTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.stubs.StubEnvironment;
import com.arcsoft.stubs.camera.StubCameras;
import com.arcsoft.util.ByteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * The camera setting tasks, against the P2P engine stand-in and the camera record
 * of stubs/cameras.txt: each get/set exchange (0x700/0x701 with its config type) and the answers,
 * broadcasts and callbacks the screens rely on, including the failure paths.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTaskProtocolTest {

	private Context context;
	/**
	 * Intents in arrival order; JUnit makes a new instance per test, so each test starts with it
	 * empty.
	 */
	private final List<Intent> broadcasts = new ArrayList<Intent>();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		StubEnvironment.prepare();
		StubEnvironment.loginP2p(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.DXGTech.SeeingCloud.GetDeviceTimeZone");
		filter.addAction("com.DXGTech.SeeingCloud.GetDevicePassword");
		filter.addAction("com.DXGTech.SeeingCloud.SetMotionDetect");
		filter.addAction("com.DXGTech.SeeingCloud.SetRecordDevice");
		filter.addAction("com.DXGTech.SeeingCloud.SetAccountInfo");
		filter.addAction("com.DXGTech.SeeingCloud.GetWifiInfoCompleted");
		// Not exported, so only the app's own broadcasts reach this receiver.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				broadcasts.add(intent);
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	@Test
	public void timeZoneIsReadFromTheCamera() {
		final List<String> zones = new ArrayList<String>();
		new GetTimeZoneTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA)
				.start(new GetTimeZoneTask.IOPGetTimeZoneCallback() {
					@Override
					public void onGetTimeZone(String timeZone) {
						zones.add(timeZone);
					}
				});
		await(zones);

		// the camera answers "Europe/Berlin GMT+01:00 offset 3600"; its zone id is handed on
		assertEquals("Europe/Berlin", zones.get(0));
		Intent intent = broadcastOf("com.DXGTech.SeeingCloud.GetDeviceTimeZone");
		assertEquals(StubEnvironment.CAMERA, intent.getStringExtra("com.DXGTech.SeeingCloud.src"));
		// The default of false means only an explicit true in ConfigResult passes.
		assertTrue(intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false));
		assertEquals(zones.get(0), intent.getStringExtra("com.DXGTech.SeeingCloud.timezone"));
	}

	@Test
	public void unreachableCameraGivesNoTimeZoneAndAFailedBroadcast() {
		final List<String> zones = new ArrayList<String>();
		// A null answer is mapped to "<null>" so that it still fills the list and ends the wait.
		new GetTimeZoneTask(context, P2pManager.getP2pWrapper(), StubEnvironment.LAN_CAMERA)
				.start(new GetTimeZoneTask.IOPGetTimeZoneCallback() {
					@Override
					public void onGetTimeZone(String timeZone) {
						zones.add(timeZone == null ? "<null>" : timeZone);
					}
				});
		await(zones);

		assertEquals("<null>", zones.get(0));
		Intent intent = broadcastOf("com.DXGTech.SeeingCloud.GetDeviceTimeZone");
		// The default of true here means only an explicit false passes.
		assertFalse(intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", true));
		assertNull(intent.getStringExtra("com.DXGTech.SeeingCloud.timezone"));
	}

	@Test
	public void devicePasswordIsReadForTheChangePasswordCheck() {
		new GetDevicePasswordTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA).start();
		awaitBroadcast("com.DXGTech.SeeingCloud.GetDevicePassword");

		Intent intent = broadcastOf("com.DXGTech.SeeingCloud.GetDevicePassword");
		assertTrue(intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false));
		// The password comes back as the camera's stored value.
		assertEquals("123456", intent.getStringExtra("com.DXGTech.SeeingCloud.DevicePassword"));
	}

	@Test
	public void motionDetectionSwitchedOffIsReadBackOff() {
		final List<Boolean> done = new ArrayList<Boolean>();
		// Switching off must succeed, broadcast MotionDetectStatus false (a missing extra would
		// read true and fail), and the mode info read afterwards must show motion 0.
		SetMotionDetectTask task = new SetMotionDetectTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA, false);
		task.start(new SetMotionDetectTask.IOPSetMotionDectectCallback() {
			@Override
			public void onMontionSetDone(boolean success) {
				done.add(success);
			}
		});
		await(done);
		assertTrue(done.get(0));
		Intent intent = broadcastOf("com.DXGTech.SeeingCloud.SetMotionDetect");
		assertFalse(intent.getBooleanExtra("com.DXGTech.SeeingCloud.MotionDetectStatus", true));

		final List<ConfigMessage.ConfigModeInfo> infos = new ArrayList<ConfigMessage.ConfigModeInfo>();
		new GetDeviceOtherInfosTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA)
				.start(new GetDeviceOtherInfosTask.IOPDeviceInfoCallback() {
					@Override
					public void onOPInfoDetected(GetDeviceOtherInfosTask t, boolean success, ConfigMessage.ConfigModeInfo modeInfo) {
						assertTrue(success);
						infos.add(modeInfo);
					}
				});
		await(infos);
		assertEquals(0, infos.get(0).motion);
	}

	@Test
	public void recordTargetSetIsReadBack() {
		final List<Boolean> done = new ArrayList<Boolean>();
		new SetRecordDeviceTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA, "SDCard", "0.0.0.0", 10,
				new SetRecordDeviceTask.IOPSetRecordtoDectectCallback() {
					@Override
					public void onRecordtoSetDone(boolean result) {
						done.add(result);
					}
				}).start();
		await(done);
		assertTrue(done.get(0));
		assertTrue(broadcastOf("com.DXGTech.SeeingCloud.SetRecordDevice")
				.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false));

		final List<String> macs = new ArrayList<String>();
		new GetRecordDeviceTask(null, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA)
				.start(new GetRecordDeviceTask.IOPRecordDectectCallback() {
					@Override
					public void onOPRecordDetected(GetRecordDeviceTask t, boolean ok, String mac) {
						macs.add(mac);
					}
				});
		await(macs);
		assertEquals("SDCard", macs.get(0));
	}

	@Test
	public void accountIsHandedToTheCamera() {
		// The task is started with no callback, so the test waits for its broadcast instead.
		new SetAccountTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA,
				StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD).start();
		awaitBroadcast("com.DXGTech.SeeingCloud.SetAccountInfo");

		Intent intent = broadcastOf("com.DXGTech.SeeingCloud.SetAccountInfo");
		assertEquals(StubEnvironment.CAMERA, intent.getStringExtra("com.DXGTech.SeeingCloud.src"));
		assertTrue(intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false));
	}

	@Test
	public void ptzZoomIsAcceptedAndANonPtzTypeIsRefused() {
		final List<String> results = new ArrayList<String>();
		SetPtzConfigTask.SetPtzConfigCallback callback = new SetPtzConfigTask.SetPtzConfigCallback() {
			@Override
			public void onCompleted(String srcId, int type, boolean success) {
				results.add(type + ":" + success);
			}
		};
		// Zoom-in on the zoom type must succeed; the callback reports the type as sent, 7 here, so
		// the result reads "7:true".
		new SetPtzConfigTask(null, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA,
				SetPtzConfigTask.PTZ_TYPE_ZOOM, ConfigMessage.PtzConfigValue.VALUE_LENS_ZOOM_IN, callback).start();
		await(results);
		assertEquals("7:true", results.get(0));

		// The password type fails isPtzType, as ConfigMessageCodecTest shows, and the callback
		// reports it as "9:false".
		new SetPtzConfigTask(null, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA,
				ConfigMessage.ConfigType.CONFIGURATION_DEVICE_PASSWORD, 0, callback).start();
		// The list already holds the first result, so await(results) would return at once; this
		// wait needs a second entry.
		StubEnvironment.await("refusal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return results.size() > 1;
			}
		});
		assertEquals("9:false", results.get(1));
	}

	@Test
	public void wifiListIsReadUpToTheEndRecord() {
		final List<List> lists = new ArrayList<List>();
		new GetDeviceWifiTask(context, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA)
				.start(new GetDeviceWifiTask.IOPGetWifiCallback() {
					@Override
					public void onGetWifi(boolean succeeded, List wifiList) {
						assertTrue(succeeded);
						lists.add(wifiList);
					}
				});
		await(lists);

		// Two networks come back, HomeNet first with the stronger signal and then Neighbour; the
		// same two are broadcast as a parcelable list.
		List<DiscoveryMessage$WifiInfo> networks = (List<DiscoveryMessage$WifiInfo>) lists.get(0);
		assertEquals(2, networks.size());
		assertEquals("HomeNet", networks.get(0).ssid);
		assertEquals("WPA2", networks.get(0).encryption);
		assertEquals("Neighbour", networks.get(1).ssid);
		assertTrue(networks.get(0).signal > networks.get(1).signal);

		ArrayList<DiscoveryMessage$WifiInfo> sent = broadcastOf("com.DXGTech.SeeingCloud.GetWifiInfoCompleted")
				.getParcelableArrayListExtra("com.DXGTech.SeeingCloud.WifiInfoList");
		assertEquals(2, sent.size());
		assertEquals("Neighbour", sent.get(1).ssid);
	}

	@Test
	public void wifiListFromAnUnreachableCameraIsAnError() {
		final List<Integer> codes = new ArrayList<Integer>();
		// This listener form reports an error code and a null list; an unreachable camera gives
		// ERR_SEND_FAILED.
		new GetDeviceWifiTask(null, P2pManager.getP2pWrapper(), StubEnvironment.LAN_CAMERA)
				.start(new GetDeviceWifiTask.OnGetDeviceWifiListener() {
					@Override
					public void callBack(int errCode, List wifiList) {
						assertNull(wifiList);
						codes.add(errCode);
					}
				});
		await(codes);
		assertEquals(Integer.valueOf(GetDeviceWifiTask.ERR_SEND_FAILED), codes.get(0));
	}

	private Intent broadcastOf(String action) {
		for (Intent intent : broadcasts) {
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		// assertNotNull on null always fails, with a message naming the action; the return only
		// satisfies the method's return type.
		assertNotNull("no broadcast " + action, null);
		return null;
	}

	/**
	 * Polls until any broadcast of the action has arrived; used for tasks started without a
	 * callback.
	 */
	private void awaitBroadcast(final String action) {
		StubEnvironment.await(action, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Intent intent : broadcasts) {
					if (action.equals(intent.getAction())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** A Sunday-morning schedule in Tokyo, still Saturday in GMT, is kept on the camera's Saturday and read back on Sunday. */
	@Test
	public void aScheduleAcrossTheWeeksEndKeepsItsDay() {
		TimeZone local = TimeZone.getDefault();
		// The default zone is changed for the whole JVM, so finally restores it even when an
		// assertion fails.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			Calendar sunday = Calendar.getInstance();
			// 05:00 on Sunday 13 December in Tokyo (UTC+9) is 20:00 on Saturday 12 December in
			// GMT.
			sunday.set(2026, Calendar.DECEMBER, 13, 5, 0, 0);
			StreamStatus schedule = new StreamStatus();
			schedule.type = 28;
			schedule.length = 2;
			// Flag 0x01 is the Sunday bit of the repeat mask; the camera's copy must hold the
			// Saturday bit 0x40 instead, and reading it back must give 0x01 again.
			schedule.flag = 0x01;
			schedule.rangeStart = sunday.getTimeInMillis() / 1000;
			schedule.rangeEnd = schedule.rangeStart + 3600;
			final List<Boolean> saved = new ArrayList<Boolean>();
			new SetRecordSchduleTask(null, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA,
					new SetRecordSchduleTask.ISetRecordScheduleCallback() {
						@Override
						public void whenSetASchedule(boolean done, boolean success) {
							// Only the final callback, with done true, records the result.
							if (done) {
								saved.add(success);
							}
						}
					}, Arrays.asList(schedule)).start();
			await(saved);
			assertTrue(saved.get(0));
			byte[] stored = StubCameras.find(StubEnvironment.CAMERA).getSchedules().get(0);
			// Bytes 8 to 12 of the stored record hold the day mask.
			assertEquals(0x40, ByteUtils.bytesToUint32(Arrays.copyOfRange(stored, 8, 12)));

			final List<StreamStatus> listed = new ArrayList<StreamStatus>();
			new GetRecordScheduleTask(null, P2pManager.getP2pWrapper(), StubEnvironment.CAMERA,
					new GetRecordScheduleTask.IGetRecordScheduleCallback() {
						@Override
						public void whenListASchedule(StreamStatus status, boolean listCompleted, boolean complete) {
							// Callbacks with no status are skipped, so only schedules are
							// collected.
							if (status != null) {
								listed.add(status);
							}
						}
					}).start();
			await(listed);
			assertEquals(0x01, listed.get(0).flag);
		} finally {
			TimeZone.setDefault(local);
		}
	}

	/**
	 * Shared wait for any task whose callback appends to the given list.
	 */
	private static void await(final List<?> results) {
		StubEnvironment.await("task result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !results.isEmpty();
			}
		});
	}
}
