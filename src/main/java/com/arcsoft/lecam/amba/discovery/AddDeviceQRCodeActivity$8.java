/*
 * Click handler whose action depends on the button's current label. When the label equals the done
 * string, it finishes the activity once. Otherwise it steps back to the previous view.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;

import com.arcsoft.lecam.common.Res;

class AddDeviceQRCodeActivity$8 implements View.OnClickListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$8(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }

	@Override
	public void onClick(View v) {
		if( this$0.newQRButton.getText().equals( this$0.getString(Res.string.qrc_done)) ) { 
			// Setting activityFinished first makes repeated clicks and the peer listener do
			// nothing afterwards.
			if(!this$0.activityFinished) {
				this$0.activityFinished = true;
				this$0.finish();
			}
		}
		else { 
			this$0.changedToPreviousView();
		}
	}
}
