/*
 * Rechecks the camera's online peer on every status change. If that check fails, it calls
 * stopAndNotify on the wrapper with a fixed code and true.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.p2p.PeerStatusListenerable;

class PeerStatusHandler implements
		PeerStatusListenerable.IPeerStatusListener {
	
	private final VideoPlayerWrapper owner;

	PeerStatusHandler(VideoPlayerWrapper parent) {
		owner = parent;
	}

	@Override
	public void onStatusChange(boolean online) {
		if (!owner.camera.checkOnlinePeer()) {
			owner.stopAndNotify(
						8388896,
						true
					);
		}
	}

}
