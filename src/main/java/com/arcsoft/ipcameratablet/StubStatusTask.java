/*
 * Runnable that MainPeerListener posts for a stub status change; it applies the did and status to
 * setItemUpdateState on the uiHandler thread.
 */
package com.arcsoft.ipcameratablet;

class StubStatusTask implements Runnable {
    final MainPeerListener peerListener;
    final String cameraId;
    final int status;

    StubStatusTask(MainPeerListener listener, String id, int s) {
        peerListener = listener;
        cameraId = id;
        status = s;
    }

    @Override
    public void run() {
        peerListener.tabletPage.setItemUpdateState(cameraId, status);
    }
}
