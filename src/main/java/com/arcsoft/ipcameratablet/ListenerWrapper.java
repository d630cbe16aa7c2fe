/*
 * Forwards dialog clicks to an optional listener, so callers may pass null and the click then does
 * nothing here.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

final class ListenerWrapper implements DialogInterface.OnClickListener {
	final DialogInterface.OnClickListener listener;
	
	ListenerWrapper(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onClick(dialog, which);
		}
	}
	
}
