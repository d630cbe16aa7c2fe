/*
 * Receives the result of the cloud login started in the listener's 1003 state. On success it
 * continues to the device-config download; otherwise it closes the progress dialog and shows a
 * short toast.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.cloud.LoginCloudTask.LoginCloudCallback;
import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class CloudLoginCallbackThird implements LoginCloudCallback {
	final SearchDeviceActionListener parent;

	CloudLoginCallbackThird(SearchDeviceActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onLoginCloudCompleted(int retCode, AccountBean acc) {
	
		// Success needs a zero code and a non-null account together.
		if (retCode == 0 && acc != null) {
			this.parent.activity.downloadDeviceConfig();
		} else {
			this.parent.activity.dismissProgress();
			SystemUtils.showShortToast(this.parent.activity.getBaseContext(),
					this.parent.activity.getString(Res.string.msg_25));
		}
	}

}
