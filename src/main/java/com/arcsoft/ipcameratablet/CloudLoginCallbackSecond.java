/*
 * Receives the result of the cloud login started in the listener's 1002 state. On success it
 * continues to downloading device configuration; any other result ends the wait with a short
 * toast.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.cloud.LoginCloudTask.LoginCloudCallback;
import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class CloudLoginCallbackSecond implements LoginCloudCallback {
	final SearchDeviceActionListener parent;

	CloudLoginCallbackSecond(SearchDeviceActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onLoginCloudCompleted(int retCode, AccountBean acc) {
		// A zero code with a null account still counts as failure.
		if (retCode == 0 && acc != null) {
			this.parent.activity.downloadDeviceConfig();
		} else {
			// This closes the progress dialog the listener opened before calling Login.
			this.parent.activity.dismissProgress();
			SystemUtils.showShortToast(this.parent.activity.getBaseContext(),
					this.parent.activity.getString(Res.string.msg_25));
		}
	}
}
