/*
 * Closes the edit dialog without editing or deleting the address, hiding the soft keyboard tied to
 * the dialog's layout before dismissing it.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class CancelEditClickListener implements DialogInterface.OnClickListener {
	final EmailPopup popup;
	final View layout;

	CancelEditClickListener(EmailPopup popup, View layout) {
		this.popup = popup;
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SystemUtils.hideSoftKeyboard(popup.context, layout);
		dialog.dismiss();
	}
}
