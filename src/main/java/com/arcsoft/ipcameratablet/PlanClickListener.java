/*
 * Routes clicks from the three views wired in DvrPlanView.loadPlanInfo. Plan details open the
 * purchase details, subscribe opens the plan list, and refresh posts 4096 to reload.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;

class PlanClickListener
  implements View.OnClickListener
{
  final DvrPlanView owner;
  
  PlanClickListener(DvrPlanView paramDvrPlanView)
  {
    this.owner = paramDvrPlanView;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == R.id.plan_detail_layout) {
      this.owner.openPurchase();
    } else if (paramView.getId() == R.id.subscribe_layout) {
      this.owner.openPlanList();
    } else if (paramView.getId() == R.id.ll_refresh) {
      this.owner.handler.sendEmptyMessage(4096);
    }
  }
}
