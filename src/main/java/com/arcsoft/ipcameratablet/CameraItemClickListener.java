/*
 * Click handler for one page of the camera grid: it maps the tapped cell to a camera item, then
 * either offers a required update or opens live preview.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.lecam.amba.utils.StatisticUtils;

class CameraItemClickListener implements AdapterView.OnItemClickListener {
	final MainTabletPage page;
	final int position;
	
	CameraItemClickListener(MainTabletPage page, int position) {
		this.page = page;
		this.position = position;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// four cameras per page
		MainTabletPage.ImageItem cameraItem = (MainTabletPage.ImageItem) page.imageItems.get(position*4+pos);
		if (cameraItem.isForceUpdate()
				&& !cameraItem.isDownloading()
				&& !cameraItem.isInstalling()) {
			page.showUpdateDialog(cameraItem);
		} else {
			// A camera that is downloading or installing ignores the tap.
			if (!cameraItem.isDownloading() && !cameraItem.isInstalling()) {
				page.ignoreResumeRefresh = true;
				// Records the first live-preview timing step before the player is started.
				StatisticUtils.setTime(StatisticUtils.OperationType.LivePreview, 
						StatisticUtils.OperationStep.Step1);
				page.startPlayer(cameraItem);
			}
		}
	}
}
