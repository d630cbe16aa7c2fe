/*
 * Touch listener that resets preview timing on every touch and returns false, so the event stays
 * unconsumed and the view still handles it. Removing message 10013 before sending it again keeps
 * at most one queued, e.g. each touch moves its deadline to 1 800 000 ms from now.
 */
package com.arcsoft.ipcameratablet;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.lecam.amba.AppSetting;

class TouchActivityListener implements View.OnTouchListener {
    final MainTabletPage tabletPage;

    TouchActivityListener(MainTabletPage p) {
        tabletPage = p;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // preview every 15 s and re-arm message 10013 for 30 minutes
        AppSetting.GetPreviewInternal = 1000 * 15;
        tabletPage.uiHandler.removeMessages(10013);
        tabletPage.uiHandler.sendEmptyMessageDelayed(10013, 30 * 60 * 1000);
        return false;
    }
}
