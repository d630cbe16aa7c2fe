/*
 * Click handler that opens DownloadActivity from the tablet page's activity with an explicit
 * intent, whichever view was clicked.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

import com.arcsoft.lecam.amba.download.DownloadActivity;

class DownloadClickListener implements View.OnClickListener {
    final MainTabletPage tabletPage;

    DownloadClickListener(MainTabletPage p) {
        tabletPage = p;
    }

    @Override
    public void onClick(View v) {
        tabletPage.mActivity.startActivity(
                new Intent(tabletPage.mActivity, DownloadActivity.class));
    }
}
