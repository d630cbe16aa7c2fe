/*
 * Click handler that moves straight to the next view, without the form checks the network-confirm
 * handler makes.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;

class AddDeviceQRCodeActivity$4 implements View.OnClickListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$4(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

    @Override
    public void onClick(View v) {
		this$0.changeToNextView();
	}
}
