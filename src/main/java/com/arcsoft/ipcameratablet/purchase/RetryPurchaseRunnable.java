/*
 * Try-again action offered after a failed server update. It starts PurchaseUtils' asynchronous
 * purchase completion with the task's context.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.utils.PurchaseUtils;

class RetryPurchaseRunnable implements Runnable {

    final UpdateServerTask task;

    RetryPurchaseRunnable(UpdateServerTask updateServerTask) {
        this.task = updateServerTask;
    }

    @Override
    public void run() {
        PurchaseUtils.invokeCompletePurchaseAsy(task.context);
    }
}
