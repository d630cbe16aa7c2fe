/*
 * Runnable that MainPeerListener posts to updateHandler on a DVR expiry or upgrade message. It
 * fetches device info for the id through PurchaseManager and copies service id, service name and
 * status onto the given item; a null result leaves the item unchanged.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;

class DvrInfoFetchTask implements Runnable {
    final MainPeerListener peerListener;
    final String cameraId;
    final MainTabletPage.ImageItem imageItem;

    DvrInfoFetchTask(MainPeerListener listener, String id, MainTabletPage.ImageItem item) {
        peerListener = listener;
        cameraId = id;
        imageItem = item;
    }

    @Override
    public void run() {
        final DeviceInfo info = PurchaseManager.getDeviceInfoByDid(cameraId, true);
        if (info != null) {
            imageItem.setDvrServiceId(info.iServiceID);
            imageItem.setDvrServiceName(info.sServiceName);
            imageItem.setDvrStatus(info.iStatus);
        }
    }
}
