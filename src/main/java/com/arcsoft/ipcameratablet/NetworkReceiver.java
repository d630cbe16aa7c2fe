/*
 * Reacts to network-state broadcasts for the page's live previews. On disconnect, it stops all
 * previews. On reconnect with no search pending, it logs back into the cloud if needed and
 * restarts all previews.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.cloud.ASCManager;

class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("com.DXGTech.SeeingCloud.NetworkStateChanged")) {
            // A missing state extra counts as connected.
            boolean flag = intent.getBooleanExtra("com.DXGTech.SeeingCloud.NetworkCurrentState", true);
            // Stopping previews ignores searchPending; only the reconnect path checks it.
            if (!flag) {
                if (page.previewManager != null) {
                    page.previewManager.stopAll();
                }
            } else if (!page.searchPending) {
                // Login is attempted only when ASCManager reports it is not logged in, so repeated
                // reconnects do not start duplicate logins.
                if (!ASCManager.isLogin())
                {
                    ASCManager.Login(context, page.username, page.password, page.cloudToken, page.cloudLoginCallback);
                }
                if (page.previewManager != null) {
                    page.previewManager.restartAll();
                }
            }
        }
    }

    NetworkReceiver(MainTabletPage maintabletpage) {
        super();
        page = maintabletpage;
    }

    final MainTabletPage page;
}
