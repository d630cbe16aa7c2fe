/*
 * Confirms the edit dialog: checks the trimmed new address, then asks UPNSManager to replace the
 * old address for this device and passes the reply to an EmailEditCallback.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class EmailEditClickListener implements DialogInterface.OnClickListener {
	final EmailSettingPage page;
	final EditText input;
	final String email;
	final View view;

	EmailEditClickListener(EmailSettingPage p, EditText i, String e, View v) {
		page = p;
		input = i;
		email = e;
		view = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		String new_email = input.getText().toString().trim();
		// Blank input shows a toast and returns before the request and the dismiss() call.
		if (TextUtils.isEmpty(new_email)) {
			SystemUtils.showShortToast(page.context,
					page.getResString(R.string.invalid_email));
			return;
		}

		// Check input length in UTF-8 bytes.
		try {
			byte[] utf8InputValue = new_email.getBytes("UTF-8");
			// The limit counts encoded bytes, not characters: 128 two-byte characters make 256
			// bytes and are rejected, while the message quotes 255.
			if (utf8InputValue.length >= 256) {
				SystemUtils.showLongToast(
						page.context,
						String.format(
								page.getResString(R.string.limited_name_length),
								255));
				return;
			}
		} catch (Exception exp) {
			// If encoding fails, the length check is skipped and the request is still sent.
			exp.printStackTrace();
		}

		page.showMessageRes(R.string.connecting_message);
		UPNSManager.editEmail(page.device.getLabel(), email, new_email,
				new EmailEditCallback(this, new_email));
		SystemUtils.hideSoftKeyboard(page.context, view);
		dialog.dismiss();

	}
}
