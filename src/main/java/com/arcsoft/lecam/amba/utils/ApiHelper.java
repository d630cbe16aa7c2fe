package com.arcsoft.lecam.amba.utils;

import android.os.Build;

/**
 * Which optional platform calls the running Android version offers.
 */
public class ApiHelper {

	/**
	 * DownloadManager.addCompletedDownload, by which a saved file shows in the Downloads app
	 * (API 12).
	 */
	public static final boolean HAS_DownManagerAddCompletedFile = Build.VERSION.SDK_INT >= 12;
}
