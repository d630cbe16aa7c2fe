/*
 * Handles the date picker's cancel button by hiding the soft keyboard and then cancelling the
 * dialog.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.CancelableDatePickerDialog;

class CancelButtonListener implements DialogInterface.OnClickListener {
	final DatePickerClickListener owner;
	final CancelableDatePickerDialog dialog;
	CancelButtonListener(DatePickerClickListener owner,
                         CancelableDatePickerDialog dpd) {
		this.owner = owner;
        dialog = dpd;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// this.dialog is the stored picker and supplies the focused view; the dialog cancelled
		// next is the parameter that shadows it.
		SystemUtils.hideSoftKeyboard(owner.owner.context, this.dialog.getCurrentFocus());
		dialog.cancel();
	}
}
