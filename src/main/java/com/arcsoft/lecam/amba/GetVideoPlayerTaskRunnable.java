/*
 * Runs on the task thread to hand out a player once the shared counter has a free slot. It waits
 * on the counter until a slot appears or the task is cancelled. In a second locked step it
 * rechecks both conditions, takes a slot, and passes a new player to the caller's callback. That
 * player is marked to give the slot back on close.
 */
package com.arcsoft.lecam.amba;

class GetVideoPlayerTaskRunnable implements Runnable {
	final AMMFVideoPlayer$GetVideoPlayerTask task;

	GetVideoPlayerTaskRunnable(AMMFVideoPlayer$GetVideoPlayerTask task) {
		this.task = task;
	}

	@Override
	public void run() {

		// Waits until a slot is free or the task is cancelled. An interrupt falls
		// through to the recheck below.
		synchronized (AMMFVideoPlayer.rsPlayerCounter) {
			if (!task.cancel) {

				Log.i(task.TASKTAG,
						"current player counter: " + AMMFVideoPlayer.rsPlayerCounter.value);
				while (!task.cancel && AMMFVideoPlayer.rsPlayerCounter.value <= 0)
					try {
						AMMFVideoPlayer.rsPlayerCounter.wait();

					} catch (InterruptedException e) {

						e.printStackTrace();
						break;
					}
			}
		}

		// The recheck is needed because cancel or an interrupt can end the wait with no slot free.
		// The callback runs while the counter's lock is still held.
		synchronized (AMMFVideoPlayer.rsPlayerCounter) {
			if (!task.cancel && AMMFVideoPlayer.rsPlayerCounter.value > 0) {
				Log.i(task.TASKTAG, "GetVideoPlayerTask start");
				--AMMFVideoPlayer.rsPlayerCounter.value;
				// a player slot was taken, create the player
				AMMFVideoPlayer player = new AMMFVideoPlayer(task.playbackCallback);
				player.mMuxSavePath = task.muxPath;
				player.needNotifyRcRelease = true;

				Log.i(task.TASKTAG,
						"GetVideoPlayerTask end, invoke callback, player = "
								+ player);
				task.videoPlayerCallback.onGetPlayerInstance(player);
			} else {
				Log.i(
						task.TASKTAG,
						String.format(
								"GetVideoPlayerTask end, cancel=[%s], count=[%s]",
								task.cancel, AMMFVideoPlayer.rsPlayerCounter.value));
			}
		}
	}
}
