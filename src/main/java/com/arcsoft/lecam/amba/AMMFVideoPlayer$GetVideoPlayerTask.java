/*
 * Holds the inputs for a background request for a player instance: a recording path and two
 * callbacks. start runs GetVideoPlayerTaskRunnable on a new named thread. That thread waits for a
 * free slot in the shared player counter.
 */
package com.arcsoft.lecam.amba;

public class AMMFVideoPlayer$GetVideoPlayerTask {
	final String TASKTAG = AMMFVideoPlayer$GetVideoPlayerTask.class.getSimpleName();

	IXPlayer$IPlaybackCallback playbackCallback;
	IVideoPlayer$IVideoPlayerCallback videoPlayerCallback;
	boolean cancel = false;
	String muxPath;

	/**
	 * Thread to get the resouce
	 */
	public AMMFVideoPlayer$GetVideoPlayerTask(String muxPath,
			IXPlayer$IPlaybackCallback playbackCallback,
			IVideoPlayer$IVideoPlayerCallback videoPlayerCallback) {
		this.muxPath = muxPath;
		this.playbackCallback = playbackCallback;
		this.videoPlayerCallback = videoPlayerCallback;
	}

	public void cancel() {
		synchronized (AMMFVideoPlayer.rsPlayerCounter) {
			cancel = true;
			// cancel sets the flag under the counter's lock and then wakes all waiters, so a
			// blocked runnable rechecks the flag and stops waiting.
			AMMFVideoPlayer.rsPlayerCounter.notifyAll();
		}

		Log.i(TASKTAG, "GetVideoPlayerTask user canceled the process");
	}

	public void start() {
		new Thread(new GetVideoPlayerTaskRunnable(this), TASKTAG).start();
	}
}
