package com.arcsoft.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text forms of dates and transfer speeds for the plan and download screens.
 */
public class FormatUtils {

	/**
	 * The date of an epoch-millisecond time in the default locale's medium date style.
	 */
	public static String formatDate(long millis) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
				.format(new Date(millis));
	}

	/**
	 * The date of an epoch-millisecond time in the given SimpleDateFormat pattern, such as
	 * "MM/dd/yyyy".
	 */
	public static String formatDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * A speed in bytes per second as "512 B/s", "12.3 KB/s" or "1.5 MB/s"; negative speeds count
	 * as 0.
	 */
	public static String formatSpeed(long bytesPerSecond) {
		// A negative speed would otherwise take the B/s branch and print as a negative number.
		if (bytesPerSecond < 0) {
			bytesPerSecond = 0;
		}
		if (bytesPerSecond < 1024) {
			return bytesPerSecond + " B/s";
		}
		if (bytesPerSecond < 1024 * 1024) {
			// Locale.US keeps the decimal separator a dot in every default locale; 12595 B/s is
			// 12595 / 1024 = 12.3, so "12.3 KB/s".
			return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1024.0);
		}
		return String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024.0 * 1024.0));
	}
}
