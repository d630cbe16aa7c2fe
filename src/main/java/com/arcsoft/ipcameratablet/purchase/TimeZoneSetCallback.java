/*
 * Result handler for setting a device time zone: it dismisses the dialog's progress indicator and,
 * on failure, shows the set_timezone_failed toast.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.setting.SetDevcieTimeZoneTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class TimeZoneSetCallback
    implements SetDevcieTimeZoneTask.IOPSetRemoteTimeZoneCallback
{

    TimeZoneSetCallback(TimeZoneItemClickListener timezoneitemclicklistener)
    {
        owner = timezoneitemclicklistener;
    }

    @Override
    public void onSetTimezoneDone(boolean success)
    {
        // Dismissal comes first, so the progress indicator closes on success and on failure alike.
        owner.owner.dismissProgress();
        boolean ok = success;
        if(!ok)
        {
            Context context = owner.owner.context;
            StringResources stringresources = Res.string;
            SystemUtils.showShortToast(context, context.getString(R.string.set_timezone_failed));
        }
    }

    final TimeZoneItemClickListener owner;
}
