/*
 * Dialog button handler that only closes the dialog, leaving the activity's current view and
 * fields as they were.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;

class AddDeviceQRCodeActivity$27 implements DialogInterface.OnClickListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$27(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
