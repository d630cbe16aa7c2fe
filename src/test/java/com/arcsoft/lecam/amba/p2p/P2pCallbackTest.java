/*
 * Feeds P2pCallback directly with the user and message events a P2PWrapper passes on. A listener
 * records each notification as an Event. Peer events update P2pManager.onlinePeerIdMap and reach
 * the listener before the call returns. Server pushes are matched on "action" and are also
 * reported straight away. Camera messages go through ProcessXmppMessageTask, so those tests poll
 * with waitForEvents, which runs the main looper on each pass. setUp clears P2pManager's static
 * listener list and peer map so earlier tests leave nothing behind; tearDown removes this test's
 * listener and clears the map again.
 */
package com.arcsoft.lecam.amba.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.p2p.P2pCallback.XmppType;
import com.arcsoft.lecam.amba.xmpp.ProcessXmppMessageTask;
import com.arcsoft.lecam.amba.xmpp.XmppDef;
import com.arcsoft.lecam.amba.xmpp.XmppSettingsRequest;
import com.arcsoft.lecam.amba.xmpp.XmppSettingsResponse;
import com.arcsoft.p2p.P2PWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * How the P2P engine's callbacks reach the app: peers going on and off line, server pushes matched
 * on "action", and camera messages routed through ProcessXmppMessageTask.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pCallbackTest {

	/**
	 * The short id is the part after the last "/" of CAMERA_FULL_ID. The tests expect it in peer
	 * lookups and message payloads.
	 */
	static final String CAMERA_SRC_ID = "DXGCS_00A0C8112233";
	static final String CAMERA_FULL_ID = "user\\40mail.example@127.0.0.1/" + CAMERA_SRC_ID;

	/**
	 * Pairs the kind of callback with its payload; kind is the enum name for messages.
	 */
	static class Event {
		final String kind;
		final Object data;

		Event(String kind, Object data) {
			this.kind = kind;
			this.data = data;
		}
	}

	/**
	 * Synchronized because worker threads add events while the test thread reads the size.
	 */
	final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

	final IPeerChangedListener listener = new IPeerChangedListener() {
		@Override
		public void StubStatusChanged(String id, int status) {
			events.add(new Event("stub", id));
		}

		@Override
		public void onPeerConnected(String id) {
			events.add(new Event("connected", id));
		}

		@Override
		public void onPeerDisconnected(String id) {
			events.add(new Event("disconnected", id));
		}

		@Override
		public void onXmppMessage(XmppType type, Object data) {
			events.add(new Event(type.name(), data));
		}
	};

	P2pCallback callback;
	P2PWrapper wrapper;

	@Before
	public void setUp() {
		P2pManager.P2pInitialization();
		// Listeners and peers from other tests would otherwise add events or pass online checks.
		P2pManager.peerChangedListeners.clear();
		P2pManager.onlinePeerIdMap.clear();
		P2pManager.addPeerChangedListener(listener);
		callback = new P2pCallback();
		// The wrapper is only passed back into the callback methods, the same way the engine would
		// pass it.
		wrapper = P2PWrapper.getInstance(callback);
	}

	@After
	public void tearDown() {
		P2pManager.removePeerChangedListener(listener);
		P2pManager.onlinePeerIdMap.clear();
	}

	@Test
	public void cameraOnlineThenOfflineUpdatesPeerMapAndListeners() {
		// Status 1 puts the camera online and 0 takes it offline. Each change is reported with the
		// short id, not the full peer id.
		callback.CBHandleUserEvent(wrapper, CAMERA_FULL_ID, 1);

		assertTrue(P2pManager.isCameraOnline(CAMERA_SRC_ID));
		assertEquals(CAMERA_FULL_ID, P2pManager.getFullPeerIdBySrcId(CAMERA_SRC_ID));
		assertEquals("connected", events.get(0).kind);
		assertEquals(CAMERA_SRC_ID, events.get(0).data);

		callback.CBHandleUserEvent(wrapper, CAMERA_FULL_ID, 0);

		assertFalse(P2pManager.isCameraOnline(CAMERA_SRC_ID));
		assertEquals("disconnected", events.get(1).kind);
		// Exactly two events: the connect and the disconnect, and no stub status events.
		assertEquals(2, events.size());
	}

	@Test
	public void peerThatIsNoCameraIsIgnored() {
		// Neither a peer whose tail is not in camera form nor a string too short to split adds a
		// map entry or an event.
		callback.CBHandleUserEvent(wrapper, "user\\40mail.example@127.0.0.1/ANDRC_001122334455", 1);
		callback.CBHandleUserEvent(wrapper, "short", 1);

		assertTrue(events.isEmpty());
		assertTrue(P2pManager.onlinePeerIdMap.isEmpty());
	}

	@Test
	public void offlineOfUnknownCameraIsNotReported() {
		// Going offline is only reported for a camera that was online.
		callback.CBHandleUserEvent(wrapper, CAMERA_FULL_ID, 0);

		assertTrue(events.isEmpty());
	}

	@Test
	public void serverPushesAreMatchedOnAction() {
		// Six pushes give four events. "insert" carries "deviceid" and "DELETE" carries "did".
		// "changePassword" has no device. An unknown action and a body that is not JSON are
		// dropped without an exception.
		callback.CBHandleMessageEvent(wrapper, "server", "{\"action\":\"insert\",\"deviceid\":\"DEV1\"}", true, 0);
		callback.CBHandleMessageEvent(wrapper, "server", "{\"action\":\"DELETE\",\"did\":\"DEV2\"}", true, 0);
		callback.CBHandleMessageEvent(wrapper, "server", "{\"action\":\"changePassword\"}", true, 0);
		callback.CBHandleMessageEvent(wrapper, "server", "{\"action\":\"expired\",\"did\":\"DEV3\"}", true, 0);
		callback.CBHandleMessageEvent(wrapper, "server", "{\"action\":\"somethingElse\"}", true, 0);
		callback.CBHandleMessageEvent(wrapper, "server", "not json", true, 0);

		assertEquals(4, events.size());
		assertEquals(XmppType.AddNewCamera.name(), events.get(0).kind);
		assertEquals("DEV1", events.get(0).data);
		assertEquals(XmppType.DeleteCamera.name(), events.get(1).kind);
		assertEquals("DEV2", events.get(1).data);
		assertEquals(XmppType.ChangePassword.name(), events.get(2).kind);
		assertEquals(XmppType.DvrExpired.name(), events.get(3).kind);
		assertEquals("DEV3", events.get(3).data);
	}

	@Test
	public void cameraReplyArrivesAsSettingsResponseOfTheShortId() {
		// msgSession 9 becomes the response's session, and the full peer id is cut down to
		// CAMERA_SRC_ID. The test expects the sub-request to come out as XmppDef.Subrequest_Led.
		callback.CBHandleMessageEvent(wrapper, CAMERA_FULL_ID,
				"{\"msgSession\":9,\"msgCategory\":\"camera\",\"msgContent\":{\"response\":0,"
						+ "\"responseRequest\":1793,\"responseSubRequest\":19}}", true, 0);

		// Camera messages arrive after the call returns, so the test waits for them.
		waitForEvents(1);

		assertEquals(XmppType.CameraMessage.name(), events.get(0).kind);
		XmppSettingsResponse response = (XmppSettingsResponse) events.get(0).data;
		assertEquals(CAMERA_SRC_ID, response.getSrcId());
		assertEquals(9, response.getSession());
		assertEquals(XmppDef.Subrequest_Led, response.getResponseSubrequest());
	}

	@Test
	public void cameraStatusRequestArrivesAsSettingsRequest() {
		// This message has no msgSession. The "value" in requestParams comes out through
		// getParamValue.
		callback.CBHandleMessageEvent(wrapper, CAMERA_FULL_ID,
				"{\"msgCategory\":\"camera\",\"msgContent\":{\"request\":4098,\"subRequest\":-1,"
						+ "\"requestParams\":{\"value\":1}}}", true, 0);

		waitForEvents(1);

		XmppSettingsRequest request = (XmppSettingsRequest) events.get(0).data;
		assertEquals(XmppDef.Request_UpdatingStatus, request.getRequest());
		assertEquals(CAMERA_SRC_ID, request.getSrcId());
		assertEquals(1, request.getParamValue());
	}

	@Test
	public void messagesOfOneEngineThreadAreAllDelivered() throws Exception {
		// The engine calls back on its own thread, message after message. Each message used to
		// prepare a Looper on that thread, and the second one threw.
		final List<Throwable> failures = new ArrayList<Throwable>();
		// Runs the tasks from a thread other than the main one, the way the engine calls back.
		// Throwables are collected because an exception on that thread would not fail the test by
		// itself.
		Thread engineThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Three messages in a row from the same thread, with sessions 1 to 3, so three
					// events are expected.
					for (int session = 1; session <= 3; session++) {
						new ProcessXmppMessageTask(CAMERA_FULL_ID, "{\"msgSession\":" + session
								+ ",\"msgContent\":{\"response\":0,\"responseRequest\":1792,\"responseSubRequest\":1}}")
								.start();
					}
				} catch (Throwable t) {
					failures.add(t);
				}
			}
		});
		engineThread.start();
		// join ensures every start() call has returned before failures is read.
		engineThread.join();

		// The failures list is the assertion message, so any throwable is shown in the report.
		assertTrue(failures.toString(), failures.isEmpty());
		waitForEvents(3);
		assertEquals(3, events.size());
	}

	@Test
	public void unreadableCameraMessageReachesNoListener() {
		// No event comes to wait on, so the completed-task count of the AsyncTask pool is used to
		// know that both unreadable tasks have run.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		long completedBefore = pool.getCompletedTaskCount();

		new ProcessXmppMessageTask(CAMERA_FULL_ID, "{\"msgContent\":").start();
		new ProcessXmppMessageTask("tooShort", "{\"msgContent\":{\"responseRequest\":1792}}").start();

		long end = System.currentTimeMillis() + 5000;
		// Waits up to 5 seconds for the count to rise by 2, one for each task started above.
		while (pool.getCompletedTaskCount() < completedBefore + 2 && System.currentTimeMillis() < end) {
			sleep(10);
		}
		// Flushes anything those tasks posted, so a wrongly delivered event would show up before
		// the empty check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.isEmpty());

		// The same path delivers a readable message.
		new ProcessXmppMessageTask(CAMERA_FULL_ID, "{\"msgContent\":{\"responseRequest\":1792}}").start();
		// A readable message on the same path produces an event. This shows the empty result above
		// was not caused by a stalled pipeline.
		waitForEvents(1);
		assertEquals(1, events.size());
	}

	/**
	 * Runs the main looper and checks the count every 10 ms for up to 5 seconds. On a timeout it
	 * returns quietly and leaves the failure to the assertions after it.
	 */
	private void waitForEvents(int count) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (events.size() >= count) {
				return;
			}
			sleep(10);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again so an interrupt during the wait is not lost.
			Thread.currentThread().interrupt();
		}
	}
}
