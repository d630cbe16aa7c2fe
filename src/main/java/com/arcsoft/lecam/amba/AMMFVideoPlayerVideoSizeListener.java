/*
 * Records a size change from the owner's current player. It stores the raw size and notifies the
 * callbacks. When the new size differs from the stored display size, it stores it and lets
 * getVideoWidthAndHeight recompute the width.
 */
package com.arcsoft.lecam.amba;

import android.media.MediaPlayer;

class AMMFVideoPlayerVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final AMMFVideoPlayer owner;

	AMMFVideoPlayerVideoSizeListener(AMMFVideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mp == owner.mMediaPlayer) {
			owner.mOriginalSize[0] = width;
			owner.mOriginalSize[1] = height;
			// Callbacks run before the display size is updated, so reading getResolutionWidth
			// inside them returns the previous value.
			for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
				callback.onPlayerVideoSize(owner);
			}
			Log.i(
					"AMMFVideoPlayer",
					String.format("videoSizeListener pre: %sx%s",
							owner.mVideoWidth, owner.mVideoHeight));
			if (width >= 0 && height >= 0) {
				Log.i("AMMFVideoPlayer", String.format("videoSizeListener now: %sx%s",
						width, height));
				// The comparison is against the aspect-adjusted width. A repeated 1920x1080 event
				// under aspect code 1 finds 1440 stored and recomputes again.
				if (owner.mVideoWidth != width || owner.mVideoHeight != height) {
					owner.mVideoWidth = width;
					owner.mVideoHeight = height;
					Log.i("AMMFVideoPlayer", "OnVideoSizeChangedListener()<===== ["
							+ width + " x " + height + "]");
					owner.getVideoWidthAndHeight(mp);
					Log.i("AMMFVideoPlayer", "OnVideoSizeChangedListener()=====> ["
							+ width + " x " + height + "]");
				}
			}
		}
	}
}
