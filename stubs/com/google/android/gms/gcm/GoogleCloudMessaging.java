package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms:play-services-gcm,
 * which is only on Google's Maven and needs Play services on the device). Here there is no Google
 * server: register() always fails with IOException("SERVICE_NOT_AVAILABLE"), as on a device without
 * Play services, so the app registers for push by its P2P id instead. getMessageType reads the
 * "message_type" extra of a GCM intent, which means an ordinary message when absent.
 */
public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_GCM = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private static GoogleCloudMessaging sInstance;

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging();
		}
		return sInstance;
	}

	/** Always fails: no Play services here. */
	public String register(String... senderIds) throws IOException {
		// Google's register() registers with the GCM server and returns a registration id; this
		// stub always throws instead.
		throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
	}

	public void unregister() throws IOException {
		throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
	}

	/** The type of a received GCM intent: its "message_type" extra, MESSAGE_TYPE_GCM when absent. */
	public String getMessageType(Intent intent) {
		if (intent == null || !"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			return null;
		}
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_GCM : type;
	}

	public void close() {
	}
}
