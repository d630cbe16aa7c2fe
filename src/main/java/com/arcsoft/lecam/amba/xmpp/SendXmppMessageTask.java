/*
 * Sends one request to a camera over P2P and waits for its matching reply. The background step
 * resolves the full peer id, registers a listener, sends the JSON, then waits on the request
 * object for up to its timeout. The listener stores a CameraMessage response whose session,
 * request and subrequest match, and wakes the wait. onPostExecute removes the listener and reports
 * to the optional callback.
 */
package com.arcsoft.lecam.amba.xmpp;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pCallback.XmppType;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;

public class SendXmppMessageTask {

	static final String TAG = SendXmppMessageTask.class.getSimpleName();
	IXmppRequest request;
	String srcId;
	IXmppResponse response;
	SendXmppMessageTask$SendXmppMessageCallback callback;
	/**
	 * Writes response and signals only while holding the request's monitor, the same lock the
	 * background thread waits on.
	 */
	final IPeerChangedListener listener = new IPeerChangedListener() {

		@Override
		public void onXmppMessage(XmppType type, Object message) {
			if (type != XmppType.CameraMessage || message == null
					|| !(message instanceof IXmppResponse)) {
				return;
			}

			IXmppResponse response = (IXmppResponse) message;
			if (request.getSession() == response.getSession()
					&& request.getRequest() == response.getResponseRequest()
					&& request.getSubrequest() == response.getResponseSubrequest()) {
				synchronized (request) {
					SendXmppMessageTask.this.response = response;
					request.notifyAll();
				}
			}
		}

		@Override
		public void StubStatusChanged(String srcId, int stubStatus) {

		}

		@Override
		public void onPeerConnected(String srcId) {

		}

		@Override
		public void onPeerDisconnected(String srcId) {

		}
	};

	public SendXmppMessageTask(String srcId, IXmppRequest request) {
		this.srcId = srcId;
		this.request = request;
	}

	public void start() {
		new AsyncTask<Void, Void, IXmppResponse>() {
			@Override
			protected void onPreExecute() {
				Log.i(TAG, String.format(
						"Send xmpp message task start: srcId=[%s]", srcId));
			}

			@Override
			protected IXmppResponse doInBackground(final Void... params) {
				String fullSrcId = P2pManager.getFullPeerIdBySrcId(srcId);
				P2PWrapper p2pWrapper = P2pManager.getP2pWrapper();
				String msg = request.toJsonString();
				// The pattern matches one literal backslash, so every backslash is stripped,
				// escapes inside string values included.
				msg = msg.replaceAll("\\\\", "");

				// Returns Response_Unknown without sending and before the listener is added.
				if (p2pWrapper == null || TextUtils.isEmpty(fullSrcId)) {
					Log.i(TAG, String
							.format("Send xmpp message invalid args: wrapper=[%s], srcId=[%s]",
									p2pWrapper, fullSrcId));
					response = new XmppResponse(XmppDef.Response_Unknown, msg);
					return response;
				}

				P2pManager.addPeerChangedListener(listener);
				// Shadows the field: the send uses the full peer id, while the result log below
				// reads the short id through SendXmppMessageTask.this.
				String srcId = fullSrcId;

				Log.i(TAG, String.format(
						"Send xmpp message start: srcId=[%s], msg=[%s]",
						srcId, msg));
				int ret = p2pWrapper.SendMessage(srcId, msg, 30000,
						true, false);
				Log.i(TAG, String.format(
						"Send xmpp message: srcId=[%s], result=[%s]", SendXmppMessageTask.this.srcId,
						ret));

				if (ret == 0) {
					long timeout = request.getTimeout();
					// A timeout of zero or less does not wait: a successful send alone yields
					// Response_Ok.
					if (timeout > 0) {
						try {
							synchronized (request) {
								Log.i(TAG, String.format(
										"start to wait timeout=[%s]", timeout));
								// wait releases the monitor so the listener can store response and
								// call notifyAll.
								request.wait(timeout);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// No matching reply in time, or an interrupt, becomes
							// Response_Timeout.
							if (response == null) {
								response = new XmppResponse(
										XmppDef.Response_Timeout, msg);
							}
						}
					} else {
						response = new XmppResponse(XmppDef.Response_Ok, msg);
						return response;
					}
				} else {
					// A non-zero send result becomes the response code unchanged.
					response = new XmppResponse(ret, msg);
				}

				return response;
			}

			protected void onPostExecute(IXmppResponse result) {
				P2pManager.removePeerChangedListener(listener);
				Log.i(TAG, String.format(
						"result: response=[%s], request=[%s], subrequest=[%s]",
						result.getResponse(), result.getResponseRequest(),
						result.getResponseSubrequest()));
				if (callback != null) {
					callback.onSendXmppMessageEnd(srcId, request, result);
				}
			}
		}.execute();
	}

	public void start(SendXmppMessageTask$SendXmppMessageCallback callback) {
		this.callback = callback;
		this.start();
	}

}
