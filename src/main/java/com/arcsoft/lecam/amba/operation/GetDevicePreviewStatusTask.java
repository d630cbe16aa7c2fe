/*
 * Waits on a new background thread for one pushed stub-status message on an already open P2P
 * session and passes the status to the registered peer-change listeners. It reads a 4-byte message
 * code within 30 s; if the code matches the expected one, it reads 4 more bytes and parses them as
 * PushStubStatus. Listeners are notified only after a successful read and only while
 * P2pManager.onlinePeerIdMap is non-null.
 */
package com.arcsoft.lecam.amba.operation;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.PushStubStatus;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class GetDevicePreviewStatusTask {
	private final String TAG = "GetDevicePreviewStatusTask";
	P2PWrapper wrapper;
	long session;
	String srcId;

	public GetDevicePreviewStatusTask(P2PWrapper wrapper, long session, String srcId) {
		this.wrapper = wrapper;
		this.session = session;
		this.srcId = srcId;
	}

	/**
	 * Each call starts its own thread, which reads a single message and then ends; the session is
	 * left open.
	 */
	public void start() {
		Thread statusThread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean res = false;
				int status = 0;
				try {
					byte[] msgCode = wrapper.RecvData(session, 4, 30 * 1000);
					if (msgCode != null) {
						if (msgCode.length >= 4) {
							int msg = (int) ByteUtils.bytesToUint32(msgCode);
							if (msg == 1813) {
								// pushed stub status message
								Log.i(TAG, "PushStubStatus start!!!!");
								msgCode = new byte[4];
								// The status payload is read into a fresh 4-byte buffer; a false
								// return leaves res false, so no listener is called.
								if (wrapper.RecvDataWithBuf(session, msgCode, 4, 30 * 1000)) {
									PushStubStatus pushStubStatus = new PushStubStatus();
									pushStubStatus.parse(msgCode);
									status = pushStubStatus.status;
									res = true;
								}
							} else {
								Log.e(TAG, "received invalid cmd: " + msg);
								res = false;
							}
						} else {
							Log.e(TAG, "received invalid length data");
							res = false;
						}
					} else {
						Log.e(TAG, "can not recv data");
						res = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (res) {
						Log.i(TAG, "PushStubStatus sucess: " + srcId + ", status: " + status);
						if (P2pManager.onlinePeerIdMap != null) {
							// Listeners are called from a copied array; null entries are skipped,
							// and an exception from one listener is logged so the rest still run.
							IPeerChangedListener[] array = new IPeerChangedListener[P2pManager.peerChangedListeners
									.size()];
							P2pManager.peerChangedListeners.toArray(array);
							for (IPeerChangedListener listener : array) {
								if (null != listener) {
									try {
										listener.StubStatusChanged(srcId, status);
									} catch (Exception e) {
										Log.e(TAG, "invoke listener occur unexpected error: "
												+ e.getMessage());
										e.printStackTrace();
									}
								}
							}
						}
					} else {
						Log.e(TAG, "PushStubStatus failed");
					}
					Log.i(TAG, "PushStubStatus end!!!!");
				}
			}
		}, "GetDevicePreviewStatusThread");
		statusThread.start();
	}

	public void stop() {
	}
}
