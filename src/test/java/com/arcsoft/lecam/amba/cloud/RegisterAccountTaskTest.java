/*
 * Tests ASCManager.registerAccount through the registercompleted broadcasts it sends. register
 * counts those broadcasts already sent, starts the sign-up, and polls every 10 ms for up to 10 s
 * until the count grows. It then returns the newest matching broadcast from Robolectric's record
 * of sent intents. Each test reads the result code and the account extra from that intent: 0 with
 * an account for a new email, and error codes without an account otherwise.
 */
package com.arcsoft.lecam.amba.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.data.AccountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Sign-up: ASCManager.registerAccount creates the account in the cloud and answers with the
 * registercompleted broadcast that SignUpActivity waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAccountTaskTest {

	@Test
	public void signUpCreatesAccountAndBroadcastsItSignedIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		Intent done = register(app, "new.user@mail.example", "secret12");

		// The default of -1 shows whether the code extra was missing. 0 means the account was
		// created.
		assertEquals(0, done.getIntExtra(RegisterAccountTask.EXTRA_RESULT_CODE, -1));
		AccountBean bean = done.getParcelableExtra(RegisterAccountTask.EXTRA_ACCOUNT_BEAN);
		assertNotNull(bean);
		assertEquals("new.user@mail.example", bean.getEmail());
		assertFalse(TextUtils.isEmpty(bean.getToken()));
		assertFalse(TextUtils.isEmpty(bean.getUnifiedID()));
		// The broadcast is limited to the app's own package.
		assertEquals(app.getPackageName(), done.getPackage());
	}

	@Test
	public void secondSignUpOfTheSameEmailReportsExistingAccount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The first sign-up's result is not checked; only the repeat's is.
		register(app, "twice@mail.example", "secret12");

		Intent done = register(app, "twice@mail.example", "other123");

		// SignUpActivity shows "account exists" for 11013.
		assertEquals(11013, done.getIntExtra(RegisterAccountTask.EXTRA_RESULT_CODE, -1));
		assertNull(done.getParcelableExtra(RegisterAccountTask.EXTRA_ACCOUNT_BEAN));
	}

	@Test
	public void invalidEmailIsRefusedWithoutAccount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		Intent done = register(app, "no-at-sign", "secret12");

		// SignUpActivity shows "invalid email" for 11011.
		assertEquals(11011, done.getIntExtra(RegisterAccountTask.EXTRA_RESULT_CODE, -1));
		assertNull(done.getParcelableExtra(RegisterAccountTask.EXTRA_ACCOUNT_BEAN));
	}

	/** Runs ASCManager.registerAccount and returns the registercompleted broadcast it sent. */
	private Intent register(Application app, String email, String password) throws Exception {
		// Counting first keeps a broadcast from an earlier call in the same test from being taken
		// for this one.
		int before = completedBroadcasts(app);
		ASCManager.registerAccount(app, email, password);
		long end = System.currentTimeMillis() + 10000;
		while (completedBroadcasts(app) == before && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Scanning from the end returns the newest registercompleted intent.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (RegisterAccountTask.ACTION_REGISTER_COMPLETED.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		// Reached only if polling timed out without a new broadcast. The assertion throws, so the
		// null return never runs.
		assertTrue("no registercompleted broadcast", false);
		return null;
	}

	private int completedBroadcasts(Application app) {
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (RegisterAccountTask.ACTION_REGISTER_COMPLETED.equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}
}
