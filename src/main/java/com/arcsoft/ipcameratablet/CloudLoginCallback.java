/*
 * Handles the result code of a cloud login: 0 does nothing, 201, 205 and 211 go to
 * handlePasswordChanged, and every other code re-arms message 11 on uiHandler for 5 s, with a
 * warning logged for all but 103.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.LoginCloudTask.LoginCloudCallback;
import com.arcsoft.lecam.amba.data.AccountBean;

class CloudLoginCallback implements LoginCloudCallback {
    final MainTabletPage tabletPage;

    CloudLoginCallback(MainTabletPage p) {
        tabletPage = p;
    }

    @Override
    public void onLoginCloudCompleted(int error, AccountBean bean) {
        switch (error) {
            case 0:
                break;
            case 205:
            case 201:
            case 211:
                tabletPage.handlePasswordChanged();
                break;
            case 103:
                // Removing before the delayed send keeps at most one message 11 queued, so
                // repeated failures push its deadline back instead of stacking messages.
                tabletPage.uiHandler.removeMessages(11);
                tabletPage.uiHandler.sendEmptyMessageDelayed(11, 5000);
                break;
            default:
                tabletPage.uiHandler.removeMessages(11);
                tabletPage.uiHandler.sendEmptyMessageDelayed(11, 5000);
                Log.w("MainActivity", "Please check the account info");
                break;
        }
    }
}
