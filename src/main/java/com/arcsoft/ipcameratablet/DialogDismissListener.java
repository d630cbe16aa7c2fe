/*
 * Dialog click handler whose only action is to dismiss the dialog that was clicked.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final MainTabletPage page;
	
	DialogDismissListener(MainTabletPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
