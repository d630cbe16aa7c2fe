/*
 * Cancel button handler for the change-password dialog: it discards the three values the text
 * watchers stored on the activity, hides the soft keyboard and closes the dialog.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.lang.reflect.Field;

class CancelPasswordDialogListener implements DialogInterface.OnClickListener {
	final SettingTabletActivity activity;
	final View view;

	CancelPasswordDialogListener(SettingTabletActivity a, View v) {
		this.activity = a;
		this.view = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Restore the dialog's showing flag so that dismiss() really closes it
		try {
			// If the lookup fails, for example when the direct superclass has no mShowing field,
			// the exception is only printed and the dialog is still dismissed.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// All three shared fields are emptied, and LogoutReceiver only returns to login while all
		// three are non-empty.
		activity.accountName = activity.password = activity.storageName = "";
		SystemUtils.hideSoftKeyboard(activity, view);
		dialog.dismiss();
	}
}
