/*
 * Tests MonthActivity with two video date groups passed through the intent, opening on 10 March
 * 2014. launch builds each group as a MediaRecord from a one-row MatrixCursor with _id, gpdate and
 * cnt columns, serializes the list into the extras next to the from-date millis, and sets up the
 * activity. The tests then scan the 6 by 7 grid through getInfoAt and tap cells with openDay. A
 * further test calls the static buildDayCounts directly to check how a list becomes a date-keyed
 * map of CalendarInfo.
 */
package com.arcsoft.lecam.amba.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.MatrixCursor;
import android.os.Bundle;

import com.arcsoft.data.model.MediaRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The recorded-video calendar marks the days that have videos and, on a tap on one, tells the
 * video list which date group to show.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthActivityTest {

	/**
	 * The cursor is moved to its only row before MediaRecord reads it. It is closed right after
	 * construction, so the record is used only with what it read then.
	 */
	private static MediaRecord group(String date, int count) {
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "gpdate", "cnt" });
		c.addRow(new Object[] { 1, date, count });
		c.moveToFirst();
		MediaRecord record = new MediaRecord(c);
		c.close();
		return record;
	}

	private MonthActivity launch() {
		ArrayList<MediaRecord> groups = new ArrayList<MediaRecord>();
		// The 9th is listed before the 5th, so getPos reports a group's list index rather than its
		// date order: the 5th is at index 1.
		groups.add(group("2014/03/09", 1));
		groups.add(group("2014/03/05", 3));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthActivity.class);
		intent.putExtra("com.DXGTech.SeeingCloud.fromdate",
				new GregorianCalendar(2014, Calendar.MARCH, 10, 12, 0).getTimeInMillis());
		Bundle b = new Bundle();
		b.putSerializable("com.DXGTech.SeeingCloud.datelist", groups);
		intent.putExtras(b);
		return Robolectric.buildActivity(MonthActivity.class, intent).setup().get();
	}

	@Test
	public void opensOnTheShownMonthAndMarksDaysWithVideos() {
		MonthActivity activity = launch();
		assertEquals(2014, activity.getShownYear());
		assertEquals(Calendar.MARCH, activity.getShownMonth());

		int marked = 0;
		// The 42 cells are 6 rows of 7. cell / 7 gives the row and cell % 7 the column, so cell 15
		// is row 2, column 1.
		for (int cell = 0; cell < 42; cell++) {
			CalendarInfo info = activity.getInfoAt(cell / 7, cell % 7);
			if (info != null) {
				marked++;
				if ("2014/03/05".equals(info.getDate())) {
					assertEquals(3, info.getCount());
					assertEquals(1, info.getPos());
				}
			}
		}
		// Only the two dates that have groups get an info. Every other cell returns null.
		assertEquals(2, marked);
	}

	@Test
	public void tappingADayWithVideosBroadcastsItsGroupAndCloses() {
		MonthActivity activity = launch();
		// A one-element array lets the anonymous receiver write the result. -1 means no broadcast
		// arrived, and -2 means one arrived without the extra.
		final int[] received = { -1 };
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received[0] = intent.getIntExtra("com.DXGTech.SeeingCloud.grouppos", -2);
			}
		}, new IntentFilter("com.DXGTech.SeeingCloud.videodatechange"), Context.RECEIVER_NOT_EXPORTED);

		int emptyCell = -1;
		int videoCell = -1;
		for (int cell = 0; cell < 42; cell++) {
			CalendarInfo info = activity.getInfoAt(cell / 7, cell % 7);
			// The first empty cell is kept for the negative tap. The cell showing the 9th is the
			// one with videos.
			if (info == null && emptyCell < 0) {
				emptyCell = cell;
			} else if (info != null && "2014/03/09".equals(info.getDate())) {
				videoCell = cell;
			}
		}
		assertTrue(videoCell >= 0);
		// A tap on a day without videos returns false and leaves the calendar open.
		assertFalse(activity.openDay(emptyCell / 7, emptyCell % 7));
		assertFalse(activity.isFinishing());

		assertTrue(activity.openDay(videoCell / 7, videoCell % 7));
		// The broadcast is delivered through the main looper, which must run before received is
		// read.
		ShadowLooper.idleMainLooper();
		// 0 is the list index of the 9 March group, the one tapped.
		assertEquals(0, received[0]);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void groupsAreKeyedByTitleAndOtherItemsIgnored() {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(group("2014/03/05", 3));
		list.add("not a group");
		list.add(group("2014/03/05", 4));
		// The string is skipped. The two groups for the 5th keep one entry, which the later one
		// overwrites: pos 2 is its index in the mixed list, counting the string, and count 4 is
		// its own count.
		java.util.HashMap<String, CalendarInfo> map = MonthActivity.buildDayCounts(list);
		assertEquals(1, map.size());
		assertNotNull(map.get("2014/03/05"));
		assertEquals(2, map.get("2014/03/05").getPos());
		assertEquals(4, map.get("2014/03/05").getCount());
		// A null list gives a map with no entry rather than an exception.
		assertNull(MonthActivity.buildDayCounts(null).get("2014/03/05"));
	}
}
