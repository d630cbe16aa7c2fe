/*
 * Click handler that asks the page's scroll layout to refresh its tab, with no other effect.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class TabRefreshClickListener implements View.OnClickListener {
	final MainTabletPage page;
	
	TabRefreshClickListener(MainTabletPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		page.scrollLayout.refreshTab();
	}
}
