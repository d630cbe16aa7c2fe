/*
 * Playback notifications for listeners registered through IVideoPlayer.addCallback. They cover
 * status and error changes, track end, buffering, preparation, video size and rendering.
 */
package com.arcsoft.lecam.amba;

public interface IXPlayer$IPlaybackCallback {
        void onPlayerStatusChanged(IXPlayer player, int newStatus);
        
        void onPlayerStatusChanged(IXPlayer player, int playerType, int playerErrorId); 
        void onPlayerTrackEnd(IXPlayer player);
        void onPlayerBuffering(IXPlayer player, boolean isBuffering);
        void onPlayerPrepared(IXPlayer player);
        void onPlayerVideoSize(IXPlayer player);
        void onPlayerRendering(IXPlayer player, boolean rendering);
    }
