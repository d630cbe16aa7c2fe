/*
 * Unregisters the calendar's video receiver when its dialog is dismissed, undoing the registration
 * made in initViews.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class ReceiverUnregisterListener
        implements DialogInterface.OnDismissListener {
    final CalendarDialogView owner;
	ReceiverUnregisterListener(CalendarDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.context.unregisterReceiver(owner.videoReceiver);

	}
}
