/*
 * Turns a pull-to-refresh gesture into page.loadEmails(false); load-more requests are ignored.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.widget.PullToRefreshListView.IXListViewListener;

class EmailListRefreshListener implements IXListViewListener {
	final EmailSettingPage page;

	EmailListRefreshListener(EmailSettingPage p) {
		page = p;
	}

	@Override
	public void onRefresh() {
		// The page's refresh button passes true instead.
		page.loadEmails(false);
	}

	@Override
	public void onLoadMore() {

	}
}
