/*
 * Receives the result of a device plan load and stores the service plan and plan list on the
 * SubscriptionPage. It sorts the list by ascending iOrder and updates the page's device info. It
 * then posts message 4097 to the page handler so the views are changed there.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.os.Message;

import com.arcsoft.ipcameratablet.purchase.PlanLoadListener;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;

import java.util.Collections;
import java.util.List;

class DvrPlanCallback implements PlanLoadListener {
    final DvrPlanHandler owner;

    DvrPlanCallback(DvrPlanHandler paramDvrPlanHandler) {
        owner = paramDvrPlanHandler;
    }

    @Override
    public void onPlanLoaded(
        boolean suc, 
        DeviceInfo deviceInfo,
        ServicePurInfo servicePlan, 
        List planList) {
        
        // A null plan or list keeps the value the page already held.
        if (servicePlan != null) {
        	owner.owner.servicePlan = servicePlan;
        }
        if (planList != null) {
        	owner.owner.planList = planList;
        }

        Collections.sort(owner.owner.planList, new ServiceOrderComparator(
            owner.owner));

        SubscriptionPage.updateDeviceInfo(owner.owner, deviceInfo);

        Message message = new Message();
        message.what = 4097;
        // arg1 carries the outcome: 1 on success, -1 on failure.
        message.arg1 = suc ? 1 : -1;

        owner.owner.handler.sendMessage(message);
    }
}
