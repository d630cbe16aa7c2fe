package com.arcsoft.lecam.amba.utils;

import com.arcsoft.upns.TimeZoneSetting;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Time texts of the record timer and the phone's time zone as the push server takes it.
 */
public class TimeZoneUtils {

	/**
	 * An elapsed time as "mm:ss", or "h:mm:ss" from one hour on; with withHours set the hours are
	 * always shown. Negative times count as 0.
	 */
	public static String millisecondToTimeString(long millis, boolean withHours) {
		// 3725000 ms gives 3725 s and "1:02:05"; 65000 ms gives "01:05". Clamping before dividing
		// keeps negative times from giving negative fields.
		long seconds = Math.max(0L, millis) / 1000;
		long hours = seconds / 3600;
		long minutes = (seconds / 60) % 60;
		long secs = seconds % 60;
		if (hours > 0 || withHours) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, secs);
	}

	/**
	 * The phone's zone id and its current offset from GMT in seconds.
	 */
	public static TimeZoneSetting getTimeZoneSetting() {
		TimeZone tz = TimeZone.getDefault();
		TimeZoneSetting setting = new TimeZoneSetting();
		setting.strTimeZoneID = tz.getID();
		// getOffset includes daylight saving at this moment, in ms. Shanghai's 28800000 becomes
		// 28800.
		setting.iTimeZoneOffset = tz.getOffset(System.currentTimeMillis()) / 1000;
		return setting;
	}
}
