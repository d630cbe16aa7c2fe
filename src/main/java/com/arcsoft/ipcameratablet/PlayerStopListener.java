/*
 * On refresh, turns ptz mode off, redraws the ptz panels and, if the activity has a player that is
 * frozen, unfreezes it.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.ipcameratablet.purchase.Refreshable;

class PlayerStopListener implements Refreshable{
	final Player1TabletActivity activity;
	
	PlayerStopListener(Player1TabletActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void refresh() {
		activity.ptzMode = false;
		activity.updatePtzPanels();
		if (activity.player != null) {
			if (activity.player.frozen) {
				activity.player.unfreeze();
			}
		}
	}
}
