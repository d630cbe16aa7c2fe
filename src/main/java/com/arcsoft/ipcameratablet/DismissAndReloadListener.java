/*
 * Dialog button handler that closes the dialog and then has the page log out and exit.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissAndReloadListener implements DialogInterface.OnClickListener {
	final MainTabletPage page;
	
	DismissAndReloadListener(MainTabletPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		page.logoutAndExit();
	}
}
