/*
 * Runs the wrapper's queued messages on the thread it was created on: 10 freezes the idle preview,
 * 13 rebuilds the player with the current relay choice, and 12 applies a pending surface.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;

class VideoPlayerWrapperHandler extends Handler {
	VideoPlayerWrapperHandler(VideoPlayerWrapper videoplayerwrapper) {
		wrapper = videoplayerwrapper;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 10:
			wrapper.freeze();
			break;
		case 13:
			wrapper.createVideoPlayer(wrapper.useFullRelay);
			break;
		case 12:
			wrapper.applyPendingSurface();
			break;
		}
	}

	final VideoPlayerWrapper wrapper;
	
}
