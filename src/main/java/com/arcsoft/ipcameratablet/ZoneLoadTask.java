/*
 * Loads the sorted zone list through ZonePicker in doInBackground, then in onPostExecute stores it
 * in TimeZoneFragment.zones and attaches a new TimeZoneAdapter, so the list gets an adapter only
 * once the zones exist.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

import java.util.List;

class ZoneLoadTask extends AsyncTask {
    final TimeZoneFragment fragment;

    ZoneLoadTask(TimeZoneFragment fragment) {
        this.fragment = fragment;
    }

    protected List loadZones(Void[] params) {
        return ZonePicker.getSortedZones(fragment.context, false);
    }

    protected void showZones(List zones) {
        // The adapter is created after the field is replaced, so its first getCount already sees
        // the loaded list.
        fragment.zones = zones;
        TimeZoneAdapter adapter = new TimeZoneAdapter(this.fragment);
        fragment.zoneListView.setAdapter(adapter);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadZones((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showZones((List) result);
    }
}
