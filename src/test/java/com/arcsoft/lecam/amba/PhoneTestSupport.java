package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.homelink.LinkService;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.CloudSession;
import com.arcsoft.lecam.amba.download.DownloadService;
import com.arcsoft.stubs.StubEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * Device set-up shared by the phone screen tests: a phone on its home Wi-Fi, whose LinkService
 * answers the binds that the app's activities make.
 */
public final class PhoneTestSupport {

	private PhoneTestSupport() {
	}

	/**
	 * Makes Wi-Fi the connected and active network and fills WifiManager's connection info and
	 * scan results.
	 */
	public static void onWifi() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// The per-type lookup and the active network both report this same connected Wi-Fi, so
		// code that asks either way sees it.
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// joined to the home network, on the LAN that the stand-ins share (this machine)
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		ShadowWifiInfo info = shadowOf(wm.getConnectionInfo());
		info.setSSID("HomeNet");
		// The SSID, BSSID and signal match the HomeNet scan result below, so the connection and
		// the scan agree.
		info.setBSSID("00:11:22:33:44:1E");
		info.setInetAddress(InetAddress.getLoopbackAddress());
		info.setRssi(-50);
		info.setSupplicantState(SupplicantState.COMPLETED);
		// the networks in range: the home network and a neighbour's, as the stand-in cameras see
		// them, and the access point of the LAN camera, which is not set up yet
		shadowOf(wm).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:1E", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
				ShadowScanResult.newInstance("Neighbour", "00:11:22:33:44:FD", "[WPA2-PSK-CCMP][ESS]", -80, 2462),
				ShadowScanResult.newInstance("DXG-CAM-445566", "00:A0:C8:44:55:66", "[ESS]", -40, 2412)));
	}

	/** The bound LinkService: held here while bound, as Android holds a bound service. */
	private static LinkService boundService;

	/** Android creates a service before its first bind and hands the clients its onBind binder. */
	public static void linkServiceBindable() {
		Application app = RuntimeEnvironment.getApplication();
		// create() runs onCreate, so the service is set up before any client gets its binder.
		boundService = Robolectric.buildService(LinkService.class).create().get();
		ComponentName name = new ComponentName(app, LinkService.class);
		// A bindService for an intent naming LinkService connects with this binder; the service is
		// not created again for each bind.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
				boundService.onBind(new Intent().setComponent(name)));
	}

	/** The device's storage has room (1 GB free of 4 GB). */
	public static void storageHasRoom() {
		// 2^20 blocks in all, and 2^18 free and available. At 4096 bytes a block that is 4 GiB and
		// 1 GiB. External storage and the data directory are both registered, whichever one the
		// code checks.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
	}

	/** The running DownloadService: bound by the download screen, started by each download. */
	private static DownloadService downloadService;
	/**
	 * One counter serves both services: each delivered start gets the next id, starting at 1.
	 */
	private static int startId;

	/** The download service, created as Android creates it for its first bind or start. */
	public static DownloadService downloadServiceRunning() {
		Application app = RuntimeEnvironment.getApplication();
		// Free space is registered before create(), so the service sees room from onCreate on.
		storageHasRoom();
		downloadService = Robolectric.buildService(DownloadService.class).create().get();
		ComponentName name = new ComponentName(app, DownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
				downloadService.onBind(new Intent().setComponent(name)));
		return downloadService;
	}

	/** Hands the services' start intents, as Android does, to the running service they name. */
	public static void deliverStartedServices() {
		Intent intent;
		// getNextStartedService removes each intent it returns, so the loop ends once the queue is
		// empty.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// An intent without a component matches neither service and is dropped.
			String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
			// A start for a service that has not been created here is dropped, not kept for later.
			if (downloadService != null && name.equals(DownloadService.class.getName())) {
				downloadService.onStartCommand(intent, 0, ++startId);
			} else if (boundService != null && name.equals(LinkService.class.getName())) {
				boundService.onStartCommand(intent, 0, ++startId);
			}
		}
	}

	/** A finger's tap, which reaches only a clickable view. */
	public static void tap(View view) {
		// DOWN then UP at (1,1). View handles the UP by posting its click, hence the idle below.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs the posted click, and whatever that posts in turn, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A device on Wi-Fi with the stand-ins reset, signed in to the cloud as the demo account. */
	public static void signIn() {
		// Clears any session left by an earlier test, so login starts from none.
		ASCManager.logout();
		onWifi();
		linkServiceBindable();
		StubEnvironment.prepare();
		// Code 0 is the only result accepted as a successful login.
		assertEquals(0, CloudSession.login(RuntimeEnvironment.getApplication(), StubEnvironment.ACCOUNT,
				StubEnvironment.PASSWORD).code);
	}
}
