package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.IVideoPlayer;

/**
 * Carries the player and the play-on-ready choice onto the UI thread.
 */
class PlayerAttachRunnable implements Runnable {
	
	private final PlayerInstanceCallback parent;
	private final IVideoPlayer player;

	PlayerAttachRunnable(PlayerInstanceCallback parent, IVideoPlayer player) {
		this.parent = parent;
		this.player = player;
	}

	@Override
	public void run() {
		// A wrapper released since the player was handed over closes it, which gives its slot back.
		if (parent.owner.released)
			player.close();
		else
			parent.owner.startPlayer(player, parent.playOnReady);
	}
	
}
