/*
 * Callbacks reporting a VideoPlayerWrapper's lifecycle, play state, progress and captured frames,
 * each given the wrapper. CaptureFrameTask calls onCaptured after stopping a frozen player.
 */
package com.arcsoft.ipcameratablet;

import android.graphics.Bitmap;

public interface PreviewListener {

	void onStarted(VideoPlayerWrapper wrapper);
	
	void onStopped(VideoPlayerWrapper wrapper);

	void onPaused(VideoPlayerWrapper wrapper);
	
	void onResumed(VideoPlayerWrapper wrapper);

	void onClosed(VideoPlayerWrapper wrapper);
	
	void onOpened(VideoPlayerWrapper wrapper);

	void onPlayStateChanged(VideoPlayerWrapper wrapper, boolean playing);
	
	void onCaptured(VideoPlayerWrapper wrapper, Bitmap frame);

	void onProgress(VideoPlayerWrapper wrapper, int progress);

}
