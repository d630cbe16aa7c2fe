/*
 * Runnable posted by CameraEventReceiver that decodes an image file into a bitmap and stores it on
 * a grid item. It also records whether the image came from the thumbnail cache, then asks the page
 * to refresh the grid.
 */
package com.arcsoft.ipcameratablet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class ThumbnailLoader implements Runnable {
    ThumbnailLoader(CameraEventReceiver cameraeventreceiver, String s, com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem, boolean flag)
    {
        owner = cameraeventreceiver;
        path = s;
        item = imageitem;
        thumbnailCache = flag;
    }

    @Override
    public void run()
    {
        // The file is decoded on the thread of the handler this runnable was posted to.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A failed decode yields null and leaves the item, its loaded flag and the grid unchanged.
        if(bitmap != null)
        {
            item.setThumbnail(bitmap);
            item.setPreviewLoaded(thumbnailCache);
            owner.page.requestGridRefresh();
        }
    }

    final com.arcsoft.ipcameratablet.MainTabletPage.ImageItem item;
    final String path;
    final boolean thumbnailCache;
    final CameraEventReceiver owner;
}
