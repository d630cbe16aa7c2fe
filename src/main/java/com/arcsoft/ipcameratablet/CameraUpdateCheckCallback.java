/*
 * Receives the results of a camera update check and copies each result onto the first grid item
 * whose source id matches, ignoring case. Results are paired with ids by index, so a null argument
 * or a length mismatch drops the whole batch.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.CheckCameraRet;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.xmpp.CheckCameraUpdateTask$CheckCameraUpateCallback;

import java.util.List;

class CameraUpdateCheckCallback implements CheckCameraUpdateTask$CheckCameraUpateCallback {
    final MainTabletPage tabletPage;

    CameraUpdateCheckCallback(MainTabletPage p) {
        tabletPage = p;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCheckCompleted(List srcIds, CheckCameraRet[] result,
                                 boolean allCompleted) {
        if (srcIds != null && result != null && srcIds.size() == result.length) {
            for (int i = 0; i < srcIds.size(); i++) {
                for (final MainTabletPage.ImageItem item : tabletPage.imageItems) {
                    if (item.getSrcId().equalsIgnoreCase((String) srcIds.get(i))) {
                        item.setCheckUpdateResult(result[i]);
                        break;
                    }
                }
            }
            // Once all checks are done, the grid is refreshed at once only when P2P is logged in
            // and message 9 is not pending; otherwise only pendingFlag is set.
            if (allCompleted) {
                if (!P2pManager.isLogin() || tabletPage.uiHandler.hasMessages(9)) {
                    tabletPage.pendingFlag = true;
                } else {
                    tabletPage.requestGridRefresh();
                    tabletPage.removeItemsFromView(null);
                }
            }
        }
    }
}
