/*
 * Long-lived service that holds a high-priority worker thread and the login state for the camera
 * connection. onCreate starts the worker thread and its handler, registers a receiver for the two
 * login-result broadcasts, and then starts an auto-login thread; onDestroy undoes these steps.
 * onStartCommand handles a start marked "rebootdevice" when XMPP notification support is on. In
 * that case the service either stops itself if push messaging is usable, or starts P2P and logs
 * into UPNS with the saved credentials. Bound clients reach the service through LinkServiceBinder,
 * and an activity can put the service in the foreground with an ongoing notification.
 */
package com.arcsoft.homelink;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.arcsoft.rtsp.RtspTransfer;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.EncryptUtils;
import com.arcsoft.lecam.amba.utils.GCMCheckUtils;
import com.arcsoft.lecam.amba.utils.NotificationUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

public class LinkService extends Service {
	static final String TAG = LinkService.class.getSimpleName();
	/** Channel of the ongoing notification that keeps the service in the foreground. */
	static final String FOREGROUND_CHANNEL_ID = "link_service";
	/**
	 * Built on syncThread's looper in onCreate, so getHandler returns null until onCreate has run.
	 */
	private Handler workerHandler;
	private final IBinder binder;
	/**
	 * Started in onCreate and quit in onDestroy. A quit HandlerThread cannot be started again, so
	 * every service instance needs its own.
	 */
	private final HandlerThread syncThread = new HandlerThread(
			"IPCamSyncThread");

	/**
	 * Registered in onCreate and unregistered in onDestroy; an unregister without a matching
	 * register would throw.
	 */
	BroadcastReceiver loginReceiver;

	/**
	 * Filled from preferences in onStartCommand; onDestroy clears username and unifiedId.
	 */
	private String username;
	private String password;
	private String unifiedId;

	public LinkService() {
		this.binder = new LinkServiceBinder(this);
		loginReceiver = new LoginResultReceiver(this);
	}

	/**
	 * Each call starts a new AutoLoginThread, so onCreate's single call keeps auto-login to once
	 * per service instance.
	 */
	private void startAutoLogin() {
		AutoLoginThread autoLogin = new AutoLoginThread(this);
		autoLogin.start();
	}

	public Handler getHandler() {
		return workerHandler;
	}

	/**
	 * Tapping the notification opens the caller's activity class, and SINGLE_TOP reuses that
	 * activity when it is already on top.
	 */
	public void showForegroundNotification(Activity activity) {
		Intent intent = new Intent(this, activity.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// From Android 12 on, a PendingIntent must say whether it is mutable; this one is not.
		int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, flags);

		// The pre-Honeycomb branch that filled a bare Notification through setLatestEventInfo is
		// gone: that method was removed from the platform, and minSdk 14 never took the branch.
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8 on, a foreground notification without a channel makes the system
			// kill the app.
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// The channel persists once created, so it is created only on the first call.
			if (manager.getNotificationChannel(FOREGROUND_CHANNEL_ID) == null) {
				manager.createNotificationChannel(new NotificationChannel(FOREGROUND_CHANNEL_ID,
						SystemUtils.getAppName(this), NotificationManager.IMPORTANCE_LOW));
			}
			builder = new Notification.Builder(this, FOREGROUND_CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Notification notification = builder
				.setContentTitle(SystemUtils.getAppName(this))
				.setSmallIcon(Res.drawable.logo_in_statusbar)
				.setContentIntent(pIntent).getNotification();
		// A foreground notification id must not be 0. Calling this again with id 1 replaces the
		// notification that is shown.
		startForeground(1, notification);

	}

	public void hideForegroundNotification() {
		// The argument true also removes the notification, not just the foreground state.
		stopForeground(true);
	}

	public IBinder onBind(Intent intent) {
		Log.w(TAG, "LinkService some one bind");
		return this.binder;
	}

	public void onCreate() {
		Log.w(TAG, "LinkService create");
		super.onCreate();

		// 10 is Thread.MAX_PRIORITY. It has to be set before start.
		this.syncThread.setPriority(10);
		this.syncThread.start();

		// getLooper blocks until the started thread has prepared its looper, which is why start
		// comes first.
		workerHandler = new Handler(this.syncThread.getLooper());

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.DXGTech.SeeingCloud.logincompleted");
		filter.addAction("com.DXGTech.SeeingCloud.UpnsLoginCompleted");
		// The two login broadcasts come from this app only. From Android 13 on, a receiver
		// registered at run time must say so.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(this.loginReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(this.loginReceiver, filter);
		}

		// Runs after registration, so a login-result broadcast sent from here on gets logged.
		startAutoLogin();
	}

	public void onDestroy() {
		Log.w(TAG, "LinkService destroy");
		unregisterReceiver(this.loginReceiver);

		RtspTransfer.requestUninit(getApplicationContext());
		ASCManager.Cloud_Status = 0;
		// Drops every pending task before the looper quits, so no queued work runs during
		// teardown.
		this.workerHandler.removeCallbacksAndMessages((Object) null);
		this.syncThread.quit();

		username = null;
		unifiedId = null;
		super.onDestroy();
	}

	/**
	 * With START_STICKY, the system may restart the service after a kill with a null intent, so
	 * the null check matters. Trace: with rebootdevice true, a "SupportGcm" preference that
	 * defaults to true and GCM available, the service stops itself. Otherwise, when auto_connect
	 * is set and both username and password are non-empty, it starts P2P and calls
	 * UPNSManager.init. That call gets the unified ID and true when one is saved, and the username
	 * and false when the ID is empty.
	 */
	public int onStartCommand(Intent intent, int flag, int startId) {
		Log.w(TAG, "LinkService onStartCommand");
		if (AppSetting.SUPPORTXMPPNOTIFICATION) {
			if (intent != null) {
				boolean rebootdevice = intent.getBooleanExtra("rebootdevice",
						false);
				if (rebootdevice) {

					SharedPreferences settings = getSharedPreferences(
							"ArcIPCam", 0);
					boolean supportGcm = settings.getBoolean("SupportGcm", true);

					if (GCMCheckUtils.isSupportGCM(this) && supportGcm) {
						Log.i(TAG, "LinkService stopSelf!");
						stopSelf();
						return START_STICKY_COMPATIBILITY;
					}
					Log.i(TAG, "start thread to login upns");
					NotificationUtils.setContext(this);
					boolean autoConnect = settings.getBoolean("auto_connect",
							false);
					if (autoConnect) {
						username = settings.getString(
								"com.DXGTech.SeeingCloud.username", "");
						password = EncryptUtils.decrypt(settings.getString(
								"com.DXGTech.SeeingCloud.password", ""));
						unifiedId = settings.getString(
								"com.DXGTech.SeeingCloud.unifiedID", "");

						if (!TextUtils.isEmpty(username)
								&& !TextUtils.isEmpty(password)) {
							P2pManager
									.startP2p(LinkService.this.getApplicationContext());
							boolean upnsSet = !TextUtils.isEmpty(unifiedId);
							UPNSManager.init(LinkService.this,
									upnsSet ? unifiedId : username, password,
									upnsSet);
						}
					}
				}
			}
		}
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	public boolean onUnbind(Intent intent) {
		Log.w(TAG, "LinkService some one unbind");
		// Returning false means onRebind is not called when clients bind again later.
		return false;
	}
}
