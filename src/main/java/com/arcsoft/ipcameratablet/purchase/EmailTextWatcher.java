package com.arcsoft.ipcameratablet.purchase;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps EmailPopup.selectedEmail equal to the typed text, so the edit dialog that reopens after the
 * contact picker shows what was typed when the contact has no email.
 */
class EmailTextWatcher implements TextWatcher {
	final EmailPopup popup;

	EmailTextWatcher(EmailPopup popup) {
		this.popup = popup;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs after every edit, including text set from code, so selectedEmail follows the
		// field.
		popup.selectedEmail = s.toString();
	}
}
