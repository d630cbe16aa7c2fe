/*
 * Confirm-button listener of the network settings dialog. It closes the dialog and hides the
 * keyboard, then validates the entered network. An empty SSID or a failed password check shows a
 * short toast and reopens the dialog for the same item. Valid input resets config results, marks
 * the previously chosen network as disconnected and records the new BSSID. It then shows a
 * connecting progress circle and starts one SetWifiAccountTask thread per discovered device,
 * carrying the network, its password and the account credentials.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.Iterator;

class SearchDeviceActivity$17
  implements DialogInterface.OnClickListener
{
  final SearchDeviceActivity this$0;
  final View val$view;
  final WifiConnectView val$connectView;
  final WifiItem val$wifiItem;

  SearchDeviceActivity$17(SearchDeviceActivity activity, View view, WifiConnectView connectView, WifiItem wifiItem)
  {
    this.this$0 = activity;
    this.val$view = view;
    this.val$connectView = connectView;
    this.val$wifiItem = wifiItem;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    SystemUtils.hideSoftKeyboard(this.this$0, this.val$view);
    dialog.dismiss();
    this.this$0.alertDialog = null;
    if (this.val$connectView.checkSsidEmpty())
    {
      SearchDeviceActivity activity = this.this$0;
      StringResources stringResources = Res.string;
      Toast.makeText(activity, activity.getString(R.string.network_empty), 0).show();
      // The dialog was already dismissed above, so it is shown again for the user to correct the
      // input.
      this.this$0.showWifiInfoDialog(this.val$wifiItem);
    }
    else if (!this.val$connectView.checkPassword())
    {
      // Reached only with a non-empty SSID; the short toast text comes from a string resource.
      SearchDeviceActivity activity = this.this$0;
      StringResources stringResources = Res.string;
      Toast.makeText(activity, activity.getString(R.string.confirm_password_failed), 0).show();
      this.this$0.showWifiInfoDialog(this.val$wifiItem);
    }
    else
    {
      // Results from any earlier attempt are dropped before the new tasks below start.
      this.this$0.mConfigWifiResults.clear();
      // mark the previously selected (or currently connected) network as no longer connected
      if (this.this$0.mSelectedBssid != null)
      {
        Iterator iterator = this.this$0.mWifiList.iterator();
        while (iterator.hasNext())
        {
          WifiItem wifiItem = (WifiItem)iterator.next();
          if (wifiItem.bssid.equalsIgnoreCase(this.this$0.mSelectedBssid))
          {
            wifiItem.setConnected(false);
            // Message 7 makes the handler notify the list adapter; the else branch below changes
            // the flag without sending it.
            this.this$0.handler.sendEmptyMessage(7);
            break;
          }
        }
      }
      else
      {
        // With no earlier selection, the first item flagged connected is cleared instead.
        for (WifiItem wifiItem : (ArrayList<WifiItem>)this.this$0.mWifiList)
        {
          if (wifiItem.connected)
          {
            wifiItem.setConnected(false);
            break;
          }
        }
      }
      // Recorded before the tasks start, so the next confirmation clears this network's connected
      // flag.
      this.this$0.mSelectedBssid = this.val$wifiItem.bssid;
      SearchDeviceActivity activity = this.this$0;
      StringResources stringResources = Res.string;
      // Formats the connecting_to string with the SSID taken from the connect view's item.
      String message = String.format(activity.getString(R.string.connecting_to), new Object[] { this.val$connectView.getWifiItem().getSsid() });
      activity.showProgressCircle(null, message);
      Iterator iterator = this.this$0.mDeviceList.iterator();
      while (iterator.hasNext())
      {
        SearchDeviceActivity$DeviceItem deviceItem = (SearchDeviceActivity$DeviceItem)iterator.next();
        // NAS info is sent here only for APP_SOLUTION 2 without configured storage; other
        // solutions send it in the download callback instead.
        if ((AppSetting.APP_SOLUTION == 2) && (!AppSetting.SUPPORTCONFIGSTORAGE))
        {
          DiscoveryMessage$NasInfo nasInfo = new DiscoveryMessage$NasInfo();
          nasInfo.ip = "0.0.0.0";
          nasInfo.macid = "ArcSoftCloud";
          this.this$0.searchTask.sendDataToServer(deviceItem.sourceId, deviceItem.ip, 9005, nasInfo);
        }
        // Reset before each task starts; the network-state receiver sets it to true when a
        // disconnect arrives while the view index is 1002.
        this.this$0.mWifiDisconnected = false;
        DiscoveryMessage$WifiAccountEx wifiAccount = new DiscoveryMessage$WifiAccountEx(this.val$connectView.getWifiItem(), this.val$connectView.getPassword(), this.this$0.mUsername, this.this$0.mPassword);
        SetWifiAccountTask setWifiAccountTask = new SetWifiAccountTask(this.this$0, deviceItem.ip, 9005, wifiAccount, deviceItem.sourceId, deviceItem.getDeviceName());
        // Each device gets its own thread, so the tasks for several devices run at the same time.
        new Thread(setWifiAccountTask).start();
      }
    }
  }
}
