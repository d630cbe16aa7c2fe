/*
 * Result handler for the subscription request made by NotificationToggleListener. A result of 0
 * replaces any pending message 2 with a new one; any other code shows the msg_18 toast. Either
 * way, any queued message 1 is dropped and message 0 is sent.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class NotificationUpnsCallback implements UPNSCallBack {
	final NotificationToggleListener owner;

	NotificationUpnsCallback(NotificationToggleListener l) {
		this.owner = l;
	}

	@Override
	public void operateUPNS(int result, Object obj) {
		if (result == 0) {
			owner.activity.handler.removeMessages(2);
			owner.activity.handler.sendEmptyMessage(2);
		} else {
			SystemUtils.showShortToast(owner.activity
					.getBaseContext(), owner.activity.getString(R.string.msg_18));
		}
		owner.activity.handler.removeMessages(1);
		owner.activity.handler.sendEmptyMessage(0);
	}
}
