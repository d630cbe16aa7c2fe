package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.arcsoft.homelink.LinkService;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.CloudSession;
import com.arcsoft.stubs.StubEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Device set-up shared by the phone screen tests: a phone on Wi-Fi, whose LinkService answers the
 * binds that the app's activities make.
 */
public final class PhoneTestSupport {

	private PhoneTestSupport() {
	}

	public static void onWifi() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** The bound LinkService: held here while bound, as Android holds a bound service. */
	private static LinkService boundService;

	/** Android creates a service before its first bind and hands the clients its onBind binder. */
	public static void linkServiceBindable() {
		Application app = RuntimeEnvironment.getApplication();
		boundService = Robolectric.buildService(LinkService.class).create().get();
		ComponentName name = new ComponentName(app, LinkService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(name,
				boundService.onBind(new Intent().setComponent(name)));
	}

	/** A device on Wi-Fi with the stand-ins reset, signed in to the cloud as the demo account. */
	public static void signIn() {
		ASCManager.logout();
		onWifi();
		linkServiceBindable();
		StubEnvironment.prepare();
		assertEquals(0, CloudSession.login(RuntimeEnvironment.getApplication(), StubEnvironment.ACCOUNT,
				StubEnvironment.PASSWORD).code);
	}
}
