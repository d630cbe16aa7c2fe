/*
 * Dialog button handler that only dismisses the dialog; it never reads the stored activity
 * reference.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final SettingTabletActivity activity;

	DismissDialogListener3(SettingTabletActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
