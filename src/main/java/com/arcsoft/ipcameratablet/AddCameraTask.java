/*
 * Runnable that MainPeerListener posts for an XMPP add-camera message. It asks the tablet page to
 * add the camera with updateCameraList code 4 only when no item with that source id exists yet, so
 * a duplicate id is logged and dropped.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.Log;

class AddCameraTask implements Runnable {
    final MainPeerListener peerListener;
    final String cameraId;

    AddCameraTask(MainPeerListener listener, String id) {
        peerListener = listener;
        cameraId = id;
    }

    @Override
    public void run() {
        final MainTabletPage.ImageItem item = peerListener.tabletPage.findItemBySrcId(cameraId);
        if (item == null) {
            Log.i("MainActivity", "process add message sent by xmpp");
            peerListener.tabletPage.updateCameraList(4, new Object[]{cameraId});
        } else {
            Log.i("MainActivity", "received add message sent by xmpp, but camera already exist.");
        }
    }
}
