/*
 * When the Wi-Fi connect dialog becomes visible, forwards the event to its WifiConnectView so the
 * view can run its own on-show setup.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.discovery.WifiConnectView;

class WifiConnectShowListener
  implements DialogInterface.OnShowListener
{
  final WifiListDialog owner;
  final WifiConnectView connectView;

  WifiConnectShowListener(WifiListDialog owner, WifiConnectView connectView)
  {
    this.owner = owner;
    this.connectView = connectView;
  }
  
  @Override
  public void onShow(DialogInterface dialog)
  {
    this.connectView.onShow();
  }
}
