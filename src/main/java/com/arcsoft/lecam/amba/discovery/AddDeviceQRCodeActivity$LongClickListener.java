/*
 * Long-click listener that consumes every item long press by returning true, so no click or
 * context menu follows that press.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;
import android.widget.AdapterView;

public class AddDeviceQRCodeActivity$LongClickListener implements AdapterView.OnItemLongClickListener {
	final AddDeviceQRCodeActivity this$0;

    public AddDeviceQRCodeActivity$LongClickListener(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }
	@Override
	public boolean onItemLongClick(AdapterView<?> view, View v, int position, long id) {
		return true;
	}
}
