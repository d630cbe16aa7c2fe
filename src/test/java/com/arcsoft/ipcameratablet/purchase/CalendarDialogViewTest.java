/*
 * Builds the recorded-video calendar popup on a Robolectric activity at a chosen date and drives
 * its month-paging listeners directly with a null view. Each test reads back two things: the
 * popup's selectedTime and the Time of the CalendarPage that the switcher currently shows. Where
 * it matters, a test also checks the page's day and the title text.
 */
package com.arcsoft.ipcameratablet.purchase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.format.Time;
import android.widget.TextView;

import com.arcsoft.lecam.amba.calendar.Utils;
import com.arcsoft.lecam.common.Res;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Month paging of the calendar popup of the recorded videos: next and previous cross year
 * boundaries, the page shows the first of the new month and the title follows.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDialogViewTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private CalendarDialogView open(int year, int month, int day) {
		Time t = new Time();
		// Time.set takes second, minute, hour, day, month and year, and the month is zero-based,
		// so open(2025, 11, 15) is noon on 15 December 2025. normalize(true) returns the
		// milliseconds that the popup's constructor takes.
		t.set(0, 0, 12, day, month, year);
		return new CalendarDialogView(activity, "account", "camera1", "", 0, t.normalize(true), null);
	}

	private Time page(CalendarDialogView view) {
		// The page's own Time shows what is on screen, which can differ from selectedTime, so both
		// are checked.
		return ((CalendarPage) view.switcher.getCurrentView()).getTime();
	}

	@Test
	public void nextMonthCrossesIntoTheNewYear() {
		CalendarDialogView view = open(2025, 11, 15);
		NextMonthClickListener next = new NextMonthClickListener(view);
		next.onClick(null);
		// Runs the tasks queued on the main looper, so any work that the click posted has run
		// before the title is read.
		ShadowLooper.idleMainLooper();
		// Month 11 plus one wraps to month 0, and the year goes from 2025 to 2026.
		assertEquals(2026, view.selectedTime.year);
		assertEquals(0, view.selectedTime.month);
		assertEquals(2026, page(view).year);
		assertEquals(0, page(view).month);
		assertEquals(1, page(view).monthDay);
		// The title is looked up from the switcher's root view and must equal
		// Utils.formatMonthYear of the new selectedTime.
		TextView title = (TextView) view.switcher.getRootView().findViewById(Res.id.title);
		assertEquals(Utils.formatMonthYear(activity, view.selectedTime), title.getText().toString());
	}

	@Test
	public void previousMonthGoesBackAYear() {
		CalendarDialogView view = open(2026, 0, 31);
		// 31 January 2026 minus one month wraps month 0 back to month 11 of 2025.
		new PreviousMonthClickListener(view).onClick(null);
		assertEquals(2025, view.selectedTime.year);
		assertEquals(11, view.selectedTime.month);
		assertEquals(11, page(view).month);
	}

	@Test
	public void thirtyFirstMovesToTheNextMonthNotPastIt() {
		// 31 January plus one month must show February, not 3 March
		CalendarDialogView view = open(2026, 0, 31);
		// Next from 31 January must land on month 1, February. Previous must then return to month
		// 0, so paging both ways lands back on the starting month.
		new NextMonthClickListener(view).onClick(null);
		assertEquals(2026, page(view).year);
		assertEquals(1, page(view).month);
		new PreviousMonthClickListener(view).onClick(null);
		assertEquals(0, page(view).month);
	}


	@Test
	public void weekStartsOnTheLocaleFirstDay() {
		CalendarDialogView view = open(2026, 5, 1);
		// The expected value comes from the default Calendar of the running locale, so the test
		// holds in any locale.
		assertEquals(java.util.Calendar.getInstance().getFirstDayOfWeek(), view.getWeekStartDay());
	}
}
