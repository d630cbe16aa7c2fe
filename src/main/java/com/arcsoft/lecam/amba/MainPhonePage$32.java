/*
 * Handles the cloud login result. A result of 0 does nothing, and 205, 201 and 211 send the user
 * back to the login page. Any other code restarts a 5000 ms delayed message 11 on the page's
 * handler, and every code except 103 also logs a warning.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.cloud.LoginCloudTask;
import com.arcsoft.lecam.amba.data.AccountBean;

class MainPhonePage$32 implements LoginCloudTask.LoginCloudCallback {
	MainPhonePage$32(final MainPhonePage page) {
		super();
		this.page = page;
	}

	public void onLoginCloudCompleted(final int ret, final AccountBean bean) {
		if (ret != 0) {
			if ((ret != 205) && (ret != 201) && (ret != 211)) {
				if (ret == 103) {
					this.page.handler.removeMessages(11);
					this.page.handler.sendEmptyMessageDelayed(11, 5000L);
				} else {
					this.page.handler.removeMessages(11);
					this.page.handler.sendEmptyMessageDelayed(11, 5000L);
					Log.w("MainPhonePage", "Please check the account info");
				}
			} else {
				this.page.quitToLoginPageWhenPasswordChanged();
			}
		}
	}
	final MainPhonePage page;
}
