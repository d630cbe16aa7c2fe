/*
 * Handles a tap on a storage row: marks that row as selected, saves its source id in shared
 * preferences, and sends a NAS info message with the row's ip and source id to every device in the
 * activity's device list. The position is kept in the activity's selectedPos so the adapter can
 * redraw the radio images from it.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.lecam.common.Res;

import java.util.Iterator;

class SearchDeviceActivity$9
  implements AdapterView.OnItemClickListener
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$9(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Gives arcCloud the same image the adapter uses for rows that are not selected.
    this.activity.arcCloud.setImageResource(Res.drawable.setup_3_radio_n);
    this.activity.mNasListView.setSelection(paramInt);
    this.activity.selectedPos = paramInt;
    // Redraws the visible rows so getView compares each position with the new selectedPos.
    this.activity.mNasListView.invalidateViews();
    try
    {
      SearchDeviceActivity$DeviceItem localDeviceItem = (SearchDeviceActivity$DeviceItem)this.activity.mNasList.get(this.activity.selectedPos);
      if (localDeviceItem != null)
      {
        SharedPreferences localSharedPreferences = this.activity.getSharedPreferences("ArcIPCam", 0);
        localSharedPreferences.edit().putString("com.DXGTech.SeeingCloud.StorageDestination", localDeviceItem.getSourceId()).commit();
      }
      DiscoveryMessage$NasInfo localNasInfo = new DiscoveryMessage$NasInfo();
      localNasInfo.ip = localDeviceItem.getIp();
      localNasInfo.macid = localDeviceItem.getSourceId();
      // Send the chosen storage to every discovered device
      Iterator localIterator1 = this.activity.mDeviceList.iterator();
      while (localIterator1.hasNext())
      {
        SearchDeviceActivity$DeviceItem localDevice = (SearchDeviceActivity$DeviceItem)localIterator1.next();
        // Every device gets the same message, built from the chosen row and passed with the fixed
        // value 9005. An exception anywhere in this block is printed, and any devices not yet
        // reached are skipped.
        this.activity.searchTask.sendDataToServer(localDevice.getSourceId(), localDevice.getIp(), 9005, localNasInfo);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
