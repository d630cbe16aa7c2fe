/*
 * Task posted to mUpdateImageItemlHandler that decodes a thumbnail file, puts the bitmap and its
 * cache flag on the captured item, and then redraws the page's items.
 */
package com.arcsoft.lecam.amba;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class MainPhonePage$27$1 implements Runnable {
	public void run() {
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile yields null for a missing or unreadable file; the item then keeps its old
        // image and nothing is redrawn.
        if (bitmap != null)
        {
            item.setImage(bitmap);
            item.setIsCacheThumbnail(isCache);
            this.receiver.mainPhonePage.updateImageItems();
        }
    }

	MainPhonePage$27$1(MainPhonePage$27 receiver, String path,
            ImageItem item, boolean isCache) {
        this.receiver = receiver;
        this.path = path;
        this.item = item;
        this.isCache = isCache;
	}

    final MainPhonePage$27 receiver;
    final String path;
    final ImageItem item;
    final boolean isCache;
}
