/*
 * Drives LinkService's automatic sign-in against the cloud. Each test registers the account and
 * stores it in the ArcIPCam preferences. It then either waits for the service's creation to sign
 * in, or runs AutoLoginThread directly and checks that the cloud status stays at its initial
 * value. tearDown logs out of push and cloud, so the next test starts signed out.
 */
package com.arcsoft.homelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.EncryptUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LinkService signs in by itself when it is (re)created with a saved account and automatic login
 * on, so push keeps working without any screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginThreadTest {

	static final String EMAIL = "auto.login@mail.example";
	static final String PASSWORD = "secret12";

	@Before
	public void setUp() {
		ASCManager.logout();
		// register must return 0, so a failed registration stops the test here instead of showing
		// up later as a failed sign-in.
		assertEquals(0, CoreCloudAPI.getInstance().register(EMAIL, PASSWORD));
	}

	@After
	public void tearDown() {
		UPNSManager.logout();
		ASCManager.logout();
	}

	@Test
	public void serviceStartSignsInWithSavedAccount() {
		saveAccount(true, PASSWORD);

		Robolectric.buildService(LinkService.class).create();

		// Polls for up to 10 s, idling the main looper on each pass so that work posted there can
		// run.
		long end = System.currentTimeMillis() + 10000;
		while (!ASCManager.isLogin() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
		assertTrue(ASCManager.isLogin());
		assertEquals(EMAIL, ASCManager.userName);
		assertFalse(TextUtils.isEmpty(ASCManager.getToken()));
	}

	@Test
	public void noLoginWhenAutomaticLoginIsOff() {
		saveAccount(false, PASSWORD);
		LinkService service = Robolectric.buildService(LinkService.class).create().get();

		// run() is called on the test thread, so the status can be checked as soon as it returns.
		new AutoLoginThread(service).run();

		assertEquals(ASCManager.CLOUD_STATUS_INIT, ASCManager.Cloud_Status);
	}

	@Test
	public void noLoginWithoutSavedPassword() {
		// The state a logout leaves: automatic login on, password cleared.
		saveAccount(true, "");
		LinkService service = Robolectric.buildService(LinkService.class).create().get();

		new AutoLoginThread(service).run();

		assertEquals(ASCManager.CLOUD_STATUS_INIT, ASCManager.Cloud_Status);
	}

	private void saveAccount(boolean autoConnect, String password) {
		// commit writes synchronously, so the saved values are in place before the service is
		// created; an empty password is stored as is rather than encrypted.
		RuntimeEnvironment.getApplication().getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE).edit()
				.putBoolean("auto_connect", autoConnect)
				.putString("com.DXGTech.SeeingCloud.username", EMAIL)
				.putString("com.DXGTech.SeeingCloud.password", password.length() == 0 ? "" : EncryptUtils.encrypt(password))
				.commit();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
