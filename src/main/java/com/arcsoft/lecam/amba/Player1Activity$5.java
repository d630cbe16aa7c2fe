/*
 * Click listener that posts empty message 10014 to the activity's handler, so the actual work runs
 * in that handler's message processing.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class Player1Activity$5 implements View.OnClickListener {
    final Player1Activity activity;

    Player1Activity$5(Player1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mHandler.sendEmptyMessage(10014);
    }
}
