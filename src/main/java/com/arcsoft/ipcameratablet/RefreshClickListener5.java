/*
 * Click handler for TimeZoneFragment's refresh row; a click on the ll_refresh view asks the device
 * for its time zone again.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;

class RefreshClickListener5 implements View.OnClickListener {
    final TimeZoneFragment fragment;

    RefreshClickListener5(TimeZoneFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.ll_refresh)
            this.fragment.loadTimeZone();
    }
}
