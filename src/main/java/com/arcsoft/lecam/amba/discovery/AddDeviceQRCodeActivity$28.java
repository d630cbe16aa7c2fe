/*
 * Dialog button handler that moves the activity on to its next view and then closes the dialog
 * that offered the choice.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;

class AddDeviceQRCodeActivity$28 implements DialogInterface.OnClickListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$28(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.this$0.changeToNextView();
		dialog.dismiss();
	}
}
