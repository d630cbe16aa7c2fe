/*
 * Reloads the popup's schedules from the device when the refresh row is clicked. Clicks from any
 * other view are ignored.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;

import com.DXGTech.SeeingCloud.R;

class RefreshClickListener implements View.OnClickListener {
    RefreshClickListener(RecordSchedulePopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_refresh)
        	owner.loadSchedules();
    }

    RecordSchedulePopup owner;
}
