/*
 * Runnable that dismisses the progress indicator once the tablet page holds at least one camera
 * item, and does nothing otherwise.
 */
package com.arcsoft.ipcameratablet;

class PeriodicRefreshTask implements Runnable {
    final MainTabletPage tabletPage;

    PeriodicRefreshTask(MainTabletPage p) {
        tabletPage = p;
    }

    @Override
    public void run() {
        if (tabletPage.imageItems.size() > 0) {
            tabletPage.dismissProgress();
        }
    }
}
