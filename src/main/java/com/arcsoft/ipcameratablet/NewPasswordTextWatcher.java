/*
 * Filters each edit of the watched EditText and copies the accepted text into the activity's
 * password field, which UpdatePasswordTask and ConfirmPasswordDialogListener later read.
 */
package com.arcsoft.ipcameratablet;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UserPasswordUtils;

class NewPasswordTextWatcher implements TextWatcher {
	final SettingTabletActivity activity;
	final EditText editText;

	NewPasswordTextWatcher(SettingTabletActivity a, EditText e) {
		this.activity = a;
		this.editText = e;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String temp;

		if (s.length() > 0) {

			int cursorPosition;
			// This checks the character before the caret. For "ab1" with the caret at 3 it checks
			// index 2, '1'. A selection start below 1 falls back to index 0.
			if (this.editText.getSelectionStart() >= 1) {
				cursorPosition = this.editText.getSelectionStart() - 1;
			} else {
				cursorPosition = 0;
			}
			char oneCharacter = s.charAt(cursorPosition);
			// The multi-byte test scans the whole string, while each rejection deletes one
			// character at cursorPosition. That deletion runs this watcher again, which records
			// the remaining text.
			if (UserPasswordUtils.containMultiByteChar(s.toString())) {
				SystemUtils.showShortToast(activity.getApplicationContext(),
						activity.getResources().getString(R.string.invalid_multi_bytes));
				s.delete(cursorPosition, (cursorPosition + 1));
				return;
			}
			if (!UserPasswordUtils.isValidPasswordChar((char) oneCharacter)) {
				SystemUtils.showShortToast(activity.getApplicationContext(),
						activity.getResources().getString(R.string.invalid_password_symbol));
				s.delete(cursorPosition, (cursorPosition + 1));
				return;
			}
			if (UserPasswordUtils.isChinese(oneCharacter)) {
				SystemUtils.showShortToast(activity.getApplicationContext(),
						activity.getResources().getString(R.string.invalid_chinese));
				s.delete(cursorPosition, (cursorPosition + 1));
				return;
			}
		}
		// Empty input bypasses the checks and stores an empty string. String.format makes a String
		// separate from the Editable, which keeps changing.
		temp = String.format("%s", s);
		activity.password = temp;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
