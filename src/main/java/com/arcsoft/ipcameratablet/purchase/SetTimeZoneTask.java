/*
 * Saves a changed time zone to the device in the background and then settles the profile's stored
 * zone from the result. onPreExecute shows a connecting progress message on the owning dialog.
 * doInBackground sends the setting through PurchaseManager. onPostExecute removes the progress,
 * then keeps the new zone if the save succeeded or puts back the old zone if it failed.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.common.Res;
import com.app.res.StringResources;

class SetTimeZoneTask
  extends AsyncTask<Void, Void, Boolean>
{
  final TimeZoneDialog owner;
  final Profile profile;
  final String newTimeZone;
  final String oldTimeZone;

  SetTimeZoneTask(TimeZoneDialog owner, Profile profile, String newTimeZone, String oldTimeZone)
  {
    this.owner = owner;
    this.profile = profile;
    this.newTimeZone = newTimeZone;
    this.oldTimeZone = oldTimeZone;
  }
  
  protected void applySaveResult(Boolean saved)
  {
    this.owner.dismissProgress();
    if (saved.booleanValue())
    {
      this.profile.sTimeZone = this.newTimeZone;
      return;
    }
    // A failed save restores the value captured when the task was built, so sTimeZone is never
    // left holding the rejected zone.
    this.profile.sTimeZone = this.oldTimeZone;
  }
  
  protected Boolean saveTimeZone(Void... params)
  {
    // Setting path of the time zone
    int[] paths = new int[1];
    paths[0] = 19;
    // The whole profile is passed, and the paths array selects which of its settings gets saved.
    return PurchaseManager.SaveSettingByPaths(this.owner.host.getLabel(), this.owner.host.getStatusText(), this.profile, paths);
  }

  @Override
  protected Boolean doInBackground(Void... params)
  {
    return saveTimeZone(params);
  }

  @Override
  protected void onPostExecute(Boolean saved)
  {
    applySaveResult(saved);
  }
  
  @Override
  protected void onPreExecute()
  {
    TimeZoneDialog dialog = this.owner;
    StringResources strings = Res.string;
    dialog.showMessage(R.string.connecting_message);
  }
}
