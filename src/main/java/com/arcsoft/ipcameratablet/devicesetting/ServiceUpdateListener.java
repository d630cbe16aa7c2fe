/*
 * Reacts to subscription events. A subscribed plan posts message 4096, which DvrPlanHandler treats
 * as a request to reload the device plans, and the subscribe result is stored in planLoaded.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import com.arcsoft.ipcameratablet.purchase.PurchaseCallback;
import com.arcsoft.lecam.ServicePurInfo;

class ServiceUpdateListener implements PurchaseCallback {

    ServiceUpdateListener(SubscriptionPage paramSubscriptionPage) {
        owner = paramSubscriptionPage;
    }

    final SubscriptionPage owner;

    @Override
    public void onPlanSubscribed(ServicePurInfo sp) 
    {
        owner.handler.sendEmptyMessage(4096);        
    }

    @Override
    public void onSubscribeResult(boolean suc) 
    {
        owner.planLoaded = suc;
    }

}
