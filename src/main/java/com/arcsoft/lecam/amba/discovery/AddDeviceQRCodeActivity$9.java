/*
 * Click handler that finishes the activity at most once, setting activityFinished so the peer
 * listener also stops acting.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;

class AddDeviceQRCodeActivity$9 implements View.OnClickListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$9(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

	@Override
	public void onClick(View v) {
		if(!this$0.activityFinished) {
			this$0.activityFinished = true;
			this$0.finish();
		}
	}
}
