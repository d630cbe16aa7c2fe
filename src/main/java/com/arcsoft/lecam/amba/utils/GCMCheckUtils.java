package com.arcsoft.lecam.amba.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether push messages can come through Google Cloud Messaging: that needs Google Play services
 * on the phone and a registration that worked. Without it the app registers for push by its P2P
 * id and keeps its own service logged in.
 */
public class GCMCheckUtils {

	private static final String GMS_PACKAGE = "com.google.android.gms";

	/**
	 * Volatile, so a flag set on any thread is seen by later checks.
	 */
	private static volatile boolean sEnforceNonsupport = false;

	public static boolean isSupportGCM(Context context) {
		// The sticky flag, a missing context or getVersionNO below 8 each rule GCM out.
		if (sEnforceNonsupport || context == null || SystemUtils.getVersionNO() < 8) {
			return false;
		}
		try {
			// Throws NameNotFoundException when Google Play services is not installed; only its
			// presence is checked.
			context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Called when no GCM registration id could be had: GCM counts as unsupported from then on,
	 * for as long as the app runs.
	 */
	public static void setEnforceNonsupportGcm() {
		sEnforceNonsupport = true;
	}
}
