/*
 * Click handler that makes the scan-failure tips layout visible; a matching handler hides it again
 * with GONE.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;

class AddDeviceQRCodeActivity$6 implements View.OnClickListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$6(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

	// 扫码失败，显示后续步骤
	@Override
	public void onClick(View v) {
		this$0.ll_scan_failed_tips_layout.setVisibility(View.VISIBLE);
	}
}
