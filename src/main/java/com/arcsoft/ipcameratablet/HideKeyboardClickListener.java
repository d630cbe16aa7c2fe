/*
 * Dialog button handler that hides the soft keyboard for the stored view and then dismisses the
 * dialog, whichever button was pressed.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class HideKeyboardClickListener implements DialogInterface.OnClickListener {
	final EmailSettingPage page;
	final View view;

	HideKeyboardClickListener(EmailSettingPage p, View v) {
		page = p;
		view = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SystemUtils.hideSoftKeyboard(page.context, view);
		dialog.dismiss();
	}

}
