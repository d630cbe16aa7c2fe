/*
 * Drives the tablet home grid of cameras. onCreated copies the account from ASCManager, starts a
 * background handler thread, wires the views, registers for camera broadcasts and loads the list
 * first from the local database and then from the cloud. Later changes reach the list through
 * synchronized add, update and remove methods that end in requestGridRefresh, and updateGridViews
 * rebuilds one GridView per page of four from imageItems. The page shown, kept in the static
 * Density fields, decides which cameras fetch previews; onResume and onPause restart and pause
 * those fetches with the network state, and onClose releases receivers, threads and, when the
 * activity finishes, the sessions. ImageItem carries each camera's thumbnail, busy state and
 * firmware update progress.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.ipcameratablet.util.Density;
import com.arcsoft.lecam.CheckCameraRet;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.LECAM_RelayIPInfo;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.CameraInfoHelper;
import com.arcsoft.lecam.amba.IPCamApplication;
import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.LoginActivity;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.LoginCloudTask.LoginCloudCallback;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.database.CameraInfoManager;
import com.arcsoft.lecam.amba.discovery.AddDeviceQRCodeActivity;
import com.arcsoft.lecam.amba.discovery.AddNewDeviceActivity;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$TimeZoneInfo;
import com.arcsoft.lecam.amba.discovery.PrepareSearchActivity;
import com.arcsoft.lecam.amba.fullrelay.TcpBufferManager;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.operation.GetDevicePreviewManager;
import com.arcsoft.lecam.amba.operation.GetRelayServerIpTask;
import com.arcsoft.lecam.amba.operation.GetRelayServerIpTask.GetRelayServerIpCallback;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.service.ServiceToken;
import com.arcsoft.lecam.amba.setting.SetDevcieTimeZoneTask;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.AppUpdateUtils.CameraUpdateStatus;
import com.arcsoft.lecam.amba.utils.AppUpdateUtils.UpdateProgressInfo;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.utils.ZonePicker;
import com.arcsoft.lecam.amba.widget.IndexView;
import com.arcsoft.lecam.amba.xmpp.CameraUpdateManager;
import com.arcsoft.lecam.amba.xmpp.CheckCameraUpdateTask$CheckCameraUpateCallback;
import com.arcsoft.lecam.amba.xmpp.XmppMessageManager;
import com.arcsoft.lecam.amba.xmpp.XmppUpdateRequest;
import com.arcsoft.lecam.amba.xmpp.XmppUpdateResponse;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;
import com.arcsoft.ipcameratablet.widget.ScrollLayout;
import com.arcsoft.rtsp.RtspTransfer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Tablet home screen: the account's cameras in a grid of four per page, paged by the scroll layout.
 * It loads the list from the local database and then from the cloud, keeps it in step with peer,
 * XMPP and broadcast events, fetches preview thumbnails for the page shown and opens live view.
 */
public class MainTabletPage extends AppPageDef {

    /**
     * Cells per page; the page count, the sublist bounds and the preview range all derive from it.
     */
    static final int ITEMS_PER_PAGE = 4;

    /**
     * The camera list in grid order; the add, update and remove methods that change it are
     * synchronized on the page.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
    CameraGridAdapter adapter;
    /**
     * Runs on the main thread; messages 1 and 2 are coalesced grid and page refresh requests, and
     * 10013 is re-armed in every onResume.
     */
    final Handler uiHandler = new PageHandler(this);
    /**
     * Bound to the UpdateThumbnailThread looper created in onCreated and quit in onClose.
     */
    Handler updateHandler;
    private HandlerThread updateThread;
    AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    /**
     * Cleared in every onResume; startAddDevice sets it unless the QR-code setup is used.
     */
    boolean searchPending;
    /**
     * One-shot: when set, the next onResume skips its grid refresh and clears it.
     */
    boolean ignoreResumeRefresh;
    boolean pendingFlag;
    /**
     * Set by logoutAndExit, which has already logged out, so onClose does not log out again.
     */
    boolean suppressLogout;
    /**
     * Start result of the activity; onNewIntent replaces it and sets -1 once it has acted on the
     * value 1.
     */
    int startResult;
    int firstVisibleItem;
    int lastVisibleItem;
    int screenWidth;
    int screenHeight;
    String username;
    String password;
    String cloudToken;
    String unifiedId;
    Bitmap offlineBitmap;

    ScrollLayout scrollLayout;
    private IndexView indexView;
    CameraInfoManager cameraInfoManager;
    GetDevicePreviewManager previewManager;
    private ServiceToken linkToken;

    /**
     * Callbacks are built once and held, so the same instances go to every task and the peer
     * listener can be removed in onClose.
     */
    final CheckCameraUpdateTask$CheckCameraUpateCallback cameraUpdateCallback = new CameraUpdateCheckCallback(this);
    final LoginCloudCallback cloudLoginCallback = new CloudLoginCallback(this);
    final GetRelayServerIpCallback relayIpCallback = new RelayServerCallback(this);
    final IPeerChangedListener peerChangedListener = new MainPeerListener(this);
    private final CameraEventReceiver cameraEventReceiver = new CameraEventReceiver(this);
    private final NetworkReceiver networkReceiver = new NetworkReceiver(this);

    public MainTabletPage(Activity activity, View root, int startResult) {
        super(activity, root);
        this.startResult = startResult;
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        // Decoded once here and kept for all cells.
        offlineBitmap = BitmapFactory.decodeResource(getResources(), Res.drawable.camera_offline);
        // When the static account fields are still empty they are loaded from the saved defaults
        // before being copied into this page.
        if (TextUtils.isEmpty(ASCManager.userName)) {
            ASCManager.loadDefaultParams(mActivity);
        }
        username = ASCManager.userName;
        password = ASCManager.password;
        cloudToken = ASCManager.getToken();
        unifiedId = ASCManager.sUnified_ID;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Density is static, so scale and page are reset on each creation and the grid starts on
        // the first page.
        Density.scale = metrics.density;
        Density.page = 0;
        Density.currentPage = 0;

        // Started before getLooper is called, since the looper exists only once the thread runs;
        // onClose quits it.
        updateThread = new HandlerThread("UpdateThumbnailThread");
        updateThread.start();
        updateHandler = new Handler(updateThread.getLooper());

        scrollLayout = (ScrollLayout) findViewById(Res.id.pager);
        scrollLayout.setPageListener(new PageChangeListener(this));
        indexView = new IndexView((ViewGroup) findViewById(Res.id.index_view));
        findViewById(Res.id.page_settings).setOnClickListener(new SettingsClickListener(this));
        findViewById(Res.id.add_device).setOnClickListener(new RefreshClickListener(this));
        findViewById(Res.id.no_device_add).setOnClickListener(new RefreshClickListener2(this));
        findViewById(Res.id.download_device).setOnClickListener(new DownloadClickListener(this));

        cameraInfoManager = new CameraInfoManager(mActivity);
        previewManager = new GetDevicePreviewManager(mActivity);
        linkToken = LinkServiceUtils.bindToService(mActivity, null);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DXGTech.SeeingCloud.SetDeviceName");
        filter.addAction("com.DXGTech.SeeingCloud.GetDevicePreview");
        filter.addAction("com.DXGTech.SeeingCloud.DeleteCamera");
        filter.addAction("com.DXGTech.SeeingCloud.AddCamera");
        filter.addAction("com.DXGTech.SeeingCloud.logincompleted");
        filter.addAction(CameraInfoManager.INIT_CAMERALIST_COMPLETED);
        filter.addAction("com.DXGTech.SeeingCloud.close.activities");
        filter.addAction("com.DXGTech.SeeingCloud.UpdateCameraStubStatus");
        filter.addAction("com.DXGTech.SeeingCloud.UpdateCameraFirmware");
        filter.addAction("com.DXGTech.SeeingCloud.NetworkStateChanged");
        // Registered once here and unregistered in onClose; networkReceiver has its own pair in
        // onResume and onPause.
        registerAppReceiver(cameraEventReceiver, filter);

        // Shows an empty single page at once; the local load and the cloud refresh run after it.
        updateGridViews();
        new LocalCameraLoadTask(this).execute();
        refreshCameraList();
    }

    @Override
    protected void onResume() {
        searchPending = false;
        if (TextUtils.isEmpty(ASCManager.userName)) {
            ASCManager.loadDefaultParams(mActivity);
        }
        // These global flags hold while the home screen is in front; onPause sets RecvNotification
        // back to true.
        AppSetting.AutoLogOutIfNetworkDisconnected = true;
        AppSetting.RecvNotification = false;

        // Without network the previews stop entirely; with network the P2P and cloud sessions are
        // started again if not logged in, and previews restart.
        if (!NetworkManager.isNetworkConnected()) {
            P2pManager.setNetworkStatus(false);
            if (previewManager != null) {
                previewManager.stopAll();
            }
        } else {
            if (!P2pManager.isLogin()) {
                P2pManager.login(mActivity, LinkServiceUtils.getSyncHandler(), cloudToken, username, password, unifiedId);
            }
            if (!ASCManager.isLogin()) {
                ASCManager.Login(mActivity, username, password, cloudToken, cloudLoginCallback);
            }
            if (previewManager != null) {
                previewManager.restartAll();
            }
        }

        // Removing first keeps a single pending 10013 however often onResume runs.
        uiHandler.removeMessages(10013);
        uiHandler.sendEmptyMessageDelayed(10013, AppSetting.ChangeGetPreviewInternalTimeOut);
        if (!ignoreResumeRefresh) {
            requestGridRefresh();
        }
        ignoreResumeRefresh = false;

        // Paired with the unregister in onPause; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay in step.
        registerAppReceiver(networkReceiver, new IntentFilter("com.DXGTech.SeeingCloud.NetworkStateChanged"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        AppSetting.RecvNotification = true;
        mActivity.unregisterReceiver(networkReceiver);
        if (previewManager != null) {
            previewManager.pauseAll();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The progress dialog is dismissed before the window goes away, here and again in onClose.
        dismissProgress();
        super.onStop();
    }

    @Override
    protected void onClose() {
        super.onClose();
        dismissProgress();
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        mActivity.unregisterReceiver(cameraEventReceiver);
        LinkServiceUtils.unbindFromService(linkToken);
        P2pManager.removePeerChangedListener(peerChangedListener);
        if (previewManager != null) {
            previewManager.stopAll();
            previewManager = null;
        }
        // Each camera's update progress is cancelled before the list is cleared.
        for (ImageItem item : imageItems) {
            item.cancelUpdateProgress();
        }
        imageItems.clear();
        // Pending messages and callbacks are dropped before the thread quits, so none run after
        // close.
        uiHandler.removeCallbacksAndMessages(null);
        updateHandler.removeCallbacksAndMessages(null);
        updateThread.quit();
        cameraInfoManager.stop();

        // The global sessions end only when the activity itself finishes and logoutAndExit has not
        // already ended them; a page closed while the activity stays keeps them.
        if (!suppressLogout && mActivity.isFinishing()) {
            IPCamApplication.AppWillClose();
            ASCManager.logout();
            UPNSManager.logout();
            RtspTransfer.requestUninit(null);
        }
    }

    /** The back key is left to the activity, which finishes and so closes the page. */
    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // On start result 1 the camera named by the src extra opens in the player and the result
        // becomes -1; a missing extra reads as 0 and opens nothing.
        startResult = intent.getIntExtra("com.DXGTech.SeeingCloud.startresult", 0);
        if (startResult == 1) {
            startResult = -1;
            ImageItem item = findItemBySrcId(intent.getStringExtra("com.DXGTech.SeeingCloud.src"));
            if (item != null) {
                startPlayer(item);
            }
        }
        // A removed camera is announced by a long toast with its name.
        if (intent.getBooleanExtra("com.DXGTech.SeeingCloud.DeleteCamera", false)) {
            String name = intent.getStringExtra("com.DXGTech.SeeingCloud.devicename");
            SystemUtils.showLongToast(mActivity, String.format(getString(Res.string.camera_removed_tips), name));
        }
    }

    private void registerAppReceiver(android.content.BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 a receiver registered at run time must declare whether it is exported; both
        // receivers here listen for the app's own actions and are registered as not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, filter);
        }
    }

    /**
     * Matches case-insensitively; an empty or null id finds nothing. findItemByDid follows the
     * same rule for dids.
     */
    ImageItem findItemBySrcId(String srcId) {
        if (!TextUtils.isEmpty(srcId)) {
            for (ImageItem item : imageItems) {
                if (srcId.equalsIgnoreCase(item.getSrcId())) {
                    return item;
                }
            }
        }
        return null;
    }

    ImageItem findItemByDid(String did) {
        if (!TextUtils.isEmpty(did)) {
            for (ImageItem item : imageItems) {
                if (did.equalsIgnoreCase(item.getDid())) {
                    return item;
                }
            }
        }
        return null;
    }

    /** An item for a camera of the cloud list; its relay address is looked up when the list has none. */
    ImageItem createImageItem(DeviceInfo info) {
        ImageItem item = new ImageItem(this);
        item.setSrcId(info.sDeviceID);
        item.setName(info.sDeviceName);
        item.setDid(info.sDid);
        item.setDvrServiceId(info.iServiceID);
        item.setDvrServiceName(info.sServiceName);
        item.setDvrStatus(info.iStatus);
        item.parsePtzInfo(info.sComment);
        if (!TextUtils.isEmpty(info.sThumbnailUrlList)) {
            String[] urls = info.sThumbnailUrlList.split("http");
            item.setThumbnailURL(urls.length > 2 ? "http" + urls[1] : info.sThumbnailUrlList);
        }
        boolean relayFound = false;
        if (info.cRelayIPList != null) {
            for (LECAM_RelayIPInfo relay : info.cRelayIPList) {
                // Only a relay entry whose channel name equals the full-relay channel is used, and
                // the first match wins.
                if (AppSetting.fullRelayChannelName.equalsIgnoreCase(relay.channelName)) {
                    item.setRelayServerHost(relay.relayHost);
                    item.setRelayServerPort(relay.relayPort);
                    relayFound = true;
                    break;
                }
            }
        }
        // A full-relay camera without such an entry asks GetRelayServerIpTask for its relay
        // address, which answers through relayIpCallback.
        if (!relayFound && item.isFullRelay()) {
            new GetRelayServerIpTask(username, item.getSrcId(), null, relayIpCallback).start();
        }
        return item;
    }

    /** Adds a camera that is not in the grid, or takes the new values of one that is. */
    synchronized void addOrUpdateItem(ImageItem item) {
        // Cameras are identified by src id. A known one takes the new did, service, status,
        // thumbnail, PTZ bits and hardware id without a redraw; only a changed name asks for one.
        ImageItem known = findItemBySrcId(item.getSrcId());
        if (known == null) {
            imageItems.add(item);
            requestGridRefresh();
            return;
        }
        known.setDid(item.getDid());
        known.setDvrServiceId(item.getDvrServiceId());
        known.setDvrServiceName(item.getDvrServiceName());
        known.setDvrStatus(item.getDvrStatus());
        known.setThumbnailURL(item.getThumbnailURL());
        known.setPtzFeature(item.getPtzFeature());
        known.setCameraDeviceId(item.getCameraDeviceId());
        if (!TextUtils.equals(known.getName(), item.getName())) {
            known.setName(item.getName());
            requestGridRefresh();
        }
    }

    /** A camera added on this device: it goes into the grid and the local database. */
    void addGridItem(ImageItem item) {
        addOrUpdateItem(item);
        // The database gets a copy of the list, so later changes to imageItems do not reach that
        // write.
        cameraInfoManager.updateCameraDB(new ArrayList<ImageItem>(imageItems));
    }

    void removeGridItemBySrcId(String srcId) {
        removeItemBySrcId(srcId);
    }

    synchronized void removeItemBySrcId(String srcId) {
        ImageItem item = findItemBySrcId(srcId);
        if (item != null) {
            removeItem(item);
            requestGridRefresh();
        }
    }

    synchronized void removeItemByDid(String did) {
        ImageItem item = findItemByDid(did);
        if (item != null) {
            removeItem(item);
            requestGridRefresh();
        }
    }

    /** Removes the given cameras; with null it only redraws the grid. */
    synchronized void removeItemsFromView(List items) {
        if (items != null) {
            for (Object item : items) {
                removeItem((ImageItem) item);
            }
        }
        requestGridRefresh();
    }

    /**
     * Callers hold the page's lock. Besides leaving the grid, the camera's preview is stopped, its
     * update progress cancelled, its row deleted for this user and its purchase plan list dropped.
     */
    private void removeItem(ImageItem item) {
        if (previewManager != null) {
            previewManager.stop(item.getSrcId());
        }
        item.cancelUpdateProgress();
        imageItems.remove(item);
        CameraInfoHelper.deleteCameraInfo(mActivity.getContentResolver(), username, item.getSrcId());
        PurchaseManager.removeCurrentPlanList(item.getSrcId());
    }

    /** Applies one change of the cloud list: reason 3/4 adds by did/srcId, 5/6 removes. */
    void updateCameraList(int reason, Object[] args) {
        // Calls without arguments are ignored; the change itself runs in CameraUpdateTask.
        if (args == null || args.length < 1) {
            return;
        }
        new CameraUpdateTask(this, reason, args).execute();
    }

    /** Marks a camera busy while another client watches it (stub status 1). */
    void updateCameraItem(String srcId, int stubStatus) {
        ImageItem item = findItemBySrcId(srcId);
        if (item != null) {
            // Any stub status other than 1 clears the busy mark.
            item.setBusy(stubStatus == 1);
            requestGridRefresh();
        }
    }

    void setItemUpdateState(String srcId, int status) {
        updateCameraItem(srcId, status);
    }

    /**
     * At most one message 1 waits in the queue, so a burst of changes costs one handling;
     * requestPageRefresh does the same with message 2.
     */
    void requestGridRefresh() {
        if (!uiHandler.hasMessages(1)) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /** Redraws the cells of the page shown, for progress changes. */
    void requestPageRefresh() {
        if (!uiHandler.hasMessages(2)) {
            uiHandler.sendEmptyMessage(2);
        }
    }

    /** Builds one grid of four cells per page in the scroll layout. */
    void updateGridViews() {
        scrollLayout.removeAllViews();
        // Ceiling division with at least one page: 5 cameras give (5 + 3) / 4 = 2 pages, 0 cameras
        // give one empty page.
        int pages = Math.max(1, (imageItems.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE);
        for (int page = 0; page < pages; page++) {
            GridView grid = new GridView(mActivity);
            grid.setNumColumns(2);
            // Both bounds are clamped to the list size, so the empty page gets subList(0, 0) and
            // page 1 of 5 cameras gets indexes 4 to 4; each adapter gets its own copy of its page.
            List<ImageItem> items = imageItems.subList(Math.min(page * ITEMS_PER_PAGE, imageItems.size()),
                    Math.min((page + 1) * ITEMS_PER_PAGE, imageItems.size()));
            grid.setAdapter(new CameraGridAdapter(this, new ArrayList<ImageItem>(items)));
            // The click listener is told its page index, since each grid only holds its own four
            // cameras.
            grid.setOnItemClickListener(new CameraItemClickListener(this, page));
            grid.setOnScrollListener(new GridScrollListener(this));
            grid.setOnTouchListener(new TouchActivityListener(this));
            scrollLayout.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indexView.init(pages);
        // The page shown before the rebuild is kept when it still exists, otherwise it is clamped.
        calculateMaxPage(Density.page);
        scrollLayout.setToScreen(Density.page);
    }

    /** Keeps the page shown within the pages there are. */
    void calculateMaxPage(int page) {
        int pages = Math.max(1, scrollLayout.getChildCount());
        // Clamped to the pages built: asking for page 3 with 2 pages shows page 1, a negative page
        // shows page 0.
        setCurrentPage(Math.max(0, Math.min(page, pages - 1)));
    }

    void setCurrentPage(int page) {
        Density.page = page;
        Density.currentPage = page;
        // The adapter field follows the page shown; without a grid at that index it keeps the old
        // adapter.
        GridView grid = (GridView) scrollLayout.getChildAt(page);
        if (grid != null) {
            adapter = (CameraGridAdapter) grid.getAdapter();
        }
        indexView.setSelected(page);
    }

    /** Reloads the camera list from the cloud. */
    void refreshCameraList() {
        showProgress(getString(Res.string.loading_message));
        // A PeriodicRefreshTask is posted 1.5 seconds later on the main thread while
        // DeviceListLoadTask loads the cloud list.
        uiHandler.postDelayed(new PeriodicRefreshTask(this), 1500);
        new DeviceListLoadTask(this).execute();
    }

    /** Asks each camera for its cached thumbnail, then fetches previews for the page shown. */
    void startGetThumbnailTask(Object unused) {
        for (ImageItem item : imageItems) {
            item.sendPreviewRequest();
        }
        updatePreviewTask(0, 0);
    }

    /** Fetches previews for the cameras in [start, end]; an empty range means the page shown. */
    synchronized void updatePreviewTask(int start, int end) {
        // An empty or reversed range means the whole page shown: on page 1, start is 4 and end is
        // 7.
        if (end <= start) {
            start = Density.page * ITEMS_PER_PAGE;
            end = start + ITEMS_PER_PAGE - 1;
        }
        Map<CameraInfo, String> cameras = new HashMap<CameraInfo, String>();
        // The end is inclusive and bounded by the list size, so the last page may hold fewer than
        // four cameras; each item is its own CameraInfo key, mapped to its thumbnail URL.
        for (int i = start; i <= end && i < imageItems.size(); i++) {
            ImageItem item = imageItems.get(i);
            cameras.put(item, item.getThumbnailURL());
        }
        if (previewManager != null) {
            previewManager.updateTasks(cameras);
        }
    }

    /** Only the cameras visible on the page shown fetch previews. */
    void checkPreviewPermission(int first, int last) {
        int base = Density.page * ITEMS_PER_PAGE;
        // A range of one cell or none falls back to the whole page; on page 1 with visible cells 0
        // to 2, cameras 4 to 6 fetch previews.
        if (last <= first) {
            updatePreviewTask(0, 0);
        } else {
            updatePreviewTask(base + first, base + last);
        }
    }

    /** Sets this device's time zone on a camera that joins the account (QR-code setup). */
    void setTimeZone(String srcId) {
        if (AppSetting.APP_SOLUTION == AppSetting.SOLUTION_QRCODE) {
            TimeZone tz = TimeZone.getDefault();
            // The offset for now comes in milliseconds and is sent in seconds: a zone at UTC+8
            // ends the text with " offset 28800".
            String timezone = tz.getID() + " " + ZonePicker.formatOffset(tz) + " offset "
                    + tz.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
            new SetDevcieTimeZoneTask(mActivity, P2pManager.getP2pWrapper(), srcId,
                    new DiscoveryMessage$TimeZoneInfo(timezone)).start();
        }
    }

    void startPlayer(ImageItem item) {
        Intent intent = new Intent();
        intent.putExtra("com.DXGTech.SeeingCloud.CameraInfo", (CameraInfo) item);
        intent.setClass(mActivity, Player1TabletActivity.class);
        mActivity.startActivity(intent);
    }

    /** Opens the add-camera flow of this build's setup solution. */
    void startAddDevice() {
        // PrepareSearchActivity is the default for solutions other than device id and QR code.
        Class target = PrepareSearchActivity.class;
        if (AppSetting.APP_SOLUTION == AppSetting.SOLUTION_DEVICEID) {
            target = AddNewDeviceActivity.class;
        } else if (AppSetting.APP_SOLUTION == AppSetting.SOLUTION_QRCODE) {
            target = AddDeviceQRCodeActivity.class;
        }
        // Only the QR-code flow leaves searchPending false.
        searchPending = AppSetting.APP_SOLUTION != AppSetting.SOLUTION_QRCODE;
        Intent intent = new Intent(mActivity, target);
        intent.putExtra("com.DXGTech.SeeingCloud.username", username);
        intent.putExtra("com.DXGTech.SeeingCloud.password", password);
        intent.putExtra("com.DXGTech.SeeingCloud.cloudtoken", cloudToken);
        intent.putExtra("com.DXGTech.SeeingCloud.unifiedID", unifiedId);
        intent.putExtra("com.DXGTech.SeeingCloud.FromMain", true);
        mActivity.startActivity(intent);
    }

    /** The "new firmware" badge of a cell. */
    void handleNewCameraClick(ImageItem item) {
        showUpdateDialog(item);
    }

    void showUpdateDialog(ImageItem item) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Any open alert is replaced; the update count shown is always 1, for this one camera.
        alertDialog = UIApiUtils.createAlertBuilder(mActivity)
                .setTitle(getString(Res.string.update_camera))
                .setMessage(String.format(getString(Res.string.update_available_num), 1))
                .setPositiveButton(getString(Res.string.update), new ItemUpdateClickListener(this, item))
                .setNegativeButton(getString(Res.string.btn_cancel), new CancelDialogListener(this))
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    void showWarning(String message) {
        // Nothing is shown for empty text or when the activity is finishing.
        if (TextUtils.isEmpty(message) || mActivity.isFinishing()) {
            return;
        }
        alertDialog = UIApiUtils.createAlertBuilder(mActivity)
                .setTitle(getString(Res.string.warning))
                .setMessage(message)
                .setPositiveButton(getString(Res.string.btn_ok), new DismissDialogListener(this))
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    void showLoadFailed() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = UIApiUtils.createAlertBuilder(mActivity)
                .setTitle(getString(Res.string.info_title))
                .setMessage(getString(Res.string.load_camera_failed))
                .setPositiveButton(getString(Res.string.btn_ok), new ClearAndRefreshDialogListener(this))
                .setNegativeButton(getString(Res.string.btn_cancel), new ClearDialogListener(this))
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void showProgress(String message) {
        // Dismissing first keeps a single progress dialog; it is indeterminate and not cancelable,
        // and its key events go to BackKeyListener.
        dismissProgress();
        progressDialog = ProgressDialog.show(mActivity, null, message, true, false);
        progressDialog.setOnKeyListener(new BackKeyListener(this));
    }

    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** The account's password was changed elsewhere: the user must log in again. */
    void handlePasswordChanged() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = UIApiUtils.createAlertBuilder(mActivity)
                .setTitle(getString(Res.string.info_title))
                .setMessage(getString(Res.string.pwd_changed_relogin_msg))
                .setPositiveButton(getString(Res.string.btn_ok), new DismissAndReloadListener(this))
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /** Forgets the saved password, logs out everywhere and returns to the login screen. */
    void logoutAndExit() {
        // commit writes synchronously, so auto login is off and password and token are gone before
        // the sessions end; AutoLoginThread then stops at the auto_connect check.
        SharedPreferences.Editor editor = mActivity.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE).edit();
        editor.putBoolean("auto_connect", false);
        editor.putString("com.DXGTech.SeeingCloud.password", null);
        editor.putString("com.DXGTech.SeeingCloud.cloudtoken", null);
        editor.commit();

        ASCManager.logout();
        P2pManager.logout(null, LinkServiceUtils.getSyncHandler());
        UPNSManager.logout();
        TcpBufferManager.stop();
        // Set before the close broadcast, so when this page closes, onClose does not log out a
        // second time.
        suppressLogout = true;
        mActivity.sendBroadcast(new Intent("com.DXGTech.SeeingCloud.close.activities"));

        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtra("com.DXGTech.SeeingCloud.passwordchanged", true);
        mActivity.startActivity(intent);
    }

    /**
     * A camera in the grid, with its thumbnail, online and busy state and firmware update progress.
     */
    static class ImageItem extends CameraInfo {
        final MainTabletPage owner;
        /**
         * Cancelled and dropped whenever a new progress report arrives.
         */
        AsyncTask updateTask;
        private Bitmap bitmap;
        private boolean cameraVisible = true;
        private boolean busy;
        private boolean cached;
        private boolean updateMarked;
        private TextView phaseView;
        private ProgressBar progressBar;
        private XmppUpdateResponse updateResponse;
        private UpdateProgressInfo updateProgressInfo;
        private final CameraUpdateCallback updateCallback = new CameraUpdateCallback(this);

        ImageItem(MainTabletPage owner) {
            // Each camera is created for the page's current user with the default list index.
            super(owner.username, CameraInfoManager.DEFAULT_INDEX);
            this.owner = owner;
        }

        boolean isCameraVisible() {
            return cameraVisible;
        }

        /** An online camera that was installing an update has finished it; an offline one is not busy. */
        void setCameraVisible(boolean visible) {
            cameraVisible = visible;
            if (visible) {
                // A camera that comes back online while installing is taken as done: its update is
                // completed and a new update check starts.
                if (isInstalling()) {
                    setUpdateCompleted();
                    CameraUpdateManager.checkCameraUpdate(getSrcId(), owner.cameraUpdateCallback);
                }
            } else {
                // An offline camera is never shown as busy.
                busy = false;
            }
        }

        boolean isBusy() {
            return busy;
        }

        void setBusy(boolean busy) {
            this.busy = busy;
        }

        boolean isCached() {
            return cached;
        }

        void setPreviewLoaded(boolean fromCache) {
            cached = fromCache;
        }

        Bitmap getBitmap() {
            return bitmap;
        }

        void setThumbnail(Bitmap bitmap) {
            // A null bitmap keeps the previous thumbnail.
            if (bitmap != null) {
                this.bitmap = bitmap;
            }
        }

        /** Shows the thumbnail kept from the last preview until a new one arrives. */
        void sendPreviewRequest() {
            // Only while no bitmap is shown: broadcasts a GetDevicePreview result pointing at the
            // cached thumbnail file, an action the page's own receiver is registered for.
            if (bitmap == null && !TextUtils.isEmpty(getSrcId())) {
                Intent intent = new Intent("com.DXGTech.SeeingCloud.GetDevicePreview");
                intent.putExtra("com.DXGTech.SeeingCloud.src", getSrcId());
                intent.putExtra("com.DXGTech.SeeingCloud.OperationResult", true);
                intent.putExtra("com.DXGTech.SeeingCloud.path", SystemUtils.getPreviewThumbPath(owner.mActivity, getSrcId()));
                intent.putExtra("com.DXGTech.SeeingCloud.thumbnailcache", true);
                owner.mActivity.sendBroadcast(intent);
            }
        }

        /** Reads the PTZ feature bits and hardware id from the comment of the cloud record. */
        void parsePtzInfo(String feature) {
            if (TextUtils.isEmpty(feature)) {
                return;
            }
            try {
                // The comment uses brackets and single quotes, so they are turned into JSON:
                // ['FEATURE':3] becomes {"FEATURE":3}. Missing keys give 0 and an empty id.
                JSONObject json = new JSONObject(feature.replace('[', '{').replace(']', '}').replace('\'', '"'));
                setPtzFeature(json.optInt("FEATURE", 0));
                setCameraDeviceId(json.optString("HWDID"));
            } catch (Exception e) {
                // A malformed comment leaves the PTZ values unchanged.
                e.printStackTrace();
            }
        }

        boolean isUpdateMarked() {
            return updateMarked;
        }

        void setUpdateMarked(boolean marked) {
            updateMarked = marked;
        }

        @Override
        public void setCheckUpdateResult(CheckCameraRet result) {
            super.setCheckUpdateResult(result);
            // A check that finds an update puts the camera into the waiting state.
            if (isHaveUpdate()) {
                markWaitingUpdate();
            }
        }

        @Override
        public void setUpdateCompleted() {
            super.setUpdateCompleted();
            if (updateProgressInfo != null) {
                updateProgressInfo.setUpdateStatus(CameraUpdateStatus.Completed);
            }
        }

        private boolean hasStatus(CameraUpdateStatus status) {
            // Every update state also requires isHaveUpdate; without progress info none of them
            // holds.
            return isHaveUpdate() && updateProgressInfo != null && updateProgressInfo.getUpdateStatus() == status;
        }

        boolean isWaitingUpdate() {
            return hasStatus(CameraUpdateStatus.WaitingUpdate);
        }

        boolean isDownloading() {
            return hasStatus(CameraUpdateStatus.Downloading);
        }

        boolean isInstalling() {
            return hasStatus(CameraUpdateStatus.Installing);
        }

        void markWaitingUpdate() {
            if (updateProgressInfo == null) {
                // Progress info is created on first need; the bar, when bound, restarts at 0.
                updateProgressInfo = new UpdateProgressInfo(updateCallback);
            }
            updateProgressInfo.setUpdateStatus(CameraUpdateStatus.WaitingUpdate);
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
        }

        /** Download progress from the camera's reports, install progress from the timer. */
        int getProgress() {
            if (isDownloading() && updateResponse != null) {
                int size = updateResponse.getDownloadSize();
                int total = updateResponse.getDownloadTotalSize();
                if (total > 0) {
                    // Above 1024000 bytes the total is divided first so size * 100 cannot overflow
                    // int: size 1024000 of 2048000 gives 1024000 / 20480 = 50; size 512000 of
                    // 1000000 gives 51200000 / 1000000 = 51. A zero total gives 0.
                    return total > 1024000 ? size / (total / 100) : size * 100 / total;
                }
            } else if (isInstalling()) {
                return updateProgressInfo.getProgress();
            }
            return 0;
        }

        void setPhaseView(TextView view) {
            phaseView = view;
        }

        void setProgressBar(ProgressBar bar) {
            progressBar = bar;
        }

        /** Asks the camera over XMPP to fetch and install its new firmware. */
        void startUpdate() {
            // Only from the waiting state with update info; the old response is cleared, so
            // download progress reads 0 until the first report.
            if (isWaitingUpdate() && getCameraUpdateInfo() != null) {
                updateResponse = null;
                updateProgressInfo.setUpdateStatus(CameraUpdateStatus.Downloading);
                XmppMessageManager.sendXmppMessage(getSrcId(),
                        new XmppUpdateRequest(getCameraUpdateInfo().getUpdateUrl(),
                                getCameraUpdateInfo().getUrlType(), getCameraUpdateInfo().getChecksum()),
                        new XmppUpdateResponseHandler(this));
                owner.requestGridRefresh();
            }
        }

        void onUpdateFailed() {
            // Falls back to the waiting state, redraws and warns with the camera's name.
            cancelUpdateProgress();
            markWaitingUpdate();
            owner.requestGridRefresh();
            owner.showWarning(String.format(owner.getString(Res.string.update_camera_failed), getName()));
        }

        /** A progress report of the camera: downloading until all bytes are in, then installing. */
        void setUpdateResponse(XmppUpdateResponse response) {
            updateResponse = response;
            if (updateTask != null) {
                // A new report cancels any pending task without interrupting it.
                updateTask.cancel(false);
                updateTask = null;
            }
            if (response != null) {
                if (updateProgressInfo == null) {
                    updateProgressInfo = new UpdateProgressInfo(updateCallback);
                }
                // Installing only when bytes arrived and all of them did: 5000 of 5000 installs,
                // while 0 of 0 or 4000 of 5000 stay downloading.
                if (response.getDownloadSize() > 0 && response.getDownloadSize() == response.getDownloadTotalSize()) {
                    updateProgressInfo.setUpdateStatus(CameraUpdateStatus.Installing);
                } else {
                    updateProgressInfo.setUpdateStatus(CameraUpdateStatus.Downloading);
                    updateProgressInfo.updateDownloadingProgress();
                }
            }
        }

        void cancelUpdateProgress() {
            // Clears the report too, so getProgress reads 0 afterwards.
            updateResponse = null;
            if (updateProgressInfo != null) {
                updateProgressInfo.cancelUpdateProgress();
            }
        }
    }
}
