package com.arcsoft.ipcameratablet;

import android.graphics.Bitmap;

/**
 * Empty implementation of every callback, so subclasses override only the events they need.
 */
public class PreviewListenerAdapter implements PreviewListener {

	@Override
	public void onStarted(VideoPlayerWrapper wrapper) {
		// default no-op
	}

	@Override
	public void onStopped(VideoPlayerWrapper wrapper) {
		// default no-op
	}

	@Override
	public void onPaused(VideoPlayerWrapper wrapper) {
		// default no-op
	}

	@Override
	public void onResumed(VideoPlayerWrapper wrapper) {
		// default no-op
	}

	@Override
	public void onClosed(VideoPlayerWrapper wrapper) {
		// default no-op
	}

	@Override
	public void onOpened(VideoPlayerWrapper wrapper) {
		// default no-op
	}
	
	@Override
	public void onCaptured(VideoPlayerWrapper wrapper, Bitmap frame) {
		// default no-op
	}

	@Override
	public void onPlayStateChanged(VideoPlayerWrapper wrapper, boolean playing) {
		// default no-op
	}

	@Override
	public void onProgress(VideoPlayerWrapper wrapper, int progress) {
		// default no-op
	}

}
