package com.arcsoft.lecam.amba.service;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.arcsoft.homelink.LinkService;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.NotificationUtils;

import java.util.HashMap;

public class LinkServiceUtils {
	private static final String LOG_TAG = LinkServiceUtils.class
			.getSimpleName();
	private static HashMap sConnectionMap = new HashMap();
	public static LinkService sService = null;

	/**
	 * Binds through the parent activity when there is one, so the binding lives with the outer
	 * activity rather than an embedded child. Returns null if binding fails; unbindFromService
	 * accepts that null and only logs.
	 */
	public static ServiceToken bindToService(Context context,
			ServiceConnection callback) {
		if (context instanceof Activity) {
			Activity realActivity = ((Activity) context).getParent();
			if (realActivity != null)
				context = realActivity;
		}
		ContextWrapper cw = new ContextWrapper(context);
		ServiceBinder sb = new ServiceBinder(callback);
		Intent intent = new Intent().setClass(cw, LinkService.class);
		// Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
		// running. The wrapper is recorded only when bindService reports success.
		if (cw.bindService(intent, sb, 1)) {
			// The map is keyed by the ContextWrapper itself, which is new on each call, so every
			// token names exactly one binding.
			sConnectionMap.put(cw, sb);
			return new ServiceToken(cw);
		}
		Log.e(LOG_TAG, "Failed to bind to service");
		return null;
	}

	/**
	 * Returns null until some binding has connected and again after the last unbind or a
	 * disconnect.
	 */
	public static Handler getSyncHandler() {
		if (sService != null)
			return sService.getHandler();
		else
			return null;
	}

	public static void setForeground(Activity activity) {
		if (sService != null)
			sService.showForegroundNotification(activity);
	}

	/**
	 * Posts a camera alert in the status bar through the bound service: the title, the ticker text
	 * as message, and subTitle as the camera's source id that tapping the alert opens. The image,
	 * count and time are not shown. Without a bound service there is no context to post from, so
	 * the alert is only logged.
	 */
	public static void showNotification(String title, byte image[],
			int count, String subTitle, String ticker, long when) {
		if (sService == null) {
			Log.e(LOG_TAG, "showNotification without service: " + title);
			return;
		}
		NotificationUtils.sendNotificationNew(sService, title, ticker, subTitle);
	}

	public static void stopForeground() {
		if (sService != null)
			sService.hideForegroundNotification();
	}

	public static void unbindFromService(ServiceToken token) {
		if (token == null) {
			Log.e(LOG_TAG, "Trying to unbind with null token");
			return;
		}
		ContextWrapper cw = token.mWrappedContext;
		ServiceBinder sb = (ServiceBinder) sConnectionMap.remove(cw);
		if (sb == null) {
			Log.e(LOG_TAG, "Trying to unbind for unknown Context");
			return;
		}
		cw.unbindService(sb);
		// The shared service reference is dropped only once no binding remains, because other
		// tokens may still rely on it.
		if (sConnectionMap.isEmpty())
			sService = null;
	}

}
