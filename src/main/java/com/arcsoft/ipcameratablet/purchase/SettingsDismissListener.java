/*
 * Receives the settings dialog's dismissal as set up in EmailPopup.initView; the callback takes no
 * action.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnDismissListener {
	final EmailPopup popup;

	SettingsDismissListener(EmailPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {}
}
