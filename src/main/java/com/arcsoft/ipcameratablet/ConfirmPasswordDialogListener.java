/*
 * Confirm button handler for the change-password dialog that keeps the dialog open until the input
 * passes its checks. It first clears the showing flag so a button press does not close it, then
 * checks accountName and password through UserPasswordUtils and requires password to equal
 * storageName. Only when every check passes does it restore the flag, call loadAccountInfo, hide
 * the keyboard and dismiss.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UserPasswordUtils;

import java.lang.reflect.Field;

class ConfirmPasswordDialogListener implements DialogInterface.OnClickListener {

	final SettingTabletActivity activity;
	final View view;

	ConfirmPasswordDialogListener(SettingTabletActivity a, View v) {
		this.activity = a;
		this.view = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clear the dialog's showing flag so the button click does not close it
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both values must pass the UserPasswordUtils test, or the length message is shown with 6
		// and 26 formatted into it.
		if (UserPasswordUtils.invalidPassword(activity.accountName)
				&& UserPasswordUtils.invalidPassword(activity.password)) {
			// On a mismatch the dialog stays open with its input, so the user can correct it.
			if (!activity.password.equals(activity.storageName)) {
				SystemUtils.showShortToast(activity.getApplicationContext(),
						activity.getResources().getString(R.string.invalidconfirmpassword));
			} else {
				// The flag has to be set back to true first, otherwise dismiss() below would not
				// close the dialog.
				try {
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.loadAccountInfo();
				SystemUtils.hideSoftKeyboard(activity, view);
				dialog.dismiss();
			}
		} else {
			SystemUtils.showShortToast(activity.getApplicationContext(), String.format(activity.getResources()
					.getString(R.string.wrong_password_length), Integer.valueOf(6),
					Integer.valueOf(26)));

		}
	}
}
