/*
 * Handles the OK button of the edit dialog. It checks the typed address the same way the add path
 * does, then sends the old and new values to UPNSManager.editEmail, and an EditEmailCallback
 * applies the change on reply.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class EditEmailClickListener implements DialogInterface.OnClickListener {
	final EmailPopup popup;
	final EditText input;
	final String oldEmail;
	final View layout;

	EditEmailClickListener(EmailPopup popup, EditText input, String oldEmail, View layout) {
		this.popup = popup;
		this.input = input;
		this.oldEmail = oldEmail;
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String email = input.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			SystemUtils.showShortToast(popup.context, popup.context.getString(R.string.invalid_email));
		} else {
			try {
				// Addresses of 256 or more UTF-8 bytes are refused with a toast naming 255 as the
				// limit. If encoding throws, the exception is only printed and the edit still
				// proceeds.
				if (email.getBytes("UTF-8").length >= 256) {
					SystemUtils.showLongToast(popup.context,
							String.format(popup.context.getString(R.string.limited_name_length), Integer.valueOf(255)));
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			popup.showProgress(popup.context.getString(R.string.connecting_message));
			// The oldEmail captured when the dialog was built picks the entry to change, whatever
			// text the field now holds.
			UPNSManager.editEmail(popup.host.getLabel(), oldEmail, email, new EditEmailCallback(this, email));
			SystemUtils.hideSoftKeyboard(popup.context, layout);
			dialog.dismiss();
		}
	}
}
