/*
 * Receives the relay server address that CameraOnlineTask requests for full-relay items and stores
 * host and port on the first item whose source id matches, ignoring case. A failed lookup or an
 * empty id is ignored.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.operation.GetRelayServerIpTask.GetRelayServerIpCallback;

class RelayServerCallback implements GetRelayServerIpCallback {
    final MainTabletPage tabletPage;

    RelayServerCallback(MainTabletPage p) {
        tabletPage = p;
    }

    @Override
    public void onCompleted(String srcId, boolean success, String host, String port) {
        if (success && !TextUtils.isEmpty(srcId)) {
            // store the relay server address on the matching item
            for (final MainTabletPage.ImageItem item : tabletPage.imageItems) {
                if (item.getSrcId().equalsIgnoreCase(srcId)) {
                    item.setRelayServerHost(host);
                    item.setRelayServerPort(port);
                    break;
                }
            }
        }
    }
}
