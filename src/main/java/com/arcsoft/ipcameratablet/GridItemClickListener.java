/*
 * Click listener for a grid cell's new-camera button; it passes the cell's item to the adapter's
 * page through handleNewCameraClick.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {
	final MainTabletPage.ImageItem item;
	final CameraGridAdapter adapter;

	GridItemClickListener(CameraGridAdapter adapter, MainTabletPage.ImageItem item) { 
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.page.handleNewCameraClick(this.item);
	}
}
