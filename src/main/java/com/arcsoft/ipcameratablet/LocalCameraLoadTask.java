/*
 * Loads the user's cameras from the local content provider in the background and fills the tablet
 * grid with them on completion. doInBackground turns each stored CameraInfo into a hidden
 * ImageItem; onPostExecute sets visibility, adds the items, sends preview requests and starts
 * preview updates. The loaded items are used only when the page has no items yet, so a page that
 * already holds items keeps them untouched.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.CameraInfoHelper;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class LocalCameraLoadTask extends AsyncTask<Void, Void, List<MainTabletPage.ImageItem>> {
    final MainTabletPage tabletPage;

    LocalCameraLoadTask(MainTabletPage p) {
        tabletPage = p;
    }

    // create a new image item from the stored camera info
    private MainTabletPage.ImageItem buildImageItem(CameraInfo ci) {
        final MainTabletPage.ImageItem item = new MainTabletPage.ImageItem(tabletPage);
        item.setSrcId(ci.getSrcId());
        item.setDid(ci.getDid());
        item.setDvrServiceId(ci.getDvrServiceId());
        item.setDvrServiceName(ci.getDvrServiceName());
        item.setDvrStatus(ci.getDvrStatus());
        item.setName(ci.getName());
        item.setThumbnailURL(ci.getThumbnailURL());
        // Items start hidden; onPostExecute decides the real visibility.
        item.setCameraVisible(false);
        return item;
    }

    private void refreshItems() {
        for (final MainTabletPage.ImageItem item : tabletPage.imageItems) {
            item.sendPreviewRequest();
        }
    }

    //noinspection unchecked
    @Override
    protected List<MainTabletPage.ImageItem> doInBackground(Void... params) {
        final List<MainTabletPage.ImageItem> items = new ArrayList<MainTabletPage.ImageItem>();
        final List<CameraInfo> cameras = CameraInfoHelper.fetchCameraInfos(
                tabletPage.mActivity.getContentResolver(), tabletPage.username);
        for (final CameraInfo ci : cameras) {
            items.add(buildImageItem(ci));
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<MainTabletPage.ImageItem> result) {
        // Results that arrive after the page started closing are dropped, and the end log line is
        // skipped too.
        if (!tabletPage.isClosing()) {
            if (result != null && result.size() > 0 && tabletPage.imageItems.size() == 0) {
                for (final MainTabletPage.ImageItem item : result) {
                    // first set visibility of item
                    if (P2pManager.isLogin() && !tabletPage.uiHandler.hasMessages(9)) {
                        item.setCameraVisible(P2pManager.isCameraOnline(item.getSrcId()));
                    } else {
                        item.setCameraVisible(true);
                    }
                    tabletPage.addOrUpdateItem(item);
                }
                // send 'preview' request to all items
                refreshItems();
                tabletPage.updatePreviewTask(0, 0);
                tabletPage.requestGridRefresh();
            }
            Log.i("MainActivity", "end GetCameraList from local DB");
        }
    }
}
