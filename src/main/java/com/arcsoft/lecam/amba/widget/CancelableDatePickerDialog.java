package com.arcsoft.lecam.amba.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A DatePickerDialog that reports a date only when the user confirms it. Older platforms also
 * called the listener when the dialog closed by Back or by the cancel button; here closing without
 * confirming leaves the caller's date as it was.
 */
public class CancelableDatePickerDialog extends DatePickerDialog {

	/**
	 * monthOfYear counts from 0, so January is 0, as the platform dialog takes it.
	 */
	public CancelableDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}

	public CancelableDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
	}

	/**
	 * Without this, the platform dialog closed by Back or cancel would still call callBack with
	 * the shown date.
	 */
	@Override
	protected void onStop() {
		// Deliberately not reporting the picked date here; only the positive button does.
	}
}
