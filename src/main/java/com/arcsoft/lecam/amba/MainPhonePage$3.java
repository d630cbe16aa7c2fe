/*
 * Handles taps on a camera tile. Offline items open the player directly. Online items show the
 * update dialog when an update is forced and otherwise open the player.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.widget.AdapterView;

class MainPhonePage$3 implements AdapterView.OnItemClickListener {
	MainPhonePage$3(final MainPhonePage page) {
		super();
		this.page = page;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Assumes grid positions line up with mImageItemList indices.
		final ImageItem item = (ImageItem) this.page.mImageItemList.get(position);
		if (!item.getIsOnline()) {
			this.page.openPlayerUI(item);
		} else if ((item.isForceUpdate()) && (!item.isDownloading()) && (!item.isInstalling())) {
			this.page.showUpdateDialog(item);
		} else if ((!item.isDownloading()) && (!item.isInstalling())) {
			this.page.openPlayerUI(item);
		}
	}

	final MainPhonePage page;
}
