/*
 * Click handler that opens SettingTabletActivity from the page's activity, setting the page's
 * ignoreResumeRefresh flag first so it is already set when the activity starts.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final MainTabletPage tabletPage;

    SettingsClickListener(MainTabletPage p) {
        tabletPage = p;
    }

    @Override
    public void onClick(View v) {
        tabletPage.ignoreResumeRefresh = true;
        final Intent intent = new Intent();
        intent.setClass(tabletPage.mActivity, SettingTabletActivity.class);
        tabletPage.mActivity.startActivity(intent);
    }
}
