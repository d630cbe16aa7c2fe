/*
 * Login callback used when a device row is chosen. A zero result with a non-null account uploads
 * the config file to the cloud. Any other outcome hides the progress circle and shows a short
 * failure toast.
 */
package com.arcsoft.lecam.amba.discovery;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.cloud.LoginCloudTask;
import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class SearchDeviceActivity$5$2 implements LoginCloudTask.LoginCloudCallback {
	final SearchDeviceActivity$5 this$1;

	SearchDeviceActivity$5$2(SearchDeviceActivity$5 listener) {
		this.this$1 = listener;
	}

	public void onLoginCloudCompleted(int result, AccountBean account) {
		if ((result == 0) && (account != null)) {
			this.this$1.activity.updateConfigFileToCloud();
		} else {
			this.this$1.activity.hideProgressCircle();
			SystemUtils.showShortToast(this.this$1.activity.getBaseContext(), this.this$1.activity.getString(R.string.msg_25));
		}
	}
}
