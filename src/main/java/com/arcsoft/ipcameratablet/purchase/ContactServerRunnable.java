/*
 * Contact action offered after a failed server update. It opens the server address from
 * PurchaseAddressBuilder with a view intent, started from the page's activity.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Intent;
import android.net.Uri;

import com.arcsoft.lecam.amba.purchase.PurchaseAddressBuilder;

class ContactServerRunnable implements Runnable {

    final UpdateServerTask task;

    ContactServerRunnable(UpdateServerTask updateServerTask) {
        this.task = updateServerTask;
    }

    @Override
    public void run() {
        final Uri uri = PurchaseAddressBuilder.getLecamServerUri();
        // When no address is available, no activity is started and the action does nothing.
        if (uri != null) {
            task.page.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
