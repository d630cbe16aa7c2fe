package com.arcsoft.lecam.amba.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while video plays, with wake locks.
 */
public class ScreenUtils {

	/**
	 * Locks made with a null or empty tag get this name instead.
	 */
	private static final String DEFAULT_TAG = "LeCam:screen";

	/**
	 * Keeps the screen on until the returned lock is released.
	 */
	public static PowerManager.WakeLock alwaysWakeUp(Context context, String tag) {
		PowerManager.WakeLock lock = newLock(context, tag);
		lock.acquire();
		return lock;
	}

	/**
	 * Keeps the screen on for the given milliseconds; the lock lets go by itself.
	 */
	public static PowerManager.WakeLock WakeUpT(Context context, String tag, int millis) {
		PowerManager.WakeLock lock = newLock(context, tag);
		// Timed acquire: the lock is released after millis even if no one calls releaseWakeLock.
		lock.acquire(millis);
		return lock;
	}

	public static void releaseWakeLock(PowerManager.WakeLock lock) {
		// The isHeld check lets callers pass a lock that already timed out or was released.
		if (lock != null && lock.isHeld()) {
			lock.release();
		}
	}

	/**
	 * SCREEN_BRIGHT_WAKE_LOCK is deprecated; the warning is silenced for it alone.
	 */
	@SuppressWarnings("deprecation")
	private static PowerManager.WakeLock newLock(Context context, String tag) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ON_AFTER_RELEASE keeps the screen lit a little longer after the lock is released.
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, tag == null || tag.length() == 0 ? DEFAULT_TAG : tag);
		// Not reference counted, so one release frees the lock however often it was acquired.
		lock.setReferenceCounted(false);
		return lock;
	}
}
