/*
 * Drives the phone's camera list page: it builds a grid of camera items from the local database
 * and then the cloud device list, keeps that list in sync as broadcasts, peer changes and update
 * checks arrive, and opens the player or add-camera screens from it. onCreated loads stored
 * credentials, starts a background thread with its own handler, wires the views, binds the link
 * service, registers the broadcast receiver and then loads the camera list. onResume re-logs in to
 * P2P and the cloud when needed and restarts preview fetching, and onPause and onClose undo that
 * work. All list edits funnel into updateImageItems, which posts one refresh message to the UI
 * handler. mImageItemList is the shared model that the adapter, the finders and the remove methods
 * all work on.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.xmpp.CheckCameraUpdateTask$CheckCameraUpateCallback;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$TimeZoneInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.rtsp.RtspTransfer;
import com.arcsoft.homelink.LinkService;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.LECAM_RelayIPInfo;
import com.arcsoft.lecam.amba.AppSetting.OEM;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.LoginCloudTask;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.database.CameraInfoManager;
import com.arcsoft.lecam.amba.discovery.AddDeviceQRCodeActivity;
import com.arcsoft.lecam.amba.discovery.AddNewDeviceActivity;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage;
import com.arcsoft.lecam.amba.discovery.PrepareSearchActivity;
import com.arcsoft.lecam.amba.fullrelay.TcpBufferCallbackUtils;
import com.arcsoft.lecam.amba.fullrelay.TcpBufferManager;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.operation.GetDevicePreviewManager;
import com.arcsoft.lecam.amba.operation.GetRelayServerIpTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.service.ServiceToken;
import com.arcsoft.lecam.amba.setting.SetDevcieTimeZoneTask;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.GCMCheckUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.utils.ZonePicker;
import com.arcsoft.lecam.amba.widget.DragDropGridView;
import com.arcsoft.lecam.amba.xmpp.CheckCameraUpdateTask;
import com.arcsoft.lecam.common.AppPageDef;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The phone camera list. Its listeners, receivers and tasks are the page's own classes
 * (MainPhonePage$N, MainPhoneHandler, LoadCameraListTask, UpdateCameraListTask, the Start*Listener
 * dialogs), which work against the cloud, P2P and XMPP APIs of this tree.
 */
public class MainPhonePage extends AppPageDef {

    /**
     * Log tag used by every Log call on this page.
     */
    private final String TAG = "MainPhonePage";

    /**
     * Handler message code for a grid refresh; updateImageItems and onResume both send it.
     */
    private final int      RefreshImageItem = 1;

    DragDropGridView  gv_ImageItems;
    AlertDialog            alertDialog;
    GetDevicePreviewManager getPreviewMgr;
    PopupMenu              popupMenu;
    CameraInfoManager      mCameraInfoManager;
    private RelativeLayout mLayoutGospell;
    private RelativeLayout mLayoutGospellNo;

    /**
     * Background looper named "UpdateThumbnailThread"; onCreated starts it and onClose quits it.
     */
    private HandlerThread mUpdateImageItemThread;
    Handler               mUpdateImageItemlHandler;

    private ServiceToken  mLinkToken = null;

    private ProgressDialog loadingProgressCircle = null;
    String prefs_username = null;
    String prefs_password = null;
    String prefs_token = null;
    String prefs_UnifiedID = null;

    /**
     * While true, onClose skips procExit even when the activity is finishing.
     */
    boolean mClosingForSwitchLogin = false;

    /**
     * Model behind the grid: finders search it, add/remove methods edit it, and the preview task
     * reads it through mImageAdapter.
     */
    ArrayList<ImageItem> mImageItemList = new ArrayList<ImageItem>();
    Bitmap          mCameraOfflineImage;
    MainPhonePage$ImageAdapter mImageAdapter = new MainPhonePage$ImageAdapter(this);

    boolean mProcessAddNewCamera = false;

    /**
     * Start mode read from the launching or new intent; onNewIntent treats 1 as "open the player
     * for the given srcId" and then sets it to -1.
     */
    public int startResult = 0;
    /**
     * Set when leaving for the player or the login page, so the next onResume skips the
     * cached-thumbnail refresh, then cleared there.
     */
    boolean transitToNextView = false;
    boolean waitingShowUpdateDialog = false;
    /**
     * Overlay whose touch listener returns true, so touches that land on it never reach the views
     * underneath.
     */
    private View rl_freeze_view;
    /**
     * Proxies per srcId that have not been claimed yet; cacheItemsTcpBuffer moves them out and
     * clearTcpBufferCache closes whatever is left.
     */
    final HashMap<String, TcpBufferManager.ITcpBufferWrapper> mTcpBufferCache = new HashMap<String, TcpBufferManager.ITcpBufferWrapper>();
    /**
     * Proxies per srcId claimed by cacheItemsTcpBuffer in its current pass.
     */
    final HashMap<String, TcpBufferManager.ITcpBufferWrapper> mTcpBufferExchange = new HashMap<String, TcpBufferManager.ITcpBufferWrapper>();

    // Messages: 1 refresh, 7/8 show/hide the empty view, 9 reset online states, 10 update
    // progress, 11 cloud login retry, 10013 idle preview interval.
    Handler handler = new MainPhoneHandler(this);

    /**
     * Registered in onResume and unregistered in onPause, so it only hears network state changes
     * while the page is in front.
     */
    private BroadcastReceiver networkReceiver = new MainPhonePage$26(this);

    /**
     * Registered in onCreated for the actions listed there and unregistered in onClose.
     */
    private BroadcastReceiver receiver = new MainPhonePage$27(this);

    /**
     * P2P peer listener; onClose removes it from P2pManager.
     */
    IPeerChangedListener listener = new MainPhonePage$28(this);

    LoginCloudTask.LoginCloudCallback mAsCloudCallback = new MainPhonePage$32(this);

    CheckCameraUpdateTask$CheckCameraUpateCallback checkUpdateCallback = new MainPhonePage$30(this);

    GetRelayServerIpTask.GetRelayServerIpCallback relayServerCallback = new MainPhonePage$29(this);

    private final AbsListView.OnScrollListener cameraScrollListener = new MainPhonePage$31(this);

    /**
     * startresult is kept in startResult; onNewIntent overwrites it later from its intent extra.
     */
    public MainPhonePage(Activity activity, View rootview, int startresult) {
        super(activity, rootview);
        startResult = startresult;
    }

    /**
     * Merges by srcId, case-insensitive. A new camera is appended and triggers a refresh. For a
     * known one, the service, status, thumbnail, PTZ and device-id fields are copied over, but a
     * refresh is only requested when the name changes. Synchronized with the remove methods so
     * list edits never interleave. It always returns true.
     */
    final synchronized boolean addItemToView(ImageItem camera){
        ImageItem temp = findImageItemBySrcId(camera.getSrcId());
        if(temp == null) {
            mImageItemList.add(camera);
            updateImageItems();
        } else {
            temp.setDvrServiceId(camera.getDvrServiceId());
            temp.setDvrServiceName(camera.getDvrServiceName());
            temp.setDvrStatus(camera.getDvrStatus());
            temp.setThumbnailURL(camera.getThumbnailURL());
            temp.setPtzFeature(camera.getPtzFeature());
            temp.setCameraDeviceId(camera.getCameraDeviceId());

            if(!temp.getName().equals(camera.getName())){
                temp.setName(camera.getName());
                updateImageItems();
            }
        }
        return true;
    }

    /**
     * For each camera, an existing proxy is taken out of mTcpBufferCache, or a new one is created
     * when none is there, and it is stored in mTcpBufferExchange. A srcId therefore ends up with
     * exactly one proxy in the exchange map, and cached proxies are reused rather than recreated.
     */
    final void cacheItemsTcpBuffer(List<ImageItem> cams) {
        final Activity thiz = getActivity();

        for(ImageItem camera : cams) {
            TcpBufferManager.ITcpBufferWrapper tcpProxy = mTcpBufferCache.remove(camera.getSrcId());
            if (null == tcpProxy) {
                tcpProxy = TcpBufferManager.getTcpProxy(TcpBufferCallbackUtils.formatCamera(thiz, camera), false,"MainPhonePage cacheItemsTcpBuffer");
            }

            mTcpBufferExchange.put(camera.getSrcId(), tcpProxy);
        }
    }

    /**
     * The exchange map is only emptied here, without closing its proxies. Every proxy still left
     * in mTcpBufferCache is closed with close(false) before that map is cleared. Called from
     * onPause.
     */
    private void clearTcpBufferCache() {
        mTcpBufferExchange.clear();

        for(TcpBufferManager.ITcpBufferWrapper tcpProxy : mTcpBufferCache.values()) {
            tcpProxy.close(false);
        }

        mTcpBufferCache.clear();
    }

    /**
     * Back-key confirmation: Exit goes through ExitDialogListener and Cancel through
     * CloseDialogListener. The dialog is kept in alertDialog so onClose can dismiss it.
     */
    private void comfirmExit() {
        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity);
        builder.setTitle(getResources().getString(R.string.info_title))
               .setMessage(getResources().getString(R.string.confirm_exit2))
               .setPositiveButton(getResources().getString(R.string.Exit), new ExitDialogListener(this))
               .setNegativeButton(getResources().getString(R.string.btn_cancel), new CloseDialogListener(this));

        alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try{
                    AlertDialog realDlg = alertDialog;
                    // The title view is looked up by the framework id "android:id/alertTitle" so
                    // it can be centered. Any failure in this styling is swallowed by the catch,
                    // and the dialog still shows unstyled.
                    View title = realDlg.getWindow().findViewById(realDlg.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
                    if (title != null && title instanceof TextView) {
                        ((TextView) title).setGravity(Gravity.CENTER);
                    }
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                            getResources().getColor(android.R.color.holo_blue_light));
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                            getResources().getColor(android.R.color.holo_blue_light));
                }
                catch(Exception ex){}
            }
        });
        alertDialog.show();
    }

    /**
     * Linear, case-insensitive search on did that returns the first match. A null or empty did
     * returns null without scanning.
     */
    final ImageItem findImageItemByDID(String did){
        if(!TextUtils.isEmpty(did)) {
            for(int i=0;i<mImageItemList.size();i++){
                ImageItem item = (ImageItem) mImageItemList.get(i);
                if(did.equalsIgnoreCase(item.getDid())) {
                    return item;
                }
            }
        }
        return null;
    }
    
    /**
     * The same search keyed on srcId. Null or empty input returns null, so callers treat it like
     * "not found".
     */
    final ImageItem findImageItemBySrcId(String srcId){
        if(!TextUtils.isEmpty(srcId)) {
            for(int i=0;i<mImageItemList.size();i++){
                ImageItem item = (ImageItem) mImageItemList.get(i);
                if(srcId.equalsIgnoreCase(item.getSrcId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Shows the loading circle, schedules the 1.5 s check, stamps step 1 of the GetCameraList
     * statistic, and then fetches the list with LoadCameraListTask off the UI thread.
     */
    final void getDeivceList(){
        showProgressCircle(null, getString(R.string.loading_message), false);

        // The circle is hidden after 1.5 s if the cached list already shows cameras.
        handler.postDelayed(new MainPhonePage$9(this), 1500);

        StatisticUtils.setTime(StatisticUtils.OperationType.GetCameraList, StatisticUtils.OperationStep.Step1);
        new LoadCameraListTask(this).execute();
    }

    /**
     * Chooses the add-camera screen from AppSetting.APP_SOLUTION: 1 gives AddNewDeviceActivity, 2
     * gives PrepareSearchActivity, 3 gives AddDeviceQRCodeActivity, and any other value falls back
     * to PrepareSearchActivity. Only solutions 1 and 2 set mProcessAddNewCamera, which onResume
     * clears again. The stored credentials travel as extras.
     */
    final void gotoAddNewCamera(){
        Intent intent = new Intent();
        Class targetClass = PrepareSearchActivity.class;
        if(AppSetting.APP_SOLUTION == 2){
            mProcessAddNewCamera = true;
            targetClass = PrepareSearchActivity.class;
        } else if (AppSetting.APP_SOLUTION == 1) {
            mProcessAddNewCamera = true;
            targetClass = AddNewDeviceActivity.class;
        } else if (AppSetting.APP_SOLUTION == 3) {
            targetClass = AddDeviceQRCodeActivity.class;
        }
        intent.setClass(mActivity, targetClass);
        intent.putExtra("com.DXGTech.SeeingCloud.username", prefs_username);
        intent.putExtra("com.DXGTech.SeeingCloud.password", prefs_password);
        intent.putExtra("com.DXGTech.SeeingCloud.cloudtoken", prefs_token);
        intent.putExtra("com.DXGTech.SeeingCloud.unifiedID", prefs_UnifiedID);
        intent.putExtra("com.DXGTech.SeeingCloud.FromMain", true);
        mActivity.startActivity(intent);
    }

    /**
     * Safe to call repeatedly: the reference is nulled after dismissing, so a second call does
     * nothing.
     */
    final void hideProgressCircle() {
        if (loadingProgressCircle != null) {
            loadingProgressCircle.dismiss();
            loadingProgressCircle = null;
        }
    }

    /**
     * Fills the grid from the local database first, through an async task, so cameras can show
     * before the cloud answers.
     */
    private void initDeivceList(){
        Log.i(TAG, "start GetCameraList from local DB");

        new MainPhonePage$8(this).execute();
    }

    /**
     * One OEM setting selects the second top bar with its own add button and title. Other OEMs use
     * the first bar, and every OEM except the three named in the check gets the app name as its
     * title.
     */
    private void initViews() {
        mLayoutGospellNo = (RelativeLayout) findViewById(R.id.main_topbar_sub1);
        mLayoutGospell = (RelativeLayout) findViewById(R.id.main_topbar_sub2);
        if(OEM.Gospell == AppSetting.oem) {
            mLayoutGospell.setVisibility(View.VISIBLE);
            mLayoutGospellNo.setVisibility(View.GONE);

            findViewById(R.id.main_btn_add_gospell).setOnClickListener(new GotoAddCameraClickListener(this));

            ((TextView)findViewById(R.id.main_tv_title_gospell)).setText(SystemUtils.getAppName(mActivity));
        }else {
            mLayoutGospell.setVisibility(View.GONE);
            mLayoutGospellNo.setVisibility(View.VISIBLE);

        }

        if(OEM.AMBA != AppSetting.oem
                && OEM.AMBA_Publish != AppSetting.oem
                && OEM.Gospell != AppSetting.oem) {
            ((TextView) findViewById(R.id.main_tv_title)).setText(SystemUtils.getAppName(mActivity));
        }

        gv_ImageItems = (DragDropGridView)findViewById(R.id.main_gv_items);
        gv_ImageItems.setConfigure(mActivity);
        gv_ImageItems.setAdapter(mImageAdapter);
        gv_ImageItems.setOnItemClickListener(new MainPhonePage$3(this));
        // Dragging is enabled and MainPhonePage$4 receives the drop events. The scroll listener is
        // the shared cameraScrollListener field.
        gv_ImageItems.setDragEnable(true);
        gv_ImageItems.setOnTouchListener(new MainPhonePage$7(this));

        gv_ImageItems.setOnScrollListener(cameraScrollListener);
        gv_ImageItems.setDragDropListener(new MainPhonePage$4(this));

        Button btnNoDevice = (Button) findViewById(R.id.no_device_add);

        btnNoDevice.setOnClickListener(new MainPhonePage$5(this));

        popupMenu = new PopupMenu(mActivity);

        View more = findViewById(R.id.main_btn_more);
        more.setOnClickListener(new MainPhonePage$6(this, more));

        rl_freeze_view = findViewById(R.id.main_freeze_view);
        rl_freeze_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Stamps step 1 of the LivePreview statistic and passes the camera itself as the CameraInfo
     * extra to Player1Activity.
     */
    final void openPlayerUI(ImageItem camera) {
        transitToNextView = true; // 记录转出到播放view标记

        StatisticUtils.setTime(StatisticUtils.OperationType.LivePreview, StatisticUtils.OperationStep.Step1);
        Intent intent = new Intent();
        intent.putExtra("com.DXGTech.SeeingCloud.CameraInfo", camera);
        intent.setClass(mActivity, Player1Activity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Builds a fresh ImageItem from a DeviceInfo. It copies the ids, name, service and status
     * fields, picks one thumbnail URL and resolves the full-relay server. The thumbnail field may
     * hold several URLs joined together.
     */
    final ImageItem parseFromDeviceInfo(DeviceInfo info) {
        ImageItem camera = new ImageItem(this);
        camera.setSrcId(info.sDeviceID);
        camera.setName(info.sDeviceName);
        camera.setDid(info.sDid);
        camera.setDvrServiceId(info.iServiceID);
        camera.setDvrServiceName(info.sServiceName);
        camera.setDvrStatus(info.iStatus);
        camera.setRawFeature(info.sComment);

        // the list may hold several urls; take the first one
        if (!TextUtils.isEmpty(info.sThumbnailUrlList)) {
            if (info.sThumbnailUrlList.split("http").length > 2) {
                camera.setThumbnailURL("http" + info.sThumbnailUrlList.split("http")[1]);
            } else {
                camera.setThumbnailURL(info.sThumbnailUrlList);
            }
        }

        boolean relayFound = false;
        if (info.cRelayIPList != null) {
            // The first relay entry whose channel name matches AppSetting.fullRelayChannelName,
            // ignoring case, supplies the host and port.
            for (LECAM_RelayIPInfo relayInfo : info.cRelayIPList) {
                if (AppSetting.fullRelayChannelName.equalsIgnoreCase(relayInfo.channelName)) {
                    camera.setRelayServerHost(relayInfo.relayHost);
                    camera.setRelayServerPort(relayInfo.relayPort);
                    relayFound = true;
                    break;
                }
            }
        }

        // With no matching relay entry, a full-relay camera asks for its relay server in the
        // background. The camera is returned at once without host or port, and relayServerCallback
        // receives the answer later.
        if (!relayFound && camera.isFullRelay()) {
            new GetRelayServerIpTask(prefs_username, camera.getSrcId(), null, relayServerCallback).start();
        }
        return camera;
    }

    /**
     * Tears down in roughly the reverse order of onCreated: dialogs, receiver, service binding,
     * peer listener, preview fetching, per-item update progress, the offline bitmap, the list, the
     * background handler and thread, and the camera info manager. The process exit happens last,
     * and only when the activity is really finishing and not switching login.
     */
    protected void onClose() {
        super.onClose();

        hideProgressCircle();
        if(alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        if(popupMenu != null) {
            popupMenu.close();
            popupMenu = null;
        }

        mActivity.unregisterReceiver(receiver);
        LinkServiceUtils.unbindFromService(mLinkToken);

        P2pManager.removePeerChangedListener(listener);
        
        if(getPreviewMgr != null) {
            getPreviewMgr.stopAll();
            getPreviewMgr = null;
        }

        for (ImageItem item : (ArrayList<ImageItem>)mImageItemList) {
            item.cancelUpdateProgress();
        }

        // The bitmap is recycled but the field is not cleared, so nothing may draw it after close.
        if(mCameraOfflineImage != null) {
            mCameraOfflineImage.recycle();
        }

        if(mImageItemList != null) {
            mImageItemList.clear();
        }

        if(mUpdateImageItemlHandler != null) {
            mUpdateImageItemlHandler.removeCallbacksAndMessages(null);
        }

        if(mUpdateImageItemThread != null) {
            mUpdateImageItemThread.quit();
        }

        if(mCameraInfoManager != null) {
            mCameraInfoManager.stop();
        }

        if(!mClosingForSwitchLogin && mActivity.isFinishing()) {
            procExit(true);
        }
    }

    /**
     * Always marks the app as closing, logs out of the cloud and UPNS, uninitializes RTSP and
     * finishes the activity. When GCM is not supported and XMPP notification is on, LinkService is
     * left running and the VM is not killed. Otherwise the service is stopped first, and exitVM
     * ends the process with System.exit(0).
     */
    final void procExit(boolean exitVM) {

        IPCamApplication.AppWillClose();

        if (!GCMCheckUtils.isSupportGCM(mActivity) && AppSetting.SUPPORTXMPPNOTIFICATION) {
            ASCManager.logout();
            UPNSManager.logout();
            RtspTransfer.requestUninit(null);
            mActivity.finish();
        } else {
            Intent intent = new Intent(mActivity, LinkService.class);
            mActivity.stopService(intent);
            ASCManager.logout();
            UPNSManager.logout();
            RtspTransfer.requestUninit(null);
            mActivity.finish();

            if (exitVM) {
                System.exit(0);
            }
        }
    }

    /**
     * Clears auto-connect and the stored password and token in the "ArcIPCam" preferences so the
     * next start cannot log in with old credentials. It then logs out of the cloud, P2P and UPNS,
     * stops the TCP buffers, broadcasts the close-activities action and opens LoginActivity with
     * the passwordchanged flag.
     */
    final void quitToLoginPageWhenPasswordChanged() {
        Log.i(TAG, "process change password message sent by xmpp");

        SharedPreferences prefs = mActivity.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("auto_connect", false);
        editor.putString("com.DXGTech.SeeingCloud.password", null);
        editor.putString("com.DXGTech.SeeingCloud.cloudtoken", null);
        editor.commit();

        ASCManager.logout();
        P2pManager.logout(null, LinkServiceUtils.getSyncHandler());
        UPNSManager.logout();
        TcpBufferManager.stop();

        mActivity.sendBroadcast(new Intent("com.DXGTech.SeeingCloud.close.activities"));

        Intent intent = new Intent();
        intent.putExtra("com.DXGTech.SeeingCloud.passwordchanged", true);
        intent.setClass(mActivity, LoginActivity.class);

        mActivity.startActivity(intent);
        // Marks the transition so the onResume that may follow does not refresh thumbnails.
        transitToNextView = true;
    }

    /**
     * Removes the first camera whose did matches, ignoring case. Its preview fetch is stopped, the
     * grid refreshed, its database row deleted and its plan list dropped. It returns false for an
     * empty did or when no camera matches.
     */
    final synchronized boolean removeItemFromViewByDid(String did) {
        boolean result = false;
        if(TextUtils.isEmpty(did)) {
            Log.e(TAG, "removeItemFromViewByDid invalid args: " + did);
        } else {
            Log.i(TAG, "remove item by did begin: " + did);

            ImageItem item = findImageItemByDID(did);
            if(item != null) {
                Log.i(TAG, String.format("item found and removed by did=[%s], srcId=[%s], name=[%s]", did, item.getSrcId(), item.getName()));
                getPreviewMgr.stop(item.getSrcId());

                mImageItemList.remove(item);
                updateImageItems();

                CameraInfoHelper.deleteCameraInfo(mActivity.getContentResolver(), prefs_username, item.getSrcId());
                PurchaseManager.removeCurrentPlanList(item.getSrcId());
                result = true;
            } else {
                Log.i(TAG, "can not target did: " + did);
            }
        }

        return result;
    }

    /**
     * The same as removal by did but keyed on srcId. result starts true and is set false only when
     * nothing matches. An empty srcId is not rejected up front, but findImageItemBySrcId returns
     * null for it, so the result is false.
     */
    final synchronized boolean removeItemFromViewBySrcId(String srcId) {
        boolean result = true;

        Log.i(TAG, "remove item by srcId begin: " + srcId);

        ImageItem item = findImageItemBySrcId(srcId);
        if(item != null) {
            Log.i(TAG, String.format("item found and removed by srcId=[%s], name=[%s]", srcId, item.getName()));
            getPreviewMgr.stop(srcId);

            mImageItemList.remove(item);
            updateImageItems();

            CameraInfoHelper.deleteCameraInfo(mActivity.getContentResolver(), prefs_username, item.getSrcId());
            PurchaseManager.removeCurrentPlanList(srcId);
        } else {
            Log.i(TAG, "can not target srcId: " + srcId);
            result = false;
        }

        return result;
    }

    /**
     * Removes each given camera by object identity, deleting its database row and plan list. The
     * grid is refreshed once after the loop rather than per camera. A null or empty list changes
     * nothing and returns false.
     */
    final synchronized boolean removeItemsFromView(List<ImageItem> deletedCameras) {
        boolean result = false;
        if(deletedCameras != null && deletedCameras.size() > 0){
            for(ImageItem camera : deletedCameras) {
                Log.i(TAG, String.format("Remove item from view, srcId=[%s], name=[%s]", camera.getSrcId(), camera.getName()));
                getPreviewMgr.stop(camera.getSrcId());

                mImageItemList.remove(camera);

                CameraInfoHelper.deleteCameraInfo(mActivity.getContentResolver(), prefs_username, camera.getSrcId());
                PurchaseManager.removeCurrentPlanList(camera.getSrcId());
            }

            updateImageItems();

            result = true;
        }

        return result;
    }

    /**
     * Credentials are read before the views and tasks that pass them on, falling back to
     * ASCManager's stored defaults when no user name is loaded. The receiver is registered before
     * the two list loads start, so broadcasts sent while they run are not missed.
     */
    @Override
    protected void onCreated() {
        super.onCreated();

        Resources resourse = getResources();
        mCameraOfflineImage = BitmapFactory.decodeResource(resourse, R.drawable.camera_offline);

        if(TextUtils.isEmpty(ASCManager.userName)) {
            ASCManager.loadDefaultParams(mActivity);
        }
        prefs_username = ASCManager.userName;
        prefs_password = ASCManager.password;
        prefs_token = ASCManager.getToken();
        prefs_UnifiedID = ASCManager.sUnified_ID;

        mUpdateImageItemThread = new HandlerThread("UpdateThumbnailThread");
        mUpdateImageItemThread.start();
        // getLooper waits until the new thread's looper exists, so the handler is bound to the
        // background thread and not the UI thread.
        mUpdateImageItemlHandler = new Handler(mUpdateImageItemThread.getLooper());

        initViews();

        mCameraInfoManager = new CameraInfoManager(mActivity);

        getPreviewMgr = new GetDevicePreviewManager(mActivity);
        mLinkToken = LinkServiceUtils.bindToService(mActivity, null);

        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.DXGTech.SeeingCloud.SetDeviceName");
        filter.addAction("com.DXGTech.SeeingCloud.GetDevicePreview");
        filter.addAction("com.DXGTech.SeeingCloud.DeleteCamera");
        filter.addAction("com.DXGTech.SeeingCloud.AddCamera");
        filter.addAction("com.DXGTech.SeeingCloud.logincompleted");
        filter.addAction("init.cameralist.completed");
        filter.addAction("com.DXGTech.SeeingCloud.close.activities");
        filter.addAction("com.DXGTech.SeeingCloud.UpdateCameraStubStatus");
        filter.addAction("com.DXGTech.SeeingCloud.UpdateCameraFirmware");
        filter.addAction("com.DXGTech.SeeingCloud.NetworkStateChanged");
        registerAppReceiver(receiver, filter);

        initDeivceList();
        getDeivceList();
    }

    /**
     * Back always opens the exit confirmation and consumes the event. Every other key returns
     * false so the caller handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                comfirmExit();
                result = true;
                break;
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent paramIntent)
    {
        // A new intent overwrites startResult. Mode 1 opens the player for the listed camera with
        // the matching srcId, ignoring case, and then resets the mode to -1.
        startResult = paramIntent.getIntExtra("com.DXGTech.SeeingCloud.startresult", 0);
        if (startResult == 1){
            startResult = -1;
            String srcId = paramIntent.getStringExtra("com.DXGTech.SeeingCloud.src");
            for(ImageItem item : (ArrayList<ImageItem>)mImageItemList){
                if(item.getSrcId().equalsIgnoreCase(srcId)){
                    openPlayerUI(item);
                    break;
                }
            }
        }

        // After a camera deletion elsewhere, a long toast formats camera_removed_tips with the
        // devicename extra.
        boolean deletedCamera = paramIntent.getBooleanExtra("com.DXGTech.SeeingCloud.DeleteCamera", false);
        if(deletedCamera) {
            String srcId = paramIntent.getStringExtra("com.DXGTech.SeeingCloud.devicename");
            SystemUtils.showLongToast(mActivity, String.format(getString(R.string.camera_removed_tips), srcId));
        }
    }

    /**
     * Turns notification receiving back on while the page is hidden, pauses all preview fetches
     * and releases the TCP buffer cache.
     */
    @Override
    public void onPause() {
        AppSetting.RecvNotification = true;
        mActivity.unregisterReceiver(networkReceiver);
        if(getPreviewMgr != null) {
            getPreviewMgr.pauseAll();
        }

        clearTcpBufferCache();

        super.onPause();
    }

    /**
     * Without a network, P2P is marked offline, the no-network dialog is shown and all previews
     * stop. With a network, P2P is logged out first when it belongs to another account, P2P and
     * cloud logins are started if offline, and previews restart.
     */
    @Override
    public void onResume() {
        mProcessAddNewCamera = false;

        if(TextUtils.isEmpty(ASCManager.userName)) {
            ASCManager.loadDefaultParams(mActivity);
        }

        AppSetting.AutoLogOutIfNetworkDisconnected = true;
        AppSetting.RecvNotification = false;

        if(!NetworkManager.isNetworkConnected()) {
            P2pManager.setNetworkStatus(false);
            wifiInvalid();

            if(getPreviewMgr != null) {
                getPreviewMgr.stopAll();
            }
        } else {

            // Example: P2P logged in as account B while this page holds A gives otherAccount true,
            // so B is logged out and the login below runs with A's credentials.
            boolean otherAccount = P2pManager.isLogin() && !TextUtils.equals(prefs_username, P2pManager.loginAccount);
            if (otherAccount) {
                P2pManager.logout(mActivity, LinkServiceUtils.getSyncHandler());
            }
            if(otherAccount || !P2pManager.isLogin()) {
                Log.i(TAG, "P2p is now offline, try to login...");
                P2pManager.login(mActivity, LinkServiceUtils.getSyncHandler(), prefs_token, prefs_username, prefs_password, prefs_UnifiedID);
            }

            if(!ASCManager.isLogin()) {
                Log.i(TAG, "cloud is now offline, try to login...");
                ASCManager.Login(mActivity, prefs_username, prefs_password, prefs_token, mAsCloudCallback);
            }

            if(getPreviewMgr != null) {
                getPreviewMgr.restartAll();
            }
        }

        Log.e(TAG, "TimeTest MainActivity onResume start: " + System.currentTimeMillis());
        // 1800000 ms is 30 minutes. Removing the message first keeps only one idle-interval
        // message pending.
        handler.removeMessages(10013);
        handler.sendEmptyMessageDelayed(10013, 1800000);
        // On a plain return, not from the player or login page, every item is told to use its
        // cached thumbnail and a refresh with arg1 = 1 is sent.
        if (!transitToNextView && mImageItemList != null) {
            for(ImageItem item : (ArrayList<ImageItem>)mImageItemList) {
                item.setIsCacheThumbnail(true);
            }

            Message msg = Message.obtain();
            msg.what = RefreshImageItem;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }
        transitToNextView = false;

        IntentFilter filter2 = new IntentFilter("com.DXGTech.SeeingCloud.NetworkStateChanged");
        registerAppReceiver(networkReceiver, filter2);

        super.onResume();
        Log.e(TAG, "TimeTest MainActivity onResume end: " + System.currentTimeMillis());
    }

    /**
     * The progress dialog is dismissed so it does not outlive the visible page.
     */
    @Override
    public void onStop() {
        hideProgressCircle();
        super.onStop();
    }

    /**
     * On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
     * from other apps are not delivered to it.
     */
    private void registerAppReceiver(BroadcastReceiver r, IntentFilter f) {
        if (Build.VERSION.SDK_INT >= 33) {
            mActivity.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(r, f);
        }
    }

    /**
     * Does nothing for an empty message or a finishing activity. The dialog cannot be cancelled
     * and replaces the reference in alertDialog.
     */
    public void showWarningDialog(String errMsg){
        if(TextUtils.isEmpty(errMsg) || mActivity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity);
        builder.setTitle(getResources().getString(R.string.warning)).setMessage(errMsg).setPositiveButton(getString(R.string.btn_ok), new DismissDialogListener(this));

        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Any existing circle is dismissed first, so the field only ever holds one dialog. Outside
     * taps do not close it; the back key is routed to BackKeyListener.
     */
    private void showProgressCircle(String title, String message, boolean isCancel) {
        hideProgressCircle();
        loadingProgressCircle = ProgressDialog.show(mActivity, title, message, true, true);
        loadingProgressCircle.setCancelable(false);
        loadingProgressCircle.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));

        loadingProgressCircle.setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Replaces any open dialog. OK reloads the local list at once and requests the cloud list 1.5
     * s later, while Cancel goes to ResetDialogListener.
     */
    final void showRetryGetCameraDialog() {
        if(alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity);
        alertDialog = builder.setTitle(getResources().getString(R.string.info_title))
                .setMessage(getString(R.string.load_camera_failed))
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        initDeivceList();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getDeivceList();
                            }
                        }, 1500);
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new ResetDialogListener(this)).create();

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * With a null camera, the dialog covers every online item that has an update. It returns
     * silently when there are none, and uses the "update all" label when more than one is found.
     * With a camera, it offers updating all, this one or later.
     */
    final void showUpdateDialog(final ImageItem camera){
        if(camera == null) {
            final ArrayList<ImageItem> temp = new ArrayList<ImageItem>();
            for (ImageItem iterator : mImageItemList) {
                if (iterator.getIsOnline() && iterator.isHaveUpdate()) {
                    temp.add(iterator);
                }
            }

            // Example: two online cameras with updates give the message count 2 and the "update
            // all" button; zero cameras show no dialog at all.
            if(temp.size() <= 0) {
                return;
            }

            AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity);
            alertDialog = builder.setTitle(getResources().getString(R.string.update_camera))
                .setMessage(String.format(getString(R.string.update_available_num), temp.size()))
                .setPositiveButton(getString(temp.size() > 1 ? R.string.update_all : R.string.update),
                    new StartUpdateListListener(this, temp))
                .setNegativeButton(getString(R.string.update_later), new CancelDialogListener(this)).create();

            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity);
            alertDialog = builder.setTitle(getResources().getString(R.string.update_camera))
                    .setMessage(getString(R.string.update_camera_match))
                    .setPositiveButton(getString(R.string.update_all), new StartAllUpdateListener(this))
                    .setNeutralButton(getString(R.string.update_this), new StartUpdateItemListener(this, camera))
                    .setNegativeButton(getString(R.string.update_later), new ClearDialogListener(this)).create();

            alertDialog.setCancelable(false);
            // Three buttons: the show listener gives them one height.
            alertDialog.setOnShowListener(new DialogShowListener(this));
            alertDialog.show();
        }
    }

    /**
     * Reason codes for updateCameraList; 3 and 4 add by did or srcId, 5 and 6 delete by did or
     * srcId.
     */
    private final int UPDATE_LIST_REASON_ADD_DID = 3;
    private final int UPDATE_LIST_REASON_ADD_SRCID = 4;
    private final int UPDATE_LIST_REASON_DELETE_DID = 5;
    private final int UPDATE_LIST_REASON_DELETE_SRCID = 6;

    /**
     * Refetches the cloud device list and applies one change: reason 3/4 adds the camera named by
     * did/srcId, 5/6 removes it when the cloud no longer has it.
     */
    final void updateCameraList(final int updateReason, final Object... params) {
        // At least one argument is required because params[0] carries the did or srcId. A null or
        // empty params only logs an error and starts no task.
        if(params == null || params.length < 1) {
            Log.e(TAG, String.format("Update camera list invalid params: reason [%s], args [%s]", updateReason, ""));
            return;
        }

        Log.i(TAG, String.format("Update camera list params: reason [%s], args [%s]", updateReason, String.valueOf(params[0])));

        new UpdateCameraListTask(this, updateReason, params).execute();
    }

    /**
     * Marks the first camera with a matching srcId as busy when stubStatus is 1 and idle for any
     * other value, then refreshes. An unknown srcId changes nothing.
     */
    final void updateCameraStubStatus(String srcId, int stubStatus) {
        for (int i=0; i<mImageItemList.size(); i++) {
            ImageItem imageItem = (ImageItem) mImageItemList.get(i);
            if(imageItem.getSrcId().equalsIgnoreCase(srcId)) {
                imageItem.setIsBusy(stubStatus == 1);
                updateImageItems();
                break;
            }
        }
    }

    /**
     * Hands GetDevicePreviewManager the cameras to fetch previews for, keyed by item with the
     * thumbnail URL as value. Any exception is printed and swallowed, so a bad range never reaches
     * the caller.
     */
    final synchronized void updateGetDevicePreviewTask(int startIndex, int endIndex) {
        try {
            Log.i(TAG, String.format("updateGetDevicePreviewTask start: %s, %s", startIndex, endIndex));
            // An endIndex of 0 or below means "use what the grid shows now", which replaces both
            // bounds with the first and last visible positions.
            if(endIndex <= 0 && gv_ImageItems != null) {
                startIndex = gv_ImageItems.getFirstVisiblePosition();
                endIndex = gv_ImageItems.getLastVisiblePosition();
                Log.i(TAG, String.format("updateGetDevicePreviewTask gv index: %s, %s", startIndex, endIndex));
            }

            // The end is raised to at least 7. Example: a grid showing positions 0..4 gives the
            // range 0..7, so eight slots are requested, and slots where the adapter returns null
            // are skipped.
            if(endIndex <= 7) {
                endIndex = 7;
            }

            Log.i(TAG, String.format("updateGetDevicePreviewTask index inited: %s, %s", startIndex, endIndex));
            Map<CameraInfo, String> cameras = new HashMap<CameraInfo, String>();
            for(int i=startIndex; i<=endIndex; i++) {
                ImageItem camera = (ImageItem)mImageAdapter.getItem(i);
                if(camera != null) {
                    cameras.put(camera, camera.getThumbnailURL());
                }
            }
            if(getPreviewMgr != null) {
                getPreviewMgr.updateTasks(cameras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing any queued refresh before sending one folds a burst of list edits into a single
     * grid refresh.
     */
    final void updateImageItems() {                    
        handler.removeMessages(RefreshImageItem);
        handler.sendEmptyMessage(RefreshImageItem);
    }

    /**
     * Only for APP_SOLUTION 3. It sends the phone's default time zone to the device as "<id>
     * <formatted offset> offset <seconds>". The seconds are the current offset, including daylight
     * saving, divided by 1000; for example 3600000 ms gives 3600. The task runs over the P2P
     * wrapper.
     */
    final void setDedaultTimezoneToCamera(String deviceSrc){
        if(AppSetting.APP_SOLUTION == 3){
            TimeZone tz = TimeZone.getDefault();
            if(tz!=null){
                String timezone = tz.getID() + " " + ZonePicker.formatOffset(tz) + " offset "
                        + tz.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
                Log.e(TAG,"click time zone String : "+timezone);
                SetDevcieTimeZoneTask task = new SetDevcieTimeZoneTask(mActivity, P2pManager.getP2pWrapper(), deviceSrc,
                        new DiscoveryMessage$TimeZoneInfo(timezone));
                task.start();
            }
        }

    }

    /**
     * Replaces any open dialog with a non-cancellable no-network notice that names the app. OK
     * closes it through CloseAlertDialogListener.
     */
    private void wifiInvalid() {
        if(alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity);
        alertDialog = builder.setTitle(getResources().getString(R.string.info_title))
                .setMessage(String.format(getString(R.string.wifi_3g_invalid),
                        SystemUtils.getAppName(mActivity)))
                .setPositiveButton(getResources().getString(R.string.btn_ok), new CloseAlertDialogListener(this))
                .create();

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

}
