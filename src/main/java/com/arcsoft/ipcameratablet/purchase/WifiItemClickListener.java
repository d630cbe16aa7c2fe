/*
 * Handles taps in the device Wi-Fi list. The last position holds the blank entry that the dialog
 * appends after the device's networks, so its ssid is cleared. When
 * AppSetting.SUPPORTCHANGEWIFINETWORKBYQRCODE is set, tapping that entry opens the QR code
 * activity instead. Any other tap opens the owner's connect dialog for the item.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.AddDeviceQRCodeActivity;
import com.arcsoft.lecam.amba.utils.EncryptUtils;

class WifiItemClickListener
  implements AdapterView.OnItemClickListener
{
  final WifiListDialog owner;

  WifiItemClickListener(WifiListDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    WifiItem item = (WifiItem)this.owner.wifiList.get(position);
    if (item != null)
    {
      // The ssid is cleared on the shared list entry itself, even when the QR path is taken.
      if (position == this.owner.wifiList.size() - 1) {
        item.ssid = "";
      }
      if ((AppSetting.SUPPORTCHANGEWIFINETWORKBYQRCODE) && (position == this.owner.wifiList.size() - 1))
      {
        Intent intent = new Intent();
        intent.setClass(this.owner.context, AddDeviceQRCodeActivity.class);
        SharedPreferences prefs = this.owner.context.getSharedPreferences("ArcIPCam", 0);
        String userName = prefs.getString("com.DXGTech.SeeingCloud.username", "");
        // The stored password is decrypted before it goes into the intent. The host label is
        // passed as the source, and the last extra marks the QR code as not being for adding a
        // camera.
        String password = EncryptUtils.decrypt(prefs.getString("com.DXGTech.SeeingCloud.password", ""));
        String cloudToken = prefs.getString("com.DXGTech.SeeingCloud.cloudtoken", "");
        intent.putExtra("com.DXGTech.SeeingCloud.username", userName);
        intent.putExtra("com.DXGTech.SeeingCloud.password", password);
        intent.putExtra("com.DXGTech.SeeingCloud.src", this.owner.host.getLabel());
        intent.putExtra("com.DXGTech.SeeingCloud.cloudtoken", cloudToken);
        intent.putExtra("com.DXGTech.SeeingCloud.qrcodeisforaddcamera", false);
        this.owner.context.startActivity(intent);
        return;
      }
      this.owner.showConnectDialog(item);
    }
  }
}
