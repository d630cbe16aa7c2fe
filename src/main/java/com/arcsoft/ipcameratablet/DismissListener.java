/*
 * Closes the dialog whose positive button was pressed; DvrPlanView attaches it to its message
 * dialog when SystemUtils.getVersionNO() is 11 or more.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissListener
    implements DialogInterface.OnClickListener {
    final DvrPlanView owner;

    DismissListener(DvrPlanView paramDvrPlanView) {
        this.owner = paramDvrPlanView;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
