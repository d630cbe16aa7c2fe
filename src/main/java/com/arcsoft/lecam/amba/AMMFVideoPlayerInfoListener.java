/*
 * Maps player info events to callbacks: buffering start and end become onPlayerBuffering true and
 * false. Code 900, logged as rendering start, sets the shared status to 5 and calls
 * onPlayerRendering. This listener does not compare mp with the owner's current player.
 */
package com.arcsoft.lecam.amba;

import android.media.MediaPlayer;

class AMMFVideoPlayerInfoListener implements MediaPlayer.OnInfoListener {
	final AMMFVideoPlayer owner;

	AMMFVideoPlayerInfoListener(AMMFVideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			Log.i("AMMFVideoPlayer", "info listener buffering start");
			for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
				callback.onPlayerBuffering(owner, true);
			}
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			Log.i("AMMFVideoPlayer", "info listener buffering end");
			for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
				callback.onPlayerBuffering(owner, false);
			}
		} else if (what == 900) {
			Log.i("AMMFVideoPlayer", "OnInfoListener: MEDIA_INFO_RENDERING_START");
			AMMFVideoPlayer.playerStatus = 5;
			for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
				callback.onPlayerRendering(owner, true);
			}
		}

		// Every info event is reported as unhandled, including the ones acted on above.
		return false;
	}
}
