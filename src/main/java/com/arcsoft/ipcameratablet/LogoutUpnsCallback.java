/*
 * Result handler for the logout UPNS request: a result of 0 or -14 continues through
 * startBackgroundTask, and any other code hides the progress and shows the msg_18 info dialog.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;

class LogoutUpnsCallback implements UPNSCallBack {
	final LogoutClickListener owner;

	LogoutUpnsCallback(LogoutClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void operateUPNS(int result, Object obj) {
		if (result == 0
				|| result == -14) {
			owner.activity.startBackgroundTask();
		} else {
			owner.activity.dismissProgress();
			owner.activity.showInfoDialog(owner.activity
					.getString(R.string.msg_18));
		}
	}
}
