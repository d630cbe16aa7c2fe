/*
 * Shows the device's current time zone and a list of zones to choose from. onViewCreated starts
 * two loads side by side: ZoneLoadTask fills zones and attaches TimeZoneAdapter, while
 * loadTimeZone asks the device over P2P and gets its answer in onGetTimeZone. A non-empty answer
 * is stored on device and passed to ZoneNameLoadTask for display; an empty one shows an error text
 * and a refresh row that calls loadTimeZone again.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.GetTimeZoneTask;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneFragment extends BaseSettingView implements GetTimeZoneTask.IOPGetTimeZoneCallback {
    TextView timeZoneDetails;
    ListView zoneListView;
    private View.OnClickListener refreshClickListener = new RefreshClickListener5(this);
    private View refreshView;
    /**
     * Replaced wholesale by ZoneLoadTask; TimeZoneAdapter reads it through this field on every
     * call.
     */
    List zones = new ArrayList();

    public TimeZoneFragment(Context context) {
        super(context);
    }

    final void loadTimeZone() {
        // The details text and refresh row stay hidden while a request is pending and are shown
        // again by the reply handling.
        this.timeZoneDetails.setVisibility(View.GONE);
        this.refreshView.setVisibility(View.GONE);
        showMessageRes(R.string.connecting_message);
        new GetTimeZoneTask(null, P2pManager.getP2pWrapper(), this.device.getLabel()).start(this);
    }

    protected void onViewCreated(View view) {
        this.timeZoneDetails = ((TextView) view.findViewById(R.id.device_setting_tv_tz_details));
        this.refreshView = view.findViewById(R.id.ll_refresh);
        this.refreshView.setOnClickListener(this.refreshClickListener);
        this.timeZoneDetails.setVisibility(View.GONE);
        this.refreshView.setVisibility(View.GONE);
        this.zoneListView = ((ListView) view.findViewById(R.id.list));
        this.zoneListView.setDivider(null);
        this.zoneListView.setOnItemClickListener(new TimeZoneItemClickListener(this));
        new ZoneLoadTask(this).execute(new Void[0]);
        loadTimeZone();
    }

    public void onGetTimeZone(String timeZone) {
        onFinished();
        if (!TextUtils.isEmpty(timeZone)) {
            this.device.timeZone = timeZone;
            new ZoneNameLoadTask(this, timeZone).execute(new Void[0]);
        } else {
            this.timeZoneDetails.setText(R.string.get_timezone_failed);
            this.timeZoneDetails.setVisibility(View.VISIBLE);
            this.refreshView.setVisibility(View.VISIBLE);
        }
    }
}
