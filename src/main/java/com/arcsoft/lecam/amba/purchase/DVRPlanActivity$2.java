/*
 * Shared click handler, dispatching on the view id. The back button leaves the plan details panel
 * if it is open, or else finishes the activity. Refresh forces a reload. A subscribe button starts
 * the purchase check for the plan stored in its tag, unless billing is pending. The current plan
 * row opens the details panel.
 */
package com.arcsoft.lecam.amba.purchase;

import android.view.View;
import android.widget.TextView;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.common.Res;

class DVRPlanActivity$2 implements View.OnClickListener {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$2(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	public void onClick(View view) {
		int id = view.getId();
		if(id == Res.id.dvr_plan_ll_back) {
			// Visibility 0 is View.VISIBLE and 8 is View.GONE; this branch undoes
			// showCurrentPlanDetails, as onBackPressed does.
			if(this.dvrPlan.planDetailsView.getVisibility() == 0) {
				this.dvrPlan.findViewById(Res.id.dvr_plans_view).setVisibility(0);
				this.dvrPlan.findViewById(Res.id.dvr_plan_ll_refresh).setVisibility(0);
				TextView title = (TextView)this.dvrPlan.findViewById(Res.id.dvr_setting_title);
				title.setText(Res.string.dvr_plan);
				this.dvrPlan.planDetailsView.setVisibility(8);
				return;
			}

			this.dvrPlan.finish();
		} else {
			if(view.getId() == Res.id.dvr_plan_ll_refresh) {
				this.dvrPlan.refresh(true);
				return;
			}

			if(view.getId() == Res.id.dvr_plan_item_btn_subscribe) {
				// A purchase still waiting for the server blocks any new one with an alert.
				if(PurchaseUtils.isBillingPendingAtLeCamServer(this.dvrPlan)) {
					this.dvrPlan.showAlertDialog(this.dvrPlan.getString(Res.string.dvr_purchase_pending));
					return;
				}

				// The tag is the ServicePurInfo that the gallery adapter set on this button.
				this.dvrPlan.checkPurchase((ServicePurInfo)view.getTag());
				return;
			}

			if(view.getId() == Res.id.current_plan_ll) {
				this.dvrPlan.showCurrentPlanDetails();
				return;
			}
		}

	}
}
