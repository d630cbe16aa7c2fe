/*
 * Click handler that hides the scan tips and sets bQRCodeScaned, which the peer listener needs
 * before it reports success, then saves shared preferences.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;

class AddDeviceQRCodeActivity$5 implements View.OnClickListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$5(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

    @Override
    public void onClick(View v) {
		this$0.ll_scan_tips_layout.setVisibility(View.GONE); 
		this$0.bQRCodeScaned = true;
		this$0.saveSharedPreferences();
    }
}
