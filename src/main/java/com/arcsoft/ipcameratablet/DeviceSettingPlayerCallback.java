/*
 * Stores a delivered player on the settings activity and posts a PlayerSetupRunnable to the
 * activity's handler to set it up; a null player is only logged.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.IVideoPlayer;
import com.arcsoft.lecam.amba.IVideoPlayer$IVideoPlayerCallback;
import com.arcsoft.lecam.amba.Log;

class DeviceSettingPlayerCallback implements IVideoPlayer$IVideoPlayerCallback {

	final DeviceSettingActivity activity;
	
	DeviceSettingPlayerCallback(DeviceSettingActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onGetPlayerInstance(IVideoPlayer player) {
		if (player != null) {
			activity.player = player;
			activity.handler.post(
					new PlayerSetupRunnable(this)
				);
		} else {
			Log.e("DeviceSettingActivity",
					"GetVideoPlayerTask failed, player = null"
				);
		}
		// Cleared on both paths once a result has arrived.
		activity.playerTask = null;
	}

}
