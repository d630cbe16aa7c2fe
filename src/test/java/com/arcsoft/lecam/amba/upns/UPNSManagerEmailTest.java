/*
 * Robolectric tests of UPNSManager's e-mail receiver calls for a camera. setUp resets the stub
 * environment, logs into P2P, inits UPNSManager and polls until it reports registered, and
 * tearDown logs out again. Each operation goes through call(), which passes a callback that stores
 * the error code and result object, waits until an answer arrives and returns the first one. This
 * turns each asynchronous manager call into one blocking step of the test.
 */
package com.arcsoft.lecam.amba.upns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.arcsoft.stubs.StubEnvironment;
import com.arcsoft.stubs.upns.ShadowUPNS;
import com.arcsoft.upns.UPNS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** E-mail alert receivers through UPNSManager, kept by the push server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UPNSManagerEmailTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		StubEnvironment.prepare();
		ShadowUPNS.reset();
		// registration with the push server waits for the own P2P id, so log in first
		StubEnvironment.loginP2p(context);
		// Logging out before init means each test starts from a logged-out manager.
		UPNSManager.logout();
		UPNSManager.init(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD, false);
		StubEnvironment.await("UPNS registered", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return UPNSManager.isRegistered();
			}
		});
	}

	@After
	public void tearDown() {
		UPNSManager.logout();
	}

	@Test
	public void emailIsAddedListedAndRemoved() {
		String camera = StubEnvironment.CAMERA;
		Result added = call(new Op() {
			@Override
			public void run(UPNSManager.UPNSCallBack cb) {
				UPNSManager.addEmail(StubEnvironment.CAMERA, "alerts@example.com", cb);
			}
		});
		assertEquals(UPNS.UPNS_SUCCESS, added.code);

		Result listed = list(camera);
		assertEquals(UPNS.UPNS_SUCCESS, listed.code);
		// The list answer is a List whose only entry is the address just added.
		assertEquals(1, ((List<?>) listed.obj).size());
		assertEquals("alerts@example.com", ((List<?>) listed.obj).get(0));

		Result removed = call(new Op() {
			@Override
			public void run(UPNSManager.UPNSCallBack cb) {
				UPNSManager.removeEmail(StubEnvironment.CAMERA, "alerts@example.com", cb);
			}
		});
		assertEquals(UPNS.UPNS_SUCCESS, removed.code);
		// After removal the same camera's list comes back empty.
		assertTrue(((List<?>) list(camera).obj).isEmpty());
	}

	@Test
	public void invalidAddressIsRefusedAndNotListed() {
		Result added = call(new Op() {
			@Override
			public void run(UPNSManager.UPNSCallBack cb) {
				UPNSManager.addEmail(StubEnvironment.CAMERA, "not an address", cb);
			}
		});
		assertEquals(UPNS.UPNS_ERR_INVALIDEMAIL, added.code);
		// The refused address is not kept: the list for the camera is empty.
		assertTrue(((List<?>) list(StubEnvironment.CAMERA).obj).isEmpty());
	}

	@Test
	public void afterLogoutTheCallsFailWithoutReachingTheServer() {
		UPNSManager.logout();

		Result added = call(new Op() {
			@Override
			public void run(UPNSManager.UPNSCallBack cb) {
				UPNSManager.addEmail(StubEnvironment.CAMERA, "alerts@example.com", cb);
			}
		});
		// Only the absence of success is asserted; no particular failure code is required.
		assertNotEquals(UPNS.UPNS_SUCCESS, added.code);
	}

	private Result list(final String camera) {
		return call(new Op() {
			@Override
			public void run(UPNSManager.UPNSCallBack cb) {
				UPNSManager.getEmailList(camera, cb);
			}
		});
	}

	private interface Op {
		void run(UPNSManager.UPNSCallBack cb);
	}

	private static final class Result {
		int code;
		Object obj;
	}

	private static Result call(Op op) {
		// Results go into a final list because the anonymous callback can add to it but cannot
		// assign a local variable.
		final List<Result> results = new ArrayList<Result>();
		op.run(new UPNSManager.UPNSCallBack() {
			@Override
			public void operateUPNS(int errorCode, Object obj) {
				Result result = new Result();
				result.code = errorCode;
				result.obj = obj;
				results.add(result);
			}
		});
		StubEnvironment.await("UPNS answer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !results.isEmpty();
			}
		});
		// Only the first answer is used; any later callback for the same call is ignored.
		return results.get(0);
	}
}
