/*
 * Lists the Wi-Fi networks a device reports and lets the user move the device onto one.
 * loadWifiList fetches the list with GetDeviceWifiTask, taps open showConnectDialog, and the set
 * result returns through onSetWifiDone, which either reports failure and reconnects or hands off
 * to WifiSetTask. The connect and message dialogs share connectDialog, so opening one dismisses
 * the other.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.WifiConnectView;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.GetDeviceWifiTask;
import com.arcsoft.lecam.amba.setting.SetDevcieWifiAccountTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.PullToRefreshListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class WifiListFragment extends BaseSettingView implements SetDevcieWifiAccountTask.IOPSetWifiCallback {
    static final String TAG = WifiListFragment.class.getSimpleName();
    /**
     * Kept so a new change-network dialog, or onStop, can dismiss the previous one.
     */
    private AlertDialog changeNetworkDialog;
    /**
     * One slot for both the connect dialog and the info dialog from showMessageDialog; each
     * replaces whatever is open in it.
     */
    private AlertDialog connectDialog;
    TextView infoPrompt;
    private View.OnClickListener refreshClickListener = new RefreshClickListener6(this);
    View refreshView;
    /**
     * Guarded by lock; wakeLock sets it to true.
     */
    boolean notified = false;
    Object lock = new Object();

    IPeerChangedListener peerListener = new PeerStateListener(this);
    WifiItem pendingWifi;
    WifiItem connectingWifi;

    /**
     * onViewCreated adds one entry formatted from an empty string before any list is loaded.
     */
    ArrayList wifiItems = new ArrayList();
    PullToRefreshListView wifiList;
    WifiListAdapter wifiAdapter;



    public WifiListFragment(Context context) {
        super(context);
    }

    // Lets other classes of this package open the private connect dialog
    static void openConnectDialog(WifiListFragment fragment, WifiItem item) {
        fragment.showConnectDialog(item);
    }

    // Lets other classes of this package reload the wifi list
    static void reloadWifiList(WifiListFragment fragment, boolean showProgress) {
        fragment.loadWifiList(showProgress);
    }

    /**
     * Builds a non-cancelable dialog for one network. A connected network gets a status view with
     * only an OK button; any other gets Connect, handled by WifiConnectConfirmListener with the
     * view and item, and Cancel, handled by HideKeyboardDismissListener.
     */
    void showConnectDialog(WifiItem wifiItem) {

        // Any dialog already in connectDialog, including an info dialog, is closed first so the
        // slot holds one dialog at a time.
        if (this.connectDialog != null) {
            this.connectDialog.dismiss();
            this.connectDialog = null;
        }

        View dialogView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.wifi_connect_dlg, null);


        WifiConnectView wifiView = new WifiConnectView(this.context, dialogView, wifiItem);

        if (wifiItem.connected) {
            wifiView.setWifiStatus(true);
            // When SystemUtils.getVersionNO() is below 11 the view gets a white background and the
            // builder has no theme; otherwise the builder uses THEME_HOLO_LIGHT.
            if (SystemUtils.getVersionNO() < 11) {
                dialogView.setBackgroundResource(R.color.clr_white);
            }
            AlertDialog.Builder dialogBuilder = null;
            if (SystemUtils.getVersionNO() < 11)
                dialogBuilder = new AlertDialog.Builder(this.context);
            else
                dialogBuilder = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT);
            this.connectDialog = dialogBuilder.setTitle(wifiItem.getSsid()).setView(dialogView).setPositiveButton(getRes().getString(R.string.btn_ok), new InfoDialogDismissListener(this)).create();
            this.connectDialog.setCancelable(false);
            this.connectDialog.show();
        } else {
            // A network with an empty security value gets no password field.
            if (TextUtils.isEmpty(wifiItem.getSecurity())) {
                wifiView.hidePassword();
            }

            if (SystemUtils.getVersionNO() < 11)
                dialogView.setBackgroundResource(R.color.clr_white);
            dialogView.setBackgroundResource(R.color.clr_white);
            AlertDialog.Builder dialogBuilder = null;
            if (SystemUtils.getVersionNO() < 11) {
                dialogBuilder = new AlertDialog.Builder(this.context);
            } else {
                dialogBuilder = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT);
            }
            String title = wifiItem.getSsid();
            // An empty ssid, as on the list's last entry, is titled with the others string.
            if (TextUtils.isEmpty(wifiItem.getSsid())) {
                title = getResString(R.string.others);
            }
            this.connectDialog = dialogBuilder.setTitle(title).setView(dialogView).setPositiveButton(getRes().getString(R.string.connect), new WifiConnectConfirmListener(this, dialogView, wifiView, wifiItem)).setNegativeButton(getRes().getString(R.string.btn_cancel), new HideKeyboardDismissListener(this, dialogView)).create();
            // wifiView.onShow is deferred to the show listener so it runs after the dialog is
            // displayed.
            this.connectDialog.setOnShowListener(new WifiConnectShowListener2(this, wifiView));

            this.connectDialog.setCancelable(false);
            this.connectDialog.show();
        }
    }

    /**
     * Hides the error prompt and refresh row, then asks the device for its networks, with
     * WifiListCallback receiving the reply. With showProgress false no connecting message is
     * shown.
     */
    void loadWifiList(boolean showProgress) {
        refreshView.setVisibility(View.GONE);
        infoPrompt.setVisibility(View.GONE);
        WifiListCallback callback = new WifiListCallback(this);
        if (showProgress) {
            showMessageRes(R.string.connecting_message);
        }
        new GetDeviceWifiTask(null, P2pManager.getP2pWrapper(), this.device.getLabel()).start(callback);
    }

    /**
     * Shows message in an info dialog with only an OK button, replacing any dialog in
     * connectDialog. Below version 11 OK is handled by NoticeDialogDismissListener, otherwise by
     * ErrorDialogDismissListener.
     */
    final void showMessageDialog(String message) {
        if (this.connectDialog != null) {
            this.connectDialog.dismiss();
            this.connectDialog = null;
        }
        if (SystemUtils.getVersionNO() < 11) {
            this.connectDialog = new AlertDialog.Builder(this.context).setTitle(getRes().getString(R.string.info)).setMessage(message).setPositiveButton(getRes().getString(R.string.btn_ok), new NoticeDialogDismissListener(this)).create();
            this.connectDialog.setCancelable(false);
            this.connectDialog.show();
        } else {
            this.connectDialog = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT).setTitle(getRes().getString(R.string.info)).setMessage(message).setPositiveButton(getRes().getString(R.string.btn_ok), new ErrorDialogDismissListener(this)).create();
            this.connectDialog.setCancelable(false);
            this.connectDialog.show();
        }
    }

    /**
     * Shows the change_wifi_network_view layout; unlike the other dialogs this one can be
     * cancelled with back. OK goes to PromptDialogDismissListener below version 11 and to
     * AlertDialogDismissListener otherwise.
     */
    final void showChangeWifiDialog() {
        if (this.changeNetworkDialog != null) {
            this.changeNetworkDialog.dismiss();
            this.changeNetworkDialog = null;
        }

        View networkView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.change_wifi_network_view, null);
        if (SystemUtils.getVersionNO() < 11) {
            this.changeNetworkDialog = new AlertDialog.Builder(this.context).setTitle(getRes().getString(R.string.change_wifi_network)).setView(networkView).setPositiveButton(getRes().getString(R.string.btn_ok), new PromptDialogDismissListener(this)).create();
        } else {
            this.changeNetworkDialog = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT).setTitle(getRes().getString(R.string.change_wifi_network)).setView(networkView).setPositiveButton(getRes().getString(R.string.btn_ok), new AlertDialogDismissListener(this)).create();
        }

        this.changeNetworkDialog.setCancelable(true);
        this.changeNetworkDialog.show();
    }

    /**
     * Ends both the pull-to-refresh and load-more animations and stamps the current time with
     * style 3, DateFormat.SHORT, for date and time.
     */
    final void finishRefresh() {
        this.wifiList.stopRefresh();
        this.wifiList.stopLoadMore();
        this.wifiList.setRefreshTime(DateFormat.getDateTimeInstance(3, 3, Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis())).toString());
    }

    /**
     * Sets notified and calls notifyAll inside one synchronized block on lock, as Object.notifyAll
     * requires holding that monitor; the flag stays true after the call.
     */
    final void wakeLock() {
        synchronized (this.lock) {
            this.notified = true;
            this.lock.notifyAll();
            return;
        }
    }

    /**
     * Offers the change-network dialog only when the device is not loaded and QR-code network
     * change is off.
     */
    protected void onLoad() {
        super.onLoad();
        if (!this.device.isLoaded() && !AppSetting.SUPPORTCHANGEWIFINETWORKBYQRCODE) {
            showChangeWifiDialog();
        }
    }

    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        this.infoPrompt = ((TextView) view.findViewById(R.id.info_prompt));
        this.infoPrompt.setVisibility(View.GONE);
        onFinished();
        // The placeholder entry is added before the adapter is attached, so the list never starts
        // empty.
        this.wifiItems.add(WifiItem.formatWifiItem(this.context, ""));
        this.wifiList = ((PullToRefreshListView) view.findViewById(R.id.list));
        this.wifiList.setRefreshTime(DateFormat.getDateTimeInstance(3, 3, Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis())).toString());
        this.wifiList.setDivider(null);
        this.wifiList.setOnItemClickListener(new WifiItemClickListener(this));
        this.wifiList.setXListViewListener(new ListRefreshListener(this));
        this.wifiAdapter = new WifiListAdapter(this);
        this.wifiList.setAdapter(this.wifiAdapter);
        this.refreshView = view.findViewById(R.id.ll_refresh);
        this.refreshView.setOnClickListener(this.refreshClickListener);
        this.refreshView.setVisibility(View.GONE);
        // The list is requested, with the progress message, only from a loaded device; otherwise
        // the refresh row stays hidden and the list keeps just the placeholder.
        if (this.device.isLoaded())
            loadWifiList(true);
        else
            this.refreshView.setVisibility(View.GONE);
    }

    /**
     * Closes the change-network dialog, frees the adapter's bitmaps and stops peer updates from
     * P2pManager when the view stops.
     */
    protected void onStop() {
        super.onStop();
        if (this.changeNetworkDialog != null) {
            this.changeNetworkDialog.dismiss();
            this.changeNetworkDialog = null;
        }
        if (this.wifiAdapter != null) {
            this.wifiAdapter.recycleBitmaps();
        }
        P2pManager.removePeerChangedListener(this.peerListener);
    }

    /**
     * Ignored once the fragment is finished. On failure the peer listener is dropped,
     * connectingWifi is cleared, a failure dialog replaces any open one and device.reconnect is
     * called; on success WifiSetTask takes over.
     */
    public void onSetWifiDone(boolean success) {
        if (!isFinished()) {
            if (!success) {
                P2pManager.removePeerChangedListener(this.peerListener);
                this.connectingWifi = null;
                onFinished();
                showMessageDialog(getResString(R.string.set_wifi_failed));
                device.reconnect();
            } else {
                new WifiSetTask(this).execute(new Void[0]);
            }
        }

    }
}
