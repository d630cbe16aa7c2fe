/*
 * Dialog click handler that dismisses the clicked dialog and does nothing more.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	final MainTabletPage page;
	
	DismissOnClickListener(MainTabletPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
