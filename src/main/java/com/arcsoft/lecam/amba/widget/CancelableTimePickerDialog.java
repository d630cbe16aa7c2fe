package com.arcsoft.lecam.amba.widget;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * A TimePickerDialog that reports a time only when the user confirms it; closing it by Back or by
 * the cancel button leaves the caller's time as it was.
 */
public class CancelableTimePickerDialog extends TimePickerDialog {

	public CancelableTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
			boolean is24HourView) {
		// hourOfDay runs 0 to 23 whatever is24HourView is; that flag only changes how the dialog
		// shows it.
		super(context, callBack, hourOfDay, minute, is24HourView);
	}

	public CancelableTimePickerDialog(Context context, int theme, OnTimeSetListener callBack, int hourOfDay,
			int minute, boolean is24HourView) {
		super(context, theme, callBack, hourOfDay, minute, is24HourView);
	}

	/**
	 * Without this, the platform dialog closed by Back or cancel would still call callBack with
	 * the shown time.
	 */
	@Override
	protected void onStop() {
		// Deliberately not reporting the picked time here; only the positive button does.
	}
}
