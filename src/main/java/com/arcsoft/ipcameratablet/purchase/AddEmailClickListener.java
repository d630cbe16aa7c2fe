/*
 * Handles the OK button of the add dialog. It checks the typed address, then sends it with the
 * host's label to UPNSManager.addEmail, and an AddEmailCallback finishes the update when the reply
 * arrives.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class AddEmailClickListener implements DialogInterface.OnClickListener {
	final EmailPopup popup;
	final EditText input;
	final View layout;

	AddEmailClickListener(EmailPopup popup, EditText input, View layout) {
		this.popup = popup;
		this.input = input;
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String email = input.getText().toString().trim();
		// Blank or whitespace-only input stops here with a toast, and no request is sent.
		if (TextUtils.isEmpty(email)) {
			SystemUtils.showShortToast(popup.context, popup.context.getString(R.string.invalid_email));
		} else {
			try {
				// The limit counts UTF-8 bytes, not characters: 256 or more bytes is refused, so a
				// 255-byte address passes, while a multi-byte letter counts several times. An
				// encoding exception is only printed, and the request still goes ahead.
				if (email.getBytes("UTF-8").length >= 256) {
					SystemUtils.showLongToast(popup.context,
							String.format(popup.context.getString(R.string.limited_name_length), Integer.valueOf(255)));
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			popup.showProgress(popup.context.getString(R.string.connecting_message));
			UPNSManager.addEmail(popup.host.getLabel(), email, new AddEmailCallback(this, email));
			SystemUtils.hideSoftKeyboard(popup.context, layout);
			dialog.dismiss();
		}
	}
}
