/*
 * Checks text helpers against the values the time-zone screens, record timer and video lists show:
 * ZonePicker's offset format and sorted zone list, zone names read from a camera's report,
 * duration strings from TimeZoneUtils and MusicUtils, and where ThumbPathInfo saves thumbnails.
 */
package com.arcsoft.lecam.amba.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Zone list, offsets and timer texts as the time-zone screens, the record timer and the video
 * lists show them.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeTextTest {

    @Test
    public void zoneOffsetIsSentAsGmtHoursAndMinutes() {
        // formatOffset pads the hour to two digits, while the list's "gmt" entry below does not:
        // GMT+08:00 against GMT+8:00.
        assertEquals("GMT+08:00", ZonePicker.formatOffset(TimeZone.getTimeZone("Asia/Shanghai")));
        assertEquals("GMT+05:30", ZonePicker.formatOffset(TimeZone.getTimeZone("Asia/Kolkata")));
        assertEquals("GMT+00:00", ZonePicker.formatOffset(TimeZone.getTimeZone("UTC")));
    }

    @Test
    public void zoneListIsSortedByOffsetAndNamesTheCity() {
        Context context = RuntimeEnvironment.getApplication();
        List zones = ZonePicker.getSortedZones(context, false);
        assertFalse(zones.isEmpty());
        // Starting at Integer.MIN_VALUE lets the first offset pass the non-decreasing check.
        int previous = Integer.MIN_VALUE;
        boolean sawShanghai = false;
        for (Object item : zones) {
            Map zone = (Map) item;
            int offset = (Integer) zone.get("offset");
            assertTrue(offset >= previous);
            previous = offset;
            if ("Asia/Shanghai".equals(zone.get("id"))) {
                sawShanghai = true;
                assertEquals("Shanghai", zone.get("name"));
                assertEquals("GMT+8:00", zone.get("gmt"));
                assertEquals("Asia/Shanghai", ZonePicker.obtainTimeZoneFromItem(zone).getID());
            }
        }
        assertTrue(sawShanghai);

        // A camera reports the zone the way the app sent it: id, offset text and seconds.
        assertEquals("Shanghai", ZonePicker.getZoneName(context, "Asia/Shanghai GMT+08:00 offset 28800"));
        assertEquals("Buenos Aires", ZonePicker.getZoneName(context, "America/Argentina/Buenos_Aires"));
        assertNull(ZonePicker.getZoneName(context, "Nowhere/Atlantis"));
        assertNull(ZonePicker.getZoneName(context, ""));
    }

    @Test
    public void recordTimerAndDurations() {
        assertEquals("00:00", TimeZoneUtils.millisecondToTimeString(0L, false));
        // 65999 ms is truncated to 65 s, so 01:05; the true flag forces an hour field even at
        // zero, giving 0:01:05.
        assertEquals("01:05", TimeZoneUtils.millisecondToTimeString(65999L, false));
        // From one hour up an unpadded hour field is added: 3723000 ms is 1 h 2 min 3 s.
        assertEquals("1:02:03", TimeZoneUtils.millisecondToTimeString(3723000L, false));
        assertEquals("0:01:05", TimeZoneUtils.millisecondToTimeString(65000L, true));

        Context context = RuntimeEnvironment.getApplication();
        // makeTimeString takes seconds: 75 gives 1:15 and 3601 gives 1:00:01.
        assertEquals("0:12", MusicUtils.makeTimeString(context, 12));
        assertEquals("1:15", MusicUtils.makeTimeString(context, 75));
        assertEquals("1:00:01", MusicUtils.makeTimeString(context, 3601));
    }

    @Test
    public void thumbnailsAreSavedInTheThumbFolderUnlessGivenAPath() {
        // A source without a leading $ is not local, and a bare save name ends up under a
        // thumbicon folder.
        ThumbPathInfo cloud = new ThumbPathInfo("https://localhost:18443/thumb/7", "7");
        assertFalse(cloud.isLocalSource());
        assertTrue(cloud.getThumbSave().endsWith("thumbicon/7"));

        ThumbPathInfo local = new ThumbPathInfo("$/sdcard/DCIM/a.jpg", "/sdcard/thumbs/a.jpg");
        assertTrue(local.isLocalSource());
        assertEquals("/sdcard/DCIM/a.jpg", local.getLocalSourcePath());
        assertEquals("/sdcard/thumbs/a.jpg", local.getThumbSave());

        assertEquals("", new ThumbPathInfo("", "").getThumbSave());
    }
}
