package com.arcsoft.lecam.amba.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.arcsoft.engine.data.StreamStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The recording-schedule rules of ScheduleInfoFix: a new schedule starts on a whole minute at
 * least one minute ahead and lasts five minutes; an existing one is shown from the camera's
 * record (seconds since the epoch) with its seconds cut; the repeat mode is the record's flag.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

	@Test
	public void newScheduleStartsOnAWholeMinuteAheadAndLastsFiveMinutes() {
		// Taken in whole seconds before construction, so the computed start can be checked against
		// it.
		long before = System.currentTimeMillis() / 1000;
		ScheduleInfoFix fix = new ScheduleInfoFix();
		StreamStatus status = fix.getmScheduleInfo();

		assertTrue(fix.isAddNew());
		// Both ends fall on a whole minute.
		assertEquals(0, status.rangeStart % 60);
		assertEquals(0, status.rangeEnd % 60);
		assertEquals(5 * 60, status.rangeEnd - status.rangeStart);
		// At least one minute ahead, rounded up to the next whole minute, is never more than two
		// minutes ahead. For example, from 10:00:30 the start is 10:02:00, 90 s later.
		assertTrue(status.rangeStart > before);
		assertTrue(status.rangeStart <= before + 2 * 60);
		// The calendar is cut to whole seconds before the comparison, because its milliseconds may
		// be nonzero.
		assertEquals(status.rangeStart * 1000, fix.getStartCalendar().getTimeInMillis() / 1000 * 1000);
	}

	@Test
	public void existingScheduleIsShownFromItsRecordWithSecondsCut() {
		Calendar start = Calendar.getInstance();
		// 08:15:42 local time. The 42 seconds are there so the cut can be seen.
		start.set(2026, Calendar.MARCH, 2, 8, 15, 42);
		StreamStatus record = new StreamStatus();
		record.rangeStart = start.getTimeInMillis() / 1000;
		// One hour long, so the end reads 9 o'clock.
		record.rangeEnd = record.rangeStart + 3600;
		record.flag = 0x3E;
		record.length = 2;

		ScheduleInfoFix fix = new ScheduleInfoFix(record);

		assertFalse(fix.isAddNew());
		// The record object is kept, not copied, so edits made through the fix land in the
		// camera's record.
		assertSame(record, fix.getmScheduleInfo());
		assertEquals(8, fix.getStartCalendar().get(Calendar.HOUR_OF_DAY));
		assertEquals(15, fix.getStartCalendar().get(Calendar.MINUTE));
		assertEquals(0, fix.getStartCalendar().get(Calendar.SECOND));
		assertEquals(9, fix.getEndCalendar().get(Calendar.HOUR_OF_DAY));
		assertEquals(0, fix.getEndCalendar().get(Calendar.SECOND));
		// the repeat mode the screens show and edit is the record's flag (weekday mask)
		assertEquals(0x3E, fix.getmScheduleInfo().flag);
	}

	@Test
	public void scheduleRecordIsTheCamerasTwentyEightByteLayout() throws Exception {
		// The record is 28 bytes, and a round trip through getBytes and parseBytes must keep flag,
		// length and both range ends.
		StreamStatus record = new StreamStatus();
		record.type = 1;
		record.flag = 0x41;
		record.length = 2;
		record.rangeStart = 1767225600L;
		record.rangeEnd = 1767229200L;

		StreamStatus parsed = new StreamStatus();
		parsed.parseBytes(record.getBytes());

		assertEquals(28, record.getBytes().length);
		assertEquals(0x41, parsed.flag);
		assertEquals(2, parsed.length);
		assertEquals(1767225600L, parsed.rangeStart);
		assertEquals(1767229200L, parsed.rangeEnd);
	}
}
