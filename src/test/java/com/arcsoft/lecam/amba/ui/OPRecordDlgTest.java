package com.arcsoft.lecam.amba.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

/**
 * The time zone of a recorded video's title comes from the camera's offset in hours, fractional
 * offsets included.
 */
public class OPRecordDlgTest {

	@Test
	public void offsetsBecomeGmtIdsThatTimeZoneAccepts() {
		// Whole offsets still get ":00" minutes.
		assertEquals("GMT+8:00", OPRecordDlg.gmtId(8));
		assertEquals("GMT+5:30", OPRecordDlg.gmtId(5.5));
		// The sign applies to the whole offset, so -3.5 gives -3:30 and not -3:-30.
		assertEquals("GMT-3:30", OPRecordDlg.gmtId(-3.5));
		assertEquals("GMT+0:00", OPRecordDlg.gmtId(0));
		// 0.75 hours becomes 45 minutes. TimeZone falls back to GMT for an id it does not accept,
		// so a nonzero raw offset shows the id was parsed.
		assertEquals(5 * 3600000 + 45 * 60000, TimeZone.getTimeZone(OPRecordDlg.gmtId(5.75)).getRawOffset());
		assertEquals(-8 * 3600000, TimeZone.getTimeZone(OPRecordDlg.gmtId(-8)).getRawOffset());
	}
}
