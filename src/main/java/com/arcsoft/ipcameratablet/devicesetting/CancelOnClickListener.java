/*
 * Dialog button listener that dismisses the dialog whichever button was pressed. It holds a
 * reference to the SubscriptionPage that built it.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {
    CancelOnClickListener(SubscriptionPage h) {
        owner = h;
    }

    final SubscriptionPage owner;
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
	}
}
