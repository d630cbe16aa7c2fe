/*
 * Confirms the rename dialog by passing the trimmed name to device.validateName with the owner's
 * presenter, then hides the keyboard and dismisses the dialog.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class NameEditOkListener implements DialogInterface.OnClickListener {
	final Context context;
	final DeviceSettingPanel owner;
	final android.widget.EditText input;
	final View view;

	NameEditOkListener(DeviceSettingPanel o, android.widget.EditText i,
			Context c, View v) {
		owner = o;
		input = i;
		context = c;
		view = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		String name = input.getText().toString().trim();
		// No local check is made; the trimmed text, even if empty, goes straight to validateName.
		owner.device.validateName(name, owner.presenter);
		SystemUtils.hideSoftKeyboard(context, view);
		dialog.dismiss();
	}
}
