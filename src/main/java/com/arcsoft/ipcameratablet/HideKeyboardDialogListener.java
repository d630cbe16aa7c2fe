/*
 * Dialog button handler that hides the soft keyboard for the given view and then dismisses the
 * dialog.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class HideKeyboardDialogListener implements DialogInterface.OnClickListener {
	private final SearchDeviceTabletActivity activity;
	private final View view;

	HideKeyboardDialogListener(SearchDeviceTabletActivity activity,
			View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 SystemUtils.hideSoftKeyboard(activity, view);
		 dialog.dismiss();
	}
}
