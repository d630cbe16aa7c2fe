/*
 * View click handler that asks the owning page to start the add-device flow on every click.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View view)
    {
        page.startAddDevice();
    }

    RefreshClickListener(MainTabletPage maintabletpage)
    {
        page = maintabletpage;
    }

    final MainTabletPage page;
}
