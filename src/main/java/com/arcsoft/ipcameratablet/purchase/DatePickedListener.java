/*
 * Applies a date chosen in the picker to the calendar dialog, jumping only when the year or month
 * changes.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
	final DatePickerClickListener owner;
	DatePickedListener(DatePickerClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Years outside 1900 to 2100 are ignored entirely, and the keyboard is then left as it is.
		if(year >= 1900 && year <= 2100){
			if (owner.owner.selectedTime.year != year
					|| owner.owner.selectedTime.month != month) {
				// The picker's month is 0-based like Time.month; a pick inside the month already
				// shown causes no jump.
				owner.owner.selectedTime.set(day, month, year);
				owner.owner.selectedTime.normalize(true);
				owner.owner.goTo(owner.owner.selectedTime, true);
			}
			SystemUtils.hideSoftKeyboard(owner.owner.context, view);
		}
	}
}
