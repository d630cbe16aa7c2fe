/*
 * Dialog button handler that closes the dialog, clears the activity's alertDialog reference and
 * goes on to the next activity.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;

class AddDeviceQRCodeActivity$31 implements DialogInterface.OnClickListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$31(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The reference is cleared before the transition, so code it runs sees no open dialog.
		this.this$0.alertDialog = null;
		this.this$0.transitToNextActivity();
	}
}
