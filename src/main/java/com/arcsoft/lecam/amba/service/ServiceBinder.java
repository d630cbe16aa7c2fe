/*
 * Adapts a caller's ServiceConnection so every connect publishes the LinkService into the static
 * field of LinkServiceUtils before forwarding the event, and every disconnect forwards first and
 * then clears that field.
 */
package com.arcsoft.lecam.amba.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.arcsoft.homelink.LinkService;
import com.arcsoft.homelink.LinkServiceBinder;

class ServiceBinder implements ServiceConnection {
	ServiceConnection mCallback;

	ServiceBinder(ServiceConnection callback) {
		mCallback = callback;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		// The cast assumes the binder handed back is a LinkServiceBinder.
		LinkService serviceInner = ((LinkServiceBinder) service).getService();
		LinkServiceUtils.sService = serviceInner;
		if (mCallback != null)
			mCallback.onServiceConnected(className, service);
	}

	public void onServiceDisconnected(ComponentName className) {
		if (mCallback != null)
			mCallback.onServiceDisconnected(className);
		LinkServiceUtils.sService = null;
	}
}
