/*
 * On dismissal, drops the owner's references to its dialog and list view, so any code that reads
 * them afterwards sees null.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class ClearOnDismissListener2 implements DialogInterface.OnDismissListener {
    
    final WifiListDialog owner;
    
    ClearOnDismissListener2(WifiListDialog owner) {
        this.owner = owner;
    }
    
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialog = null;
        owner.listView = null;
    }
}
