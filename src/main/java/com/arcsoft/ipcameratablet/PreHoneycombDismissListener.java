/*
 * Closes the message dialog when its positive button is pressed; DvrPlanView uses it when
 * SystemUtils.getVersionNO() is below 11.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class PreHoneycombDismissListener
  implements DialogInterface.OnClickListener
{
  final DvrPlanView owner;
  
  PreHoneycombDismissListener(DvrPlanView paramDvrPlanView)
  {
    this.owner = paramDvrPlanView;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
