/*
 * Loads the sorted time-zone list through ZonePicker and hands it to the owning TimeZoneDialog,
 * which stores the list in zones and installs a new TimeZoneAdapter on its list view.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

import java.util.List;

class LoadZonesTask extends AsyncTask 
{

    LoadZonesTask(TimeZoneDialog timezonedialog)
    {
        owner = timezonedialog;
    }

    protected List loadZones(Void avoid[])
    {
        return ZonePicker.getSortedZones(owner.context, false);
    }
    


    protected void showZones(List list)
    {
        // zones is set before the adapter is built from the dialog.
        owner.zones = list;
        TimeZoneAdapter timezoneadapter = new TimeZoneAdapter(owner);
        owner.listView.setAdapter(timezoneadapter);
    }

    /**
     * The untyped AsyncTask hooks cast their arguments and forward to the typed helpers loadZones
     * and showZones.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return loadZones((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
		showZones((List) result);
	}

    final TimeZoneDialog owner;
}
