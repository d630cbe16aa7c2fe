/*
 * Checks the Wi-Fi form before going on. An empty network name stops with a toast. So does an
 * empty password, when a listed network was picked and its password field is visible. Otherwise
 * the soft keyboard is hidden, the next view is shown and the prepare-to-scan dialog opens.
 */
package com.arcsoft.lecam.amba.discovery;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class AddDeviceQRCodeActivity$3 implements View.OnClickListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$3(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

    @Override
    public void onClick(View v) {
		// The name is checked first, so an empty name gives only the network toast even if the
		// password is empty too.
		if( TextUtils.isEmpty(this$0.wifiName.getText().toString())) {
			Toast.makeText(this$0, Res.string.network_empty, Toast.LENGTH_SHORT).show();
		}
		else if(this$0.bSelectWifiFromList && this$0.findViewById(Res.id.wifi_password_view).getVisibility() == View.VISIBLE 
			&& TextUtils.isEmpty(this$0.wifiPassword.getText().toString())) { //选择的填写密码
			Toast.makeText(this$0, Res.string.password_empty, Toast.LENGTH_SHORT).show();
		}
		else {
			// 收起键盘
			SystemUtils.hideSoftKeyboard(this$0,  this$0.getCurrentFocus());
			this$0.changeToNextView();
			this$0.showPrepareScanQRcodeDlg();
		}
    }
}
