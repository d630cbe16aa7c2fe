/*
 * Runs a tablet setup flow that finds cameras on the local network and then lets the user choose a
 * home Wi-Fi network or a storage destination for them. Discovery callbacks check the devices or
 * nasDevices list for duplicates under that list's lock and post messages to uiHandler, which
 * updates the adapters. The state field records which screen is showing. Each show method sets
 * state, switches the layouts' visibility and builds a new deviceAdapter; dispatchState moves
 * forward, while restoreState and the back key move back. onCreate reads the launch extras, runs
 * initViews and then shows the first screen, because the show methods use the views that initViews
 * looks up. onDestroy unregisters the receivers, stops the search task and recycles the cached
 * bitmaps.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.LoginActivity;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$DeviceInfo;
import com.arcsoft.lecam.amba.discovery.PrepareSearchActivity;
import com.arcsoft.lecam.amba.discovery.SearchDeviceTask;
import com.arcsoft.lecam.amba.discovery.SearchingDeviceCallback;
import com.arcsoft.lecam.amba.discovery.WifiConnectView;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.utils.WifiUtils;
import com.arcsoft.lecam.amba.widget.CheckableRelativeLayout;
import com.arcsoft.lecam.amba.widget.PullToRefreshListView;
import com.arcsoft.lecam.common.Res;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the discovery callbacks. Each one hands its result to uiHandler by message instead of
 * touching views itself; onReceiveImage also stores a decoded thumbnail on the matching item
 * first.
 */
public class SearchDeviceTabletActivity extends EnsureForeActivity
        implements SearchingDeviceCallback {
    /**
     * Cleared to null by searchWifiList just before each new Wi-Fi scan starts.
     */
    String currentSsid;

    /**
     * Set in onCreate from the length of the device-id array extra; stays 0 when the launch intent
     * carries no array.
     */
    private int deviceIdCount;

    /**
     * Counts devices accepted by addDevice. It is reset to zero when the device grid is shown
     * again and in onDestroy.
     */
    int deviceCount;

    /**
     * Replaced by a fresh instance every time a screen is shown, and bound to that screen's grid,
     * Wi-Fi list or storage list. onResume calls it without a null check, so onCreate must always
     * show a screen first, which both of its branches do.
     */
    SearchDeviceAdapter deviceAdapter;

    private GridView deviceGrid;

    /**
     * "what" codes for messages this class posts to uiHandler; the handler's own switch must use
     * the same numbers, so changing one here changes which branch runs.
     */
    private final int MSG_DEVICE_LIST_UPDATED = 0;
    private final int MSG_SHOW_LIST = 1;
    private final int MSG_WIFI_LIST_READY = 2;
    private final int MSG_NAME_CHANGED = 4;
    private final int MSG_SEARCH_FOUND = 5;
    private final int MSG_NEW_DEVICE = 6;
    private final int MSG_WIFI_SCAN = 7;

    /**
     * Values of state. Each is set by exactly one show method: device search by
     * showDeviceListView, Wi-Fi config by showWifiConfigView, the list state by showNasListView
     * (the storage list), and ad hoc by showAdHocView.
     */
    private final int STATE_DEVICE_SEARCH = 1001;
    private final int STATE_WIFI_CONFIG = 1002;
    private final int STATE_WIFI_LIST = 1003;
    private final int STATE_AD_HOC = 1004;
    /**
     * The starting value is overwritten in onCreate by whichever first screen is shown.
     */
    int state = STATE_DEVICE_SEARCH;

    private final int NO_STATE = -1;
    int selectedIndex = -1;

    private final int SOLUTION_CLOUD = 0;
    private final int SOLUTION_LOCAL = 1;

    /**
     * These layouts are looked up only when their feature flag allows it, and stay null otherwise;
     * that is why every show method null-checks them.
     */
    private LinearLayout searchTipsLayout;
    private LinearLayout wifiConfigTipsLayout;
    private LinearLayout storageLayout;
    private LinearLayout storageLayout2;
    private LinearLayout adHocLayout;
    /**
     * Looked up only when storage configuration is supported or the activity runs in
     * change-storage mode, and null in every other case.
     */
    ListView nasListView;
    private ToggleButton storageToggle;
    ImageButton chooseCloudButton;

    /**
     * Shared with the discovery callbacks, which can run off the UI thread. Each list is locked
     * on itself wherever it is searched, appended to or cleared.
     */
    ArrayList<SearchDeviceItem> devices = new ArrayList<SearchDeviceItem>();
    /**
     * Storage devices reported by onReceiveNasInfo. Duplicates are found with case-sensitive
     * compareTo on the mac id, whereas the devices list uses equalsIgnoreCase.
     */
    ArrayList<SearchDeviceItem> nasDevices = new ArrayList<SearchDeviceItem>();
    private PullToRefreshListView deviceListView;
    View searchRefreshView;
    LinearLayout searchNextLayout;
    /**
     * Cleared whenever the Wi-Fi config screen is shown. searchWifiList appends one seed entry
     * before asking the first found device for its Wi-Fi list.
     */
    ArrayList<WifiItem> wifiItems = new ArrayList<WifiItem>();
    Map wifiNameMap = new HashMap();
    private ProgressDialog progressDialog;
    /**
     * Created lazily by searchWifiList and reused after that. Any running search is stopped before
     * a new Wi-Fi list request, and again in onDestroy.
     */
    SearchDeviceTask searchTask;
    /**
     * Holds the CameraListPollTask started by startUpdateDevices.
     */
    AsyncTask updateTask;

    /**
     * Account values read from the launch intent. loginCloud uses them, and the back key passes
     * them on to PrepareSearchActivity.
     */
    String cloudToken;
    String username;
    String password;
    String unifiedId;

    /**
     * Read from the launch intent and may be null. It is passed back unchanged when the user
     * leaves via the back key.
     */
    String[] deviceIdList;
    String lastError;
    /**
     * Only one alert is kept at a time: each of the four dialog methods dismisses and clears the
     * previous alert before building its own.
     */
    private AlertDialog alertDialog;

    private final String TAG = "SearchDeviceActivity";

    /**
     * Filled from the default display's metrics in onCreate.
     */
    int screenWidth;
    float screenDensity;

    /**
     * Taken from the launch intent. When true, the activity opens straight onto the storage list,
     * initViews looks up the storage views regardless of the storage flag, and back on the storage
     * list falls through to the default handling.
     */
    boolean changeStorageMode;

    /**
     * Decides in openNextActivity whether the next screen is LoginActivity or MainActivity, and is
     * forwarded on back.
     */
    boolean fromSignUp = false;
    /**
     * Not read or written anywhere in this class.
     */
    boolean loginStarted = false;

    /**
     * Icon cache filled on demand by getWifiIcon; every non-null entry is recycled in onDestroy.
     */
    private Bitmap wifiIconConnected0;
    private Bitmap wifiIconConnected1;
    private Bitmap wifiIconConnected2;
    private Bitmap wifiIconConnected3;
    private Bitmap wifiIconConnected4;

    private Bitmap wifiIcon0;
    private Bitmap wifiIcon1;
    private Bitmap wifiIcon2;
    private Bitmap wifiIcon3;
    private Bitmap wifiIcon4;

    private Bitmap arrowBitmap;
    /**
     * Decoded eagerly in onCreate rather than on demand, and recycled in onDestroy.
     */
    Bitmap loadingBitmap;
    private boolean ready = true;

    /**
     * Created only in change-storage mode and null otherwise.
     */
    HashMap<String, Integer> wifiSsidMap;
    /**
     * Makes sure finish() runs at most once, whether openNextActivity or the back key reaches it
     * first.
     */
    boolean finished = false;

    /**
     * Static forwarder that lets helper classes reach getWifiIcon through an activity reference.
     */
    static Bitmap access$12600(SearchDeviceTabletActivity activity, boolean connected, int level) {
        return activity.getWifiIcon(connected, level);
    }

    /**
     * Picks the connected or the plain icon set, then an icon by signal level. Each bitmap is
     * decoded once and cached, so later calls return the same shared Bitmap; recycling it anywhere
     * but onDestroy would break later draws. For example, (true, 5) returns the level-4 connected
     * icon, and (false, -1) or (false, 9) returns the level-0 plain icon.
     */
    Bitmap getWifiIcon(boolean connected, int level) {
        Bitmap bmp = null;
        if (connected) {
            switch (level) {
                case 0:
                    if (wifiIconConnected0 == null) {
                        wifiIconConnected0 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi0e);
                    }
                    bmp = wifiIconConnected0;
                    break;
                case 1:
                    if (wifiIconConnected1 == null) {
                        wifiIconConnected1 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi1e);
                    }
                    bmp = wifiIconConnected1;
                    break;
                case 2:
                    if (wifiIconConnected2 == null) {
                        wifiIconConnected2 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi2e);
                    }
                    bmp = wifiIconConnected2;
                    break;
                case 3:
                    if (wifiIconConnected3 == null) {
                        wifiIconConnected3 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi3e);
                    }
                    bmp = wifiIconConnected3;
                    break;
                case 4:
                // Levels 4 and 5 share the top icon.
                case 5:
                    if (wifiIconConnected4 == null) {
                        wifiIconConnected4 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi4e);
                    }
                    bmp = wifiIconConnected4;
                    break;
                // A negative level or one above 5 falls back to the level-0 icon.
                default:
                    if (wifiIconConnected0 == null) {
                        wifiIconConnected0 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi0e);
                    }
                    bmp = wifiIconConnected0;
                    break;
            }
        }
        else {
            switch (level) {
                case 0:
                    if (wifiIcon0 == null) {
                        wifiIcon0 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi0);
                    }
                    bmp = wifiIcon0;
                    break;
                case 1:
                    if (wifiIcon1 == null) {
                        wifiIcon1 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi1);
                    }
                    bmp = wifiIcon1;
                    break;
                case 2:
                    if (wifiIcon2 == null) {
                        wifiIcon2 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi2);
                    }
                    bmp = wifiIcon2;
                    break;
                case 3:
                    if (wifiIcon3 == null) {
                        wifiIcon3 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi3);
                    }
                    bmp = wifiIcon3;
                    break;
                case 4:
                // Levels 4 and 5 share the top plain icon, as in the connected set.
                case 5:
                    if (wifiIcon4 == null) {
                        wifiIcon4 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi4);
                    }
                    bmp = wifiIcon4;
                    break;
                // Out-of-range levels fall back to the level-0 plain icon.
                default:
                    if (wifiIcon0 == null) {
                        wifiIcon0 = BitmapFactory.decodeResource(getResources(),
                                Res.drawable.wifi0);
                    }
                    bmp = wifiIcon0;
                    break;
            }
        }
        return bmp;
    }

    /**
     * Registered in onCreate for the device events (set name, Wi-Fi info and Wi-Fi account
     * completion, login completion, record device), and unregistered in onDestroy.
     */
    private BroadcastReceiver deviceEventReceiver = new SearchDeviceReceiver(this);

    /**
     * Receives every message this class posts, including those from discovery callbacks that may
     * run on another thread.
     */
    Handler uiHandler = new SearchDeviceHandler(this);

    /**
     * Added to P2pManager at the start of onCreate and removed near the end of onDestroy.
     */
    IPeerChangedListener peerListener = new SearchPeerChangedListener(this);

    /**
     * Registered in onCreate for the app's network-state action.
     */
    private BroadcastReceiver networkReceiver = new SearchNetworkStateReceiver(this);

    View.OnClickListener itemClickListener = new DeviceItemClickListener(this);

    /**
     * Looks up views and attaches listeners. Views that belong to disabled features are left null,
     * and later code null-checks them.
     */
    private void initViews() {
        findViewById(Res.id.sign_up_back_logo).setOnClickListener(
                new SearchActionClickListener(this));

        deviceGrid = (GridView) findViewById(Res.id.device_list);
        deviceGrid.setOnItemClickListener(new DeviceListItemClickListener(this));

        deviceListView = (PullToRefreshListView) findViewById(Res.id.list);

        deviceListView.setDivider(null);
        // setOverScrollMode first exists in API level 9, hence the version guard.
        if (SystemUtils.getVersionNO() >= 9) {
            deviceListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Shows the current date and time in the locale's short format as the last refresh time.
        deviceListView.setRefreshTime(
                DateFormat.getDateTimeInstance(DateFormat.SHORT,
                        DateFormat.SHORT, Locale.getDefault()
                ).format(Long.valueOf(System.currentTimeMillis())).toString());

        deviceListView.setOnItemClickListener(new WifiListItemClickListener(this));
        deviceListView.setXListViewListener(new SearchDeviceRefreshListener(this));

        searchRefreshView = findViewById(Res.id.search_refresh);
        searchRefreshView.setOnClickListener(new SearchDeviceRetryClickListener(this));

        searchNextLayout = (LinearLayout) findViewById(Res.id.search_next);
        searchNextLayout.setOnClickListener(new SearchDeviceActionListener(this));

        searchTipsLayout = (LinearLayout) findViewById(Res.id.search_tips_layout);

        // Storage views are needed both when storage configuration is a feature and when the
        // activity was opened only to change storage.
        if (AppSetting.SUPPORTCONFIGSTORAGE || changeStorageMode) {
            nasListView = (ListView) findViewById(Res.id.list_nas);
            nasListView.setOnItemClickListener(new StorageItemClickListener(this));

            storageToggle = (ToggleButton) findViewById(Res.id.storage_destination);
            storageToggle.setOnCheckedChangeListener(new AutoSearchCheckedListener(this));
            storageToggle.setVisibility(View.GONE);

            ((CheckableRelativeLayout) findViewById(Res.id.arcsoft_cloud_layout))
                    .setOnClickListener(new StorageToggleClickListener(this));

            chooseCloudButton = (ImageButton) findViewById(Res.id.choose_cloud);
            // The button itself ignores taps; taps are handled by the enclosing checkable layout's
            // listener.
            chooseCloudButton.setClickable(false);

            SharedPreferences mPrefs =
                    getSharedPreferences("ArcIPCam", MODE_PRIVATE);
            // Only an exact match of the saved cloud value shows the checked radio image. The
            // empty default, or any other value, shows the unchecked one.
            String storageSetting = mPrefs.getString("com.DXGTech.SeeingCloud.StorageDestination", "");

            if (storageSetting.equals("ArcSoftCloud")) {
                chooseCloudButton.setImageResource(Res.drawable.setup_3_radio_c);
            } else {
                chooseCloudButton.setImageResource(Res.drawable.setup_3_radio_n);
            }

            storageLayout = (LinearLayout) findViewById(Res.id.storage_destination_layout);
            storageLayout2 = (LinearLayout) findViewById(Res.id.storage_destination_layout2);
        }

        // The ad-hoc panel and its go-to-Wi-Fi action are wired only when APP_SOLUTION is 2.
        if (AppSetting.APP_SOLUTION == 2) {
            adHocLayout = (LinearLayout) findViewById(Res.id.ad_hoc_ll_completed);
            findViewById(Res.id.search_device_rl_go_wifi).setOnClickListener(new WifiPickerClickListener(this));
        }
        if (AppSetting.SUPPORTCONFIGWIFI) {
            wifiConfigTipsLayout = (LinearLayout) findViewById(Res.id.wifi_config_tips_layout);

            // With Wi-Fi config on and APP_SOLUTION 2, the tip text is switched to the
            // home-network prompt.
            if (AppSetting.APP_SOLUTION == 2) {
                TextView tipsSearch = (TextView) findViewById(Res.id.search_tv_choose_wifi);
                tipsSearch.setText(Res.string.choose_home_network);
            }
        }
    }

    /**
     * Advances one screen. From Wi-Fi config it goes to the ad-hoc panel when APP_SOLUTION is 2,
     * otherwise to the storage list. From device search it goes to Wi-Fi config when Wi-Fi config
     * is supported or APP_SOLUTION is 2, otherwise to the storage list. Other states are ignored.
     */
    void dispatchState(int stateIndex) {
        switch (stateIndex) {
            case STATE_WIFI_CONFIG:
                if (AppSetting.APP_SOLUTION == 2) {
                    showAdHocView();
                } else {
                    showNasListView(true);
                }
                break;
            case STATE_DEVICE_SEARCH:
                if (AppSetting.SUPPORTCONFIGWIFI || (AppSetting.APP_SOLUTION == 2)) {
                    showWifiConfigView(true);
                } else {
                    showNasListView(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static forwarders that let helper classes call the methods below through an activity
     * reference.
     */
    static void access$13000(SearchDeviceTabletActivity activity, SearchDeviceItem deviceItem) {
        activity.addDevice(deviceItem);
    }

    static void access$13100(SearchDeviceTabletActivity activity, WifiItem item) {
        activity.showWifiConnectDialog(item);
    }

    static void access$13200(SearchDeviceTabletActivity activity, String message) {
        activity.showErrorDialog(message);
    }

    static void access$13300(SearchDeviceTabletActivity activity, String title, String msg) {
        activity.showProgressDialog(title, msg);
    }

    /**
     * Ignores null, and ignores an item whose mac id matches a listed one regardless of case, so
     * "AA:BB" and "aa:bb" count as one device. Otherwise it raises deviceCount, appends the item
     * and refreshes the adapter, all under the list's lock.
     */
    void addDevice(SearchDeviceItem deviceItem) {
        synchronized (devices) {
            if (deviceItem != null) {
                for (Iterator iterator = devices.iterator(); iterator.hasNext(); ) {
                    SearchDeviceItem discoveriedItem = (SearchDeviceItem) iterator.next();
                    if (discoveriedItem.getMacId().equalsIgnoreCase(deviceItem.getMacId())) {
                        return;
                    }
                }
                deviceCount++;
                devices.add(deviceItem);
                deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A connected network gets a status view with only an OK button. Any other network gets a
     * connect form with Connect and Cancel, and its password field is hidden when the network
     * reports no security. Both dialogs are non-cancelable, so they close only through their
     * buttons.
     */
    void showWifiConnectDialog(final WifiItem item) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        final View layout = inflater.inflate(Res.layout.wifi_connect_dlg, null);

        final WifiConnectView view = new WifiConnectView(this, layout, item);

        if (item.connected) {
            view.setWifiStatus(true);
            // Below API level 11 the inflated layout is given an explicit white background.
            if (SystemUtils.getVersionNO() < 11) {
                layout.setBackgroundResource(Res.color.clr_white);
            }
            alertDialog = UIApiUtils.createAlertBuilder(this
            )
                    .setTitle(item.getSsid())
                    .setView(layout)
                    .setPositiveButton(
                            getResources().getString(Res.string.btn_ok),
                            new WifiItemDialogClickListener(this, item))
                    .create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            if (TextUtils.isEmpty(item.getSecurity())) {
                view.hidePassword();
            }
            if (SystemUtils.getVersionNO() < 11) {
                layout.setBackgroundResource(Res.color.clr_white);
            }
            alertDialog = UIApiUtils.createAlertBuilder(this)
                    .setTitle(TextUtils.isEmpty(item.getSsid()) ? getString(Res.string.others) : item.getSsid())
                    .setView(layout)
                    .setPositiveButton(
                            getResources().getString(Res.string.connect),
                            new WifiConnectClickListener(this, layout, view, item))
                    .setNegativeButton(getResources().getString(Res.string.btn_cancel),
                            new HideKeyboardDialogListener(this, layout))
                    .create();

            alertDialog.setOnShowListener(new WifiConnectShowListener(this, view));
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

    }

    /**
     * Shows the device grid, empties devices under its lock, and binds a fresh adapter to the
     * grid. When asked, it then posts MSG_SHOW_LIST to uiHandler.
     */
    private void showDeviceListView(Boolean needSearchDevice) {
        state = STATE_DEVICE_SEARCH;
        findViewById(Res.id.rootview).setBackgroundResource(
                Res.drawable.main_bg);
        if (null != searchTipsLayout) {
            searchTipsLayout.setVisibility(View.VISIBLE);
        }
        if (null != wifiConfigTipsLayout) {
            wifiConfigTipsLayout.setVisibility(View.GONE);
        }
        if (null != storageLayout) {
            storageLayout.setVisibility(View.GONE);
        }
        if (null != storageLayout2) {
            storageLayout2.setVisibility(View.GONE);
        }
        if (null != adHocLayout) {
            adHocLayout.setVisibility(View.GONE);
        }
        if (null != deviceGrid) {
            deviceGrid.setVisibility(View.VISIBLE);
        }
        if (null != deviceListView) {
            deviceListView.setVisibility(View.GONE);
        }
        if (nasListView != null) {
            nasListView.setVisibility(View.GONE);
        }

        // The button reads done when neither Wi-Fi nor storage setup follows this screen, and next
        // otherwise.
        if (!AppSetting.SUPPORTCONFIGWIFI && !AppSetting.SUPPORTCONFIGSTORAGE)
            ((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.done);
        else
            ((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.next);
        deviceCount = 0;
        synchronized (devices) {
            devices.clear();
        }
        deviceAdapter = null;
        // A new adapter is built so the grid does not keep rows from the screen shown before.
        deviceAdapter = new SearchDeviceAdapter(this);
        deviceGrid.setAdapter(deviceAdapter);
        if (needSearchDevice) {
            uiHandler.sendEmptyMessage(MSG_SHOW_LIST);
        }
    }

    /**
     * Non-cancelable information dialog whose only button dismisses it.
     */
    void showErrorDialog(String message) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = UIApiUtils.createAlertBuilder(this
        )
                .setTitle(getResources().getString(Res.string.info))
                .setMessage(message)
                .setPositiveButton(
                        getResources().getString(Res.string.btn_ok),
                        new DismissDialogButtonListener(this))
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * ProgressDialog.show is told the dialog is cancelable, but setCancelable(false) then
     * overrides that; the back key goes to DialogBackKeyListener instead.
     */
    void showProgressDialog(String title, String msg) {
        progressDialog = ProgressDialog.show(this, title, msg, true, true);
        progressDialog.setIndeterminateDrawable(
                getResources().getDrawable(Res.drawable.loading_anim_large));
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogBackKeyListener(this));
    }

    /**
     * Shows the Wi-Fi list, clears wifiItems and binds a fresh adapter to the pull-to-refresh
     * list. When asked, it starts a Wi-Fi scan through searchWifiList.
     */
    private void showWifiConfigView(boolean needSearchWifi) {
        state = STATE_WIFI_CONFIG;
        findViewById(Res.id.rootview).setBackgroundColor(
                getResources().getColor(Res.color.setting_bg));
        if (null != searchTipsLayout) {
            searchTipsLayout.setVisibility(View.GONE);
        }
        if (null != wifiConfigTipsLayout) {
            wifiConfigTipsLayout.setVisibility(View.VISIBLE);
        }
        if (null != storageLayout) {
            storageLayout.setVisibility(View.GONE);
        }
        if (null != storageLayout2) {
            storageLayout2.setVisibility(View.GONE);
        }
        if (null != adHocLayout) {
            adHocLayout.setVisibility(View.GONE);
        }
        if (null != deviceListView) {
            deviceListView.setVisibility(View.VISIBLE);
        }
        if (nasListView != null) {
            nasListView.setVisibility(View.GONE);
        }
        if (null != deviceGrid) {
            deviceGrid.setVisibility(View.GONE);
        }

        // The button reads done only when no storage step follows and APP_SOLUTION is not 2 (no
        // ad-hoc step); otherwise it reads next.
        if (!AppSetting.SUPPORTCONFIGSTORAGE && AppSetting.APP_SOLUTION != 2)
            ((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.done);
        else
            ((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.next);
        wifiItems.clear();
        deviceAdapter = null;
        deviceAdapter = new SearchDeviceAdapter(this);
        deviceListView.setAdapter(deviceAdapter);

        if (needSearchWifi) {
            searchWifiList();
        }
    }

    /**
     * Ends both the pull-to-refresh and the load-more spinners, and stamps the current time as the
     * last refresh.
     */
    final void refreshListComplete() {
        deviceListView.stopRefresh();
        deviceListView.stopLoadMore();
        deviceListView.setRefreshTime(
                DateFormat
                        .getDateTimeInstance(DateFormat.SHORT,
                                DateFormat.SHORT, Locale.getDefault()
                        ).format(System.currentTimeMillis()).toString());
    }

    /**
     * Steps back one screen. From the storage list it goes to Wi-Fi config without a new scan when
     * Wi-Fi config is supported, otherwise to the device grid without a search. From ad hoc it
     * goes to Wi-Fi config with a fresh scan, or to the grid. From Wi-Fi config it goes to the
     * grid with a new search. Device search is left to onKeyDown.
     */
    void restoreState(int restoreState) {
        switch (restoreState) {
            case STATE_WIFI_LIST:
                if (AppSetting.SUPPORTCONFIGWIFI) {
                    showWifiConfigView(false);
                } else
                    showDeviceListView(false);
                break;
            case STATE_AD_HOC:
                if (AppSetting.SUPPORTCONFIGWIFI || (AppSetting.APP_SOLUTION == 2)) {
                    showWifiConfigView(true);
                } else {
                    showDeviceListView(false);
                }
                break;
            case STATE_WIFI_CONFIG:
                showDeviceListView(true);
                break;
            default:
                break;
        }
    }

    static void access$13700(SearchDeviceTabletActivity activity, int restoreState) {
        activity.restoreState(restoreState);
    }

    /**
     * Non-cancelable dialog: OK dismisses it and retries, Cancel only dismisses.
     */
    void showConfirmDialog(String message) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = UIApiUtils.createAlertBuilder(this
        )
                .setTitle(getResources().getString(Res.string.info_title))
                .setMessage(message)
                .setPositiveButton(
                        getResources().getString(Res.string.btn_ok),
                        new DismissAndRetryClickListener(this))
                .setNegativeButton(
                        getResources().getString(Res.string.btn_cancel),
                        new DismissDialogOptionListener(this)).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows the storage list, always labels the button done, and empties nasDevices under its lock
     * before binding a fresh adapter to nasListView. When asked, it posts MSG_SHOW_LIST.
     */
    private void showNasListView(boolean needSearchDevice) {
        state = STATE_WIFI_LIST;
        if (null != searchTipsLayout) {
            searchTipsLayout.setVisibility(View.GONE);
        }
        if (null != wifiConfigTipsLayout) {
            wifiConfigTipsLayout.setVisibility(View.GONE);
        }
        if (null != storageLayout) {
            storageLayout.setVisibility(View.VISIBLE);
        }
        if (null != storageLayout2) {
            storageLayout2.setVisibility(View.VISIBLE);
        }
        if (null != adHocLayout) {
            adHocLayout.setVisibility(View.GONE);
        }
        if (null != deviceListView) {
            deviceListView.setVisibility(View.GONE);
        }
        if (null != deviceGrid) {
            deviceGrid.setVisibility(View.GONE);
        }
        if (null != nasListView) {
            nasListView.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.done);
        synchronized (nasDevices) {
            nasDevices.clear();
        }
        deviceAdapter = null;
        deviceAdapter = new SearchDeviceAdapter(this);
        nasListView.setAdapter(deviceAdapter);
        if (needSearchDevice) {
            uiHandler.sendEmptyMessage(MSG_SHOW_LIST);
        }
    }

    /**
     * Puts up the updating progress dialog first, then starts CameraListPollTask with no arguments
     * and keeps its handle.
     */
    final void startUpdateDevices() {
        showProgressDialog(null, getString(Res.string.updating));
        updateTask = (new CameraListPollTask(this)).execute(new Void[0]);
    }

    static void access$14000(SearchDeviceTabletActivity searchdeviceactivity, int i) {
        searchdeviceactivity.dispatchState(i);
    }

    static void access$14100(SearchDeviceTabletActivity searchdeviceactivity, String s) {
        searchdeviceactivity.showConfirmDialog(s);
    }

    /**
     * Downloads the device config into a config folder inside the app cache directory; the
     * callback is given the same folder path.
     */
    final void downloadDeviceConfig() {
        String path = (new StringBuilder()).append(getCacheDir().getAbsolutePath()).append("/config/").toString();
        ASCManager.downloadConfigFile(this, path, "devices.xml", new DownloadConfigCallback(this, path));
    }

    /**
     * Decoded on first use, then cached until onDestroy recycles it.
     */
    final Bitmap getArrowBitmap() {
        if (arrowBitmap == null) {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), Res.drawable.arrow_2);
        }
        return arrowBitmap;
    }
    /**
     * Refreshes whichever adapter the current screen bound last.
     */
    final void notifyAdapterChanged() {
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Shows only the ad-hoc panel and labels the button done; unlike the other screens it builds
     * no adapter and starts no search.
     */
    private void showAdHocView() {
        state = STATE_AD_HOC;
        if (searchTipsLayout != null) {
            searchTipsLayout.setVisibility(View.GONE);
        }
        if (wifiConfigTipsLayout != null) {
            wifiConfigTipsLayout.setVisibility(View.GONE);
        }
        if (storageLayout != null) {
            storageLayout.setVisibility(View.GONE);
        }
        if (storageLayout2 != null) {
            storageLayout2.setVisibility(View.GONE);
        }
        if (adHocLayout != null) {
            adHocLayout.setVisibility(View.VISIBLE);
        }
        if (deviceListView != null) {
            deviceListView.setVisibility(View.GONE);
        }
        if (nasListView != null) {
            nasListView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.done);

    }

    /**
     * Needs at least one found device, because the Wi-Fi list is requested from the first device's
     * IP. It seeds wifiItems with one entry built from an empty name, posts MSG_WIFI_SCAN and
     * shows a progress dialog before the request goes out.
     */
    final void searchWifiList() {
        if (devices.size() > 0) {
            WifiItem wifiItem = WifiItem.formatWifiItem(this, "");
            wifiItems.add(wifiItem);
            currentSsid = null;
            uiHandler.sendEmptyMessage(MSG_WIFI_SCAN);
            showProgressDialog(null, getString(Res.string.searching_wifi));
            String ip = ((SearchDeviceItem) devices.get(0)).ip;
            // The task is reused, and any running search is stopped first so two requests do not
            // run at once.
            if (searchTask == null)
                searchTask = new SearchDeviceTask();
            else
                searchTask.stop();
            searchTask.getWifiList(getApplicationContext(), ip);
        } else {
            // With no device found there is no IP to ask, so it only shows a toast.
            SystemUtils.showShortToast(this, getString(Res.string.get_wifi_failed));
        }
    }

    /**
     * The message depends on state: the list state shows the general tips, and any other state
     * asks the user to check the Wi-Fi connection, naming the OEM SSID. Search again retries and
     * Cancel dismisses.
     */
    final void showRetryDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog =
                UIApiUtils
                        .createAlertBuilder(this)
                        .setTitle(getResources().getString(Res.string.oops))
                        .setMessage(
                                (1003 == state) ? getString(Res.string.oops_tips2) : String.format(
                                        getString(Res.string.confirm_check_wifi),
                                        WifiUtils.getOemWifiSsid(this, AppSetting.oem)))
                        .setPositiveButton(
                                getResources().getString(Res.string.search_again),
                                new RetrySearchClickListener(this))
                        .setNegativeButton(
                                getResources().getString(Res.string.btn_cancel),
                                new DismissDialogClickListener(this)).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * commit() writes the cleared first-launch flag synchronously, before openNextActivity starts
     * the next screen.
     */
    private void markFirstLaunchDone() {
        SharedPreferences prefs = getSharedPreferences("ArcIPCam",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("com.DXGTech.SeeingCloud.FirstLaunch", false);
        editor.commit();
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Always starts the P2P login with the stored account values; the cloud login is called only
     * when ASCManager reports no session yet.
     */
    final void loginCloud() {
        P2pManager.login(SearchDeviceTabletActivity.this, LinkServiceUtils.getSyncHandler(), cloudToken,
                username,
                password,
                unifiedId);
        if (!ASCManager.isLogin())
            ASCManager.Login(SearchDeviceTabletActivity.this, username, password, cloudToken, null);
    }

    /**
     * The first-launch flag defaults to true when missing. The sign-up flow always goes to
     * LoginActivity, otherwise to MainActivity. On first launch the flag is cleared; on later
     * launches MainActivity is started with the brought-to-front flag. The activity then finishes
     * at most once.
     */
    final void openNextActivity() {
        SharedPreferences mPrefs = getSharedPreferences("ArcIPCam", MODE_PRIVATE);
        boolean firstLaunch = mPrefs.getBoolean("com.DXGTech.SeeingCloud.FirstLaunch", true);
        Intent it = new Intent();
        if (firstLaunch) {
            if (fromSignUp) {
                it.setClass(SearchDeviceTabletActivity.this, LoginActivity.class);
            } else {
                it.setClass(SearchDeviceTabletActivity.this, MainActivity.class);
            }
            markFirstLaunchDone();
        } else {
            if (fromSignUp) {
                it.setClass(SearchDeviceTabletActivity.this, LoginActivity.class);
            } else {
                it.setClass(SearchDeviceTabletActivity.this, MainActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
        }
        startActivity(it);
        if (!finished) {
            finished = true;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The peer listener is added before super.onCreate. The intent extras, changeStorageMode
     * included, must be read before initViews, because initViews checks changeStorageMode when
     * deciding whether to look up the storage views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        P2pManager.addPeerChangedListener(peerListener);
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.search_device);
        loadingBitmap = BitmapFactory.decodeResource(getResources(),
                Res.drawable.camera_loading);
        username = getIntent().getStringExtra(
                "com.DXGTech.SeeingCloud.username");
        password = getIntent().getStringExtra(
                "com.DXGTech.SeeingCloud.password");
        cloudToken = getIntent().getStringExtra(
                "com.DXGTech.SeeingCloud.cloudtoken");
        unifiedId = getIntent().getStringExtra("com.DXGTech.SeeingCloud.unifiedID");
        fromSignUp = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.FromSignUp", false);
        deviceIdList = getIntent().getStringArrayExtra("com.DXGTech.SeeingCloud.DeviceIdList");
        if (deviceIdList != null)
            deviceIdCount = deviceIdList.length;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenDensity = dm.density;

        changeStorageMode = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.ChangeStorage", false);
        initViews();
        // Change-storage mode opens on the storage list with a new ssid map; otherwise the device
        // grid opens and a search is posted.
        if (changeStorageMode) {
            wifiSsidMap = new HashMap();
            showNasListView(true);
        } else {
            showDeviceListView(true);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DXGTech.SeeingCloud.NetworkStateChanged");
        registerReceiver(networkReceiver, filter);

        IntentFilter deviceIntentFilter = new IntentFilter();
        deviceIntentFilter.addAction("com.DXGTech.SeeingCloud.SetDeviceName");
        deviceIntentFilter.addAction("com.DXGTech.SeeingCloud.GetWifiInfoCompleted");
        deviceIntentFilter.addAction("com.DXGTech.SeeingCloud.SetWifiAccountCompleted");
        deviceIntentFilter.addAction("com.DXGTech.SeeingCloud.logincompleted");
        deviceIntentFilter.addAction("com.DXGTech.SeeingCloud.SetRecordDevice");
        registerReceiver(deviceEventReceiver, deviceIntentFilter);
    }

    /**
     * Receivers are unregistered inside a try, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered. Thumbnail recycling is also
     * caught per item, so a device with no thumbnail yet throws and the loop continues. The peer
     * listener is removed last, before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        dismissProgress();
        if (alertDialog != null)
            alertDialog.dismiss();
        try {
            unregisterReceiver(networkReceiver);
            unregisterReceiver(deviceEventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        deviceCount = 0;
        wifiItems.clear();
        nasDevices.clear();
        if (searchTask != null)
            searchTask.stop();
        if (loadingBitmap != null)
            loadingBitmap.recycle();

        if (null != wifiIconConnected0) {
            wifiIconConnected0.recycle();
        }
        if (null != wifiIconConnected1) {
            wifiIconConnected1.recycle();
        }
        if (null != wifiIconConnected2) {
            wifiIconConnected2.recycle();
        }
        if (null != wifiIconConnected3) {
            wifiIconConnected3.recycle();
        }
        if (null != wifiIconConnected4) {
            wifiIconConnected4.recycle();
        }

        if (null != wifiIcon0) {
            wifiIcon0.recycle();
        }
        if (null != wifiIcon1) {
            wifiIcon1.recycle();
        }
        if (null != wifiIcon2) {
            wifiIcon2.recycle();
        }
        if (null != wifiIcon3) {
            wifiIcon3.recycle();
        }
        if (null != wifiIcon4) {
            wifiIcon4.recycle();
        }

        if (null != arrowBitmap) {
            arrowBitmap.recycle();
        }

        for (Iterator localIterator = devices.iterator(); localIterator.hasNext(); ) {
            SearchDeviceItem item = (SearchDeviceItem) localIterator.next();
            try {
                item.getThumbnail().recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (devices) {
            devices.clear();
        }
        P2pManager.removePeerChangedListener(peerListener);
        super.onDestroy();
    }

    /**
     * Back on device search returns to PrepareSearchActivity with the same extras and finishes. On
     * Wi-Fi config or ad hoc it steps back through restoreState. On the storage list it steps back
     * unless in change-storage mode, where the key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (state) {
                case STATE_DEVICE_SEARCH: {
                    Intent it = new Intent();
                    it.putExtra("com.DXGTech.SeeingCloud.username",
                            username);
                    it.putExtra("com.DXGTech.SeeingCloud.password",
                            password);
                    it.putExtra("com.DXGTech.SeeingCloud.cloudtoken",
                            cloudToken);
                    it.putExtra("com.DXGTech.SeeingCloud.unifiedID", unifiedId);
                    it.putExtra("com.DXGTech.SeeingCloud.FromSignUp", fromSignUp);
                    it.putExtra("com.DXGTech.SeeingCloud.DeviceIdList", deviceIdList);
                    it.setClass(this, PrepareSearchActivity.class);
                    startActivity(it);
                    if (!finished) {
                        finished = true;
                        finish();
                    }
                    return true;
                }
                case STATE_WIFI_CONFIG:
                case STATE_AD_HOC:
                    restoreState(state);
                    return true;
                case STATE_WIFI_LIST:
                    if (!changeStorageMode) {
                        restoreState(state);
                        return true;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Synchronized on the activity, with the list lock held only for the duplicate check. A mac id
     * already listed, ignoring case, ends the call. The item is not added to devices here; it is
     * posted as MSG_NEW_DEVICE.
     */
    @Override
    public synchronized void onReceiveDeviceInfo(DiscoveryMessage$DeviceInfo deviceInfo) {

        synchronized (devices) {
            for (SearchDeviceItem originDevice : (ArrayList<SearchDeviceItem>) devices) {
                if (originDevice.getMacId().equalsIgnoreCase(deviceInfo.macid)) {
                    return;
                }
            }
        }
        // The item is built before the P2P check; when that check rejects the device, the item is
        // simply dropped.
        SearchDeviceItem searchItem = new SearchDeviceItem(
                this, deviceInfo.macid, deviceInfo.name, deviceInfo.url,
                deviceInfo.ip);

        // skip devices that are already online through P2P
        do {
            if (deviceInfo.account == null) {
                break;
            }
            if (P2pManager.onlinePeerIdMap == null) {
                break;
            }

            Iterator it = P2pManager.onlinePeerIdMap.keySet().iterator();
            do {
                if (!it.hasNext()) {
                    break;
                }
                // A substring match ignoring case: a peer id "xy-0a1b2c" contains the mac "0A1B2C"
                // once both are lowercased, so that device is dropped.
                if (((String) it.next()).toLowerCase().contains(deviceInfo.macid.toLowerCase())) {
                    return;
                }
            } while (true);
        } while (false);

        Message localMessage = new Message();
        localMessage.what = MSG_NEW_DEVICE;
        localMessage.obj = searchItem;
        uiHandler.sendMessage(localMessage);
    }

    @Override
    public synchronized void onReceiveImage(String deviceId, String imagePath) {
        // The device is looked up under the list's lock; the file is decoded after it, so the UI
        // thread does not wait on the decode to add or clear devices.
        SearchDeviceItem device = null;
        synchronized (devices) {
            for (SearchDeviceItem listed : (ArrayList<SearchDeviceItem>) devices) {
                // A null deviceId matches no device, so nothing is decoded or posted.
                if (deviceId != null
                        && deviceId.equalsIgnoreCase(listed.getMacId())) {
                    device = listed;
                    break;
                }
            }
        }
        if (device != null) {
            Bitmap thumbnail = BitmapFactory.decodeFile(imagePath);
            // When the file cannot be decoded, no thumbnail is set and no update is posted.
            if (thumbnail != null) {
                device.setThumbnail(thumbnail);
                Message localMessage = new Message();
                localMessage.what = MSG_DEVICE_LIST_UPDATED;
                uiHandler.sendMessage(localMessage);
            }
        }
    }

    /**
     * Unlike onReceiveDeviceInfo, this adds the item to the list itself, inside the same lock as
     * the duplicate check, so a second report of the same mac cannot slip in between. Only a real
     * addition posts MSG_DEVICE_LIST_UPDATED.
     */
    @Override
    public void onReceiveNasInfo(DiscoveryMessage$DeviceInfo deviceInfo) {
        SearchDeviceItem item = new SearchDeviceItem(
                this, deviceInfo.macid, deviceInfo.name, deviceInfo.url,
                deviceInfo.ip);

        synchronized (nasDevices) {
            for (SearchDeviceItem originDevice : (ArrayList<SearchDeviceItem>) nasDevices) {
                if (originDevice.getMacId().compareTo(item.getMacId()) == 0) {
                    return;
                }
            }
            nasDevices.add(item);
        }

        Message localMessage = new Message();
        localMessage.what = MSG_DEVICE_LIST_UPDATED;
        uiHandler.sendMessage(localMessage);
    }

    /**
     * When APP_SOLUTION is 2, it turns off automatic logout on network loss while this screen is
     * shown. It also clears the notification flag and refreshes the current adapter.
     */
    @Override
    public void onResume() {
        if (AppSetting.APP_SOLUTION == 2)
            AppSetting.AutoLogOutIfNetworkDisconnected = false;
        AppSetting.RecvNotification = false;
        deviceAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Only posts MSG_WIFI_LIST_READY; the handler does the work on its own thread.
     */
    @Override
    public synchronized void onSearchCompleted() {
        Message localMessage = new Message();
        localMessage.what = MSG_WIFI_LIST_READY;
        uiHandler.sendMessage(localMessage);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
