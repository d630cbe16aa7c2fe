/*
 * Dialog click handler that holds the activity and a WifiItem; its onClick body is empty, so a
 * click runs no code of its own.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.data.WifiItem;

class WifiItemDialogClickListener implements
		DialogInterface.OnClickListener {
	private final SearchDeviceTabletActivity activity;
	private final WifiItem item;

	WifiItemDialogClickListener(
			SearchDeviceTabletActivity activity,
			WifiItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
