/*
 * Opens LoginActivity on a phone-sized portrait screen against the stub environment. The tests
 * press the login and sign-up buttons and check four things: the alert dialogs shown, the cloud
 * login status, the next started activity, and the shared preferences that the login writes. A
 * successful login and a failed one finish asynchronously, so those tests poll with
 * StubEnvironment.await before they assert.
 */
package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.common.Res;
import com.arcsoft.stubs.StubEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * The login form: it checks the fields, logs in to the cloud, stores the account where the
 * splash's auto-login reads it and goes on to the camera list; the sign-up link opens the sign-up
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class LoginPageTest {

	@Before
	public void setUp() {
		// Each test starts from a logged-out cloud manager, on Wi-Fi, with the link service
		// bindable and the stub environment prepared.
		ASCManager.logout();
		PhoneTestSupport.onWifi();
		PhoneTestSupport.linkServiceBindable();
		StubEnvironment.prepare();
	}

	private LoginActivity open() {
		// setup() takes the activity through create, start and resume, so its views are ready to
		// click.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void emptyFieldsAreRejectedWithoutALogin() {
		LoginActivity login = open();
		login.findViewById(Res.id.btn_login).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals(login.getString(Res.string.username_password_empty),
				shadowOf(dialog).getMessage().toString());
		// The status stays at its initial value, which shows no login was attempted, and no screen
		// was started.
		assertEquals(ASCManager.CLOUD_STATUS_INIT, ASCManager.Cloud_Status);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void successfulLoginStoresTheAccountAndOpensTheCameraList() {
		final LoginActivity login = open();
		((EditText) login.findViewById(Res.id.et_username)).setText(StubEnvironment.ACCOUNT);
		((EditText) login.findViewById(Res.id.et_password)).setText(StubEnvironment.PASSWORD);
		((CheckBox) login.findViewById(Res.id.chk_auto)).setChecked(true);
		login.findViewById(Res.id.btn_login).performClick();

		// The login runs off the click, so the test waits until the activity is finishing before
		// it reads the results.
		StubEnvironment.await("login over", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertTrue(ASCManager.isLogin());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// The account is read from the private "ArcIPCam" preferences, under the keys the test
		// expects the login to write.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		assertEquals(StubEnvironment.ACCOUNT, prefs.getString("com.DXGTech.SeeingCloud.username", null));
		// Stored encrypted through EncryptUtils (which SplashPage's auto-login decrypts), never in
		// plain text.
		String stored = prefs.getString("com.DXGTech.SeeingCloud.password", "");
		assertFalse(stored.isEmpty());
		assertFalse(stored.contains(StubEnvironment.PASSWORD));
		// The checked auto box is stored as auto_connect, and a cloud token must also have been
		// saved.
		assertTrue(prefs.getBoolean("auto_connect", false));
		assertFalse(prefs.getString("com.DXGTech.SeeingCloud.cloudtoken", "").isEmpty());
	}

	@Test
	public void wrongPasswordKeepsTheForm() {
		final LoginActivity login = open();
		((EditText) login.findViewById(Res.id.et_username)).setText(StubEnvironment.ACCOUNT);
		((EditText) login.findViewById(Res.id.et_password)).setText("wrong-password");
		login.findViewById(Res.id.btn_login).performClick();

		// The test waits for both the failed status and the re-enabled login button, so the form
		// is usable again before the checks.
		StubEnvironment.await("login failed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ASCManager.Cloud_Status == ASCManager.CLOUD_STATUS_LOGIN_FAILED
						&& login.findViewById(Res.id.btn_login).isEnabled();
			}
		});
		// The form stays open and shows the login-failed message.
		assertFalse(login.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(login.getString(Res.string.login_failed), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void signUpLinkOpensTheSignUpScreen() {
		LoginActivity login = open();
		login.findViewById(Res.id.btn_signup).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
		// Opening sign-up also finishes the login screen.
		assertTrue(login.isFinishing());
	}
}
