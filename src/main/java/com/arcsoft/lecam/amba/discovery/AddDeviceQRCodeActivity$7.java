/*
 * Click handler that hides the scan-failure tips layout; GONE also gives back the space the layout
 * took in its parent.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;

class AddDeviceQRCodeActivity$7 implements View.OnClickListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$7(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

	// 关闭扫码失败提示
	@Override
	public void onClick(View v) {
		this$0.ll_scan_failed_tips_layout.setVisibility(View.GONE);
	}
}
