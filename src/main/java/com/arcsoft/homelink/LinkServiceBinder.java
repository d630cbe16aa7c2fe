/*
 * Binder returned from LinkService.onBind that hands back the service through a weak reference, so
 * a binder held by a client does not keep the service object reachable; getService returns null
 * once that object is collected.
 */
package com.arcsoft.homelink;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class LinkServiceBinder extends Binder {
	final WeakReference serviceRef;

	public LinkServiceBinder(LinkService service) {
		this.serviceRef = new WeakReference(service);
	}

	public LinkService getService() {
		return this.serviceRef != null ? (LinkService) this.serviceRef.get()
				: null;
	}
}
