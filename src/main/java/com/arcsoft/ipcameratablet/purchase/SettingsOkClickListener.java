/*
 * Handles the settings dialog's OK button, which initView installs as the negative button; it only
 * dismisses the dialog.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class SettingsOkClickListener implements DialogInterface.OnClickListener {
	final EmailPopup popup;

	SettingsOkClickListener(EmailPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
