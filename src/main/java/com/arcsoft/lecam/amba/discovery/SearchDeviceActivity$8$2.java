/*
 * Login callback for the next button on view 1001. A zero result with an account present uploads
 * the config to the cloud. Otherwise the progress circle is hidden and a short failure toast
 * appears.
 */
package com.arcsoft.lecam.amba.discovery;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.cloud.LoginCloudTask;
import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class SearchDeviceActivity$8$2 implements LoginCloudTask.LoginCloudCallback {
	final SearchDeviceActivity$8 this$1;

	SearchDeviceActivity$8$2(SearchDeviceActivity$8 listener) {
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
