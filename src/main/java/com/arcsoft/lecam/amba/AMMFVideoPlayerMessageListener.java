/*
 * Translates native messages from the owner's current player into callbacks. The four
 * session-ending codes each report status 0 with the message code, then reset the shared status to
 * 8. Loading and buffering codes become onPlayerBuffering calls instead. Messages from any other
 * player return false and are left unhandled.
 */
package com.arcsoft.lecam.amba;

import android.media.MediaPlayer;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;

class AMMFVideoPlayerMessageListener implements ArcMediaPlayer.onMessageListener {
	final AMMFVideoPlayer owner;

	AMMFVideoPlayerMessageListener(AMMFVideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onMessage(MediaPlayer mp, int messageinfo, int level) {
		Log.i("AMMFVideoPlayer",
				String.format("onMessageListener, messsageinfo: %s, level: %s",
						messageinfo, level));
		boolean result;
		if (mp != owner.mMediaPlayer) {
			result = false;
		} else {

			// This first chain runs whatever the level is. REACHMAXCLIENT, VIAFULLRELAYERROR and
			// VIASTUBERROR are all handled the same way.
			if (messageinfo == AMMFVideoPlayer.REACHMAXCLIENT) {

				AMMFVideoPlayer.playerStatus = 0;
				for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
					callback.onPlayerStatusChanged(owner, AMMFVideoPlayer.playerStatus,
							messageinfo);
				}
				AMMFVideoPlayer.playerStatus = 8;
			} else if (messageinfo == AMMFVideoPlayer.VIAFULLRELAYERROR) {

				AMMFVideoPlayer.playerStatus = 0;
				for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
					callback.onPlayerStatusChanged(owner, AMMFVideoPlayer.playerStatus,
							messageinfo);
				}
				AMMFVideoPlayer.playerStatus = 8;
			} else if (messageinfo == AMMFVideoPlayer.VIASTUBERROR) {

				AMMFVideoPlayer.playerStatus = 0;
				for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
					callback.onPlayerStatusChanged(owner, AMMFVideoPlayer.playerStatus,
							messageinfo);
				}
				AMMFVideoPlayer.playerStatus = 8;
			} else if (messageinfo == AMMFVideoPlayer.P2PLOADINGSTART) {
				Log.i("AMMFVideoPlayer", "message listener p2p buffering start");
				for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
					callback.onPlayerBuffering(owner, true);
				}
			} else if (messageinfo == AMMFVideoPlayer.P2PLOADINGEND) {
				Log.i("AMMFVideoPlayer", "message listener p2p buffering end");
				for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
					callback.onPlayerBuffering(owner, false);
				}
			}

			// This second check applies only at level 260, so one message passes through both
			// chains. For example, level 260 with code -22 matches nothing in the first chain and
			// reports status 0 here. The same code at any other level does nothing.
			if (level == 260) {
				if (messageinfo == AMMFVideoPlayer.SERVERMAXCONNECTION) {

					AMMFVideoPlayer.playerStatus = 0;
					for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
						callback.onPlayerStatusChanged(owner, AMMFVideoPlayer.playerStatus,
								messageinfo);
					}
					AMMFVideoPlayer.playerStatus = 8;

				} else if (messageinfo == AMMFVideoPlayer.STATEBUFFERSTART) {
					Log.i("AMMFVideoPlayer", "message listener buffering start");
					for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
						callback.onPlayerBuffering(owner, true);
					}
				} else if (messageinfo == AMMFVideoPlayer.STATEBUFFEREND) {
					Log.i("AMMFVideoPlayer", "message listener buffering end");
					for (IXPlayer$IPlaybackCallback callback : owner.callbackList) {
						callback.onPlayerBuffering(owner, false);
					}

				}
			}
			// Any message from the current player counts as handled, whether or not its code
			// matched a branch.
			result = true;

		}
		return result;
	}
}
