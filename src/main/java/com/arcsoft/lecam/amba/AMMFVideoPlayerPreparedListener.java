/*
 * When the owner's current player finishes preparing, marks the owner initialised and sets the
 * shared status to 3 so start can proceed. It then tells each callback the player is prepared and
 * no longer buffering.
 */
package com.arcsoft.lecam.amba;

import android.media.MediaPlayer;

class AMMFVideoPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final AMMFVideoPlayer owner;

	AMMFVideoPlayerPreparedListener(AMMFVideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp == owner.mMediaPlayer) {
			Log.i("AMMFVideoPlayer", "OnPreparedListener");
			owner.mIsInitialized = true;
			AMMFVideoPlayer.playerStatus = 3;
			for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
				callback.onPlayerPrepared(owner);
				callback.onPlayerBuffering(owner, false);
			}
		}
	}
}
