/*
 * Turns a native player error into a status callback. For the owner's current player it reports
 * status 0 with the error code, resets the shared status to 8, and returns true to mark the error
 * handled.
 */
package com.arcsoft.lecam.amba;

import android.media.MediaPlayer;

class AMMFVideoPlayerErrorListener implements MediaPlayer.OnErrorListener {
	final AMMFVideoPlayer owner;

	AMMFVideoPlayerErrorListener(AMMFVideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int arg1, int arg2) {
		boolean result = false;
		if (mp == owner.mMediaPlayer) {
			Log.i(
					"AMMFVideoPlayer",
					String.format("OnErrorListener, Error: %s, extra: %s", arg1,
							arg2));
			AMMFVideoPlayer.playerStatus = 0;
			for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
				callback.onPlayerStatusChanged(owner, AMMFVideoPlayer.playerStatus, arg1);
			}
			AMMFVideoPlayer.playerStatus = 8;
			result = true;
		}

		// Errors from any other player return false, so they stay unhandled.
		return result;
	}
}
