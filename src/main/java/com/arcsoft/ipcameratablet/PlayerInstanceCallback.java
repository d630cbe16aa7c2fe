/*
 * Moves the delivered player onto the UI thread, where a PlayerAttachRunnable closes it or starts
 * it with playOnReady. The wrapper's context must be an Activity, or the cast fails.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;

import com.arcsoft.lecam.amba.IVideoPlayer;
import com.arcsoft.lecam.amba.IVideoPlayer$IVideoPlayerCallback;

class PlayerInstanceCallback implements IVideoPlayer$IVideoPlayerCallback {
	final VideoPlayerWrapper owner;
	final boolean playOnReady;

	PlayerInstanceCallback(VideoPlayerWrapper parent, boolean playOnReady) {
		this.owner = parent;
		this.playOnReady = playOnReady;
	}

	@Override
	public void onGetPlayerInstance(IVideoPlayer player) {
		((Activity)owner.context)
			.runOnUiThread(new PlayerAttachRunnable(this, player));
	}
	
}
