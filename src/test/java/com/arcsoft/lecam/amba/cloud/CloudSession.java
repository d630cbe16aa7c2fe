package com.arcsoft.lecam.amba.cloud;

import android.content.Context;

import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.stubs.StubEnvironment;

import java.util.concurrent.Callable;

/**
 * Test support: a cloud login through ASCManager.Login, waited for with the main looper running.
 */
public final class CloudSession {

	/** What the login callback got. */
	public static final class Result {
		/**
		 * The callback may run on another thread than the waiting one; volatile makes its writes
		 * visible to the wait.
		 */
		public volatile boolean done;
		public volatile int code = Integer.MIN_VALUE;
		public volatile AccountBean account;
	}

	private CloudSession() {
	}

	/** Starts a login through ASCManager.Login and waits for its callback. */
	public static Result login(Context context, String user, String password) {
		final Result r = new Result();
		// The return value is ignored: when already signed in, the callback runs at once with no
		// new login.
		ASCManager.Login(context, user, password, "", new LoginCloudTask.LoginCloudCallback() {
			@Override
			public void onLoginCloudCompleted(int result, AccountBean accountBean) {
				r.code = result;
				r.account = accountBean;
				// done is written last, so once it is seen, code and account are already set.
				r.done = true;
			}
		});
		StubEnvironment.await("cloud login of " + user, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return r.done;
			}
		});
		return r;
	}
}
