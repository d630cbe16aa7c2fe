/*
 * Posts camera alert notifications that open SplashActivity with the alert's source id attached.
 * setContext must run first, because it stores the context that generateNotification uses.
 * sendNotificationNew caches the NotificationManager in a static field on first use and creates
 * the alert channel on Android 8 and later if it is missing. It then posts one auto-cancelling
 * notification.
 */
package com.arcsoft.lecam.amba.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.SplashActivity;
import com.arcsoft.lecam.common.Res;

public class NotificationUtils {

	private static final String TAG = NotificationUtils.class.getSimpleName();

	/**
	 * Since Android 8 a notification shows only on a channel; camera alerts have this one.
	 */
	private static final String CHANNEL_ID = "camera_alerts";

	/**
	 * Fetched from the first context passed to sendNotificationNew and reused for every later
	 * call.
	 */
	private static NotificationManager notificationManager;
	/**
	 * Set only by setContext; generateNotification passes it on unchecked, so setContext must run
	 * before any notification is generated.
	 */
	private static Context context;

	/**
	 * The msg argument is not forwarded: username becomes the notification title and title becomes
	 * its body text.
	 */
	public static void generateNotification(String username, String title, String msg, String srcId) {
		sendNotificationNew(context, username, title, srcId);
	}

	private static PendingIntent getPendingIntent(Context context, String srcId) {
		final int JUMP_TO_ID = 1;

		Intent intent = new Intent(context, SplashActivity.class);

		// CLEAR_TOP with SINGLE_TOP reuses a SplashActivity already on top instead of stacking
		// another; NEW_TASK is needed because the intent can be started from the application
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
		intent.putExtra("com.DXGTech.SeeingCloud.startresult", JUMP_TO_ID);

		// Request code 0 makes every alert share one PendingIntent. FLAG_UPDATE_CURRENT overwrites
		// its extras with the latest srcId, and FLAG_ONE_SHOT lets it fire only once.
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void sendNotificationNew(Context context, String title, String msg, String srcId) {
		Log.i(TAG, String.format("NotificationGenerator, srcId=[%s], title=[%s], msg=[%s]", srcId, title, msg));

		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Once the channel exists, later calls skip creation.
		if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					SystemUtils.getAppName(context), NotificationManager.IMPORTANCE_DEFAULT));
		}

		PendingIntent contentIntent = getPendingIntent(context, srcId);

		// An empty or null title falls back to the app name, so the heading is not blank.
		if(TextUtils.isEmpty(title)) {
			title = SystemUtils.getAppName(context);
		}

		Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(Res.drawable.logo_in_statusbar).setContentTitle(title).setContentText(msg)
				.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(msg))
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).setContentIntent(contentIntent).build();

		// A fixed id makes each new alert replace the one already shown rather than add another.
		int notifId = 0;
		notificationManager.notify(notifId, notification);
	}

	public static void setContext(Context context) {
		// Keeps the application context, which lives as long as the process, rather than an
		// activity that could be destroyed while still referenced.
		NotificationUtils.context = context.getApplicationContext();
	}

}
