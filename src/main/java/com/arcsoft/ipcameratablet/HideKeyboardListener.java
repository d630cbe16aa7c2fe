/*
 * Dialog button handler that hides the soft keyboard for the stored view, then dismisses the
 * dialog regardless of which button fired.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class HideKeyboardListener implements DialogInterface.OnClickListener {
	final EmailSettingPage page;
	final View view;

	HideKeyboardListener(EmailSettingPage p, View v) {
		page = p;
		view = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		SystemUtils.hideSoftKeyboard(page.context, view);
		dialog.dismiss();
	}
}
