/*
 * Handles a tap on a Wi-Fi list row. It puts the SSID in the name field and clears the password.
 * It shows the password field if that network is encrypted, flags the choice as taken from the
 * list, then closes the list dialog.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.lecam.amba.data.WifiItem;

// 选择wifi，点击之后填写密码
class AddDeviceQRCodeActivity$32 implements AdapterView.OnItemClickListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$32(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A position outside mWifiList changes no fields, but the dialog is still closed below.
        if(position >= 0 && position < this$0.mWifiList.size()) {
        	this$0.wifiName.clearFocus();
        	WifiItem wifiItem = (WifiItem)this$0.mWifiList.get(position);
        	this$0.wifiName.setText(wifiItem.getSsid());
        	this$0.wifiPassword.setText("");
			this$0.showPassWordView(this$0.wifiHasEncryption(wifiItem.getSsid()), true);
			this$0.bSelectWifiFromList = true; 
        }

        if(this$0.alertDialog != null) {
			this$0.alertDialog.dismiss();
			this$0.alertDialog = null;
        }
		
	}
}
