/*
 * Opens a cancellable date picker when the calendar title is tapped, seeded with the calendar's
 * selectedTime. A chosen date goes to DatePickedListener, and the second button, labelled cancel,
 * goes to CancelButtonListener.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;

import com.arcsoft.lecam.amba.widget.CancelableDatePickerDialog;
import com.arcsoft.lecam.common.Res;

class DatePickerClickListener implements View.OnClickListener {
	final CalendarDialogView owner;
	DatePickerClickListener(CalendarDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		CancelableDatePickerDialog dpd = new CancelableDatePickerDialog(
                owner.context,
                new DatePickedListener(this),
				owner.selectedTime.year, owner.selectedTime.month,
				owner.selectedTime.monthDay);
		dpd.setButton2(owner.context.getResources().getString(Res.string.btn_cancel), new CancelButtonListener(this, dpd));
		dpd.show();
		
	}
	
}
