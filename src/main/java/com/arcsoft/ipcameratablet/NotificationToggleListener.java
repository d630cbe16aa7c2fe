/*
 * Sends the notification subscription request to UPNSManager: it posts handler message 1, then
 * sends value 2 when AppSetting.RecvNotification_Global is true and 1 when it is false.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.upns.UPNSManager;

class NotificationToggleListener implements View.OnClickListener {
	final SettingTabletActivity activity;

	NotificationToggleListener(SettingTabletActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View notificationView) {
		// Pending 0 and 1 messages are removed first, so only the new message 1 stays queued.
		activity.handler.removeMessages(1);
		activity.handler.removeMessages(0);
		activity.handler.sendEmptyMessage(1);
		int subscribe = (AppSetting.RecvNotification_Global ? 2
				: 1);
		UPNSManager.enableSubscriptionAll(activity.getBaseContext(), subscribe,
				new NotificationUpnsCallback(this));
	}
}
