/*
 * Reacts to peer and XMPP events for the camera list page. Peer status and online changes are
 * mostly handed to the page's handler as posted runnables. XMPP messages are dispatched by type to
 * remove, update or re-check items in the page's shared mImageItemList and to show warning
 * dialogs. The app's own online event restarts a delayed message 9 on the handler, and other
 * callbacks check hasMessages(9) before trusting online state. Items are matched to srcids
 * case-insensitively throughout.
 */
package com.arcsoft.lecam.amba;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.p2p.P2pCallback;
import com.arcsoft.lecam.amba.xmpp.CameraUpdateManager;
import com.arcsoft.lecam.amba.xmpp.IXmppRequest;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.XmppSettingsRequest;
import com.arcsoft.lecam.amba.xmpp.XmppDef;
import com.arcsoft.lecam.amba.xmpp.XmppUpdateResponse;

import java.util.Iterator;

import org.json.JSONObject;

class MainPhonePage$28 implements IPeerChangedListener {
	MainPhonePage$28(final MainPhonePage page) {
		this.page = page;
	}

	public void StubStatusChanged(final String srcid, final int status) {
		this.page.handler.post(new MainPhonePage$28$6(this, srcid, status));
	}

	/**
	 * Synchronized together with onPeerDisconnected, so connect and disconnect handling on this
	 * listener never interleave. matches() needs the whole id to fit the pattern: for example
	 * "ab12S_cam" fits, while "ab1S_cam" (three leading characters) does not.
	 */
	public synchronized void onPeerConnected(final String peerid) {
		// Camera peer ids match this pattern; any other online message is our own
		if (peerid.matches("\\w{4}+S_.*")) {
			Log.i("MainPhonePage", String.format("camera[%s] online message", new Object[] { peerid }));
			this.page.handler.post(new MainPhonePage$28$1(this, peerid));
		} else {
			Log.i("MainPhonePage", "received self online message");
			// Removing any pending message 9 before re-queueing keeps at most one queued, so
			// repeated self-online events push the 5000 ms delay forward instead of stacking.
			this.page.handler.removeMessages(9);
			this.page.handler.sendEmptyMessageDelayed(9, 5000L);
		}
	}

	public synchronized void onPeerDisconnected(final String peerid) {
		this.page.handler.post(new MainPhonePage$28$2(this, peerid));
		// The disconnect runnable is only posted, but the preview stop and the list update with
		// code 6 run directly on the calling thread, so they may run before the posted runnable
		// does.
		if (this.page.getPreviewMgr != null) {
			this.page.getPreviewMgr.stop(peerid);
		}
		Log.i("MainPhonePage", "process delete message because camera is now offline");
		this.page.updateCameraList(6, peerid);
	}

	public void onXmppMessage(final P2pCallback.XmppType type, final Object object) {
		// When mProcessAddNewCamera is set, an AddNewCamera message fails this test, falls through
		// the later tests without matching any of them, and is dropped.
		if ((type == P2pCallback.XmppType.AddNewCamera) && (!this.page.mProcessAddNewCamera)) {
			final String srcId = String.valueOf(object);
			this.page.handler.post(new MainPhonePage$28$3(this, srcId));
		} else if (type == P2pCallback.XmppType.DeleteCamera) {
			Log.i("MainPhonePage", "process delete message sent by xmpp");
			final String srcId = String.valueOf(object);
			this.page.updateCameraList(5, srcId);
		} else if (type == P2pCallback.XmppType.ChangePassword) {
			this.page.quitToLoginPageWhenPasswordChanged();
		} else if ((type != P2pCallback.XmppType.DvrUpgrade) && (type != P2pCallback.XmppType.DvrExpired)) {
			if (type == P2pCallback.XmppType.AddNewCameraError) {
				final JSONObject jsonobject = (JSONObject) object;
				// A missing or non-numeric "errorcode" reads as -1.
				final int error = jsonobject.optInt("errorcode", -1);
				Log.i("MainPhonePage", "main received add new camera error message, error=" + error);
				// Only error 1112 changes the list, removing by the deviceid field with code 4;
				// optString yields an empty string when deviceid is absent. Other codes are only
				// logged.
				if (error == 1112) {
					this.page.updateCameraList(4, jsonobject.optString("deviceid"));
				}
			} else if (type == P2pCallback.XmppType.CameraMessage) {
				// Only Request_AutoUpdate responses are handled, and a payload that is neither a
				// response nor a request is ignored.
				if ((object instanceof IXmppResponse)) {
					final int response = ((IXmppResponse) object).getResponseRequest();
					String msg = "";
					if (response == XmppDef.Request_AutoUpdate) {
						final XmppUpdateResponse uresponse = (XmppUpdateResponse) object;
						if (uresponse.getResponse() == XmppDef.Response_Ok) {
							// Returns without refreshing when no item matches the srcid.
							Iterator iterator = this.page.mImageItemList.iterator();

							ImageItem item;
							do {
								if (!iterator.hasNext())
									return;
								item = (ImageItem) iterator.next();
							} while (!item.getSrcId().equalsIgnoreCase(uresponse.getSrcId()));
							item.setUpdateResponse(uresponse);
							this.page.updateImageItems();
							return;
						}
						// For this outcome and the next two, the warning dialog is shown even when
						// no item matches, with msg left empty; any other response code does
						// nothing.
						if (uresponse.getResponse() == XmppDef.Response_AlreadyUpgrading) {
							final Iterator iterator = this.page.mImageItemList.iterator();
							while (iterator.hasNext()) {
								final ImageItem item = (ImageItem) iterator.next();
								if (item.getSrcId().equalsIgnoreCase(uresponse.getSrcId())) {
									msg = this.page.getString(R.string.update_already_upgrading);
									item.resetUpdateStatus();
									this.page.updateImageItems();
									break;
								}
							}
							this.page.showWarningDialog(msg);
							return;
						}
						if (uresponse.getResponse() == XmppDef.Response_AlreadyUpToDate) {
							final Iterator iterator = this.page.mImageItemList.iterator();
							while (iterator.hasNext()) {
								final ImageItem item = (ImageItem) iterator.next();
								if (item.getSrcId().equalsIgnoreCase(uresponse.getSrcId())) {
									msg = this.page.getString(R.string.update_already_upgraded);
									item.setUpdateCompleted();
									this.page.updateImageItems();
									break;
								}
							}
							this.page.showWarningDialog(msg);
							return;
						}
						if (uresponse.getResponse() == XmppDef.Response_Failed) {
							msg = "";
							final Iterator iterator = this.page.mImageItemList.iterator();

							while (iterator.hasNext()) {
								ImageItem item = (ImageItem) iterator.next();
								if (item.getSrcId().equalsIgnoreCase(uresponse.getSrcId())) {
									msg = String.format(this.page.getString(R.string.update_camera_failed), new Object[] { item.getName() });
									item.resetUpdateStatus();
									this.page.updateImageItems();
									break;
								}
							}

							this.page.showWarningDialog(msg);
							return;
						}
					}
				} else if ((object instanceof IXmppRequest)) {
					final int request = ((IXmppRequest) object).getRequest();
					// Because the test short-circuits, the parameter is parsed only for a matching
					// item that is neither downloading nor installing. A non-numeric value then
					// throws NumberFormatException. The loop does not break, so each matching item
					// triggers its own check.
					if (request == XmppDef.Request_UpdatingStatus) {
						final XmppSettingsRequest settingsrequest = (XmppSettingsRequest) object;
						final Iterator iterator = this.page.mImageItemList.iterator();

						while (iterator.hasNext()) {
							ImageItem item = (ImageItem) iterator.next();
							if ((item.getSrcId().equalsIgnoreCase(settingsrequest.getSrcId())) && (!item.isDownloading()) && (!item.isInstalling())
									&& (Integer.parseInt(String.valueOf(settingsrequest.getParamValue())) == 0)) {
								CameraUpdateManager.checkCameraUpdate(settingsrequest.getSrcId(), this.page.checkUpdateCallback);
							}
						}
					} else if (request == XmppDef.Request_StubStatus) {
						final XmppSettingsRequest settingsrequest = (XmppSettingsRequest) object;
						// Parsing happens before posting, so a bad value throws here and the
						// runnable receives an int.
						final int status = Integer.parseInt(String.valueOf(settingsrequest.getParamValue()));
						this.page.handler.post(new MainPhonePage$28$5(this, settingsrequest, status));
					}
				}
			}
		} else {
			final String srcId = String.valueOf(object);
			final ImageItem item = this.page.findImageItemByDID(srcId);
			if (item != null) {
				this.page.mUpdateImageItemlHandler.post(new MainPhonePage$28$4(this, srcId, item));
			}
		}
	}
	final MainPhonePage page;
}
