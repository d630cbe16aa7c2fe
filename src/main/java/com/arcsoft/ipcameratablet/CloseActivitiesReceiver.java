/*
 * Finishes the player activity when the close-activities broadcast arrives, matching the action
 * case-insensitively. The activity's unusedFlag makes later broadcasts return early, so finish is
 * called at most once for that activity.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;

class CloseActivitiesReceiver extends BroadcastReceiver{
	final Player1TabletActivity activity;
	
	CloseActivitiesReceiver(Player1TabletActivity activity) { 
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equalsIgnoreCase("com.DXGTech.SeeingCloud.close.activities")) {
			Log.e("Player1TabletActivity", "receiver close activity broadcast");
			if (activity.unusedFlag)
				return;
			activity.unusedFlag = true;
			activity.finish();
		}
	}
}
