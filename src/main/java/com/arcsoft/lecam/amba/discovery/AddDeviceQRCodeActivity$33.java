/*
 * Key listener that stops the Back key from closing the dialog it is attached to.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AddDeviceQRCodeActivity$33 implements DialogInterface.OnKeyListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$33(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 点击Back键(物理键和虚拟返回键)
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Returning true consumes the first Back press; repeats and every other key return
			// false and get default handling.
			return true;
		}
		return false;
	}
}
