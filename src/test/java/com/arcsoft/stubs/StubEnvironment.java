package com.arcsoft.stubs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.arcsoft.lecam.amba.IPCamApplication;
import com.arcsoft.lecam.amba.discovery.SearchDeviceTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.stubs.camera.StubCameras;
import com.arcsoft.stubs.cloud.CloudStore;
import com.arcsoft.stubs.lan.LanCamera;

import java.util.concurrent.Callable;

/**
 * Test support for the runs against the stand-ins of stubs/: the app's cloud.ini, the demo account
 * of the camera file, a P2P login through P2pManager, and waiting for the app's background threads
 * while the main looper runs.
 */
public final class StubEnvironment {

	/** The account that the camera file binds the camera DXGCS_00A0C8112233 to. */
	public static final String ACCOUNT = "demo@seeingcloud.local";
	public static final String PASSWORD = "demo-pass";
	/** The camera bound to ACCOUNT. */
	public static final String CAMERA = "DXGCS_00A0C8112233";
	/** The camera on the LAN, bound to no account. */
	public static final String LAN_CAMERA = "DXGCS_00A0C8445566";

	/** The LAN search's address while the LAN camera is on: the previous one, given back by lanCameraOff. */
	private static String sBroadcastAddress;

	private StubEnvironment() {
	}

	/** Starts the LAN camera on this machine and points the app's LAN search at it. */
	public static void lanCameraOn() throws Exception {
		LanCamera.start();
		sBroadcastAddress = SearchDeviceTask.sBroadcastAddress;
		SearchDeviceTask.sBroadcastAddress = "127.0.0.1";
	}

	/** Gives the LAN search its address back and stops the LAN camera. */
	public static void lanCameraOff() {
		SearchDeviceTask.sBroadcastAddress = sBroadcastAddress;
		LanCamera.stop();
	}

	/** Writes the app's cloud.ini, reads the camera file afresh and makes sure the demo account exists. */
	public static void prepare() {
		IPCamApplication.AppWillClose();
		IPCamApplication.AppWillStart();
		StubCameras.reset();
		CloudStore.get().register(ACCOUNT, PASSWORD);
	}

	/** Starts the P2P engine through P2pManager and waits until it is ready (status 1 or logged in). */
	public static void startP2p(Context context) {
		P2pManager.startP2p(context);
		await("P2P engine started", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return P2pManager.getP2pWrapper() != null && P2pManager.p2pStatus >= 1;
			}
		});
	}

	/** Logs out through P2pManager if logged in and waits for the logout to finish. */
	public static void logoutP2p(Context context) {
		if (P2pManager.getP2pWrapper() != null && P2pManager.p2pStatus != 1) {
			P2pManager.logout(context, null);
			await("P2P logout", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return P2pManager.p2pStatus == 1;
				}
			});
		}
	}

	/** Logs the demo account in through P2pManager and waits until its camera is online. */
	public static void loginP2p(Context context) {
		startP2p(context);
		logoutP2p(context);
		P2pManager.login(context, null, null, ACCOUNT, PASSWORD, null);
		await("P2P login and camera online", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return P2pManager.isLogin() && P2pManager.isCameraOnline(CAMERA);
			}
		});
	}

	/** Runs the main looper until the condition holds, for at most 20 s of real time. */
	public static void await(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			} catch (Exception e) {
				throw new AssertionError(what, e);
			}
		}
		fail("timed out waiting for: " + what);
	}
}
