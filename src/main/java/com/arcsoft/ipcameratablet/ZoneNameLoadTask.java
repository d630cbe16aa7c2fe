/*
 * Turns the zone id the device reported into a display name with ZonePicker, then shows it in the
 * fragment's details text and redraws the zone rows so TimeZoneAdapter moves the current-zone
 * highlight to match.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;
import android.view.View;

import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

class ZoneNameLoadTask extends AsyncTask {
    final TimeZoneFragment fragment;
    final String zoneId;

    ZoneNameLoadTask(TimeZoneFragment timeZoneFragment, String zoneId) {
        this.fragment = timeZoneFragment;
        this.zoneId = zoneId;
    }

    protected String loadZoneName(Void[] params) {
        return ZonePicker.getZoneName(this.fragment.context, this.zoneId);
    }

    protected void showZoneName(String zoneName) {
        // If no name is found the id itself is shown, so an unknown zone still appears instead of
        // blank text.
        this.fragment.timeZoneDetails.setText(TextUtils.isEmpty(zoneName) ? this.zoneId : zoneName);
        this.fragment.timeZoneDetails.setVisibility(View.VISIBLE);
        // Redrawing is needed because device.timeZone changed, and TimeZoneAdapter decides the
        // highlight only when a row is drawn.
        this.fragment.zoneListView.invalidateViews();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadZoneName((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showZoneName((String) result);
    }
}
