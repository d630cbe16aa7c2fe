package com.arcsoft.ipcameratablet;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text typed in the e-mail dialog, so the dialog reopens with it after a contact pick
 * that brings no address.
 */
class EmailTextWatcher implements TextWatcher {
	final EmailSettingPage page;

	EmailTextWatcher(EmailSettingPage page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Overwritten on every edit, so this always holds the whole current text, including an
		// empty string.
		page.pendingEmail = s.toString();
	}
}
