/*
 * Closes the clicked dialog without any other effect; the WifiListDialog given to the constructor
 * is kept but not read.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class NeutralDialogClickListener implements DialogInterface.OnClickListener {
    
    final WifiListDialog owner;
    
    NeutralDialogClickListener(WifiListDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
