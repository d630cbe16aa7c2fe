/*
 * Handles the device's answer to a time zone change. The busy state ends either way; on success
 * the zone is read back from the device through loadTimeZone, which then updates the details text
 * and the highlighted row, and on failure a toast is shown.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.setting.SetDevcieTimeZoneTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class TimeZoneSetCallback implements SetDevcieTimeZoneTask.IOPSetRemoteTimeZoneCallback {
    final TimeZoneItemClickListener itemListener;

    TimeZoneSetCallback(TimeZoneItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void onSetTimezoneDone(boolean success) {
        itemListener.fragment.onFinished();
        if (success) {
            this.itemListener.fragment.loadTimeZone();
        } else {
            Context context = this.itemListener.fragment.context;
            SystemUtils.showShortToast(context, this.itemListener.fragment.getResString(R.string.set_timezone_failed));
        }
    }
}
