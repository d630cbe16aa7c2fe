/*
 * Click handler that starts the add-device flow on the tablet page, whichever view was clicked.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final MainTabletPage tabletPage;

    RefreshClickListener2(MainTabletPage p) {
        tabletPage = p;
    }

    @Override
    public void onClick(View v) {
        tabletPage.startAddDevice();
    }
}
