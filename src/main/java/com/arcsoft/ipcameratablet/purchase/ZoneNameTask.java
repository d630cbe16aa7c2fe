/*
 * Looks up a zone's display name through ZonePicker off the main thread, then makes the owner's
 * list view redraw its rows.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

class ZoneNameTask
  extends AsyncTask<Void, Void, String>
{
  final TimeZoneDialog owner;
  final String zoneId;

  ZoneNameTask(TimeZoneDialog owner, String zoneId)
  {
    this.owner = owner;
    this.zoneId = zoneId;
  }
  
  protected String loadZoneName(Void... params)
  {
    return ZonePicker.getZoneName(this.owner.context, this.zoneId);
  }
  
  protected void refreshList(String zoneName)
  {
    // invalidateViews redraws the visible rows, which rebinds each one through the adapter's
    // getView.
    this.owner.listView.invalidateViews();
  }

  @Override
  protected String doInBackground(Void... params)
  {
    return loadZoneName(params);
  }

  @Override
  protected void onPostExecute(String zoneName)
  {
    refreshList(zoneName);
  }
}
