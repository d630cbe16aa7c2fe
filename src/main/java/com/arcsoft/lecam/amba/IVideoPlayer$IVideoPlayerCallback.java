/*
 * Receives the IVideoPlayer instance once one has been obtained.
 */
package com.arcsoft.lecam.amba;

public interface IVideoPlayer$IVideoPlayerCallback {
        void onGetPlayerInstance(IVideoPlayer player);
    }
