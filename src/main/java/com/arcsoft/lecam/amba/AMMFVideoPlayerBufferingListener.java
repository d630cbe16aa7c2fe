/*
 * Receives buffering progress from the native player and ignores it. It stores its owning player
 * but does not read it.
 */
package com.arcsoft.lecam.amba;

import android.media.MediaPlayer;

class AMMFVideoPlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    @SuppressWarnings("unused")
    final AMMFVideoPlayer owner;

    AMMFVideoPlayerBufferingListener(AMMFVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Buffering progress is not used
    }
}
