/*
 * Extends IXPlayer with video output: surface and display-rectangle setup, playback-callback
 * registration, status and resolution queries, and frame capture.
 */
package com.arcsoft.lecam.amba;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

public interface IVideoPlayer extends IXPlayer {
    void setSurface(SurfaceHolder holder);
    boolean isPrepared();
    void setDisplayRect(int left, int top, int right, int bottom);
    void addCallback(IXPlayer$IPlaybackCallback callback);
    void removeCallback(IXPlayer$IPlaybackCallback callback);
    void setDisplay(SurfaceHolder holder , int wndId);
    int getPlayStatus();
    int getResolutionWidth();
    int getResolutionHeight();
    /**
     * Output parameter: fills the caller's array instead of returning values.
     */
    void getAspectRation(int[] resolutionInfo);
    Bitmap captureFrame();
}
