/*
 * Click handler that asks the page's scroll layout to resume its tab, with no other effect.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class TabResumeClickListener implements View.OnClickListener {
	final MainTabletPage page;
	
	TabResumeClickListener(MainTabletPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		page.scrollLayout.resumeTab();
	}
}
