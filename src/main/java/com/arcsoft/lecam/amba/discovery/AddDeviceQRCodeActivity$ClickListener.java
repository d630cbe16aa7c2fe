/*
 * Item click listener that holds the activity reference and ignores every click on an item.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;
import android.widget.AdapterView;

public class AddDeviceQRCodeActivity$ClickListener implements AdapterView.OnItemClickListener {
	final AddDeviceQRCodeActivity this$0;

    public AddDeviceQRCodeActivity$ClickListener(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
