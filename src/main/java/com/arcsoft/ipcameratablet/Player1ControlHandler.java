/*
 * Maps the player bar's callbacks onto the activity: back press, switching between audio talk and
 * resume on the player, opening the details panel, entering ptz mode and showing the delete
 * dialog. onTalkStart does nothing while details or ptz mode is already on, and the toggle does
 * nothing without a player.
 */
package com.arcsoft.ipcameratablet;

class Player1ControlHandler implements PlayerBarCallback {
	final Player1TabletActivity activity;

	Player1ControlHandler(Player1TabletActivity activity) { 
		this.activity = activity;
	}

	public void onBack() {
		this.activity.onBackPressed();
	}

	public void onSettingToggled(boolean toggle) {
		if (this.activity.player != null) {
			if (toggle)
				this.activity.player.startAudioTalk(new FullRelayCallbackAdapter(this));
			else
				this.activity.player.resume();
		}
	}

    public void onRecordList() {
        activity.detailsMode = true;
        activity.updateDetailPanels();
    }

	public void onTalkStart() {
		if (this.activity.detailsMode || this.activity.ptzMode)
			return;

		this.activity.ptzMode = true;
		this.activity.updatePtzPanels();
	}

	public void onTalkStop() {
		this.activity.detailsPanel.showDeleteDialog();
	}
}
