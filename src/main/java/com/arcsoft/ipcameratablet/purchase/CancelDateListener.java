/*
 * Handles the cancel button that DateFieldClickListener puts on its date picker. It hides the soft
 * keyboard for whichever view has focus in that picker, then cancels the dialog without applying
 * the chosen date.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.CancelableDatePickerDialog;

class CancelDateListener implements DialogInterface.OnClickListener {
	CancelDateListener(DateFieldClickListener dateListener,
			CancelableDatePickerDialog dateDialog) {
		this.owner = dateListener;
		this.dialog = dateDialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		SystemUtils.hideSoftKeyboard(owner.owner.context,dialog.getCurrentFocus());
		dialogInterface.cancel();
	}

	DateFieldClickListener owner;
	CancelableDatePickerDialog dialog;
}
