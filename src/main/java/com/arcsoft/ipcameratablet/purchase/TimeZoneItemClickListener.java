/*
 * Turns a clicked time-zone row into a text description and applies it. When the host device is
 * loaded, the zone is sent through SetDevcieTimeZoneTask over the P2P wrapper, with a progress
 * message shown and TimeZoneSetCallback handling the result. Otherwise, and only when
 * AppSetting.SUPPORTNEWSETTING holds, the zone goes to TimeZoneDialog.applyTimeZone.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$TimeZoneInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetDevcieTimeZoneTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;
import com.arcsoft.lecam.common.Res;

import java.util.Calendar;
import java.util.TimeZone;

class TimeZoneItemClickListener
    implements AdapterView.OnItemClickListener
{

    TimeZoneItemClickListener(TimeZoneDialog timezonedialog)
    {
        owner = timezonedialog;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        TimeZone timezone = ZonePicker.obtainTimeZoneFromItem(adapterview.getItemAtPosition(i));
        // Rows that yield no time zone are ignored.
        if(timezone == null)
            return;
        // The text is the zone id, the formatted offset, then " offset " and the current offset in
        // seconds; a +05:30 zone gives 19800000 ms, which becomes 19800.
        String s = timezone.getID() + " " + ZonePicker.formatOffset(timezone) + " offset "
                + timezone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
        if(owner.host.isLoaded())
        {
            TimeZoneSetCallback callback = new TimeZoneSetCallback(this);
            TimeZoneDialog timezonedialog = owner;
            Context context = owner.context;
            StringResources stringresources = Res.string;
            timezonedialog.showProgress(context.getString(R.string.connecting_message));
            (new SetDevcieTimeZoneTask(null, P2pManager.getP2pWrapper(), owner.host.getLabel(), new DiscoveryMessage$TimeZoneInfo(s))).start(callback);
        } else
        if(AppSetting.SUPPORTNEWSETTING)
            owner.applyTimeZone(s);
    }

    final TimeZoneDialog owner;
}
