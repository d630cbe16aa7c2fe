/*
 * Runs the flow for changing a device's Wi-Fi network. start2 builds the list view, then asks the
 * device for its networks while a progress message shows. onResponse rebuilds wifiList from the
 * reply, appends a blank trailing entry, refreshes the adapter and shows the change dialog;
 * tapping an entry opens a connect dialog for it. One dialog field holds whichever dialog is on
 * screen, and each show method dismisses the previous dialog first. onSetWifiDone either reports a
 * failure or starts WaitConnectTask.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.ColorRes;
import com.app.res.LayoutRes;
import com.app.res.StringResources;
import com.arcsoft.ipcameratablet.DeviceItem;
import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiInfo;
import com.arcsoft.lecam.amba.discovery.WifiConnectView;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.GetDeviceWifiTask;
import com.arcsoft.lecam.amba.setting.SetDevcieWifiAccountTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;

public class WifiListDialog
  extends XmppDialogBase
  implements SetDevcieWifiAccountTask.IOPSetWifiCallback
{
  AlertDialog dialog;
  ListView listView;
  /**
   * done is written only while holding lock and is paired with notifyAll in signalDone, so a
   * waiter must test it inside synchronized(lock).
   */
  boolean done = false;
  WifiListAdapter adapter;
  /**
   * Set to the reply entry marked connected, and null when no entry is.
   */
  WifiItem connectedWifi;
  WifiItem pendingWifi;
  /**
   * Holds WifiItem entries. After each reply the last entry is the blank one, and
   * WifiItemClickListener depends on that position.
   */
  ArrayList wifiList = new ArrayList();
  Object lock = new Object();
  IPeerChangedListener peerListener = new PeerStatusListener(this);
  
  public WifiListDialog(Context context, DeviceItem host)
  {
    super(context, host);
  }
  
  void showConnectDialog(WifiItem item)
  {
    // Closes the current dialog first so this flow never stacks two of its dialogs.
    if (this.dialog != null)
    {
      this.dialog.dismiss();
      this.dialog = null;
    }
    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    LayoutRes layouts = Res.layout;
    View contentView = inflater.inflate(R.layout.wifi_connect_dlg, null);
    WifiConnectView connectView = new WifiConnectView(this.context, contentView, item);
    // A connected network gets only a status view and an OK button. An unconnected one gets
    // connect and cancel buttons with a password field.
    if (item.connected)
    {
      connectView.setWifiStatus(true);
      if (SystemUtils.getVersionNO() < 11)
      {
        ColorRes colors = Res.color;
        contentView.setBackgroundResource(R.color.clr_white);
      }
      AlertDialog.Builder builder = (SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(this.context)
          : new AlertDialog.Builder(this.context, 3)).setTitle(item.getSsid()).setView(contentView);
      Resources resources = this.context.getResources();
      StringResources strings = Res.string;
      this.dialog = builder.setPositiveButton(resources.getString(R.string.btn_ok), new PositiveDialogClickListener(this)).create();
      this.dialog.setCancelable(false);
      this.dialog.show();
    }
    else
    {
      // Networks with empty security hide the password field.
      if (TextUtils.isEmpty(item.getSecurity())) {
        connectView.hidePassword();
      }
      if (SystemUtils.getVersionNO() < 11)
      {
        ColorRes colors = Res.color;
        contentView.setBackgroundResource(R.color.clr_white);
      }
      ColorRes colors = Res.color;
      contentView.setBackgroundResource(R.color.clr_white);
      AlertDialog.Builder builder = SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(this.context)
          : new AlertDialog.Builder(this.context, 3);
      String title;
      // The blank trailing entry has an empty ssid, so its dialog is titled with the "others"
      // string.
      if (TextUtils.isEmpty(item.getSsid()))
      {
        StringResources strings = Res.string;
        title = this.context.getString(R.string.others);
      }
      else
      {
        title = item.getSsid();
      }
      builder = builder.setTitle(title).setView(contentView);
      Resources resources = this.context.getResources();
      StringResources strings = Res.string;
      builder = builder.setPositiveButton(resources.getString(R.string.connect),
          new ConnectWifiClickListener(this, contentView, connectView, item));
      resources = this.context.getResources();
      strings = Res.string;
      this.dialog = builder.setNegativeButton(resources.getString(R.string.btn_cancel), new HideKeyboardClickListener2(this, contentView)).create();
      this.dialog.setOnShowListener(new WifiConnectShowListener(this, connectView));
      // Not cancelable, so the dialog closes only through its buttons.
      this.dialog.setCancelable(false);
      this.dialog.show();
    }
  }
  
  /**
   * Shows a progress message if asked, then starts GetDeviceWifiTask for the host's label;
   * WifiScanCallback receives the result.
   */
  void loadWifiList(boolean withProgress)
  {
    WifiScanCallback callback = new WifiScanCallback(this);
    if (withProgress)
    {
      StringResources strings = Res.string;
      showProgress(this.context.getString(R.string.connecting_message));
    }
    new GetDeviceWifiTask(null, P2pManager.getP2pWrapper(), this.host.getLabel()).start(callback);
  }
  
  final void showChangeWifiDialog()
  {
    if (this.dialog != null)
    {
      this.dialog.dismiss();
      this.dialog = null;
    }
    AlertDialog.Builder builder = SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(this.context)
        : new AlertDialog.Builder(this.context, 3);
    Resources resources = this.context.getResources();
    StringResources strings = Res.string;
    // The shared listView becomes the dialog body, so initListView must have run before this.
    builder = builder.setTitle(resources.getString(R.string.change_wifi_network)).setView(this.listView);
    resources = this.context.getResources();
    strings = Res.string;
    this.dialog = builder.setNegativeButton(resources.getString(R.string.btn_cancel), new CancelDialogClickListener(this)).create();
    this.dialog.setOnDismissListener(new ClearOnDismissListener2(this));
    this.dialog.setCancelable(true);
    this.dialog.show();
    DisplayMetrics metrics = new DisplayMetrics();
    this.dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
    // The height is three quarters of the screen height; for example, a 1280-pixel-high display
    // gives 960.
    params.height = (metrics.heightPixels * 3 / 4);
    // Gravity 17 is Gravity.CENTER, so the shortened window sits in the middle of the screen.
    this.dialog.getWindow().setGravity(17);
    this.dialog.getWindow().setAttributes(params);
  }
  
  final void signalDone()
  {
    // Setting done and calling notifyAll under the same monitor means a thread that checks done
    // while holding lock cannot miss the wakeup.
    synchronized (this.lock)
    {
      this.done = true;
      this.lock.notifyAll();
      return;
    }
  }
  
  @Override
  public void onCancelRequest()
  {
    if (this.dialog != null)
    {
      this.dialog.dismiss();
      this.dialog = null;
    }
  }
  
  @Override
  public void onResponse(IXmppResponse response)
  {
    // Progress is removed before the cancel check, so a cancelled flow still loses its spinner.
    dismissProgress();
    if (!isCancelled())
    {
      // A response code of 0 counts as success here; any other code shows the get-Wi-Fi-failed
      // toast.
      if (response.getResponse() == 0)
      {
        if (response.getResponseRequest() == 1792)
        {
          // Device Wi-Fi list reply
          switch (response.getResponseSubrequest())
          {
          case 16:
            dismissProgress();
            // The list and connectedWifi are reset before rebuilding, so entries and a connection
            // from an earlier reply do not survive.
            this.wifiList.clear();
            this.connectedWifi = null;
            for (DiscoveryMessage$WifiInfo info : new ArrayList<DiscoveryMessage$WifiInfo>())
            {
              WifiItem item = new WifiItem(this.context, info);
              if (item.connected) {
                this.connectedWifi = item;
              }
              this.wifiList.add(item);
            }
            // The blank entry always goes last, after the device's networks.
            this.wifiList.add(WifiItem.formatWifiItem(this.context, ""));
            this.listView.setVisibility(this.wifiList.size() > 0 ? 0 : 8);
            // The adapter is refreshed before showChangeWifiDialog, so the list is current when
            // the dialog appears.
            this.adapter.notifyDataSetChanged();
            showChangeWifiDialog();
            break;
          default:
            break;
          }
        }
      }
      else
      {
        StringResources strings = Res.string;
        SystemUtils.showShortToast(this.context, this.context.getString(R.string.get_wifi_failed));
      }
    }
  }
  
  @Override
  public void onSetWifiDone(boolean success)
  {
    // On failure the peer listener is removed, pendingWifi is cleared, progress is removed, an
    // error dialog is shown and host.endBatch() is called. On success WaitConnectTask takes over.
    if (!success)
    {
      P2pManager.removePeerChangedListener(this.peerListener);
      this.pendingWifi = null;
      dismissProgress();
      Context context = this.context;
      StringResources strings = Res.string;
      showError(context.getString(R.string.set_wifi_failed));
      this.host.endBatch();
      return;
    }
    new WaitConnectTask(this).execute(new Void[0]);
  }
  
  final void showError(String message)
  {
    if (this.dialog != null)
    {
      this.dialog.dismiss();
      this.dialog = null;
    }
    // Both branches show a non-cancelable info dialog with one OK button. Below version 11 it uses
    // the plain builder with NegativeDialogClickListener; otherwise it uses theme id 3 with
    // NeutralDialogClickListener.
    if (SystemUtils.getVersionNO() < 11)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      Resources resources = this.context.getResources();
      StringResources strings = Res.string;
      builder = builder.setTitle(resources.getString(R.string.info)).setMessage(message);
      resources = this.context.getResources();
      strings = Res.string;
      this.dialog = builder.setPositiveButton(resources.getString(R.string.btn_ok), new NegativeDialogClickListener(this)).create();
      this.dialog.setCancelable(false);
      this.dialog.show();
    }
    else
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.context, 3);
      Resources resources = this.context.getResources();
      StringResources strings = Res.string;
      builder = builder.setTitle(resources.getString(R.string.info)).setMessage(message);
      resources = this.context.getResources();
      strings = Res.string;
      this.dialog = builder.setPositiveButton(resources.getString(R.string.btn_ok), new NeutralDialogClickListener(this)).create();
      this.dialog.setCancelable(false);
      this.dialog.show();
    }
  }

  private void initListView()
  {
    // The list view and adapter are created only once, so repeat calls reuse them and just reapply
    // the styling and click listener.
    if (this.listView == null) {
      this.listView = new ListView(this.context);
    }
    this.listView.setDivider(null);
    // A transparent cache color hint keeps the white background from being replaced while
    // scrolling.
    this.listView.setCacheColorHint(this.context.getResources().getColor(android.R.color.transparent));
    ListView list = this.listView;
    Resources resources = this.context.getResources();
    ColorRes colors = Res.color;
    list.setBackgroundColor(resources.getColor(R.color.clr_white));
    if (SystemUtils.getVersionNO() >= 9) {
      // Mode 2 is OVER_SCROLL_NEVER; it is set only when the version is 9 or above.
      this.listView.setOverScrollMode(2);
    }
    this.listView.setOnItemClickListener(new WifiItemClickListener(this));
    if (this.adapter == null) {
      this.adapter = new WifiListAdapter(this);
    }
    this.listView.setAdapter(this.adapter);
  }
  
  @Override
  public void start2()
  {
    // super.start2() runs onStart only on the first call, but initListView and loadWifiList run on
    // every call.
    super.start2();
    initListView();
    loadWifiList(true);
  }
}
