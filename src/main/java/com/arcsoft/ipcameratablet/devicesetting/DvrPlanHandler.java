/*
 * Runs the plan-loading steps of a SubscriptionPage as messages. Message 4096 shows a loading
 * message and starts a DevicePlanLoader, whose DvrPlanCallback posts 4097. Message 4097 ends the
 * wait and shows either the plan details, or a refresh view with an error dialog.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.arcsoft.ipcameratablet.purchase.DevicePlanLoader;
import com.arcsoft.lecam.common.Res;

class DvrPlanHandler extends Handler {

    final SubscriptionPage owner;

    DvrPlanHandler(SubscriptionPage paramSubscriptionPage) {
        owner = paramSubscriptionPage;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        // Messages that arrive after the page is dismissed are dropped, so a late load result
        // cannot touch its views.
        if (owner.isDismissed()) {
            return;
        }
    
        switch (paramMessage.what) {
        default:
            return;
        // 4096: load the device plans
        case 4096:
            owner.showMessage(owner.context.getString(Res.string.loading_message));
            new DevicePlanLoader(owner.deviceId, owner.did, new DvrPlanCallback(this)).refresh();          
            return;
        // 4097: plans loaded, arg1 is 1 on success
        case 4097:
            // notifyFinished runs on both outcomes, before the views are switched.
            owner.notifyFinished();
            boolean suc = paramMessage.arg1 == 1;
            if (suc) {
                owner.view.findViewById(Res.id.curplan_details_view).setVisibility(View.VISIBLE);
                owner.refreshView.setVisibility(View.GONE);
            	owner.showPlanDetails();
            } else {
            	// On failure the plan detail row is disabled and the refresh view takes the place
            	// of the details.
            	owner.view.findViewById(Res.id.plan_detail_layout).setEnabled(false);
                owner.view.findViewById(Res.id.curplan_details_view).setVisibility(View.GONE);                
                owner.refreshView.setVisibility(View.VISIBLE);          
                owner.showInfoDialog(owner.context.getString(Res.string.dvr_get_plan_failed));
            }
            return;
        }
        
    }
}
