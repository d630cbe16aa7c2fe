/*
 * Lets the host learn which plan was subscribed and whether subscribing succeeded.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.ServicePurInfo;

public interface PurchaseCallback {

    void onPlanSubscribed(ServicePurInfo servicePurInfo);

    void onSubscribeResult(boolean result);
}
