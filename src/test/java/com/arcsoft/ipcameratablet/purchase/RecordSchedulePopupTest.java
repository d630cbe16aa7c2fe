/*
 * Checks RecordSchedulePopup.formatRepeatMode, which turns a seven-bit week-day mask into text,
 * against day names from the platform. It also checks RepeatMenuListener, which writes a picked
 * mask into a ScheduleInfoFix record and the row's repeat TextView.
 */
package com.arcsoft.ipcameratablet.purchase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Repeat rules of a recording schedule: the week-day mask (bit 0 Sunday) and its text, and what
 * picking a repeat mode writes into the camera's schedule record.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSchedulePopupTest {

	private Activity activity;
	private RecordSchedulePopup popup;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		popup = new RecordSchedulePopup(activity, null);
	}

	private static String day(int d) {
		// The medium-length names come from DateUtils for the Calendar day constants, so the
		// expected text follows the running locale.
		return DateUtils.getDayOfWeekString(d, DateUtils.LENGTH_MEDIUM);
	}

	@Test
	public void namedMasks() {
		assertEquals(activity.getString(R.string.schedule_none), popup.formatRepeatMode(0));
		// 127 sets all seven bits, so every day is on.
		assertEquals(activity.getString(R.string.repeat_mode_erveryday), popup.formatRepeatMode(127));
		// 62 is binary 0111110, bits 1 to 5, Monday to Friday.
		assertEquals(day(Calendar.MONDAY) + " " + day(Calendar.TUESDAY) + " " + day(Calendar.WEDNESDAY) + " "
				+ day(Calendar.THURSDAY) + " " + day(Calendar.FRIDAY), popup.formatRepeatMode(62));
		// 65 is binary 1000001, bits 0 and 6. The expected text puts Saturday before Sunday.
		assertEquals(day(Calendar.SATURDAY) + " " + day(Calendar.SUNDAY), popup.formatRepeatMode(65));
	}

	@Test
	public void otherMasksListTheirDaysFromSunday() {
		// 5 sets bits 0 and 2, Sunday and Tuesday. The expected text keeps a space after Tuesday.
		assertEquals(day(Calendar.SUNDAY) + " " + day(Calendar.TUESDAY) + " ", popup.formatRepeatMode(5));
		// 0x48 is 72, bits 3 and 6, Wednesday and Saturday, with no trailing space.
		assertEquals(day(Calendar.WEDNESDAY) + " " + day(Calendar.SATURDAY), popup.formatRepeatMode(0x48));
	}

	@Test
	public void pickingAModeSetsMaskAndType() {
		View row = LayoutInflater.from(activity).inflate(R.layout.new_schedule_item, null);
		ScheduleInfoFix schedule = new ScheduleInfoFix();
		// The listener is given the schedule record and the inflated row, so each notifyRepeatMode
		// can be checked in both.
		RepeatMenuListener listener = new RepeatMenuListener(new RepeatClickListener(popup), schedule, row);
		listener.notifyRepeatMode(62);
		assertEquals(62, schedule.getmScheduleInfo().flag);
		// For mask 62 the record's length becomes 2. After mask 0 below, both flag and length are
		// 0.
		assertEquals(2, schedule.getmScheduleInfo().length);
		assertEquals(popup.formatRepeatMode(62), ((TextView) row.findViewById(R.id.repeat)).getText().toString());
		listener.notifyRepeatMode(0);
		assertEquals(0, schedule.getmScheduleInfo().flag);
		assertEquals(0, schedule.getmScheduleInfo().length);
	}
}
