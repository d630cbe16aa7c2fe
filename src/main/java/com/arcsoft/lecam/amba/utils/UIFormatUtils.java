package com.arcsoft.lecam.amba.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text forms for the download lists.
 */
public class UIFormatUtils {

	/**
	 * A size in bytes as "512 B", "12.3 KB", "1.5 MB" or "2.0 GB"; negative sizes count as 0.
	 */
	public static String ByteFormatMKB(Context context, long bytes) {
		// 1536 gives "1.5 KB", 1572864 gives "1.5 MB", 1000 gives "1000 B".
		if (bytes < 0) {
			bytes = 0;
		}
		if (bytes < 1024) {
			return bytes + " B";
		}
		// The 1024L keeps the limits long, so the GB limit does not overflow int.
		if (bytes < 1024L * 1024) {
			// Locale.US makes the decimal mark a dot in every language.
			return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
		}
		if (bytes < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.1f GB", bytes / (1024.0 * 1024 * 1024));
	}

	/**
	 * Sets the text of the parent's TextView with that id, if the parent has one.
	 */
	public static void setTextForView(View parent, int id, String text) {
		// parent must not be null. A missing id, or a view that is not a TextView, is ignored.
		View view = parent.findViewById(id);
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}
}
