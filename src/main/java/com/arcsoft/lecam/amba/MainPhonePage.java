package com.arcsoft.lecam.amba;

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
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MainPhonePage extends AppPageDef {

    private final String TAG = "MainPhonePage";

    private final int      RefreshImageItem = 1;

    private int mGridViewStartIndex;
    private int mGridViewEndIndex;

    DragDropGridView  gv_ImageItems;
    AlertDialog            alertDialog;
    GetDevicePreviewManager getPreviewMgr;
    PopupMenu              popupMenu;
    CameraInfoManager      mCameraInfoManager;
    private RelativeLayout mLayoutGospell;
    private RelativeLayout mLayoutGospellNo;

    private HandlerThread mUpdateImageItemThread;
    Handler               mUpdateImageItemlHandler;

    private ServiceToken  mLinkToken = null;

    private ProgressDialog loadingProgressCircle = null;
    String prefs_username = null;
    String prefs_password = null;
    String prefs_token = null;
    String prefs_UnifiedID = null;

    boolean mClosingForSwitchLogin = false;

    ArrayList       mImageItemList = new ArrayList<ImageItem>();
    Bitmap          mCameraOfflineImage;
    ImageAdapter    mImageAdapter = new ImageAdapter();

    boolean mProcessAddNewCamera = false;

    public int startResult = 0;
    boolean transitToNextView = false;
    boolean waitingShowUpdateDialog = false;
    private View rl_freeze_view;
    final HashMap<String, TcpBufferManager.ITcpBufferWrapper> mTcpBufferCache = new HashMap<String, TcpBufferManager.ITcpBufferWrapper>();
    final HashMap<String, TcpBufferManager.ITcpBufferWrapper> mTcpBufferExchange = new HashMap<String, TcpBufferManager.ITcpBufferWrapper>();

    public MainPhonePage(Activity activity, View rootview, int startresult) {
        super(activity, rootview);
        startResult = startresult;
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImageItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mImageItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return ((ImageItem)getItem(position)).getView(mActivity, convertView);
        }

    }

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

    private void clearTcpBufferCache() {
        mTcpBufferExchange.clear();

        for(TcpBufferManager.ITcpBufferWrapper tcpProxy : mTcpBufferCache.values()) {
            tcpProxy.close(false);
        }

        mTcpBufferCache.clear();
    }

    private void comfirmExit() {
        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity);
        builder.setTitle(getResources().getString(R.string.info_title))
               .setMessage(getResources().getString(R.string.confirm_exit2))
               .setPositiveButton(getResources().getString(R.string.Exit), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       procExit(false);
                   }
               })
               .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                   }
               });

        alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try{
                    AlertDialog realDlg = alertDialog;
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

    final void getDeivceList(){
        showProgressCircle(null, getString(R.string.loading_message), false);
        
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1500);

        StatisticUtils.setTime(StatisticUtils.OperationType.GetCameraList, StatisticUtils.OperationStep.Step1);
        new AsyncTask<Void, Void, Boolean>() {
            boolean initing = false;

            @Override
            protected Boolean doInBackground(Void... params) {
                LoginCloudTask getCameraListTask = new LoginCloudTask(mActivity, prefs_username, prefs_password, null);
                return Boolean.valueOf(getCameraListTask.GetCameraListInSQL(initing, new LoginCloudTask.GetCameraListCallback() {
                    @Override
                    public void onGetCameraListComplete(final List<ImageItem> cams) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cacheItemsTcpBuffer(cams);

                                try {
                                    for(ImageItem camera : cams) {
                                        ImageItem item = findImageItemBySrcId(camera.getSrcId());
                                        if(item == null) {
                                            mImageItemList.add(camera);
                                        } else {
                                            item.setDvrServiceId(camera.getDvrServiceId());
                                            item.setDvrServiceName(camera.getDvrServiceName());
                                            item.setDvrStatus(camera.getDvrStatus());
                                            item.setThumbnailURL(camera.getThumbnailURL());
                                            item.setPtzFeature(camera.getPtzFeature());
                                            item.setCameraDeviceId(camera.getCameraDeviceId());

                                            if(!item.getName().equals(camera.getName())){
                                                item.setName(camera.getName());
                                            }
                                        }
                                    }

                                    // 检查数据库中是否存在已从服务器删除的摄像机记录。
                                    Iterator<ImageItem> iterator = mImageItemList.iterator();
                                    while(iterator.hasNext()) {
                                        final ImageItem camera = iterator.next();
                                        boolean found = false;
                                        for(ImageItem camera2 : cams) {
                                            if(camera.getSrcId().equals(camera2.getSrcId())) {
                                                found = true;
                                                break;
                                            }
                                        }

                                        if(!found) {
                                            Log.i(TAG, "camera [" + camera.getSrcId() + "] " + "should be deleted");

                                            ASCManager.DeviceManageCmd deviceManageTask = new ASCManager.DeviceManageCmd(mActivity);
                                            deviceManageTask.start(camera.getSrcId(), ASCManager.DeviceManageType.DELETE_DEVICE,
                                                    new ASCManager.DeviceManageCallback() {
                                                        @Override
                                                        public void onDeviceManageComplete(LihtsErrorCode code, ASCManager.DeviceManageType type, String srcId) {
                                                            if(code.isSucc()) {
                                                                Log.i(TAG, "camera [" + camera.getSrcId() + "] " + "deleted succeeded");

                                                                removeItemFromViewBySrcId(camera.getSrcId());
                                                            }
                                                        }

                                                        @Override
                                                        public void onDeviceManageCompleteWithDid(LihtsErrorCode errcode, ASCManager.DeviceManageType dmt, String did) {
                                                            if(dmt == ASCManager.DeviceManageType.DELETE_DEVICE) {
                                                                if(LihtsErrorCode.LIHTS_ERROR_CODE_USER_NOT_STUB_OWNER == errcode
                                                                        || LihtsErrorCode.LIHTS_ERROR_CODE_STUB_NOT_EXIST == errcode) {
                                                                    // 被其他用户拥有，
                                                                    // 继续删除本地摄像机操作
                                                                    Log.i(TAG, "camera [" + camera.getSrcId() + "] " + "owner is another user, continue delete device proc");

                                                                    removeItemFromViewBySrcId(camera.getSrcId());
                                                                }
                                                            }
                                                        }
                                                    });
                                        }
                                    }

                                    cacheItemsTcpBuffer(mImageItemList);
                                    clearTcpBufferCache();

                                    updateImageItems();
                                    updateGetDevicePreviewTask(-1, -1);
                                } catch (Throwable e) {
                                    Log.e(TAG, "process camera list error, reason:" + e.toString());
                                } finally {
                                    hideProgressCircle();
                                }
                            }
                        });
                    }
                }));
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if(!result) {
                    hideProgressCircle();
                }
            }
        }.execute();
    }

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

    final void hideProgressCircle() {
        if (loadingProgressCircle != null) {
            loadingProgressCircle.dismiss();
            loadingProgressCircle = null;
        }
    }

    private void initDeivceList(){
        Log.i(TAG, "start GetCameraList from local DB");

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                LoginCloudTask getCameraListTask = new LoginCloudTask(mActivity, prefs_username, prefs_password, null);
                return Boolean.valueOf(getCameraListTask.GetCameraListInSQL(false, new LoginCloudTask.GetCameraListCallback() {
                    @Override
                    public void onGetCameraListComplete(final List<ImageItem> cams) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cacheItemsTcpBuffer(cams);

                                //先判断本地数据库里是否有增加,本地没有则添加
                                for(ImageItem camera : cams) {
                                    ImageItem item = findImageItemBySrcId(camera.getSrcId());
                                    if(item == null) {
                                        mImageItemList.add(camera);
                                    } else {
                                        item.setName(camera.getName());
                                    }
                                }

                                // 检查服务器是否存在和本地中不一样的摄像机记录。
                                final Iterator<ImageItem> iterator = new ArrayList<ImageItem>(mImageItemList).iterator();
                                while(iterator.hasNext()) {
                                    final ImageItem camera = iterator.next();
                                    if(!camera.getIsDeleting()) {
                                        boolean found = false;
                                        for (ImageItem camera2 : cams) {
                                            if (camera.getSrcId().equals(camera2.getSrcId())) {
                                                found = true;
                                                break;
                                            }
                                        }

                                        if (!found) {
                                            removeItemFromViewBySrcId(camera.getSrcId());
                                        }
                                    }
                                }

                                cacheItemsTcpBuffer(mImageItemList);
                                clearTcpBufferCache();
                            }
                        });

                    }
                }));
            }
        }.execute();
    }

    private void initViews() {
        mLayoutGospellNo = (RelativeLayout) findViewById(R.id.main_topbar_sub1);
        mLayoutGospell = (RelativeLayout) findViewById(R.id.main_topbar_sub2);
        if(OEM.Gospell == AppSetting.oem) {
            mLayoutGospell.setVisibility(View.VISIBLE);
            mLayoutGospellNo.setVisibility(View.GONE);

            findViewById(R.id.main_btn_add_gospell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoAddNewCamera();
                }
            });

            findViewById(R.id.setting_logo_gospell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String clientInfo = Local.formatFeedbackMessage(mActivity);

                    Intent intent = new Intent();
                    intent.putExtra("title", getString(R.string.menu_feedback));
                    intent.putExtra("username", prefs_username);
                    intent.putExtra("password", AppSetting.ASC_CLOUD_PASSWORD);
                    intent.putExtra("uniqueid", prefs_UnifiedID);
                    intent.putExtra("cloudtoken", "");
                    intent.putExtra("myid", "");
                    intent.putExtra("GroupId", AppSetting.FeedBackGroupID);
                    intent.putExtra("OEMID", AppSetting.OEMID);
                    intent.putExtra("info", clientInfo);
                    intent.putExtra("deviceid", "");
                    intent.putExtra("devicename", "");
                    intent.putExtra("show_debug_entry", false);
                    intent.setClass(mActivity, FeedbackActivity2.class);
                    mActivity.startActivity(intent);
                }
            });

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
        gv_ImageItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = (ImageItem)mImageAdapter.getItem(position);
                boolean canOpenPlayer = false;
                if(item.getSubmitTask() || item.getIsDeleting()) {
                    SystemUtils.showLongToast(mActivity,
                            String.format(getString(R.string.info_loading_task_processing), item.getName()));
                } else if(item.getIsUpdateProgressMode()) {
                    SystemUtils.showLongToast(mActivity,
                            String.format(getString(R.string.info_camera_firmware_updateing), item.getName()));
                } else if(item.getIsOnline() || AppSetting.APP_SOLUTION == 2) {
                    canOpenPlayer = true;
                } else {
                    ASCErrorCode errCode = ASCErrorCode.ASC_ERROR_CODE_STUB_OFFLINE;
                    String msg = TextUtils.isEmpty(item.getDid()) || ASCErrorCode.ASC_ERROR_CODE_SUCC == errCode
                            ? getString(R.string.message_client_unknow)
                            : errCode.toMessage(mActivity);
                    if(item.isUpdateStatus() && !item.isOnline()) {
                        item.updateProgress();
                    }

                    showWarningDialog(String.format(getString(R.string.error_device_detail_format)
                            , item.getName()
                            , msg));
                }

                if(canOpenPlayer) {
                    openPlayerUI(item);
                }

            }
        });
        gv_ImageItems.setDragEnable(true);

        gv_ImageItems.setOnScrollListener(cameraScrollListener);
        gv_ImageItems.setDragDropListener(new DragDropGridView.DragDropListener() {

            @Override
            public void onItemDrag(int from, int to) {
            }

            @Override
            public void onItemDrop(int from, int to) {
                ImageItem info = (ImageItem) mImageItemList.get(from);
                if (info != null){
                    mImageItemList.remove(from);
                    mImageItemList.add(to, info);
                    updateImageItems();

                    CameraInfoHelper.updateCameraNameByName(mActivity.getContentResolver(), prefs_username, info.getSrcId(), info.getName(), to);
                    updateGetDevicePreviewTask(-1,-1);
                }
            }
        });

        Button btnNoDevice = (Button) findViewById(R.id.no_device_add);

        btnNoDevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoAddNewCamera();
            }
        });

        popupMenu = new PopupMenu(mActivity);

        View more = findViewById(R.id.main_btn_more);
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIApiUtils.showHoloPopupMenu(mActivity, popupMenu, new ActionItem[]{
                    new ActionItem(R.drawable.click_add_camera, getString(R.string.drop_item_add_camera), getString(R.string.btn_add_camera)),
                    new ActionItem(R.drawable.click_setting, getString(R.string.drop_item_setting), getString(R.string.btn_setting)),
                    new ActionItem(R.drawable.click_help, getString(R.string.drop_item_help), getString(R.string.btn_help)),
                    new ActionItem(R.drawable.click_about, getString(R.string.drop_item_about), getString(R.string.btn_about)),
                    new ActionItem(R.drawable.click_exit, getString(R.string.drop_item_logout), getString(R.string.menu_logout))
                },
                new UIApiUtils.HoloMenuItemClickListener() {
                    @Override
                    public void onItemClick(int position, ActionItem item) {
                        switch(position) {
                            case 0:
                                ImageItem temp = null;
                                for(int i=0;i<mImageItemList.size();i++){
                                    ImageItem iterator = (ImageItem) mImageItemList.get(i);
                                    if(iterator.getIsUpdateFirmware()){
                                        temp = iterator;
                                        break;
                                    }
                                }

                                if(temp != null) {
                                    String message = getString(R.string.add_camera_update_warning);
                                    ImageItem camera = temp;
                                    MainPhonePage.this.showWarningDialog(String.format(message, camera.getName()));
                                } else {
                                    gotoAddNewCamera();
                                }
                            break;
                            case 1:
                                StatisticUtils.setTime(StatisticUtils.OperationType.EnterSetting, StatisticUtils.OperationStep.Step1);
                                transitToNextView = true;
                                Intent intent = new Intent();
                                intent.setClass(mActivity, SettingActivity2.class);
                                intent.putExtra("com.DXGTech.SeeingCloud.username", prefs_username);
                                intent.putExtra("com.DXGTech.SeeingCloud.password", prefs_password);
                                intent.putExtra("com.DXGTech.SeeingCloud.cloudtoken", prefs_token);
                                intent.putExtra("com.DXGTech.SeeingCloud.unifiedID", prefs_UnifiedID);
                                mActivity.startActivity(intent);
                                break;
                            case 2:
                                UIApiUtils.openUrl(mActivity, SettingConfigs.CONFIG_HELP_URL);
                                break;
                            case 3:
                                Intent intentAbout = new Intent();
                                intentAbout.setClass(mActivity, AboutActivity.class);
                                mActivity.startActivity(intentAbout);
                                break;
                            case 4:
                                comfirmExit();
                                break;
                        }
                    }
                });
            }
        });

        rl_freeze_view = findViewById(R.id.main_freeze_view);
        rl_freeze_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private final int SHOW_NO_DEVICE_VIEW = 7;
    private final int HIDE_NO_DEVICE_VIEW = 8;
    private final int RESET_CAMERA_STATUS = 9;
    private final int UPDATE_PROGRESS = 10;
    private final int MSG_ASCLoginRetry = 11;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case RefreshImageItem: {
                    List<ImageItem> temp = new ArrayList<ImageItem>();
                    temp.addAll(mImageItemList);

                    mImageAdapter.notifyDataSetChanged();

                    Log.i(TAG, "notifyDataSetChanged :"+temp.size());
                    if(mImageItemList.size() <= 7) {
                        updateGetDevicePreviewTask(-1, -1);
                    }
                } break;

                case RESET_CAMERA_STATUS: {
                    int i = msg.arg1;
                    if(i<mImageItemList.size()){
                        ImageItem cam = (ImageItem) mImageItemList.get(i);
                        if(cam != null){
                            cam.setSubmitTask(false);
                            FastImageLoader.getInstance().displayImageManual(
                                    mActivity, cam.getIcon(), cam.getIsFullRelay(), AppSetting.ASC_CLOUD_PASSWORD, cam.getRelayServerHost(), cam.getRelayServerPort());
                            mImageAdapter.notifyDataSetChanged();
                        }
                    }
                } break;

                case UPDATE_PROGRESS: {
                    int i = msg.arg1;
                    if(i<mImageItemList.size()){
                        ImageItem cam = (ImageItem) mImageItemList.get(i);
                        if(cam != null){
                            cam.setSubmitTask(false);
                            cam.updateProgress();
                            mImageAdapter.notifyDataSetChanged();
                        }
                    }
                } break;

                // periodic thumbnail refresh, rescheduled every 30 minutes
                case 10013: {
                    Message imsg = Message.obtain();
                    imsg.what = RefreshImageItem;
                    imsg.arg1 = 1;
                    handler.sendMessage(imsg);
                    handler.sendEmptyMessageDelayed(10013, 1800000);
                } break;

                case SHOW_NO_DEVICE_VIEW: {
                    findViewById(R.id.no_device).setVisibility(View.VISIBLE);
                } break;

                case HIDE_NO_DEVICE_VIEW: {
                    findViewById(R.id.no_device).setVisibility(View.GONE);
                } break;

                case MSG_ASCLoginRetry: {
                    new LoginCloudTask(mActivity, prefs_username, prefs_password, prefs_token)
                            .setCloudCallback(mAsCloudCallback).start();
                } break;
            }
        }
    };

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectionState state = NetworkManager.getConnectionState();

            switch (state) {
                case INFORMATIVE:
                    wifiInvalid();
                    P2pManager.setNetworkStatus(false);
                    break;
                case CONNECTED:
                    break;
                case UNKNOWN:
                    wifiInvalid();
                    break;
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.DXGTech.SeeingCloud.SetDeviceName")) {
                final String did = intent.getStringExtra("did");
                final String name = intent.getStringExtra("type");

                ImageItem preview = findImageItemByDID(did);
                if(preview != null && preview.getSrcId() != null && !preview.getSrcId().isEmpty()) {
                    preview.setName(name);
                    CameraInfoHelper.updateCameraNameByName(mActivity.getContentResolver(), prefs_username, preview.getSrcId(), preview.getName(), 0);
                }
            } else if (action.equals("com.DXGTech.SeeingCloud.GetDevicePreview")) {
                final String did = intent.getStringExtra("did");
                final byte[] imageBuffer = intent.getByteArrayExtra("buffer");

                ImageItem preview = findImageItemByDID(did);
                if(preview != null) {
                    Bitmap bm = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length);
                    preview.setIcon(new BitmapDrawable(bm));
                    mImageAdapter.notifyDataSetChanged();
                }
            } else if (action.equals("com.DXGTech.SeeingCloud.DeleteCamera")) {
                SynCameraRequest request = (SynCameraRequest)intent.getSerializableExtra("SyncCameraRequest");
                removeItemFromViewBySrcId(request.getCamera().getSrcId());
                Log.i(TAG, "BROADCASTMSG_DELETE_CAMERA Received-----------:"+request.getCamera().getSrcId());
            } else if (action.equals("com.DXGTech.SeeingCloud.AddCamera")) {
                Log.i(TAG, "BROADCASTMSG_ADD_CAMERA Received-----------SyncRequestType:"+intent.getIntExtra(SettingConfigs.SyncRequestType, SyncCameraRequest.SyncRequestType.SyncRequestTypeInvalid));
                int subType = intent.getIntExtra(SettingConfigs.SynCameraSubType, SyncCameraRequest.SynCameraSubType.SynCameraSubTypeModify);
                if(subType ==SyncCameraRequest.SynCameraSubType.SynCameraSubTypeModify){
                    SynCameraRequest request = (SynCameraRequest)intent.getSerializableExtra("SyncCameraRequest");
                    Log.i(TAG, "SynCameraSubTypeModify 13-------"+request.getCamera().getDid()+":"+request.getCamera().getName());
                    ImageItem cam = findImageItemByDID(request.getCamera().getDid());
                    if(cam!=null){
                        cam.setName(request.getCamera().getName());
                    }
                    CameraInfoHelper.updateCameraNameByName(mActivity.getContentResolver(), prefs_username, request.getCamera().getSrcId(),
                            request.getCamera().getName(), 0);

                    NetworkManager.broadcastApplications();
                }
            } else if(action.equals("com.DXGTech.SeeingCloud.logincompleted")) {
                initDeivceList();
                getDeivceList();
                setDedaultTimezoneToCamera(intent.getStringExtra("did"));
            } else if(action.equals("com.DXGTech.SeeingCloud.close.activities")) {
                if(!mActivity.isFinishing())
                    mActivity.finish();
            } else if(action.equals("com.DXGTech.SeeingCloud.UpdateCameraStubStatus")) {
                String srcId = intent.getStringExtra("srcId");
                int status = intent.getIntExtra("status", 2);
                updateCameraStubStatus(srcId, status);
            } else if(action.equals("com.DXGTech.SeeingCloud.UpdateCameraFirmware")) {
                String srcId = intent.getStringExtra("srcId");
                ImageItem camera = findImageItemBySrcId(srcId);
                if(camera != null) {
                    camera.setIsUpdateFirmware(true);
                    updateImageItems();
                }
            }
        }
    };

    final void openPlayerUI(ImageItem camera) {
        transitToNextView = true; // 记录转出到播放view标记

        StatisticUtils.setTime(StatisticUtils.OperationType.LivePreview, StatisticUtils.OperationStep.Step1);
        Intent intent = new Intent();
        intent.putExtra("com.DXGTech.SeeingCloud.CameraInfo", camera);
        intent.setClass(mActivity, Player1Activity.class);
        mActivity.startActivity(intent);
    }

    final ImageItem parseFromDeviceInfo(DeviceInfo info) {
        ImageItem camera = new ImageItem();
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
            for (LECAM_RelayIPInfo relayInfo : info.cRelayIPList) {
                if (AppSetting.fullRelayChannelName.equalsIgnoreCase(relayInfo.channelName)) {
                    camera.setRelayServerHost(relayInfo.relayHost);
                    camera.setRelayServerPort(relayInfo.relayPort);
                    relayFound = true;
                    break;
                }
            }
        }

        if (!relayFound && camera.isFullRelay()) {
            new GetRelayServerIpTask(prefs_username, camera.getSrcId(), null, relayServerCallback).start();
        }
        return camera;
    }

    private final AbsListView.OnScrollListener cameraScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        switch (paramInt) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            {
                FastImageLoader.getInstance().lock();
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            {
                FastImageLoader.getInstance().unLock();
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            {
                FastImageLoader.getInstance().lock();
                break;
            }
        }
        }
        @Override
        public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {

        }
    };

    @Override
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
        transitToNextView = true;
    }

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

        boolean deletedCamera = paramIntent.getBooleanExtra("com.DXGTech.SeeingCloud.DeleteCamera", false);
        if(deletedCamera) {
            String srcId = paramIntent.getStringExtra("com.DXGTech.SeeingCloud.devicename");
            SystemUtils.showLongToast(mActivity, String.format(getString(R.string.camera_removed_tips), srcId));
        }
    }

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

            if(!P2pManager.isLogin()) {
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
        handler.removeMessages(10013);
        handler.sendEmptyMessageDelayed(10013, 1800000);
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

    @Override
    public void onStop() {
        hideProgressCircle();
        super.onStop();
    }

    private void registerAppReceiver(BroadcastReceiver r, IntentFilter f) {
        if (Build.VERSION.SDK_INT >= 33) {
            mActivity.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(r, f);
        }
    }

    public void showWarningDialog(String errMsg){
        if(TextUtils.isEmpty(errMsg) || mActivity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity);
        builder.setTitle(getResources().getString(R.string.warning)).setMessage(errMsg).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void showProgressCircle(String title, String message, boolean isCancel) {
        hideProgressCircle();
        loadingProgressCircle = ProgressDialog.show(mActivity, title, message, true, true);
        loadingProgressCircle.setCancelable(false);
        loadingProgressCircle.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));

        loadingProgressCircle.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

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
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).create();

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    final void showUpdateDialog(final ImageItem camera){
        if(camera == null) {
            final List<ImageItem> temp = new ArrayList<ImageItem>();
            for (ImageItem iterator : (ArrayList<ImageItem>) mImageItemList) {
                if (iterator.getIsOnline() && iterator.isHaveUpdate()) {
                    temp.add(iterator);
                }
            }

            if(temp.size() <= 0) {
                return;
            }

            AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity);
            alertDialog = builder.setTitle(getResources().getString(R.string.update_camera))
                .setMessage(String.format(getString(R.string.update_available_num), temp.size()))
                .setPositiveButton(getString(temp.size() > 1 ? R.string.update_all : R.string.update),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            for(ImageItem camera : temp) {
                                ASCManager.DeviceManageCmd cmd = new ASCManager.DeviceManageCmd(mActivity);
                                cmd.start(camera.getDid(), ASCManager.DeviceManageType.UPDATE_FIRMWARE_DEVICE, new ASCManager.DeviceManageCallback() {
                                    @Override
                                    public void onDeviceManageComplete(LihtsErrorCode errcode, ASCManager.DeviceManageType type, String srcID) {

                                    }
                                });
                            }
                        }
                    })
                .setNegativeButton(getString(R.string.update_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).create();

            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity);
            alertDialog = builder.setTitle(getResources().getString(R.string.update_camera))
                    .setMessage(getString(R.string.update_camera_match))
                    .setPositiveButton(getString(R.string.update_all), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            for (ImageItem iterator : (ArrayList<ImageItem>) mImageItemList) {
                                if (iterator.getIsOnline() && iterator.isHaveUpdate()) {
                                    ASCManager.DeviceManageCmd cmd = new ASCManager.DeviceManageCmd(mActivity);
                                    cmd.start(iterator.getDid(), ASCManager.DeviceManageType.UPDATE_FIRMWARE_DEVICE, new ASCManager.DeviceManageCallback() {
                                        @Override
                                        public void onDeviceManageComplete(LihtsErrorCode errcode, ASCManager.DeviceManageType type, String srcID) {

                                        }
                                    });
                                }
                            }
                        }
                    })
                    .setNeutralButton(getString(R.string.update_this), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ASCManager.DeviceManageCmd cmd = new ASCManager.DeviceManageCmd(mActivity);
                            cmd.start(camera.getDid(), ASCManager.DeviceManageType.UPDATE_FIRMWARE_DEVICE, new ASCManager.DeviceManageCallback() {
                                @Override
                                public void onDeviceManageComplete(LihtsErrorCode errcode, ASCManager.DeviceManageType type, String srcID) {

                                }
                            });
                        }
                    })
                    .setNegativeButton(getString(R.string.update_later), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).create();

            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    private final int UPDATE_LIST_REASON_ADD_DID = 3;
    private final int UPDATE_LIST_REASON_ADD_SRCID = 4;
    private final int UPDATE_LIST_REASON_DELETE_DID = 5;
    private final int UPDATE_LIST_REASON_DELETE_SRCID = 6;

    final void updateCameraList(final int updateReason, final Object... params) {
        if(params == null || params.length < 1) {
            Log.e(TAG, String.format("Update camera list invalid params: reason [%s], args [%s]", updateReason, ""));
            return;
        }

        Log.i(TAG, String.format("Update camera list params: reason [%s], args [%s]", updateReason, String.valueOf(params[0])));

        new AsyncTask<Void, Void, Boolean>() {
            boolean updateResult = false;
            List<ImageItem> syncCameras = new ArrayList<ImageItem>();
            List<ImageItem> deletedCameras = new ArrayList<ImageItem>();

            @Override
            protected Boolean doInBackground(Void... voids) {
                if(updateReason == UPDATE_LIST_REASON_ADD_DID) {
                    updateResult = CameraInfoHelper.getCameraListAll(mActivity.getContentResolver(), (String)params[0], syncCameras, deletedCameras, getLogger());
                    if(syncCameras.size() == 1) {
                        return true;
                    } else if (syncCameras.size() > 1){
                        ImageItem temp = findImageItemByDID((String)params[0]);
                        if(temp != null) {
                            syncCameras.clear();
                            syncCameras.add(temp);
                            return true;
                        }
                    }
                } else if(updateReason == UPDATE_LIST_REASON_ADD_SRCID) {
                    updateResult = CameraInfoHelper.getCameraListBySrcId(mActivity.getContentResolver(), (String)params[0], syncCameras, getLogger());
                    if(syncCameras.size() > 0) {
                        return true;
                    }
                } else if(updateReason == UPDATE_LIST_REASON_DELETE_DID) {
                    updateResult = CameraInfoHelper.getCameraListAll(mActivity.getContentResolver(), (String)params[0], syncCameras, deletedCameras, getLogger());
                    if(deletedCameras.size() > 0) {
                        return true;
                    }
                } else if(updateReason == UPDATE_LIST_REASON_DELETE_SRCID) {
                    updateResult = CameraInfoHelper.getCameraListBySrcId(mActivity.getContentResolver(), (String)params[0], deletedCameras, getLogger());
                    if(deletedCameras.size() > 0) {
                        return true;
                    }
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if(updateReason == UPDATE_LIST_REASON_ADD_DID
                        || updateReason == UPDATE_LIST_REASON_ADD_SRCID) {
                    if (!result) {
                        return;
                    }

                    ImageItem temp = null;
                    for (int i = 0; i < syncCameras.size(); i++) {
                        temp = (ImageItem) syncCameras.get(i);
                        if (temp != null) {
                            ImageItem item2 = findImageItemBySrcId(temp.getSrcId());
                            if (item2 == null) {
                                if (updateResult && updateReason == UPDATE_LIST_REASON_ADD_DID) {
                                    if (AppSetting.oem != OEM.Zynix) {
                                        for (ImageItem imageItem : (ArrayList<ImageItem>) mImageItemList) {
                                            if (imageItem.getSrcId().contains(temp.getSrcId())) {
                                                StatisticUtils.setTime(StatisticUtils.OperationType.AddCamera, StatisticUtils.OperationStep.Step4);
                                                SystemUtils.showLongToast(mActivity, String.format(getString(R.string.Toast_CameraExistAndIgnore), imageItem.getName()));
                                                return;
                                            }
                                        }
                                    }
                                    if (temp.getIsAlreadyExist() && temp.getCreateFromNFC()) {
                                        SystemUtils.showLongToast(mActivity, String.format(getString(R.string.Toast_CameraExistAndIgnore), temp.getName()));
                                        return;
                                    }
                                    if (temp.getIsAlreadyExist()) {
                                        SystemUtils.showLongToast(mActivity, String.format(getString(R.string.Toast_CameraExistObtain), temp.getName()));
                                    } else {
                                        SystemUtils.showLongToast(mActivity, String.format(getString(R.string.Toast_CameraSaveSuccess), temp.getName()));
                                    }
                                }
                                if (updateResult && NetworkManager.isNetworkConnected()) {
                                    getPreviewMgr.start(temp.getSrcId(), temp.getThumbnailURL());
                                }
                            } else {
                                item2.setName(temp.getName());
                                item2.setDvrServiceId(temp.getDvrServiceId());
                                item2.setDvrServiceName(temp.getDvrServiceName());
                                item2.setDvrStatus(temp.getDvrStatus());
                                item2.setThumbnailURL(temp.getThumbnailURL());
                                item2.setPtzFeature(temp.getPtzFeature());
                                item2.setCameraDeviceId(temp.getCameraDeviceId());

                                if (updateResult && updateReason == UPDATE_LIST_REASON_ADD_DID) {
                                    if (temp.getIsAlreadyExist() && temp.getCreateFromNFC()) {
                                        SystemUtils.showLongToast(mActivity, String.format(getString(R.string.Toast_CameraExistAndIgnore), temp.getName()));
                                        break;
                                    }
                                    SystemUtils.showLongToast(mActivity, String.format(getString(R.string.Toast_CameraExistObtain), temp.getName()));
                                }
                                getPreviewMgr.removeWaitList(temp.getSrcId());
                            }

                            addItemToView(temp);
                        }
                    }
                } else if(updateReason == UPDATE_LIST_REASON_DELETE_DID
                        || updateReason == UPDATE_LIST_REASON_DELETE_SRCID) {
                    if(result) {
                        removeItemsFromView(deletedCameras);
                    }
                }
            }
        }.execute();
    }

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

    final synchronized void updateGetDevicePreviewTask(int startIndex, int endIndex) {
        try {
            Log.i(TAG, String.format("updateGetDevicePreviewTask start: %s, %s", startIndex, endIndex));
            if(endIndex <= 0 && gv_ImageItems != null) {
                startIndex = gv_ImageItems.getFirstVisiblePosition();
                endIndex = gv_ImageItems.getLastVisiblePosition();
                Log.i(TAG, String.format("updateGetDevicePreviewTask gv index: %s, %s", startIndex, endIndex));
            }

            if(endIndex <= 7) {
                endIndex = 7;
            }

            Log.i(TAG, String.format("updateGetDevicePreviewTask index inited: %s, %s", startIndex, endIndex));
            Map<ImageItem, String> cameras = new HashMap<ImageItem, String>();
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

    final void updateImageItems() {                    
        if(!handler.hasMessages(RefreshImageItem)){                 
            handler.sendEmptyMessage(RefreshImageItem);
        }
    }

    final void setDedaultTimezoneToCamera(String deviceSrc){
        if(AppSetting.APP_SOLUTION == 3){
            TimeZone tz = TimeZone.getDefault();
            if(tz!=null){
                String timezone = tz.getID() + " " + ZonePicker.formatOffset(tz) + " offset "
                        + tz.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
                Log.e(TAG,"click time zone String : "+timezone);
                SetDevcieTimeZoneTask task = new SetDevcieTimeZoneTask(mActivity, P2pManager.getP2pWrapper(), deviceSrc,
                        new DiscoveryMessage.TimeZoneInfo(timezone));
                task.start();
            }
        }

    }

    private void wifiInvalid() {
        if(alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity);
        alertDialog = builder.setTitle(getResources().getString(R.string.info_title))
                .setMessage(String.format(getString(R.string.wifi_3g_invalid),
                        SystemUtils.getAppName(mActivity)))
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .create();

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    IPeerChangedListener listener = new IPeerChangedListener() {

        @Override
        public void onPeerChanged(final boolean recvEvent, final boolean newStatus
                , final P2pErrorCode errorCode) {

        }

        @Override
        public void onPeerChanged(final String peerID, final boolean recvEvent, final int camStatus
                , final P2pErrorCode errorCode, final String platform, final String fwVersion
                , final String mcuVersion, final String netType, final String strength) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                ImageItem imageItem = findImageItemByDID(peerID);
                if (imageItem != null) {
                        final boolean recvOnline = errorCode.isSucc();
                    if(!imageItem.getIsRemote()) {
                        imageItem.setIsOnline(recvOnline);

                        mImageAdapter.notifyDataSetChanged();
                    }
                }
                }
            });

        }

        @Override
        public void onPeerPasswordInvalid(final String peerID, final P2pErrorCode password, final P2pErrorCode errorCode) {

        }

        @Override
        public void onPeerLoginReady() {
        }

        @Override
        public void onPeerRecvAVData(final String peerID, final int StreamID, final byte[] data) {

        }

        @Override
        public void onPeerRecvImg(String docString) {
        }

        // 写log调试接口
        public void onPeerRecvCmdReturnData(String cmd, String docString) {
            ASCManager.WriteInternalLogToLelinkCloud(mActivity, docString);
        }

        public void onPeerRecvVideobuff(String peerID, int StreamID, int CodecType, FrameVideoData data) {

        }

    };

    LoginCloudTask.LoginCloudCallback mAsCloudCallback = new LoginCloudTask.LoginCloudCallback() {
        @Override
        public void onCameraListComplete(boolean isAppStart, List<ImageItem> cams) {
            List<ImageItem> camsNeedUpdate = new ArrayList<ImageItem>();
            List<ImageItem> camsNeedSave = new ArrayList<ImageItem>();
            List<ImageItem> camsLocal = null;

            if (cams != null && cams.size() > 0) {
                Log.i(TAG, "MainPhonePage onGetCameraListComplete:" + cams.size());

                camsLocal = mImageItemList;
                boolean bExist = false;
                boolean bDeleted = false;
                int i,j;
                for (i = 0; i < cams.size(); i++) {
                    ImageItem cloudCam = cams.get(i);
                    bExist = false;
                    for (j = 0; j < camsLocal.size(); j++) {
                        ImageItem localCam = camsLocal.get(j);
                        String clouduid = cloudCam.getDid();
                        String localuid = localCam.getDid();
                        if (clouduid.equals(localuid)) {
                            localCam.setSrcId(cloudCam.getSrcId());
                            String cloudCamName = cloudCam.getName();
                            String localCamName = localCam.getName();
                            if (cloudCamName != null && !cloudCamName.equals("")) {
                                localCam.setName(cloudCamName);
                                if (localCamName == null || localCamName.equals("") || localCamName.contains("camera")) {
                                    localCam.setName(cloudCamName);
                                    camsNeedUpdate.add(localCam);
                                } else if (localCamName != null) {
                                    cloudCam.setName(localCamName);
                                    camsNeedUpdate.add(cloudCam);
                                    localCam.setName(localCamName);
                                }
                            }
                            bExist = true;
                            break;
                        }
                    }

                    if (!bExist) {
                        Log.e(TAG, "have a camera, if the localCam has no this camera(by uid)");
                        boolean bAdd = true;
                        for (ImageItem imageItem : (ArrayList<ImageItem>) mImageItemList) {
                            if (!StringUtils.isEmpty(cloudCam.getDid()) && cloudCam.getDid().equalsIgnoreCase(imageItem.getDid())) {
                                if (cloudCam.getSrcId().equalsIgnoreCase(imageItem.getSrcId())) {
                                    Log.e("MainPhonePage", "find same did and srcid,cancel delete action--------name:" + imageItem.getName() + ",did:" + cloudCam.getDid() + ",Srcid:" + cloudCam.getSrcId());
                                    bAdd = true;
                                    break;
                                }
                            }
                        }

                        if (bAdd) {
                            camsNeedSave.add(cloudCam);
                        }
                    }
                }

                try {
                    for (i = camsLocal.size() - 1; i >= 0; i--) {
                        bDeleted = true;
                        ImageItem localCam = camsLocal.get(i);
                        for (j = 0; j < cams.size(); j++) {
                            ImageItem cloudCam = cams.get(j);
                            String localuid = localCam.getDid();
                            String clouduid = cloudCam.getDid();
                            if (localuid.equals(clouduid)) {
                                bDeleted = false;
                                break;
                            }
                        }

                        if (bDeleted) {
                            camsLocal.remove(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    for (i = camsLocal.size() - 1; i >= 0; i--) {
                        bDeleted = true;
                        ImageItem localCam = camsLocal.get(i);
                        for (j = 0; j < cams.size(); j++) {
                            ImageItem cloudCam = cams.get(j);
                            String localuid = localCam.getSrcId();
                            String clouduid = cloudCam.getSrcId();
                            if (localuid.equals(clouduid)) {
                                bDeleted = false;
                                break;
                            }
                        }

                        if (bDeleted) {
                            removeItemFromViewBySrcId(localCam.getSrcId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "Save cameras to sql db, add:" + camsLocal.size() + ", update:" + camsNeedUpdate.size() + ", save:" + camsNeedSave.size());
                for(ImageItem cam : camsNeedSave) {
                    CameraInfoHelper.addCameraInfo(mActivity.getContentResolver(), prefs_username, cam);
                }
                if(camsNeedUpdate.size() > 0) {
                    CameraInfoHelper.updateCameraList(mActivity.getContentResolver(), prefs_username, camsNeedUpdate, getLogger());
                }

                if(NetworkManager.isNetworkConnected()) {
                    List<ImageItem> tempList = new ArrayList<ImageItem>();
                    CameraInfoHelper.getCameraList(mActivity.getContentResolver(), prefs_username, tempList, getLogger());
                    for (ImageItem item : tempList) {
                        if (findImageItemBySrcId(item.getSrcId()) == null) {
                            getPreviewMgr.start(item.getSrcId(), item.getThumbnailURL());
                        }
                    }
                }
            }

            cacheItemsTcpBuffer(cams);

            if(isAppStart) {
                hideProgressCircle();
            }
        }

        @Override
        public void onLoginComplete(int status, ASCErrorCode errorCode, String unified_id) {
            if(status == 1) { // ASC
                if(unified_id != null && !unified_id.isEmpty()) {
                    prefs_UnifiedID = unified_id;
                }

                if(errorCode.isSucc() && !P2pManager.isLogin()) {
                    new LoginCloudTask(mActivity, prefs_username, prefs_password, prefs_token)
                    .setCloudCallback(mAsCloudCallback).start();
                }
            }
        }
    };

    CheckCameraUpdateTask.CheckCameraUpateCallback checkUpdateCallback = new CheckCameraUpdateTask.CheckCameraUpateCallback() {
        @Override
        public void onCheckCameraUpateComplete(ASCErrorCode errcode, String srcId, int checkcode, int downloadPerCent, int version) {
        }
    };

    GetRelayServerIpTask.GetRelayServerIpCallback relayServerCallback = new GetRelayServerIpTask.GetRelayServerIpCallback() {
        @Override
        public void onGetRelayServerIpComplete(ASCErrorCode errCode, DeviceInfo device, RelayIPSever[] relayServers) {
            Log.e(TAG, "LinkService *onGetRelayServerIpComplete:");
            for(ImageItem item : (ArrayList<ImageItem>)mImageItemList) {
                if(item.getSrcId().equalsIgnoreCase(device.sDeviceID)) {
                    if(relayServers != null) {
                        for (RelayIPSever server : relayServers) {
                            if (AppSetting.getFullRelayType() == server.getType()) {
                                item.setRelayServerHost(server.getHost());
                                item.setRelayServerPort(server.getPort());
                                break;
                            }
                        }
                    }

                    if(TextUtils.isEmpty(item.getRelayServerHost())) {
                        item.setDvrStatus(-1);
                        updateGetDevicePreviewTask(-1,-1);
                    }
                    break;
                }
            }
        }
    };
}
