/*
 * When a page index is picked, it scrolls the grid to that page, records it as current and
 * refreshes previews, then posts a delayed task 800 ms later.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;

import com.arcsoft.ipcameratablet.widget.IndexSelectedListener;

class PageSwitchListener implements IndexSelectedListener {

	final MainTabletPage page;
	
	PageSwitchListener(MainTabletPage page) {
		this.page = page;
	}
	
    @Override
    public void onIndexSelected(int nIndex) {
    	page.scrollLayout.scrollToPage(nIndex);
    	page.setCurrentPage(nIndex);
    	page.updatePreviewTask(0, 0);
    	// A Handler made this way uses the calling thread's looper, so the delayed task runs on
    	// that same thread.
    	new Handler().postDelayed(new ClearFlagTask(this), 800);
    }
}
