/*
 * Relays purchase results to DvrPlanView. A subscribed plan reloads the plan info at once by
 * posting 4096. A subscribe result is stored in pendingRefresh, so onResume reloads when it is
 * true.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.ipcameratablet.purchase.PurchaseCallback;
import com.arcsoft.lecam.ServicePurInfo;

class PlanChangeListener
  implements PurchaseCallback
{
  final DvrPlanView owner;
  
  PlanChangeListener(DvrPlanView paramDvrPlanView)
  {
    this.owner = paramDvrPlanView;
  }
  
  @Override
  public void onPlanSubscribed(ServicePurInfo paramServicePurInfo)
  {
    this.owner.handler.sendEmptyMessage(4096);
  }
  
  @Override
  public void onSubscribeResult(boolean paramBoolean)
  {
    this.owner.pendingRefresh = paramBoolean;
  }
}
