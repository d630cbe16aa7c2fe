/*
 * Dialog button handler that closes the dialog and clears the page's stored reference to it.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener {
	final MainTabletPage page;
	
	ClearDialogListener(MainTabletPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		page.alertDialog = null;
	}
}
