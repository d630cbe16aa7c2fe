/*
 * Takes the loader's result and hands it to DvrPlanView through the handler queue as message 4097.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.arcsoft.ipcameratablet.purchase.PlanLoadListener;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;

import java.util.Collections;
import java.util.List;

class PlanLoadCallback
  implements PlanLoadListener
{
  final PlanHandler owner;
  
  PlanLoadCallback(PlanHandler paramPlanHandler)
  {
    this.owner = paramPlanHandler;
  }
  
  @Override
  public void onPlanLoaded(boolean paramBoolean, DeviceInfo paramDeviceInfo, ServicePurInfo paramServicePurInfo, List paramList)
  {
    // Null results keep the previous values, so a failed load still redraws from the last loaded
    // data or from the placeholder.
    if (paramServicePurInfo != null) {
      this.owner.owner.purchaseInfo = paramServicePurInfo;
    }
    if (paramList != null) {
      this.owner.owner.plans = paramList;
    }
    // Sorts by ascending iOrder. plans starts as an empty list and is only replaced by non-null
    // lists, so the sort never sees null.
    Collections.sort(this.owner.owner.plans, new ServicePurInfoComparator(this.owner.owner));
    this.owner.owner.updateDeviceInfo(paramDeviceInfo);
    Message localMessage = new Message();
    localMessage.what = 4097;
    // Failure is marked with -1 rather than 0; PlanHandler treats any value other than 1 as
    // failure.
    localMessage.arg1 = paramBoolean ? 1 : -1;
    this.owner.owner.handler.sendMessage(localMessage);
  }
}
