/*
 * Runs on the activity's handler to bind the stored player to the surface holder, initialize it
 * and start loading the activity's path asynchronously.
 */
package com.arcsoft.ipcameratablet;

class PlayerSetupRunnable implements Runnable {
	
	final DeviceSettingPlayerCallback owner;

	PlayerSetupRunnable(DeviceSettingPlayerCallback parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		// A player cleared before this runnable runs makes it a no-op.
		if (owner.activity.player == null) {
			return;
		}
		owner.activity.player.setSurface(owner.activity.surfaceView
				.getHolder());
		owner.activity.player.init();
		owner.activity.player.setDataSourceAsync(owner.activity.path);
	}
}
