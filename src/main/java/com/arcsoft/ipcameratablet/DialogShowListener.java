/*
 * When the dialog shows, the positive and negative buttons get the neutral button's height, so all
 * three match.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class DialogShowListener implements DialogInterface.OnShowListener {
	final MainTabletPage page;
	
	DialogShowListener(MainTabletPage page) {
		this.page = page;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		// Reads the page's stored dialog rather than the argument, so page.alertDialog must be set
		// before the dialog is shown.
		Button left = page.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		Button center = page.alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		Button right = page.alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		
		int height = center.getHeight();
		left.setHeight(height);
		right.setHeight(height);
	}
}
