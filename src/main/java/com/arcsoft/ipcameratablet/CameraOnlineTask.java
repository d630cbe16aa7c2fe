/*
 * Runnable that MainPeerListener posts when a peer id of the camera form connects. It looks the
 * item up by source id: a known item is made visible, previewed and refreshed, and an unknown id
 * is passed to updateCameraList with code 4 so the page adds it.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.operation.GetRelayServerIpTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;

class CameraOnlineTask implements Runnable {
    final MainPeerListener peerListener;
    final String cameraId;

    CameraOnlineTask(MainPeerListener listener, String id) {
        peerListener = listener;
        cameraId = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        final MainTabletPage.ImageItem item = peerListener.tabletPage.findItemBySrcId(cameraId);
        if (item != null) {
            if (!item.isFullRelay()) {
                P2pManager.sendFadeData(cameraId);
            }
            item.setCameraVisible(true);
            // The preview request is skipped while message 9 is pending on uiHandler;
            // MainPeerListener re-arms that message for 5 s when its own peer comes online.
            if (!peerListener.tabletPage.uiHandler.hasMessages(9)) {
                item.sendPreviewRequest();
            }
            // start preview pulling now
            if (peerListener.tabletPage.previewManager != null) {
                peerListener.tabletPage.previewManager.start(item, item.getThumbnailURL());
            }
            peerListener.tabletPage.requestGridRefresh();
            // get relay server ip/port now
            if (item.isFullRelay()) {
                new GetRelayServerIpTask(peerListener.tabletPage.username, item.getSrcId(), null,
                        peerListener.tabletPage.relayIpCallback).start();
            }
            // The mark is cleared before setTimeZone so a later reconnect does not repeat the
            // call.
            if (item.isUpdateMarked()) {
                item.setUpdateMarked(false);
                peerListener.tabletPage.setTimeZone(item.getSrcId());
            }
        } else {
            Log.i("MainActivity", "process add message because camera is now online");
            peerListener.tabletPage.updateCameraList(4, new Object[]{cameraId});
        }
    }
}
