/*
 * Sends the zone chosen in TimeZoneFragment's list to the device. The tapped item is turned into a
 * TimeZone, described as a string and sent with SetDevcieTimeZoneTask, and TimeZoneSetCallback
 * handles the reply.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$TimeZoneInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetDevcieTimeZoneTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

import java.util.Calendar;
import java.util.TimeZone;

class TimeZoneItemClickListener implements AdapterView.OnItemClickListener {
    final TimeZoneFragment fragment;

    TimeZoneItemClickListener(TimeZoneFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        TimeZone zone = ZonePicker.obtainTimeZoneFromItem(parent.getItemAtPosition(position));
        // Items that ZonePicker cannot map to a TimeZone are ignored, with no request and no
        // progress message.
        if (zone != null) {
            // The offset is the one in effect now, in seconds: a zone eight hours ahead gives
            // 28800000 ms, so the string ends with offset 28800.
            String zoneInfo = zone.getID() + " " + ZonePicker.formatOffset(zone) + " offset " + zone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
            TimeZoneSetCallback callback = new TimeZoneSetCallback(this);
            this.fragment.showMessageRes(R.string.connecting_message);
            new SetDevcieTimeZoneTask(null, P2pManager.getP2pWrapper(), this.fragment.device.getLabel(), new DiscoveryMessage$TimeZoneInfo(zoneInfo)).start(callback);
        }
    }
}
