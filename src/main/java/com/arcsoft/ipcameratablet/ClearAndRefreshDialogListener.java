/*
 * Dialog button handler that closes the dialog, clears the page's reference to it, then reloads
 * the camera list.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class ClearAndRefreshDialogListener implements DialogInterface.OnClickListener {
	final MainTabletPage page;
	
	ClearAndRefreshDialogListener(MainTabletPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		page.alertDialog = null;
		page.refreshCameraList();
	}
}
