/*
 * Loads the cameras stored for prefs_username through the content resolver and turns each one into
 * an offline ImageItem. On completion the items are added only if the page is not closing and its
 * list is still empty. Online state comes from P2pManager when logged in and no message 9 is
 * pending; otherwise every item is marked online. Afterwards, cached thumbnails are read, the
 * preview task is set to range 0..0, and the item views are refreshed.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MainPhonePage$8 extends AsyncTask<Void, Void, List<ImageItem>> {
	MainPhonePage$8(final MainPhonePage page) {
		super();
		this.page = page;
	}

	/**
	 * Copies identity, DVR and display fields. Online is always false here, and onPostExecute sets
	 * the actual value.
	 */
	private ImageItem formatImageItem(final CameraInfo camera) {
		final ImageItem imageItem = new ImageItem(this.page);
		imageItem.setSrcId(camera.getSrcId());
		imageItem.setDid(camera.getDid());
		imageItem.setDvrServiceId(camera.getDvrServiceId());
		imageItem.setDvrServiceName(camera.getDvrServiceName());
		imageItem.setDvrStatus(camera.getDvrStatus());
		imageItem.setName(camera.getName());
		imageItem.setThumbnailURL(camera.getThumbnailURL());
		imageItem.setIsOnline(false);
		return imageItem;
	}

	private void readCacheThumbnail() {
		final Iterator iterator = this.page.mImageItemList.iterator();

		while (iterator.hasNext()) {
			ImageItem imageItem = (ImageItem) iterator.next();
			imageItem.readCacheThumbnail();
		}
	}

	protected List<ImageItem> doInBackground(final Void[] params) {
		final List<CameraInfo> cameralist = CameraInfoHelper.fetchCameraInfos(this.page.mActivity.getContentResolver(), this.page.prefs_username);
		final List<ImageItem> imageItemList = new ArrayList<ImageItem>();

		for (final CameraInfo camera : cameralist) {
			final ImageItem imageItem = this.formatImageItem(camera);
			imageItemList.add(imageItem);
		}
		return imageItemList;
	}

	protected void onPostExecute(final List<ImageItem> result) {
		if (!this.page.isClosing()) {
			if (result != null) {
				// An empty result or an already populated list is left unchanged, so these items
				// are never added on top of existing ones.
				if ((result.size() > 0) && (this.page.mImageItemList.size() == 0)) {
					for (final ImageItem item : result) {
						if ((P2pManager.isLogin()) && (!this.page.handler.hasMessages(9))) {
							final boolean online = P2pManager.isCameraOnline(item.getSrcId());
							item.setIsOnline(online);
						} else {
							item.setIsOnline(true);
						}
						this.page.addItemToView(item);
					}
					this.readCacheThumbnail();
					this.page.updateGetDevicePreviewTask(0, 0);
					this.page.updateImageItems();
				}
			}
			Log.i("MainPhonePage", "end GetCameraList from local DB");
		}
	}
	final MainPhonePage page;
}
