/*
 * Confirms removal of one address: shows progress, asks UPNSManager to remove it for this device
 * with an EmailRemoveCallback, then hides the keyboard and closes the dialog.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class EmailRemoveClickListener implements DialogInterface.OnClickListener {
	final EmailSettingPage page;
	final String email;
	final View view;

	EmailRemoveClickListener(EmailSettingPage p, String n, View v) {
		page = p;
		email = n;
		view = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		page.showMessageRes(R.string.connecting_message);
		// The list changes only when the callback reports success.
		UPNSManager.removeEmail(page.device.getLabel(), email,
				new EmailRemoveCallback(this));
		SystemUtils.hideSoftKeyboard(page.context, view);
		dialog.dismiss();
	}
}
