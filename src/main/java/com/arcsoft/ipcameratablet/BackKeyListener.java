/*
 * Dialog key listener that consumes the first press of the Back key, so the dialog it is attached
 * to does not close on Back.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final MainTabletPage page;
	
	BackKeyListener(MainTabletPage page) {
		this.page = page;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Held-key repeats and every other key return false, so they go through the dialog's
		// normal handling.
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
	}
}
