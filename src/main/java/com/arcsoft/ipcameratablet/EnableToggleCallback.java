/*
 * Sets the email switch from a reply unless the page has already finished.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;

class EnableToggleCallback implements UPNSCallBack {
	final EmailSettingPage page;

	EnableToggleCallback(EmailSettingPage p) {
		page = p;
	}

	@Override
	public void operateUPNS(int errcode, Object data) {
		if (page.isFinished()) {
			return;
		}
		// Checked only for code 0 with data whose string form parses as true.
		page.emailSwitch
				.setChecked(errcode == 0
						&& Boolean.parseBoolean(String.valueOf(data)));
	}
}
