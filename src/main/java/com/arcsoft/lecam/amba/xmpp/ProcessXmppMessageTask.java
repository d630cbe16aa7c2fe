/*
 * Turns a raw incoming peer message into a typed object and broadcasts it. A background step
 * parses the JSON: msgContent.responseRequest picks an update or settings response, and failing
 * that msgContent.request picks a settings request. onPostExecute gives any non-null result to
 * each registered non-null listener as a CameraMessage. Unknown codes and parse errors give null,
 * so nothing is delivered.
 */
package com.arcsoft.lecam.amba.xmpp;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pCallback.XmppType;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

import org.json.JSONObject;

public class ProcessXmppMessageTask {
	static final String TAG = ProcessXmppMessageTask.class.getSimpleName();
	String fullPeerId;
	String message;

	public ProcessXmppMessageTask(String fullPeerId, String message) {
		this.fullPeerId = fullPeerId;
		this.message = message;
	}

	public void start() {
		// Runs on the P2P engine's callback thread, which has no Looper. The task needs none:
		// onPostExecute is delivered on the main thread, so no Looper is prepared here (a second
		// Looper.prepare() on the same thread would throw).
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					JSONObject object = new JSONObject(message);
					// Without msgContent this is null and the next call throws, which the catch
					// below turns into a null result.
					object = object.optJSONObject("msgContent");
					// optInt gives 0 for a missing key; 0 matches no request code, so control
					// falls through to the request check.
					int responseRequest = object.optInt("responseRequest");
					Log.i(TAG, "responseReuest: " + responseRequest);
					if (responseRequest == XmppDef.Request_AutoUpdate) {
						// the source id is the last 18 characters of the full peer id
						String srcId = fullPeerId.substring(fullPeerId
								.length() - 18);
						XmppUpdateResponse response = new XmppUpdateResponse(
								srcId, message);
						return response;
					} else if (responseRequest == XmppDef.Request_Set
							|| responseRequest == XmppDef.Request_Get
							|| responseRequest == XmppDef.Request_TurnOn
							|| responseRequest == XmppDef.Request_TurnOff) {
						// A peer id shorter than 18 characters makes substring throw, which again
						// ends in a null result.
						String srcId = fullPeerId.substring(fullPeerId
								.length() - 18);
						XmppSettingsResponse setttingsResponse = new XmppSettingsResponse(
								srcId, message);
						return setttingsResponse;
					} 

					object = new JSONObject(message);
					object = object.optJSONObject("msgContent");
					int request = object.optInt("request");
					Log.i(TAG, "request: " + request);
					if (request == XmppDef.Request_UpdatingStatus || request == XmppDef.Request_StubStatus) {
						String srcId = fullPeerId.substring(fullPeerId
								.length() - 18);
						XmppSettingsRequest setttingsRequest = new XmppSettingsRequest(
								srcId, message);
						return setttingsRequest;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			protected void onPostExecute(Object result) {
				if (result != null) {
					// Copying the listeners first means a listener that adds or removes itself
					// during the callback does not disturb this loop.
					IPeerChangedListener[] listeners = new IPeerChangedListener[P2pManager.peerChangedListeners
							.size()];
					P2pManager.peerChangedListeners.toArray(listeners);
					for (IPeerChangedListener l : listeners) {
						if (l != null) {
							l.onXmppMessage(XmppType.CameraMessage, result);
						}
					}
				}
			}

		}.execute();
	}

}
