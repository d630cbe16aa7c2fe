/*
 * Drives SignUpActivity through its own form. setUp signs out, puts the device on Wi-Fi with
 * LinkService bindable, refreshes the app's network state and prepares StubEnvironment; fill then
 * opens a fresh activity, types the three fields and presses OK. The success test polls until the
 * activity finishes before it checks the login, the next screen and the saved username, while the
 * mismatch test checks at once, with no waiting.
 */
package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.common.Res;
import com.arcsoft.stubs.StubEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Sign-up: a new account is registered in the cloud, stored, logged in and taken to the camera
 * list; a confirmation that differs from the password registers nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class SignUpActivityTest {

	@Before
	public void setUp() {
		// Signs out first, so that a session left over from an earlier test cannot satisfy isLogin
		// or change Cloud_Status.
		ASCManager.logout();
		PhoneTestSupport.onWifi();
		PhoneTestSupport.linkServiceBindable();
		// Must come after onWifi, so that the app reads the Wi-Fi state set up just above.
		NetworkManager.updateNetworkState(RuntimeEnvironment.getApplication());
		StubEnvironment.prepare();
	}

	private SignUpActivity fill(String email, String password, String confirm) {
		SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		((EditText) activity.findViewById(Res.id.et_account)).setText(email);
		((EditText) activity.findViewById(Res.id.et_password)).setText(password);
		((EditText) activity.findViewById(Res.id.et_confirm_password)).setText(confirm);
		activity.findViewById(Res.id.btn_ok).performClick();
		return activity;
	}

	@Test
	public void newAccountIsRegisteredLoggedInAndOpensTheCameraList() {
		// The nanoTime suffix gives a new address on each run, so it never matches an account
		// registered before.
		final String email = "new-user-" + System.nanoTime() + "@seeingcloud.local";
		final SignUpActivity activity = fill(email, "new-pass-1", "new-pass-1");
		StubEnvironment.await("sign-up and login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The activity finishes only when the whole flow is done, so this is the point at
				// which to check the login, the next screen and the stored username.
				return activity.isFinishing();
			}
		});
		assertTrue(ASCManager.isLogin());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		assertEquals(email, prefs.getString("com.DXGTech.SeeingCloud.username", null));
	}

	@Test
	public void mismatchedConfirmationRegistersNothing() {
		// The confirmation ends in 2 and the password in 1, so the rejection happens inside the
		// click and is checked without waiting.
		SignUpActivity activity = fill("other-" + System.nanoTime() + "@seeingcloud.local", "new-pass-1", "new-pass-2");
		assertEquals(activity.getString(Res.string.invalidconfirmpassword), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(ASCManager.CLOUD_STATUS_INIT, ASCManager.Cloud_Status);
	}
}
