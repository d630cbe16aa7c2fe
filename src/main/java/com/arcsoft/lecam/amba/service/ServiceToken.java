/*
 * Holds the wrapped context that keys the connection map on unbind.
 */
package com.arcsoft.lecam.amba.service;

import android.content.ContextWrapper;

public class ServiceToken {
	ContextWrapper mWrappedContext;

	public ServiceToken(ContextWrapper context) {
		mWrappedContext = context;
	}
}
