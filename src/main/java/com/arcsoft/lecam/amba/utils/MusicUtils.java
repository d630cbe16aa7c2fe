package com.arcsoft.lecam.amba.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Durations as the media players show them.
 */
public class MusicUtils {

	/**
	 * A duration in seconds as "m:ss", or "h:mm:ss" from one hour on; negative durations count
	 * as 0.
	 */
	public static String makeTimeString(Context context, long secs) {
		if (secs < 0) {
			secs = 0;
		}
		if (secs < 3600) {
			// Example: 125 seconds gives "2:05". Locale.US keeps the digits ASCII.
			return String.format(Locale.US, "%d:%02d", secs / 60, secs % 60);
		}
		// Example: 3725 seconds gives "1:02:05".
		return String.format(Locale.US, "%d:%02d:%02d", secs / 3600, (secs / 60) % 60, secs % 60);
	}
}
