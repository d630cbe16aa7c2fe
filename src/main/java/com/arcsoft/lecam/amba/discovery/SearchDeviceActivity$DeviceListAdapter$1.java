/*
 * Click handler for the radio button in a storage row. It reads the row position that the adapter
 * stored in the button's tag and makes it the activity's selectedPos. It then redraws the list and
 * saves the row's source id and display name to shared preferences. Finally it sends a NAS info
 * message with the row's ip and source id to every device in the device list.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import com.arcsoft.lecam.common.Res;

import java.util.Iterator;

class SearchDeviceActivity$DeviceListAdapter$1
  implements View.OnClickListener
{
  final SearchDeviceActivity$DeviceListAdapter adapter;
  final ImageButton chooseButton;

  SearchDeviceActivity$DeviceListAdapter$1(SearchDeviceActivity$DeviceListAdapter paramDeviceListAdapter, ImageButton paramImageButton)
  {
    this.adapter = paramDeviceListAdapter;
    this.chooseButton = paramImageButton;
  }

  @Override
  public void onClick(View paramView)
  {
    // The tag is the Integer position set in getView and is read at click time, so a recycled
    // button reports the row it currently shows.
    int i = ((Integer)this.chooseButton.getTag()).intValue();
    this.adapter.activity.selectedPos = i;
    this.adapter.activity.mNasListView.setSelection(i);
    this.adapter.activity.mNasListView.invalidateViews();
    this.adapter.activity.arcCloud.setImageResource(Res.drawable.setup_3_radio_n);
    try
    {
      SearchDeviceActivity$DeviceItem localDeviceItem = (SearchDeviceActivity$DeviceItem)this.adapter.activity.mNasList.get(this.adapter.activity.selectedPos);
      if (localDeviceItem != null)
      {
        SharedPreferences localSharedPreferences = this.adapter.activity.getSharedPreferences("ArcIPCam", 0);
        localSharedPreferences.edit().putString("com.DXGTech.SeeingCloud.StorageDestination", localDeviceItem.getSourceId()).commit();
        // getDeviceName puts "Device" in place of a null or empty name, so the saved name is never
        // empty.
        localSharedPreferences.edit().putString("com.DXGTech.SeeingCloud.StorageName", localDeviceItem.getDeviceName()).commit();
      }
      DiscoveryMessage$NasInfo localNasInfo = new DiscoveryMessage$NasInfo();
      localNasInfo.ip = localDeviceItem.getIp();
      localNasInfo.macid = localDeviceItem.getSourceId();
      // Send the chosen storage to every discovered device
      Iterator localIterator = this.adapter.activity.mDeviceList.iterator();
      while (localIterator.hasNext())
      {
        SearchDeviceActivity$DeviceItem localDevice = (SearchDeviceActivity$DeviceItem)localIterator.next();
        // An exception anywhere in the try block is printed and ends the broadcast.
        this.adapter.activity.searchTask.sendDataToServer(localDevice.getSourceId(), localDevice.getIp(), 9005, localNasInfo);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
