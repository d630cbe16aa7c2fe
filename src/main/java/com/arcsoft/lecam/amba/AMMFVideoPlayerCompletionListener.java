/*
 * When the owner's current, prepared player completes, rewinds it to position 0 and tells each
 * callback the track ended. Completion events from any other player are ignored.
 */
package com.arcsoft.lecam.amba;

import android.media.MediaPlayer;

class AMMFVideoPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final AMMFVideoPlayer owner;

	AMMFVideoPlayerCompletionListener(AMMFVideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp == owner.mMediaPlayer) {
			Log.i("AMMFVideoPlayer", "OnCompletionListener");
			if (owner.mMediaPlayer != null
					&& owner.mIsInitialized) {
				owner.mMediaPlayer.seekTo(0);
				for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
					callback.onPlayerTrackEnd(owner);
				}
			}
		}
	}
}
