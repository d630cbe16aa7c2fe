/*
 * Runnable posted when a peer disconnects: hides the matching grid item and requests a grid
 * refresh, while an id with no item does nothing.
 */
package com.arcsoft.ipcameratablet;

class CameraOfflineTask implements Runnable {
    final MainPeerListener peerListener;
    final String cameraId;

    CameraOfflineTask(MainPeerListener listener, String id) {
        peerListener = listener;
        cameraId = id;
    }

    @Override
    public void run() {
        final MainTabletPage.ImageItem item = peerListener.tabletPage.findItemBySrcId(cameraId);
        if (item != null) {
            item.setCameraVisible(false);
            peerListener.tabletPage.requestGridRefresh();
        }
    }
}
