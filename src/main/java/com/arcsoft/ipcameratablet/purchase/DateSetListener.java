/*
 * Applies a date chosen in the picker that DateFieldClickListener opens. The picked year, month
 * and day are set on the calendar passed to the constructor. The field's id then decides whether
 * that instant is stored, in seconds, as the schedule's start or its end. The field text is
 * redrawn in the same format that showScheduleEditor uses.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	DateSetListener(DateFieldClickListener dateListener,
			Calendar pickedCalendar, View dateView,
			ScheduleInfoFix editedSchedule) {
		this.owner = dateListener;
		this.calendar = pickedCalendar;
		this.view = dateView;
		this.schedule = editedSchedule;
	}

	@Override
	public void onDateSet(DatePicker picker, int year,
			int month, int dayOfMonth) {
		// Only the date fields change, so the time of day already in the calendar is kept.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// Milliseconds are divided by 1000 and the remainder dropped; for example, 90,500 ms is
		// stored as 90.
		if (view.getId() == R.id.from_date)
			schedule.getmScheduleInfo().rangeStart = (calendar.getTime()
					.getTime() / 1000L);
		else if (view.getId() == R.id.to_date)
			schedule.getmScheduleInfo().rangeEnd = (calendar.getTime()
					.getTime() / 1000L);
		((TextView) view)
				.setText(this.owner.owner.useLocaleDateFormat ? DateFormat
						.getDateInstance(2, Locale.getDefault())
						.format(calendar.getTime()).toString()
						: android.text.format.DateFormat.format(
								this.owner.owner.dateFormatPattern,
								calendar.getTime()));
		SystemUtils.hideSoftKeyboard(owner.owner.context, picker);
	}

	DateFieldClickListener owner;
	Calendar calendar;
	View view;
	ScheduleInfoFix schedule;
}
