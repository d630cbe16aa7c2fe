/*
 * Receives the result of the cloud login started from DeviceListItemClickListener and reaches the
 * activity through that listener's activity field. Status 0 with an account continues to
 * downloadDeviceConfig; any other result closes the progress dialog and shows a short toast.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.cloud.LoginCloudTask.LoginCloudCallback;
import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class DeviceLoginCallback implements LoginCloudCallback {
    final DeviceListItemClickListener itemClickListener;
    
    DeviceLoginCallback(DeviceListItemClickListener itemClickListener) {
    	this.itemClickListener = itemClickListener;
    }
    
	@Override
    public void onLoginCloudCompleted(int status, AccountBean accountBean) {
        // A zero status alone is not enough: a null account bean is handled as a failure.
        if (status == 0 && accountBean != null) {
            itemClickListener.activity.downloadDeviceConfig();
        }
        else {
        	itemClickListener.activity.dismissProgress();
        	
            Context context = itemClickListener.activity.getBaseContext();
            SystemUtils.showShortToast(context, itemClickListener.activity.getString(R.string.msg_25));
        }
    }
}
