/*
 * Broadcast receiver that reads a network state extra; when it reports a lost connection while the
 * activity is in state 1002, it sets loginStarted on the activity.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchNetworkStateReceiver extends BroadcastReceiver {
    final SearchDeviceTabletActivity activity;

    SearchNetworkStateReceiver(SearchDeviceTabletActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to true, so a broadcast without it is treated as connected and
        // ignored.
        boolean currentState = intent.getBooleanExtra("com.DXGTech.SeeingCloud.NetworkCurrentState", true);
        if (!currentState && activity.state == 1002) {
            activity.loginStarted = true;
        }
    }
}
