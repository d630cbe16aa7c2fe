package com.arcsoft.lecam.amba;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.rtsp.RtspTransfer;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.data.CameraUpdateInfo;
import com.arcsoft.lecam.amba.fullrelay.FullRelayProxy;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.operation.GetDeviceStreamTask;
import com.arcsoft.lecam.amba.operation.SetPreviewTotalNumTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.CheckDvrPlanTask;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.setting.ConfigMessage;
import com.arcsoft.lecam.amba.setting.GetMotionDetectTask;
import com.arcsoft.lecam.amba.setting.SetDeviceNameTask;
import com.arcsoft.lecam.amba.setting.SetDeviceOtherInfoTask;
import com.arcsoft.lecam.amba.setting.SetDevicePasswordTask;
import com.arcsoft.lecam.amba.setting.SetMotionDetectTask;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.CameraFeatureUtils;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.FileScaner;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.utils.WakeupHelper;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Player1Activity extends EnsureForeActivity implements SurfaceHolder.Callback, IXPlayer$IPlaybackCallback {

    private static final String TAG = "Player1Activity";
    private static final int SHOWCONTROLBAR = 2;
    private static final int HIDECONTROLBAR = 3;
    private static final int RENAMESUCCESS = 4;
    private static final int RENAMEFAILED = 5;
    private static final int SETMOTIONDETECTSUCCESS = 6;
    private static final int CHECKSDCARDMEMORY = 24;
    private static final int SETMOTIONDETECTFAILED = 7;
    private static final int GETMOTIONDETECTSUCCESS = 8;
    private static final int GETMOTIONDETECTFAILED = 9;
    private static final int GETSTREAMINFOSUCCESS = 10;
    private static final int GETSTREAMINFOFAILED = 11;
    private static final int REFRESHVIDEOSIZE = 12;
    private static final int BACKVIDEOSIZE = 14;
    private static final int DEVICEDISCONNECTED = 15;
    private static final int DEVICECONNECTED = 16;
    private static final int SETTZSUCCESS = 17;
    private static final int SETTZFAILED = 18;
    private static final int SHOWTOPTIPS = 19;
    private static final int HIDETOPTIPS = 20;
    private static final int STARTAUDIOTALK = 21;
    private static final int HIDEPTZMESSAGE = 22;
    private static final int UpdateCameraSchedule = 1;
    private static final int UpdateCameraOnline = 2;
    private static final int UpdateCameraOffline = 3;
    private static final int CALC_DEVIATION = 3;
    private static final int RequestCode_Get = 0;
    /**
     * 52428800 bytes is 50 MiB. The recording check stops recording when free external storage
     * falls below this.
     */
    private static final long RECORD_MEMORY_THRESHOLD = 52428800L;
    private static final long TIMER_TASK_INTERVAL = 5000L;
    private final int GETDEVICEINFO_FAILED = 0;
    private final int GETDEVICEINFO_PROCESSING = 1;
    private final int GETDEVICEINFO_SUCCESS = 2;
    int mGetDeviceModeStatus = GETDEVICEINFO_FAILED;
    ConfigMessage.ConfigModeInfo modeInfo;
    ViewGroup mMainSurfaceViewGroup;
    ToggleButton tbtn_motion_detect;
    private ToggleButton tbtn_audio_detect;
    ToggleButton tbtn_infrared_detect;
    ToggleButton tbtn_night_detect;
    ToggleButton tbtn_led_detect;
    private ToggleButton tbtn_night_vision;
    private ToggleButton tbtn_slow_shutter;
    private View v_anti_flicker;
    private ImageButton btn_name_edit;
    ProgressBar mProgressBarHor;
    private ProgressBar mProgressBarPtz;
    private ProgressBar mProgressBarNoPtz;
    CameraInfo mCameraInfo;
    DeviceInfo dvrDeviceInfo;
    String fileToPlay;
    String mNewName;
    String mCurPassword;
    String mNewPassword;
    TextView tv_anti_flicker;
    TextView tv_title;
    TextView tv_device_name;
    TextView tv_cur_dvr_plan_title;
    TextView tv_nightmode;
    TextView ptzMessage;
    Player1Activity$MediaPlayerController controllerBar;
    LinearLayout mPlayerSettingLayout;
    LinearLayout setting_ll_mode;
    View setting_v_general;
    private View v_rotate_image;
    View v_alerts;
    RelativeLayout ll_freezed_view;
    RelativeLayout ll_freezed_view_s;
    ImageView iv_video_image_s;
    LinearLayout ll_refresh;
    SurfaceView sv_player;
    SurfaceView sv_setting;
    PopupMenu popupMenu;
    private ToggleButton tbtn_day_night;
    ToggleButton tbtn_email;
    GetDeviceStreamTask streamTask;
    private RelativeLayout mProgresslayout;
    CheckDvrPlanTask checkDvrTask;
    private ProgressDialog loadingProgressCircle;
    TextView messageText;
    public IVideoPlayer mVideoPlayer;
    boolean bFullRelay = false;
    boolean mMotionDetectStatus = false;
    boolean activityFinished = false;
    private int[] mScreenResolution = new int[2];
    private float mDensity = 1.0f;
    AlertDialog mAlertDialog;
    AlertDialog mContactDialog;
    AMMFVideoPlayer$GetVideoPlayerTask getVideoPlayerTask;
    boolean isPlayerRendering = false;
    boolean isPlayerBuffering = false;
    FullRelayProxy mFullRelayProxy;
    TextView zoomPercentText;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private boolean mbCheckedMotion = false;
    boolean mCurCameraOnline = false;
    WakeupHelper mWakeLocker;
    boolean isFreezed = false;
    boolean isShown = true;
    boolean haveShowDvrWarning = false;
    boolean mIsShowPro = false;
    IPeerChangedListener listener = new IPeerChangedListener() {

        @Override
        public void onPeerChanged(PeerChangedEvent event) {
            Log.i(TAG, "get error code: " + event.getErrorCode() + " peerId: " + event.getSID());
            if (event.getErrorCode() == IP2pWrapper.P2PERROR_NONE) {
                try {
                    // Peer events are global. Only an event for this activity's camera triggers a
                    // plan re-check.
                    if (P2pManager.isSameSrcIdWithPeerId(mCameraInfo.getSrcId(), event.getSID())) {
                        Log.i(TAG, "onPeerChanged check dvr");
                        checkDVRPlan(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any peer error reschedules the online check for 3 s later. Removing the pending
                // message first collapses a burst of errors into a single retry.
                mHandler.removeMessages(UpdateCameraOnline);
                mHandler.sendEmptyMessageDelayed(UpdateCameraOnline, 3000);
            }
        }
    };
    int mGetMotionDetectionStatus = 0;
    /**
     * The video aspect is fixed at 16:9. The fit methods never read the real stream size, so
     * onPlayerVideoSize only refits to this ratio.
     */
    private final int[] mPlayerAspectSize =
            new int[]{
                16,
                9
            };
    private final int[] mCalculatedSize = new int[2];
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
    private ViewGroup mViewGroup;
    private BroadcastReceiver linkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // A network return clears the shown plan warning so it can appear again, then
                // re-enables settings and re-checks the plan.
                if ("com.DXGTech.SeeingCloud.NetworkStateChanged".equals(action)) {
                    Log.i(TAG, "receive network changed broadcast");
                    if (NetworkManager.isNetworkConnected()) {
                        messageText.setVisibility(View.GONE);
                        haveShowDvrWarning = false;
                        networkReconnect();
                        checkDVRPlan(false);
                    } else {
                        networkLost();
                    }
                } else if ("com.DXGTech.SeeingCloud.ReceivedNotification".equals(action)) {
                    String srcId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
                    // Notification broadcasts for other cameras are ignored.
                    if (mCameraInfo.getSrcId().equals(srcId)) {
                        checkDVRPlan(false);
                    }
                } else if ("com.DXGTech.SeeingCloud.ClearAccount".equals(action)) {
                    stopPlayer();
                    finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private BroadcastReceiver settingChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("com.DXGTech.SeeingCloud.SetDeviceName".equals(action)) {
                    String cameraId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
                    String cameraName = intent.getStringExtra("com.DXGTech.SeeingCloud.devicename");

                    // Name broadcasts for other cameras are ignored. For this camera the progress
                    // dialog closes even when the name is null.
                    if (!mCameraInfo.getSrcId().equals(cameraId)) {
                        return;
                    }
                    hideProgressCircle();
                    if (cameraName != null) {
                        mCameraInfo.setName(cameraName);
                        if (tv_title != null) {
                            tv_title.setText(cameraName);
                        }
                        tv_device_name.setText(cameraName);
                    }
                } else if ("com.DXGTech.SeeingCloud.GetMotionDetect".equals(action)) {
                    // A motion-detect reply enables the schedule entry (see mbCheckedMotion at
                    // 1156) and marks the fetch as done, so onResume does not request it again.
                    mbCheckedMotion = true;
                    mGetMotionDetectionStatus = GETDEVICEINFO_SUCCESS;
                    mHandler.sendEmptyMessage(GETMOTIONDETECTSUCCESS);
                } else if ("com.DXGTech.SeeingCloud.close.activities".equals(action)) {
                    finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UpdateCameraOnline:
                    messageText.setVisibility(View.GONE);
                    getDeviceStream(mCameraInfo.getSrcId());
                    break;
                case UpdateCameraSchedule:
                    checkDVRPlan(false);
                    break;
                case UpdateCameraOffline:
                    updateSettingStatus(false);
                    networkLost();
                    break;
                case SETMOTIONDETECTSUCCESS: {
                    hideProgressCircle();
                    // SetMotionDetect success messages must carry a Boolean in obj with the new
                    // state. A failure restores the toggle from mMotionDetectStatus.
                    boolean status = (boolean) (msg.obj);
                    mMotionDetectStatus = status;
                    tbtn_motion_detect.setChecked(status);
                    break;
                }
                case SETMOTIONDETECTFAILED: {
                    boolean status = mMotionDetectStatus;
                    tbtn_motion_detect.setChecked(status);
                    hideProgressCircle();
                    break;
                }
                case CHECKSDCARDMEMORY:
                    // stop recording once the free storage falls below the threshold
                    if (Environment.getExternalStorageDirectory().getFreeSpace() < RECORD_MEMORY_THRESHOLD) {
                        // The timer is stopped before the record toggle is unchecked. This keeps
                        // further 5 s ticks from repeating the stop.
                        stopTimer();
                        controllerBar.btn_record.setChecked(false);
                    }
                    break;
                case STARTAUDIOTALK:
                    try {
                        if (controllerBar.btn_talk != null) {
                            controllerBar.btn_talk.performClick();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case BACKVIDEOSIZE:
                case REFRESHVIDEOSIZE:
                    fitForCurrentSetting();
                    break;
                case DEVICEDISCONNECTED:
                    Player1Activity.this.finish();
                    break;
                case SETTZSUCCESS:
                    SystemUtils.showLongToast(Player1Activity.this,
                            String.format(getString(R.string.update_device_tz_done), mCameraInfo.getName()));
                    break;
                case SETTZFAILED:
                    SystemUtils.showLongToast(Player1Activity.this, getString(R.string.update_device_tz_failed));
                    break;
                case HIDEPTZMESSAGE:
                    SystemUtils.showShortToast(Player1Activity.this, getString(R.string.reach_ptz_limit));
                    break;
                // Message 10013 is posted 300000 ms after rendering starts. It stops playback,
                // marks the view frozen and shows the refresh overlay through 10014.
                case 10013:
                    // live view has been running long enough: stop it to save traffic
                    stopPlayer();
                    isFreezed = true;
                    sendEmptyMessage(10014);
                    break;
                case 10014:
                    setProgressBarVisibity(false);
                    ll_refresh.setVisibility(View.VISIBLE);
                    ll_freezed_view.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    final ViewTreeObserver.OnGlobalLayoutListener mSurfaceLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    fitForCurrentSetting();
                }
            };

    final void SendPtzMessage() {
        mHandler.removeMessages(HIDEPTZMESSAGE);
        Message msg = new Message();
        msg.what = HIDEPTZMESSAGE;
        mHandler.sendMessage(msg);
    }

    /**
     * Result codes used here are 0 for saved with a path, 1 for a capture or write failure, 2 for
     * no usable file path, and 4 for no player.
     */
    final AMMFVideoPlayer$CaptureResult captureFrame() {
        if (mVideoPlayer != null) {
            String filePath = getFilePath();
            // getFilePath returns an empty string when storage is missing or has 1 MiB or less
            // free, and null when the folder cannot be made. TextUtils.isEmpty covers both cases.
            if (TextUtils.isEmpty(filePath))
                return new AMMFVideoPlayer$CaptureResult(2);

            try {
                Bitmap bitmap = mVideoPlayer.captureFrame();
                if (bitmap == null)
                    return new AMMFVideoPlayer$CaptureResult(1);

                File f = new File(filePath);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));

                // JPEG at quality 100, written through the buffered stream, which is flushed and
                // closed below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                try {
                    bos.flush();
                    bos.close();

                    try {
                        // A media-mounted broadcast asks the gallery to rescan. If the platform
                        // refuses it with a SecurityException, the fallback is a FileScaner for
                        // just this file.
                        sendBroadcast(new Intent(
                                "android.intent.action.MEDIA_MOUNTED",
                                Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
                    } catch (SecurityException ex) {
                        ex.printStackTrace();
                        FileScaner mFileScaner = new FileScaner(this, f);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return new AMMFVideoPlayer$CaptureResult(1);
                }
                return new AMMFVideoPlayer$CaptureResult(0, filePath);
            } catch (Exception e) {
                e.printStackTrace();
                return new AMMFVideoPlayer$CaptureResult(1);
            }
        } else {
            return new AMMFVideoPlayer$CaptureResult(4);
        }
    }

    final void checkDVRPlan(final boolean fromError) {

        try {
            Log.i(TAG, "start to check dvr");
            if (P2pManager.onlinePeerIdMap != null && P2pManager.onlinePeerIdMap.containsKey(mCameraInfo.getSrcId())) {
                mCurCameraOnline = true;
                if (mPlayerSettingLayout.getVisibility() == View.VISIBLE) {
                    setProgressBarVisibity(false);
                } else {
                    setProgressBarVisibity(true);
                }
                messageText.setVisibility(View.GONE);
                isFreezed = false;
                ll_freezed_view_s.setVisibility(View.GONE);
                ll_freezed_view.setVisibility(View.GONE);
                ll_refresh.setVisibility(View.GONE);
            } else {
                mCurCameraOnline = false;
                if (P2pManager.isLogin()) {
                    if (messageText != null) {
                        messageText.setText(getResources().getString(R.string.camera_not_connect));
                        messageText.setVisibility(View.VISIBLE);
                    }
                    setProgressBarVisibity(false);
                } else {
                    if (mPlayerSettingLayout.getVisibility() == View.VISIBLE) {
                        setProgressBarVisibity(false);
                    } else {
                        setProgressBarVisibity(true);
                    }
                    messageText.setVisibility(View.GONE);
                    isFreezed = false;
                    ll_freezed_view_s.setVisibility(View.GONE);
                    ll_freezed_view.setVisibility(View.GONE);
                    ll_refresh.setVisibility(View.GONE);
                }
            }
            // fromError calls come from playback failures. They skip the title refresh and the
            // stream restart, which would otherwise loop straight back into the failing stream.
            if (!fromError) {
                controllerBar.updatePlanTitle(mCameraInfo.getDvrServiceName(), mCameraInfo.getDvrServiceId());
                if (mCameraInfo.isShowEmailNotify()) {
                    findViewById(R.id.device_setting_ll_emailnotify).setEnabled(true);
                    findViewById(R.id.device_setting_rl_email).setEnabled(true);
                } else {
                    findViewById(R.id.device_setting_ll_emailnotify).setEnabled(false);
                    findViewById(R.id.device_setting_rl_email).setEnabled(false);
                }

                // The stream starts only while the activity is in the foreground. onPause sets
                // isShown to false, so a late broadcast or handler message cannot restart playback
                // behind other screens.
                if (mCurCameraOnline && isShown)
                    getDeviceStream(mCameraInfo.getSrcId());
                else
                    Log.i(TAG, "camera is offline or page is not shown, skip live preview");
            }

            // Only one plan check runs at a time. The previous task is cancelled before a new one
            // replaces it. Both callbacks clear the field so a finished task is not cancelled
            // later.
            if (checkDvrTask != null) {
                checkDvrTask.cancel();
                checkDvrTask = null;
            }

            checkDvrTask = new CheckDvrPlanTask(mCameraInfo.getDid(), new CheckDvrPlanTask.CheckDvrPlanCallBack() {
                @Override
                public void onSuccess(Map<String, DvrServiceInfo> serviceMap) {
                    Log.i(TAG, "query dvr result successful");

                    // An empty service map leads to the expiry warning only when the check came
                    // from a playback error. Routine checks with an empty map change nothing.
                    if (serviceMap == null || serviceMap.isEmpty()) {
                        Log.i(TAG, "Service list is empty");
                        if (fromError) {
                            stopPlayer();
                            hideProgressCircle();
                            haveShowDvrWarning = true;
                            showDVRPlanWarning(true, new Date());
                        }
                    }

                    checkDvrTask = null;
                }

                @Override
                public void onError(int errorCode) {
                    checkDvrTask = null;
                }
            });

            // If the plan warning was already shown and the camera is offline, the new task is
            // dropped without starting. This stops the expiry dialog from repeating on every
            // reconnect attempt. Network reconnects and stream failures reset haveShowDvrWarning
            // to allow it again.
            if (haveShowDvrWarning && !mCurCameraOnline) {
                checkDvrTask = null;
            } else {
                checkDvrTask.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode_Get && resultCode == RESULT_OK) {
            if (data == null)
                return;
            String action = data.getAction();
            if ("com.DXGTech.SeeingCloud.ResultActionDeviceName".equalsIgnoreCase(action)) {
                String name = data.getStringExtra("com.DXGTech.SeeingCloud.devicename");
                // Rejects empty names, names containing a line break, and names equal to the
                // current one, before any byte count or network call.
                if (TextUtils.isEmpty(name) || name.contains("\n") || name.equals(mCameraInfo.getName())) {
                    SystemUtils.showShortToast(
                            Player1Activity.this,
                            getResources().getString(R.string.invalid_name));
                    return;
                }

                try {
                    byte[] bytes = name.getBytes("UTF-8");
                    // The limit is on UTF-8 bytes, not characters. Names of 256 bytes or more are
                    // rejected, and the message states 255. Example: 85 three-byte characters make
                    // 255 bytes and pass, while 86 make 258 and fail.
                    if (bytes.length >= 256) {
                        SystemUtils.showLongToast(this, String.format(getResources().getString(R.string.limited_name_length), 255));
                        return;
                    }

                    // The rename is sent only if both name views exist. The SetDeviceName
                    // broadcast later updates them and closes the progress dialog.
                    if (tv_title != null && tv_device_name != null) {
                        showProgressCircle(null, getString(R.string.connecting_message));
                        new SetDeviceNameTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(), name).start();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("com.DXGTech.SeeingCloud.ResultActionAlerts".equalsIgnoreCase(action)) {
                int motionSwitch = data.getIntExtra("com.DXGTech.SeeingCloud.AlertsMotionStatus", 0);
                int soundSwitch = data.getIntExtra("com.DXGTech.SeeingCloud.AlertsSoundStatus", 0);
                int motionSensity = data.getIntExtra("com.DXGTech.SeeingCloud.AlertsMotionSensitive", 50);
                int soundSensity = data.getIntExtra("com.DXGTech.SeeingCloud.AlertsSoundSensitive", 50);

                if (modeInfo != null) {
                    modeInfo.motion = motionSwitch;
                    modeInfo.sound = soundSwitch;
                    modeInfo.motion_sensity = motionSensity;
                    modeInfo.sound_sensity = soundSensity;
                }
            }
        }
    }

    final void deleteCamera() {
        StatisticUtils.setTime(StatisticUtils.OperationType.DeleteCamera, StatisticUtils.OperationStep.Step1);
        showProgressCircle(null, getString(R.string.deleting));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!bFullRelay) {
                        removeDeviceFromP2p();
                    } else {
                        removeDeviceFromService();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (controllerBar.isPtzSetting) {
            controllerBar.hidePtzViews();
        } else if (controllerBar.isSetting) {
            controllerBar.isSetting = false;
            sv_setting.setVisibility(View.GONE);
            sv_player.setVisibility(View.VISIBLE);

            // Leaving settings restores sensor rotation, and the video is refit through
            // BACKVIDEOSIZE.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            mPlayerSettingLayout.setVisibility(View.GONE);
            controllerBar.rl_actionbar.setVisibility(AppSetting.SUPPORTACTIONBAR ? View.VISIBLE : View.INVISIBLE);
            if (AppSetting.SUPPORTPTZSETTING && CameraFeatureUtils.isSupportPTZ(mCameraInfo.getPtzFeature())) {
                controllerBar.mContentView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.VISIBLE);
            }
            mHandler.sendEmptyMessage(BACKVIDEOSIZE);

            if (!controllerBar.mCurToolBarVisible)
                controllerBar.show();

            if (NetworkManager.isNetworkConnected()) {
                if (P2pManager.isLogin()) {
                    if (mCurCameraOnline) {
                        if (isPlayerRendering) {
                            setProgressBarVisibity(false);
                            messageText.setVisibility(View.GONE);
                            isFreezed = false;
                            ll_freezed_view_s.setVisibility(View.GONE);
                            ll_freezed_view.setVisibility(View.GONE);
                            ll_refresh.setVisibility(View.GONE);
                        } else if (isFreezed) {
                            ll_refresh.setVisibility(View.VISIBLE);
                            ll_freezed_view.setVisibility(View.VISIBLE);
                            ll_freezed_view_s.setVisibility(View.GONE);
                            // In the frozen state the freeze overlay is re-posted through 10014,
                            // so the spinner is hidden again.
                            mHandler.sendEmptyMessage(10014);
                        } else {
                            setProgressBarVisibity(true);
                            messageText.setVisibility(View.GONE);
                            ll_refresh.setVisibility(View.GONE);
                            ll_freezed_view_s.setVisibility(View.GONE);
                            ll_freezed_view.setVisibility(View.GONE);
                            // While the camera is online but not yet rendering, the 5 minute
                            // auto-stop is re-armed from now.
                            mHandler.removeMessages(10013);
                            mHandler.sendEmptyMessageDelayed(10013, 300000L);
                        }
                    } else {
                        setProgressBarVisibity(false);
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(getResources().getString(R.string.camera_not_connect));
                        isFreezed = false;
                        ll_freezed_view_s.setVisibility(View.GONE);
                        ll_freezed_view.setVisibility(View.GONE);
                        ll_refresh.setVisibility(View.GONE);
                    }
                } else {
                    setProgressBarVisibity(true);
                    messageText.setVisibility(View.GONE);
                    isFreezed = false;
                    ll_freezed_view_s.setVisibility(View.GONE);
                    ll_freezed_view.setVisibility(View.GONE);
                    ll_refresh.setVisibility(View.GONE);
                }
            } else {
                networkLost();
            }
            updateControlView();
            Log.i(TAG, "loading is visible : " + mProgressBarHor.getVisibility());
        } else
            super.onBackPressed();
    }

    final void setProgressBarVisibity(boolean isMake) {
        // The requested state is remembered so onConfigurationChanged can re-apply it to the
        // spinner that suits the new orientation.
        mIsShowPro = isMake;
        // The DXG build has three spinners: landscape, PTZ setting and normal portrait. Only one
        // is visible at a time. Other builds use only the horizontal spinner.
        if (AppSetting.oem == AppSetting.OEM.DXG) {
            if (isMake) {
                if (controllerBar != null && controllerBar.isLand) {
                    mProgressBarPtz.setVisibility(View.GONE);
                    mProgressBarNoPtz.setVisibility(View.GONE);
                    mProgressBarHor.setVisibility(View.VISIBLE);
                } else if (controllerBar != null && controllerBar.isPtzSetting) {
                    mProgressBarPtz.setVisibility(View.VISIBLE);
                    mProgressBarNoPtz.setVisibility(View.GONE);
                    mProgressBarHor.setVisibility(View.GONE);
                } else {
                    mProgressBarPtz.setVisibility(View.GONE);
                    mProgressBarNoPtz.setVisibility(View.VISIBLE);
                    mProgressBarHor.setVisibility(View.GONE);
                }
            } else {
                mProgressBarPtz.setVisibility(View.GONE);
                mProgressBarNoPtz.setVisibility(View.GONE);
                mProgressBarHor.setVisibility(View.GONE);
            }
        } else {
            if (isMake) {
                mProgressBarPtz.setVisibility(View.GONE);
                mProgressBarNoPtz.setVisibility(View.GONE);
                mProgressBarHor.setVisibility(View.VISIBLE);
            } else {
                mProgressBarPtz.setVisibility(View.GONE);
                mProgressBarNoPtz.setVisibility(View.GONE);
                mProgressBarHor.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (popupMenu != null) {
            popupMenu.close();
            popupMenu = null;
        }
        // mProgresslayout is shown only in portrait. The action bar is transparent with a 30 dp
        // bottom margin in portrait, and dark with no margin in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            controllerBar.isLand = false;
            mProgresslayout.setVisibility(View.VISIBLE);
            setProgressBarVisibity(mIsShowPro);
            controllerBar.rl_actionbar.setBackgroundColor(0);
            ViewGroup.MarginLayoutParams lpr = (ViewGroup.MarginLayoutParams) controllerBar.rl_actionbar.getLayoutParams();
            lpr.bottomMargin = (int) (30 * mDensity);
            controllerBar.rl_actionbar.setLayoutParams(lpr);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controllerBar.isLand = true;
            mProgresslayout.setVisibility(View.GONE);
            setProgressBarVisibity(mIsShowPro);
            controllerBar.rl_actionbar.setBackgroundColor(Color.parseColor("#CD000000"));
            ViewGroup.MarginLayoutParams lpr = (ViewGroup.MarginLayoutParams) controllerBar.rl_actionbar.getLayoutParams();
            lpr.bottomMargin = 0;
            controllerBar.rl_actionbar.setLayoutParams(lpr);
        }

        // A rotation always ends an active audio talk.
        if (controllerBar.btn_talk != null)
            if (controllerBar.btn_talk.isChecked())
                controllerBar.btn_talk.setChecked(false);

        // The window layout of the control bar is switched only outside the settings view.
        // Landscape makes it fullscreen and hides the PTZ panel, and portrait brings the panel
        // back when PTZ is supported.
        if (!controllerBar.isSetting) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                controllerBar.isLand = true;
                controllerBar.show();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,

                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        PixelFormat.TRANSLUCENT);
                controllerBar.mWindowManager.updateViewLayout(controllerBar.mContentView, params);
                findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.GONE);
                controllerBar.hidePtzViews();
                controllerBar.mContentView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                controllerBar.isLand = false;
                controllerBar.show();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,

                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        PixelFormat.TRANSLUCENT);
                controllerBar.mWindowManager.updateViewLayout(controllerBar.mContentView, params);
                findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.INVISIBLE);
                if (AppSetting.SUPPORTPTZSETTING && CameraFeatureUtils.isSupportPTZ(mCameraInfo.getPtzFeature())) {
                    controllerBar.mContentView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.VISIBLE);
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatisticUtils.setTime(StatisticUtils.OperationType.LivePreview, StatisticUtils.OperationStep.Step2);
        // The window format is set before super.onCreate so the window is created as RGBA_8888.
        getWindow().getAttributes().format = PixelFormat.RGBA_8888;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player1);
        mWakeLocker = new WakeupHelper(this);
        // The camera info extra is required. Everything below reads it without a null check.
        mCameraInfo = getIntent().getParcelableExtra("com.DXGTech.SeeingCloud.CameraInfo");
        bFullRelay = mCameraInfo.isFullRelay();
        // This listener and the two receivers are registered for the whole activity lifetime and
        // released in onDestroy.
        P2pManager.addPeerChangedListener(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DXGTech.SeeingCloud.NetworkStateChanged");
        filter.addAction("com.DXGTech.SeeingCloud.GetDeviceStreamCompleted");
        filter.addAction("com.DXGTech.SeeingCloud.ReceivedNotification");
        filter.addAction("com.DXGTech.SeeingCloud.GetPreviewTotalNumCompleted");
        filter.addAction("com.DXGTech.SeeingCloud.ClearAccount");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(linkReceiver, filter);

        IntentFilter settingFilter = new IntentFilter();
        settingFilter.addAction("com.DXGTech.SeeingCloud.SetDeviceName");
        settingFilter.addAction("com.DXGTech.SeeingCloud.GetDeviceName");
        settingFilter.addAction("com.DXGTech.SeeingCloud.GetMotionDetect");
        settingFilter.addAction("com.DXGTech.SeeingCloud.SetMotionDetect");
        settingFilter.addAction("com.DXGTech.SeeingCloud.GetDevicePassword");
        settingFilter.addAction("com.DXGTech.SeeingCloud.SetDevicePassword");
        settingFilter.addAction("com.DXGTech.SeeingCloud.GetDeviceTimeZone");
        settingFilter.addAction("com.DXGTech.SeeingCloud.SetDeviceTimeZone");
        settingFilter.addAction("com.DXGTech.SeeingCloud.close.activities");
        registerReceiver(settingChangedReceiver, settingFilter);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stores the long side first and the short side second, whatever the orientation at
        // creation. The fit methods rely on index 0 being the long side and index 1 the short
        // side, so later rotations need no new measurement.
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            mScreenResolution[0] = displayMetrics.heightPixels;
            mScreenResolution[1] = displayMetrics.widthPixels;
        } else {
            mScreenResolution[0] = displayMetrics.widthPixels;
            mScreenResolution[1] = displayMetrics.heightPixels;
        }
        mDensity = displayMetrics.density;
        // initViews must run before initViewsForSetting, because the setting setup calls
        // controllerBar and the progress views that initViews creates.
        initViews();
        initViewsForSetting();
        Configuration mConfiguration = this.getResources().getConfiguration();
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controllerBar.isLand = true;
            mProgresslayout.setVisibility(View.GONE);
            controllerBar.show();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,

                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
            controllerBar.mWindowManager.updateViewLayout(controllerBar.mContentView, params);
            controllerBar.rl_actionbar.setBackgroundColor(Color.parseColor("#CD000000"));
            findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lpr = (ViewGroup.MarginLayoutParams) controllerBar.rl_actionbar.getLayoutParams();
            lpr.bottomMargin = 0;
            controllerBar.rl_actionbar.setLayoutParams(lpr);
            controllerBar.mContentView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.GONE);

        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            controllerBar.isLand = false;
            mProgresslayout.setVisibility(View.VISIBLE);
            controllerBar.show();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,

                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
            controllerBar.mWindowManager.updateViewLayout(controllerBar.mContentView, params);
            controllerBar.rl_actionbar.setBackgroundColor(0);
            findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.INVISIBLE);
            ViewGroup.MarginLayoutParams lpr = (ViewGroup.MarginLayoutParams) controllerBar.rl_actionbar.getLayoutParams();
            lpr.bottomMargin = (int) (30 * mDensity);
            controllerBar.rl_actionbar.setLayoutParams(lpr);
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "TimeTest Player1Activity onDestroy start: " + System.currentTimeMillis());
        mViewGroup = null;
        sv_player = null;
        sv_setting = null;
        mWakeLocker.clear();
        hideProgressCircle();
        if (controllerBar != null) {
            controllerBar.close();
        }

        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        if (mContactDialog != null) {
            mContactDialog.dismiss();
            mContactDialog = null;
        }
        if (popupMenu != null) {
            popupMenu.close();
            popupMenu = null;
        }
        P2pManager.removePeerChangedListener(listener);
        unregisterReceiver(linkReceiver);
        unregisterReceiver(settingChangedReceiver);
        Log.e(TAG, "TimeTest Player1Activity onDestroy end: " + System.currentTimeMillis());

        if (checkDvrTask != null) {
            checkDvrTask.cancel();
            checkDvrTask = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isShown = false;
        // The layout listener is removed on pause and added again in onResume, so fits never run
        // against a hidden surface.
        UIApiUtils.removeOnGlobalLayoutListener(mMainSurfaceViewGroup, mSurfaceLayoutListener);
        Log.e(TAG, "TimeTest Player1Activity onPause start: " + System.currentTimeMillis());
        // Pausing cancels the auto-stop and stops the player. It then cancels the stream, lookup
        // and plan tasks, so no callback restarts playback in the background.
        mHandler.removeMessages(10013);
        // Notifications are received while this screen is paused and turned off again in onResume.
        AppSetting.RecvNotification = true;
        stopPlayer();
        if (getVideoPlayerTask != null) {
            getVideoPlayerTask.cancel();
            getVideoPlayerTask = null;
        }
        if (streamTask != null) {
            streamTask.stop();
            streamTask = null;
        }

        if (checkDvrTask != null) {
            checkDvrTask.cancel();
            checkDvrTask = null;
        }

        super.onPause();
        Log.e(TAG, "TimeTest Player1Activity onPause end: " + System.currentTimeMillis());
    }

    @Override
    public void onPlayerBuffering(IXPlayer player, boolean buffering) {
        // Buffering reports before the first rendered frame are ignored. This keeps the initial
        // connect spinner and talk state as set by getDeviceStream.
        if (!isPlayerRendering) {
            return;
        }

        if (buffering) {
            isPlayerBuffering = true;
            if (!controllerBar.isSetting)
                setProgressBarVisibity(true);
            // Audio talk is disabled while buffering and re-enabled only if rendering continues.
            controllerBar.setAudioTalkEnable(false);
        } else {
            isPlayerBuffering = false;
            setProgressBarVisibity(false);
            controllerBar.setAudioTalkEnable(isPlayerRendering);
        }
    }

    @Override
    public void onPlayerPrepared(IXPlayer mp) {
        mWakeLocker.setAlways();
        fitForCurrentSetting();
        startVideoPlayback();
    }

    @Override
    public void onPlayerRendering(IXPlayer p, boolean rendering) {
        if (rendering) {
            StatisticUtils.setTime(StatisticUtils.OperationType.LivePreview, StatisticUtils.OperationStep.Step4);
            fitForCurrentSetting();
            if (controllerBar != null) {
                if (AppSetting.SUPPORTSETMUTE) {
                    controllerBar.btn_voice.setEnabled(true);
                }
                controllerBar.btn_record.setEnabled(true);
                controllerBar.setAudioTalkEnable(true);
                if (AppSetting.SUPPORTSNAPSHOT) {
                    controllerBar.btn_screenshot.setEnabled(true);
                }
                if (AppSetting.SUPPORTPTZSETTING && CameraFeatureUtils.isSupportPTZ(mCameraInfo.getPtzFeature())) {
                    controllerBar.btn_ptz.setEnabled(true);
                }
            }

            // Marks the stream as live. stopPlayer reads this to decide whether to broadcast the
            // stub status, and updateSettingStatus reads it for the spinner and talk button.
            isPlayerRendering = true;
            isPlayerBuffering = false;
            setProgressBarVisibity(false);

            Log.i(TAG, "StopFlowSaver from player");
            // Every time rendering starts, the 300000 ms (5 minute) auto-stop is re-armed. Message
            // 10013 then stops the player and shows the freeze overlay to save traffic.
            mHandler.removeMessages(10013);
            mHandler.sendEmptyMessageDelayed(10013, 300000L);
        }
    }

    @Override
    public void onPlayerStatusChanged(IXPlayer p, int status) {
    }

    @Override
    public void onPlayerStatusChanged(IXPlayer p, int status, int errorCode) {
        // Only status 0 is handled here. In non-full-relay mode the player is always stopped
        // first. The codes 12898 and -29 re-check the plan as an error path, unless the activity
        // is already finishing.
        if (status == 0) {

            if (!bFullRelay) {
                stopPlayer();
                // This code ends the screen with the in-use message instead of retrying.
                if (errorCode == 12897) {
                    setProgressBarVisibity(false);
                    showWarningAndExit(Player1Activity.this, getString(R.string.in_use));
                } else if (errorCode == 12898) {
                    Log.i(TAG, "should via full relay error");
                    if (!activityFinished)
                        checkDVRPlan(true);
                } else if (errorCode == -29) {
                    Log.i(TAG, "should via stub error");
                    if (!activityFinished)
                        checkDVRPlan(true);
                } else {
                    // For any other error code, garbage collection is requested 5 s later. The
                    // control reset below still runs.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.gc();
                            Runtime.getRuntime().gc();
                        }
                    }, 5000);
                }
            } else {
                // In full-relay mode every code except -22 is ignored. -22 disables the controls,
                // stops the player and exits with the max-clients message.
                if (errorCode != -22) {
                    return;
                }
            }

            // Cancels the auto-stop, because no stream is live any more.
            mHandler.removeMessages(10013);
            if (controllerBar != null) {
                if (AppSetting.SUPPORTSETMUTE) {
                    controllerBar.btn_voice.setEnabled(false);
                }
                controllerBar.btn_record.setEnabled(false);
                // Recording is unchecked as well as disabled, so the toggle does not stay on for a
                // stream that has ended.
                controllerBar.btn_record.setChecked(false);
                controllerBar.setAudioTalkEnable(false);
                if (AppSetting.SUPPORTSNAPSHOT) {
                    controllerBar.btn_screenshot.setEnabled(false);
                }
                if (AppSetting.SUPPORTPTZSETTING && CameraFeatureUtils.isSupportPTZ(mCameraInfo.getPtzFeature())) {
                    controllerBar.hidePtzViews();
                    controllerBar.btn_ptz.setEnabled(false);
                }
            }

            if (bFullRelay && errorCode == -22) {
                setProgressBarVisibity(false);
                stopPlayer();
                showWarningAndExit(Player1Activity.this, getString(R.string.reach_max_clients));
            }
        }
    }

    @Override
    public void onPlayerTrackEnd(IXPlayer mp) {
    }

    @Override
    public void onPlayerVideoSize(IXPlayer player) {
        fitForCurrentSetting();
    }

    @Override
    protected void onResume() {
        isShown = true;
        AppSetting.RecvNotification = false;
        Log.i(TAG, "Player1Activity onResume");

        Configuration mConfiguration = getResources().getConfiguration();
        controllerBar.isLand = (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        fitForCurrentSetting();
        mMainSurfaceViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(mSurfaceLayoutListener);
        if (NetworkManager.isNetworkConnected()) {
            // On resume any old player is stopped before the plan check, which restarts the stream
            // if the camera is online and shown. The wake time keeps the screen on for 20 s while
            // that happens.
            stopPlayer();
            mWakeLocker.wakeTime(20000);
            checkDVRPlan(false);
        } else {
            networkLost();
        }

        // The media controls start disabled on every resume. onPlayerRendering enables them only
        // once frames arrive.
        if (AppSetting.SUPPORTSETMUTE) {
            controllerBar.btn_voice.setEnabled(false);
        }
        controllerBar.btn_record.setEnabled(false);
        controllerBar.btn_record.setChecked(false);
        controllerBar.setAudioTalkEnable(false);
        if (AppSetting.SUPPORTSNAPSHOT) {
            controllerBar.btn_screenshot.setEnabled(false);
        }
        if (AppSetting.SUPPORTPTZSETTING && CameraFeatureUtils.isSupportPTZ(mCameraInfo.getPtzFeature())) {
            controllerBar.hidePtzViews();
            controllerBar.btn_ptz.setEnabled(false);
        }

        // The motion status is fetched once per activity. It moves from 0 (not fetched) to 1 (in
        // progress), and the receiver sets it to 2 on success.
        if (mCurCameraOnline && mGetMotionDetectionStatus == 0 && NetworkManager.isNetworkConnected()) {
            mGetMotionDetectionStatus = 1;
            new GetMotionDetectTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId()).start();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        controllerBar.updateTimeZoneTitle();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "Player1Activity onStop");
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initViews() {
        controllerBar = new Player1Activity$MediaPlayerController(this);
        controllerBar.show();

        mPlayerSettingLayout = (LinearLayout) findViewById(R.id.video_details);
        mViewGroup = (ViewGroup) findViewById(R.id.player1_videoviewcontainer_s);
        ViewGroup.LayoutParams params = mViewGroup.getLayoutParams();
        // The small preview container is fixed at 120x100 dp, the same box pureSettingFitScreen
        // fits into.
        params.width = (int) (120 * mDensity);
        params.height = (int) (100 * mDensity);
        mViewGroup.setLayoutParams(params);


        mMainSurfaceViewGroup = (ViewGroup) findViewById(R.id.player1_videoviewcontainer);
        sv_player = (SurfaceView) findViewById(R.id.player1_videoview1);
        SurfaceHolder holder = sv_player.getHolder();
        // Both surfaces share this activity as their callback. surfaceChanged cannot tell them
        // apart and only refreshes the player's surface.
        holder.addCallback(this);
        holder.setSizeFromLayout();
        holder.setFormat(SystemUtils.getSurfacePixelFormat());
        holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        sv_setting = (SurfaceView) findViewById(R.id.player1_videoview_s);
        SurfaceHolder holder_setting = sv_setting.getHolder();
        holder_setting.addCallback(this);
        holder_setting.setFormat(SystemUtils.getSurfacePixelFormat());
        holder_setting.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        ll_freezed_view = (RelativeLayout) findViewById(R.id.player1_ll_freezed);
        ll_freezed_view_s = (RelativeLayout) findViewById(R.id.player1_ll_freezed_s);
        ll_freezed_view_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the small freeze view restarts the stream only when the network is up.
                // Otherwise the tap does nothing.
                if (NetworkManager.isNetworkConnected()) {
                    setProgressBarVisibity(true);
                    ll_freezed_view_s.setVisibility(View.INVISIBLE);
                    isFreezed = false;
                    getDeviceStream(mCameraInfo.getSrcId());
                }
            }
        });
        iv_video_image_s = (ImageView) findViewById(R.id.player1_video_image_s);
        mProgresslayout = (RelativeLayout) findViewById(R.id.progress_layout);
        mProgressBarHor = (ProgressBar) findViewById(R.id.player1bar_progressbar);
        mProgressBarPtz = (ProgressBar) findViewById(R.id.player1bar_progressbar2);
        mProgressBarNoPtz = (ProgressBar) findViewById(R.id.player1bar_progressbar1);
        messageText = (TextView) findViewById(R.id.player1bar_text_msg);
        messageText.setVisibility(View.GONE);
    }

    private void initViewsForSetting() {
        setting_ll_mode = (LinearLayout) findViewById(R.id.device_setting_camera_mode_block);
        setting_v_general = findViewById(R.id.device_setting_general_block);
        tv_device_name = (TextView) findViewById(R.id.device_setting_name);
        tv_device_name.setText(mCameraInfo.getName());
        tv_cur_dvr_plan_title = (TextView) findViewById(R.id.device_setting_tv_dvr_trial_week);

        btn_name_edit = (ImageButton) findViewById(R.id.device_setting_name_edit);
        btn_name_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.startRenameView(Player1Activity.this, mCameraInfo.getName(), RequestCode_Get);
            }
        });

        findViewById(R.id.device_setting_ll_back_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (AppSetting.SUPPORTSCHEDULE) {
            findViewById(R.id.device_setting_ll_recordding).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkManager.isNetworkConnected()) {
                        SystemUtils.showLongToast(Player1Activity.this,
                                getResources().getString(R.string.network_unavailable));
                        return;
                    }

                    // The schedule opens only after the motion status has been received, so it
                    // gets a real value for mMotionDetectStatus.
                    if (mbCheckedMotion) {
                        SystemUtils.startScheduleActivity(Player1Activity.this, mCameraInfo.getDvrServiceInfo(), mCameraInfo.getSrcId(), mCameraInfo.getName(), true, mMotionDetectStatus);
                    }
                }
            });
        } else {
            findViewById(R.id.device_setting_ll_recordding).setVisibility(View.GONE);
        }

        LinearLayout view = (LinearLayout) findViewById(R.id.device_setting_ll_audio);
        view.setVisibility(AppSetting.SUPPORTAUDIOSETTING ? View.VISIBLE : View.GONE);
        findViewById(R.id.device_setting_ll_audio_line).setVisibility(AppSetting.SUPPORTAUDIOSETTING ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (AppSetting.SUPPORTCHANGETIMEZONE) {
            view = (LinearLayout) findViewById(R.id.device_setting_ll_timezone);
            view.setEnabled(mCurCameraOnline);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mCurCameraOnline) {
                        return;
                    }

                    Intent intent = new Intent(GlobalConstants.ACTION_START_TIMEZONE_LIST);
                    intent.putExtra(BundleKey.cameraId, mCameraInfo.getSrcId());
                    // modeInfo is used here without a null check. It is non-null only because the
                    // end of initViewsForSetting fills in a default.
                    intent.putExtra(BundleKey.timeZoneOffset, modeInfo.timezone);
                    intent.setPackage(GlobalConstants.m_IntentPacketName);
                    startActivity(intent);

                }
            });
            TextView tv;
            tv = (TextView) findViewById(R.id.device_setting_tv_tz_details);
            tv.setTag("");
        } else {
            findViewById(R.id.device_setting_ll_timezone).setVisibility(View.GONE);
        }

        if (AppSetting.SUPPORTSETRECORDTO) {
            view = (LinearLayout) findViewById(R.id.device_setting_ll_recordto);
            view.setEnabled(mCurCameraOnline);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GlobalConstants.ActionShowStorage);
                    intent.putExtra(BundleKey.cameraId, mCameraInfo.getSrcId());
                    intent.setPackage(GlobalConstants.m_IntentPacketName);
                    startActivity(intent);
                }
            });
        } else {
            findViewById(R.id.device_setting_ll_recordto).setVisibility(View.GONE);
        }

        LinearLayout emailNotifyLayout = (LinearLayout) findViewById(R.id.device_setting_ll_emailnotify);
        emailNotifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppSetting.EmailSettingActivityAction));
            }
        });

        View emailView = findViewById(R.id.device_setting_rl_email);
        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtn_email.performClick();
            }
        });

        // The email row's click listener above reads tbtn_email. It is assigned here, before any
        // click can happen.
        tbtn_email = (ToggleButton) findViewById(R.id.device_setting_tbtn_email);
        UPNSManager.isAllEmailEnabled(mCameraInfo.getSrcId(), new IRequestCallback() {
            @Override
            public void onCompleted(Object result) {
                // The callback result is cast straight to boolean. A non-Boolean result throws
                // inside the callback.
                tbtn_email.setChecked((boolean) result);
            }

            @Override
            public void onError(int errorCode) {
            }
        });

        if (mCameraInfo.isShowEmailNotify()) {
            emailNotifyLayout.setEnabled(true);
            emailView.setEnabled(true);
        } else {
            emailNotifyLayout.setEnabled(false);
            emailView.setEnabled(false);
        }

        if (!AppSetting.SUPPORTCHANGEDEVICEPASSWORD) {
            findViewById(R.id.device_setting_ll_chpwd).setVisibility(View.GONE);
            findViewById(R.id.device_setting_ll_chpwd_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.device_setting_ll_chpwd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkManager.isNetworkConnected()) {
                        SystemUtils.showLongToast(Player1Activity.this,
                                getResources().getString(R.string.network_unavailable));
                        return;
                    }

                    showChangePasswordDialogue();
                }
            });
        }

        if (AppSetting.SUPPORTCHANGEWIFINETWORK) {
            findViewById(R.id.device_setting_ll_chwifi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkManager.isNetworkConnected()) {
                        SystemUtils.showLongToast(Player1Activity.this,
                                getResources().getString(R.string.network_unavailable));
                        return;
                    }

                    showChangeWifiDialog();
                }
            });
        } else
            findViewById(R.id.device_setting_ll_chwifi).setVisibility(View.GONE);

        if (AppSetting.SUPPORTDVR) {
            controllerBar.updatePlanTitle(mCameraInfo.getDvrServiceName(), mCameraInfo.getDvrServiceId());
            findViewById(R.id.device_setting_ll_dvr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkManager.isNetworkConnected()) {
                        SystemUtils.showLongToast(Player1Activity.this,
                                getResources().getString(R.string.network_unavailable));
                        return;
                    }

                    SystemUtils.startPurchaseActivity(Player1Activity.this, mCameraInfo.getDid(), mCameraInfo.getSrcId());
                }
            });
        } else {
            findViewById(R.id.device_setting_ll_dvr_block).setVisibility(View.GONE);
        }

        tv_anti_flicker = (TextView) findViewById(R.id.device_setting_tv_anti_flicker);
        v_anti_flicker = findViewById(R.id.device_setting_ll_anti_flicker);
        if (AppSetting.SUPPORTSHOWCAMERADETAIL) {
            if (AppSetting.oem == AppSetting.OEM.Gospell) {
                v_anti_flicker.setVisibility(View.VISIBLE);
                tv_anti_flicker.setText(modeInfo != null ? (modeInfo.antiflicker + " HZ") : "");
            } else {
                v_anti_flicker.setVisibility(View.GONE);
            }

            ((TextView) findViewById(R.id.device_setting_tv_device_id)).setText(mCameraInfo.getCameraDeviceId());
            ((TextView) findViewById(R.id.device_setting_tv_mac_addr)).setText(mCameraInfo.getMacAddress());

        } else {
            findViewById(R.id.device_setting_details_block).setVisibility(View.GONE);
        }

        if (AppSetting.SUPPORTUPDATECAMERA) {
            findViewById(R.id.device_setting_camera_version).setVisibility(View.VISIBLE);
            CameraUpdateInfo cameraUpdateInfo = mCameraInfo.getCameraUpdateInfo();
            ((TextView) findViewById(R.id.device_setting_tv_fw_version)).setText(cameraUpdateInfo != null ? cameraUpdateInfo.getCurrentFwVersion() : "");
            ((TextView) findViewById(R.id.device_setting_tv_em_app_version)).setText(cameraUpdateInfo != null ? cameraUpdateInfo.getCurrentAppVersion() : "");

            if (mCameraInfo.isHaveUpdate() && P2pManager.isCameraOnline(mCameraInfo.getSrcId())) {
                findViewById(R.id.device_setting_ll_new).setVisibility(View.VISIBLE);
                findViewById(R.id.device_setting_ll_new).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCameraInfo != null) {
                            String srcId = mCameraInfo.getSrcId();
                            if (!P2pManager.isCameraOnline(srcId)) {
                                SystemUtils.showShortToast(Player1Activity.this, getString(R.string.camera_offline_update));
                                return;
                            }

                            showUpdateDialog();
                        }
                    }
                });
            } else {
                findViewById(R.id.device_setting_ll_new).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.device_setting_camera_version).setVisibility(View.GONE);
        }

        tbtn_led_detect = (ToggleButton) findViewById(R.id.device_setting_tbtn_led);
        findViewById(R.id.device_setting_ll_led).setVisibility(
                AppSetting.SUPPORTLEDMODE ? View.VISIBLE : View.GONE);
        findViewById(R.id.device_setting_ll_led).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkManager.isNetworkConnected()) {
                    SystemUtils.showLongToast(Player1Activity.this,
                            getResources().getString(R.string.network_unavailable));
                    return;
                }

                tbtn_led_detect.performClick();
            }
        });

        tbtn_infrared_detect = (ToggleButton) findViewById(R.id.device_setting_tbtn_infrared_light);
        findViewById(R.id.device_setting_ll_infrared_light).setVisibility(
                AppSetting.SUPPORTINFRAREDLIGHTMODE ? View.VISIBLE : View.GONE);
        findViewById(R.id.device_setting_ll_infrared_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkManager.isNetworkConnected()) {
                    SystemUtils.showLongToast(Player1Activity.this,
                            getResources().getString(R.string.network_unavailable));
                    return;
                }

                tbtn_infrared_detect.performClick();
            }
        });

        tbtn_night_detect = (ToggleButton) findViewById(R.id.device_setting_tbtn_night_mode);
        // Solution 3 shows night mode as a text value with three choices. Other solutions show an
        // on/off toggle.
        tbtn_night_detect.setVisibility(AppSetting.APP_SOLUTION != 3 ? View.VISIBLE : View.GONE);
        tv_nightmode = (TextView) findViewById(R.id.night_mode_tv);
        findViewById(R.id.night_mode_ll_tv).setVisibility(AppSetting.APP_SOLUTION == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.device_setting_ll_night_mode).setVisibility(
                AppSetting.SUPPORTNIGHTMODE ? View.VISIBLE : View.GONE);
        findViewById(R.id.device_setting_ll_night_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkManager.isNetworkConnected()) {
                    SystemUtils.showLongToast(Player1Activity.this,
                            getResources().getString(R.string.network_unavailable));
                    return;
                }

                if (AppSetting.APP_SOLUTION == 3) {
                    // choices follow the night mode values: 0 off, 1 on, 2 auto
                    new AlertDialog.Builder(Player1Activity.this)
                            .setSingleChoiceItems(new String[]{
                                                      getString(R.string.off),
                                                      getString(R.string.on),
                                                      getString(R.string.auto)
                                                  },
                                                  modeInfo.nightmode,
                                                  new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface dialog, int which) {
                                                          dialog.dismiss();
                                                          setNightMode(which);
                                                      }
                                                  })
                            .create()
                            .show();
                } else {
                    // The request asks for the opposite of the current toggle. The toggle itself
                    // flips only when the result callback reports success.
                    setNightMode(!tbtn_night_detect.isChecked());
                }
            }
        });

        tbtn_motion_detect = (ToggleButton) findViewById(R.id.device_setting_tbtn_motion_detect);
        findViewById(R.id.device_setting_ll_motion_detect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkManager.isNetworkConnected()) {
                    SystemUtils.showLongToast(Player1Activity.this,
                            getResources().getString(R.string.network_unavailable));
                    return;
                }

                if (mCurCameraOnline) {
                    tbtn_motion_detect.performClick();
                }
            }
        });

        if (AppSetting.oem == AppSetting.OEM.Gospell) {
            TextView gospellTextView = (TextView) findViewById(R.id.device_setting_tv_motion_detect);
            gospellTextView.setText(R.string.motion_alarm);
        }

        tbtn_audio_detect = (ToggleButton) findViewById(R.id.device_setting_tbtn_audio_detect);
        findViewById(R.id.device_setting_ll_audio_detect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkManager.isNetworkConnected()) {
                    SystemUtils.showLongToast(Player1Activity.this,
                            getResources().getString(R.string.network_unavailable));
                    return;
                }

                if (mCurCameraOnline) {
                    tbtn_audio_detect.performClick();
                }
            }
        });
        // The audio-detect row is made non-clickable after its listener is set. setOnClickListener
        // had made it clickable, so without this line the listener would still fire.
        findViewById(R.id.device_setting_ll_audio_detect).setClickable(false);
        v_alerts = findViewById(R.id.device_setting_ll_alerts);
        // Alerts stay hidden for every build. For Gospell the row also gets a disabled listener.
        v_alerts.setVisibility(View.GONE);
        if (AppSetting.oem == AppSetting.OEM.Gospell) {
            v_alerts.setEnabled(false);
            v_alerts.setVisibility(View.GONE);
            v_alerts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String motion_sensitive = getString(R.string.motion_level);
                    String audio_sensitive = getString(R.string.sound_level);
                    String off = getString(R.string.off);
                    String high = getString(R.string.high);
                    String low = getString(R.string.low);

                    AlertDialog dialog = new AlertDialog.Builder(Player1Activity.this)
                            .setTitle("Alerts")
                            .setSingleChoiceItems(new String[]{
                                                      String.format("%s: %s", motion_sensitive, modeInfo != null ? (modeInfo.motion == 0 ? off : (modeInfo.motion_sensity == 100 ? high : (modeInfo.motion_sensity == 0 ? low : "50%"))) : ""),
                                                      String.format("%s: %s", audio_sensitive, modeInfo != null ? (modeInfo.sound == 0 ? off : (modeInfo.sound_sensity == 100 ? high : (modeInfo.sound_sensity == 0 ? low : "50%"))) : "")
                                                  },
                                                  0,
                                                  new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface dialog, int which) {
                                                          dialog.dismiss();

                                                          AppSetting.mTempActivity = Player1Activity.this;
                                                          if (which == 0) {
                                                              SystemUtils.startAlertsActivity(Player1Activity.this, RequestCode_Get, modeInfo, true);
                                                          } else if (which == 1) {
                                                              SystemUtils.startAlertsActivity(Player1Activity.this, RequestCode_Get, modeInfo, false);
                                                          }
                                                      }
                                                  }).create();
                    dialog.show();
                }
            });
        }
        v_rotate_image = findViewById(R.id.device_setting_ll_rorate_image);
        if (CameraFeatureUtils.isSupportImageRotate(mCameraInfo.getPtzFeature())) {
            v_rotate_image.setEnabled(mCurCameraOnline);
            v_rotate_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkManager.isNetworkConnected()) {
                        SystemUtils.showLongToast(Player1Activity.this,
                                getResources().getString(R.string.network_unavailable));
                        return;
                    }

                    if (!P2pManager.isLogin()) {
                        SystemUtils.showShortToast(Player1Activity.this, getString(R.string.login_first_and_try_again));
                        return;
                    }

                    Intent intent = new Intent(Player1Activity.this, Player2Activity.class);
                    intent.putExtra("com.DXGTech.SeeingCloud.CameraInfo", mCameraInfo);
                    startActivity(intent);
                }
            });
        } else {
            findViewById(R.id.device_setting_ll_rorate_image).setVisibility(View.GONE);
        }

        ((Button) findViewById(R.id.device_setting_btn_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkManager.isNetworkConnected()) {
                    SystemUtils.showLongToast(Player1Activity.this,
                            getResources().getString(R.string.network_unavailable));
                    return;
                }

                // Settings are disabled while the delete dialog is open. Cancel re-enables them
                // only if the camera is online, and the delete button itself stays disabled.
                updateSettingStatus(false);
                v.setEnabled(false);
                String content = String.format(getString(R.string.camera_remove_alert), mCameraInfo.getName());

                new AlertDialog.Builder(Player1Activity.this)
                        .setTitle(getString(R.string.warning))
                        .setMessage(content)
                        .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unregisterDevice();
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mCurCameraOnline) {
                                    updateSettingStatus(true);
                                }
                            }
                        })
                        .create().show();
            }
        });

        // The default ConfigModeInfo lets the timezone and night-mode code read modeInfo without a
        // null check.
        if (modeInfo == null)
            modeInfo = new ConfigMessage.ConfigModeInfo(0, 0, 0, 0);
        updateSettingStatus(false);
    }

    /**
     * Maps 0, 1 and 2 to off, on and auto. Any other mode gives an empty string.
     */
    final String getNightMode(int mode) {
        String night = "";
        switch (mode) {
            case 0:
                night = getString(R.string.off);
                break;
            case 1:
                night = getString(R.string.on);
                break;
            case 2:
                night = getString(R.string.auto);
                break;
        }

        return night;
    }

    final String getSdpPath(String sdpFile, String url) {
        // Returns null when SDP files are off or any read or write fails. A non-empty sdpFile is
        // read as is, and otherwise the bundled template is read as gb2312.
        if (AppSetting.UseSdpFile) {
            try {
                StringBuilder builder = new StringBuilder();
                BufferedReader reader;
                if (!TextUtils.isEmpty(sdpFile)) {
                    reader = new BufferedReader(new FileReader(sdpFile));
                } else {
                    InputStream stream = getResources().openRawResource(R.raw.sdp_template);
                    reader = new BufferedReader(new InputStreamReader(stream, "gb2312"));
                }

                String line;
                while ((line = reader.readLine()) != null) {
                    // replace the control address of the template with the given url
                    if (!TextUtils.isEmpty(line) && line.startsWith("a=control:rtsp://")) {
                        builder.append(String.format("a=control:%s", url));
                    } else {
                        builder.append(line);
                    }
                    builder.append("\r\n");
                }
                builder.append("\r\n");
                reader.close();

                // The output always goes to the same lecam.sdp file, so each call overwrites the
                // previous one.
                SystemUtils.writeStringToLocal(AppSetting.AppFilesDir + "lecam.sdp", builder.toString(), false);
                return AppSetting.AppFilesDir + "lecam.sdp";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    private void showMotionDetectDialog(final View view) {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        AlertDialog.Builder confirmDialog = UIApiUtils.createAlertBuilder(Player1Activity.this)
                .setTitle(getString(R.string.warning))
                .setMessage(getString(R.string.close_detect_msg))
                .setPositiveButton(
                        getResources().getString(R.string.btn_yes),
                        new DialogInterface.OnClickListener() {
                            // The toggle is unchecked before the request. A failure message resets
                            // it from mMotionDetectStatus.
                            public void onClick(DialogInterface dialog, int id) {
                                ((ToggleButton) view).setChecked(false);
                                showProgressCircle(null, getString(R.string.connecting_message));
                                (new SetMotionDetectTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(), false)).start();
                            }
                        })
                .setNegativeButton(
                        R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SystemUtils.showShortToast(Player1Activity.this, getString(R.string.motion_off_warning));
                            }
                        });

        mAlertDialog = confirmDialog.create();
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
    }

    final void showProgressCircle(String title, String msg) {
        // Any earlier dialog is closed first, so at most one progress dialog is tracked at a time.
        hideProgressCircle();

        // The dialog is created cancelable and then made non-cancelable. A back press therefore
        // does not dismiss it on its own. It is routed to onBackPressed through the key listener
        // below.
        loadingProgressCircle = ProgressDialog.show(this, title, msg, true, true);
        loadingProgressCircle.setCancelable(false);
        loadingProgressCircle.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        loadingProgressCircle.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    final void hideProgressCircle() {
        // Dismissing can throw if the window is already gone, for example after destroy. The error
        // is logged and swallowed.
        try {
            if (loadingProgressCircle != null) {
                loadingProgressCircle.dismiss();
                loadingProgressCircle = null;
            }
        } catch (Exception ex) {
            Log.i(TAG, "dismiss progress circle occur unexpected error: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    final void getDeviceStream(String cameraId) {
        Log.i(TAG, "getDeviceStream start");
        mHandler.removeMessages(10013);
        // The online map decides reachability. If it is null or lacks this camera, the offline
        // message shows and no task is created.
        if (P2pManager.onlinePeerIdMap == null || !P2pManager.onlinePeerIdMap.containsKey(mCameraInfo.getSrcId())) {
            mCurCameraOnline = false;
            if (messageText != null) {
                messageText.setText(getResources().getString(R.string.camera_not_connect));
                messageText.setVisibility(View.VISIBLE);
            }
            setProgressBarVisibity(false);
            Log.i(TAG, "getDeviceStream end");
            return;
        }
        mCurCameraOnline = true;

        if (bFullRelay) {
            Log.i(TAG, "getDeviceStream parse url for full relay");
            // Any running player and any pending lookup task are torn down before the new one is
            // built. Only one player and one task exist at a time.
            if (mVideoPlayer != null) {
                stopPlayer();
            }
            if (getVideoPlayerTask != null) {
                Log.i(TAG, "getDeviceStream cancel old getVideoPlayerTask");
                getVideoPlayerTask.cancel();
                getVideoPlayerTask = null;
            }

            Log.i(TAG, "getDeviceStream contruct new getVideoPlayerTask");
            getVideoPlayerTask = new AMMFVideoPlayer$GetVideoPlayerTask(SystemUtils.getRecordDirectory(Player1Activity.this), this,
                                                        new AMMFVideoPlayer$GetVideoPlayerTask.GetVideoPlayerTaskCallBack() {
                @Override
                public void onSuccess(CallBackResult callBackResult) {
                    Log.i(TAG, "GetVideoPlayerTask#onSuccess");
                    try {
                        mFullRelayProxy = new FullRelayProxy(Player1Activity.this, callBackResult.serverIp,
                                                             (int) callBackResult.port,
                                                             callBackResult.session,
                                                             P2pManager.getFullPeerIdBySrcId(mCameraInfo.getSrcId()),
                                                             (int) callBackResult.liveViewId
                        );

                        // A proxy that fails to start is treated like any other setup failure. The
                        // catch below stops the player, clears the warning flag and re-checks the
                        // plan as an error.
                        if (!mFullRelayProxy.startAdpm(AppSetting.savePath, mCameraInfo.getName(), String.format("%d",
                                mCameraInfo.getUserIndex())))
                            throw new Exception("cannot start relay proxy");

                        // In full relay the URL carries the camera's full peer id. The P2P branch
                        // at 1786 uses this app's own P2P account instead.
                        String rtspUrl = String.format("rtpliveview://%s&%s",
                                                       P2pManager.getFullPeerIdBySrcId(mCameraInfo.getSrcId()),
                                                       mFullRelayProxy.getFromClientHandler()
                        );

                        mVideoPlayer = new AMMFVideoPlayer(Player1Activity.this, mCameraInfo.getSrcId(), false, null,
                                                           -1, rtspUrl,
                                                           mViewGroup, mFullRelayProxy, Player1Activity.this
                        );
                        Log.i(TAG, "getDeviceStream start player player rtsp url: " + rtspUrl);
                        boolean ret = mVideoPlayer.prepareAsync();
                        // prepareAsync returning false goes down the same error path as an
                        // exception, except that no toast is shown.
                        if (!ret) {
                            stopPlayer();

                            haveShowDvrWarning = false;
                            checkDVRPlan(true);
                        }
                    } catch (Exception e) {
                        stopPlayer();

                        haveShowDvrWarning = false;
                        checkDVRPlan(true);
                        SystemUtils.showShortToast(Player1Activity.this,
                                GlobalConstants.getErrorMessage(GlobalConstants.FULLRELAYERROR));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    stopPlayer();

                    haveShowDvrWarning = false;
                    checkDVRPlan(true);
                    SystemUtils.showShortToast(Player1Activity.this, t.getMessage());
                }
            });

            Log.i(TAG, "getDeviceStream start getVideoPlayerTask");
            getVideoPlayerTask.start();
        } else {
            if (mVideoPlayer != null) {
                stopPlayer();
            }
            if (getVideoPlayerTask != null) {
                Log.i(TAG, "cancel old getVideoPlayerTask");
                getVideoPlayerTask.cancel();
                getVideoPlayerTask = null;
            }

            Log.i(TAG, "construct new getVideoPlayerTask");
            getVideoPlayerTask = new AMMFVideoPlayer$GetVideoPlayerTask(SystemUtils.getRecordDirectory(Player1Activity.this), this,
                                                        new AMMFVideoPlayer$GetVideoPlayerTask.GetVideoPlayerTaskCallBack() {
                @Override
                public void onSuccess(CallBackResult callBackResult) {
                    Log.i(TAG, "GetVideoPlayerTask#onSuccess");
                    try {
                        // The network can drop while the lookup runs. The stream is abandoned if
                        // it is gone by the time the result arrives.
                        if (!NetworkManager.isNetworkConnected()) {
                            stopPlayer();
                            return;
                        }

                        mFullRelayProxy = new FullRelayProxy(Player1Activity.this, callBackResult.serverIp,
                                                             (int) callBackResult.port,
                                                             callBackResult.session,
                                                             P2pManager.getFullPeerIdBySrcId(mCameraInfo.getSrcId()),
                                                             (int) callBackResult.liveViewId
                        );

                        if (!mFullRelayProxy.startAdpm(AppSetting.savePath, mCameraInfo.getName(), String.format("%d", mCameraInfo.getUserIndex())))
                            throw new Exception("cannot start relay proxy");

                        String rtspUrl = String.format("rtpliveview://%s&%s", P2pManager.getSelfP2pAccount(), mFullRelayProxy.getFromClientHandler());
                        mVideoPlayer = new AMMFVideoPlayer(Player1Activity.this, mCameraInfo.getSrcId(), false, null, -1,
                                                           rtspUrl, mViewGroup, mFullRelayProxy,
                                                           Player1Activity.this
                        );
                        Log.i(TAG, "getDeviceStream start player rtsp url: " + rtspUrl);
                        boolean ret = mVideoPlayer.prepareAsync();
                        if (!ret) {
                            stopPlayer();

                            haveShowDvrWarning = false;
                            checkDVRPlan(true);
                        }
                    } catch (Exception e) {
                        stopPlayer();

                        haveShowDvrWarning = false;
                        checkDVRPlan(true);
                        SystemUtils.showShortToast(Player1Activity.this,
                                GlobalConstants.getErrorMessage(GlobalConstants.FULLRELAYERROR));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    stopPlayer();

                    haveShowDvrWarning = false;
                    checkDVRPlan(true);
                    SystemUtils.showShortToast(Player1Activity.this, t.getMessage());
                }
            });

            Log.i(TAG, "getVideoPlayerTask start");
            getVideoPlayerTask.start();
            // The camera's address from the online map is passed to RtspTransfer after the task
            // has started. Until then the map lookup at 1674 guarantees the key exists.
            String url = (String) P2pManager.onlinePeerIdMap.get(mCameraInfo.getSrcId());
            RtspTransfer.setConfig(13, url);
        }

        // While the settings layout is visible, the main spinner stays hidden even though a stream
        // is loading.
        if (mPlayerSettingLayout.getVisibility() == View.VISIBLE) {
            setProgressBarVisibity(false);
        } else {
            setProgressBarVisibity(true);
        }
        messageText.setVisibility(View.GONE);
        // A new stream attempt clears the freeze state and every freeze or refresh overlay.
        isFreezed = false;
        ll_freezed_view_s.setVisibility(View.GONE);
        ll_freezed_view.setVisibility(View.GONE);
        ll_refresh.setVisibility(View.GONE);

        Log.i(TAG, "getDeviceStream end");
    }

    private void unregisterDevice() {

        showProgressCircle(null, getString(R.string.deleting));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!bFullRelay) {
                        removeDeviceFromP2p();
                    } else {
                        removeDeviceFromService();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        thread.setName("RemoveCameraThread");
        thread.start();
    }

    final void fitForCurrentSetting() {
        try {
            if (!controllerBar.isSetting) {
                if (controllerBar.isLand)
                    pureFullScreen();
                else
                    pureFitScreen();

                ViewGroup.LayoutParams params = sv_player.getLayoutParams();
                // Layout params are written only when the size really changes. setLayoutParams
                // requests a new layout. That layout fires mSurfaceLayoutListener, which calls
                // back into this method, so an unconditional write would keep re-triggering
                // layout.
                if (params.width != mCalculatedSize[0] || params.height != mCalculatedSize[1]) {
                    params.width = mCalculatedSize[0];
                    params.height = mCalculatedSize[1];
                    sv_player.setLayoutParams(params);
                }

                // The surface buffer and the display rect are resized only once the player is
                // prepared. Before that, onPlayerPrepared calls this method again, so the size is
                // applied then.
                if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
                    sv_player.getHolder().setFixedSize(params.width, params.height);
                    mVideoPlayer.setDisplayRect(0, 0, params.width, params.height);
                }
            } else {
                pureSettingFitScreen();
                ViewGroup.LayoutParams params = sv_setting.getLayoutParams();
                if (params.width != mCalculatedSize[0] || params.height != mCalculatedSize[1]) {
                    params.width = mCalculatedSize[0];
                    params.height = mCalculatedSize[1];
                    sv_setting.setLayoutParams(params);
                }
                XLog.e(TAG, "params.w=" + params.width + " params.h=" + params.height);
                if (mVideoPlayer != null) {
                    mVideoPlayer.setDisplayRect(0, 0, params.width, params.height);
                }
                XLog.e(TAG, "params set rect ok");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean pureFitScreen() {

        int player_width = mPlayerAspectSize[0];
        int player_height = mPlayerAspectSize[1];
        int container_width = mScreenResolution[1];
        // In portrait the player is as wide as the short screen side, and the height follows the
        // fixed 16:9 aspect. Example: a short side of 1080 gives 1080 x (int)(1080/16*9) =
        // 1080x607.
        int container_height = mScreenResolution[1] * 9 / 16;

        boolean isSucceed = false;
        if ((container_width > 0) && (container_height > 0)
                && (player_width > 0) && (player_height > 0)) {
            isSucceed = true;
            XLog.e(TAG, "fit W = " + mMainSurfaceViewGroup.getWidth() + " fit H = " + mMainSurfaceViewGroup.getHeight());
            mCalculatedSize[0] = container_width;
            mCalculatedSize[1] = (int) (container_width / (float) player_width * player_height);
        }
        return isSucceed;
    }

    private boolean pureFullScreen() {
        int player_width = mPlayerAspectSize[0];
        int player_height = mPlayerAspectSize[1];
        int container_width = 0;
        int container_height = 0;
        // Chooses the fitting box for landscape. If the long side is at least 16/9 of the short
        // side, the height is the limit; otherwise the width is. Example: 1920x1080 gives 17280 >=
        // 17280, so the box is 1920x1080. A 4:3 screen of 1024x768 gives 9216 < 12288, so the box
        // is 1024x576.
        if (mScreenResolution[0] * 9 >= mScreenResolution[1] * 16) {
            container_height = mScreenResolution[1];
            container_width = container_height * 16 / 9;
        } else {
            container_width = mScreenResolution[0];
            container_height = container_width * 9 / 16;
        }

        XLog.e(TAG, String.format("cw: %d, ch:%d -- vw=%d, vH=%d", container_width, container_height, player_width, player_height));

        boolean isSucceed = false;
        if ((player_width > 0) && (player_height > 0)
                && (container_width > 0) && (container_height > 0)) {
            isSucceed = true;
            float hr = (float) container_height / (float) player_height;
            float wr = (float) container_width / (float) player_width;

            // Scales the 16:9 aspect to fit inside the box. Example: for 1920x1080, hr = 1080/9 =
            // 120 and wr = 1920/16 = 120. They are equal, so the else branch applies, with height
            // 1080 and width 16*120 = 1920.
            if (hr > wr) {
                mCalculatedSize[0] = container_width;
                mCalculatedSize[1] = (int) (player_height * wr);
            } else {
                mCalculatedSize[1] = container_height;
                mCalculatedSize[0] = (int) (player_width * hr);
                // Float truncation can leave the width a pixel or two short of the box. A gap of 1
                // to CALC_DEVIATION (3) pixels snaps up to the full container width, so no thin
                // border shows. Larger gaps are kept as real letterboxing.
                if (container_width - mCalculatedSize[0] > 0 &&
                        container_width - mCalculatedSize[0] <= CALC_DEVIATION) {
                    mCalculatedSize[0] = container_width;
                }
            }
        }
        return isSucceed;
    }

    private boolean pureSettingFitScreen() {
        int player_width = mPlayerAspectSize[0];
        int player_height = mPlayerAspectSize[1];
        // The setting-page preview box is fixed at 120x100 dp, the same size initViews gives the
        // small container. Example at density 2.0: the box is 240x200, hr = 22.2 and wr = 15, so
        // the result is 240 x (int)(9*15) = 240x135.
        int container_width = (int) (120 * mDensity);
        int container_height = (int) (100 * mDensity);

        boolean isSucceed = false;
        if ((container_width > 0) && (container_height > 0)
                && (player_width > 0) && (player_height > 0)) {
            isSucceed = true;
            float hr = (float) container_height / (float) player_height;
            float wr = (float) container_width / (float) player_width;

            if (hr > wr) {
                mCalculatedSize[0] = container_width;
                mCalculatedSize[1] = (int) (player_height * wr);
            } else {
                mCalculatedSize[1] = container_height;
                mCalculatedSize[0] = (int) (player_width * hr);
            }
        }
        return isSucceed;
    }

    private String getFilePath() {
        File file = Environment.getExternalStorageDirectory();
        String mPictureFilePath = "";
        boolean bMakeDir = true;
        if (!file.exists()) {
            bMakeDir = false;
        }
        // 1048576 bytes is 1 MiB. At that size or less, no snapshot path is produced.
        if (file.getFreeSpace() <= 1048576L) {
            bMakeDir = false;
        }
        if (bMakeDir) {
            String mPictureDir = "/sdcard/" + SystemUtils.getAppName(this)
                    + "/Snapshot/";
            File f = new File(mPictureDir);
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    bMakeDir = false;
                }
            }
            if (bMakeDir) {
                // The file name is a timestamp down to milliseconds, using the US-locale pattern
                // in formatter, for example 2000-01-01-12-30-05-123.jpg. Two snapshots in the same
                // millisecond would share a name.
                String sDateTime = formatter.format(new Date());
                String tmpPath = sDateTime + ".jpg";
                mPictureFilePath = mPictureDir + tmpPath;
            } else {
                mPictureFilePath = null;
            }
        }
        return mPictureFilePath;
    }

    private void startVideoPlayback() {
        if (mVideoPlayer != null)
            mVideoPlayer.start(1);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        XLog.e(TAG, "SurfaceView Changed: " + holder + " scW=" + width + " scH=" + height);
        try {
            // Only the player's surface is refreshed. The cast assumes the player is always an
            // AMMFVideoPlayer, which is the only type created here.
            if (mVideoPlayer != null) {
                XLog.e(TAG, "surface changed with has video");
                ((AMMFVideoPlayer) mVideoPlayer).updateSurface();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    final String parseUrl(String session, String p2pHandle) {
        String rtspUrl = String.format("rtpliveview://%s&%s", P2pManager.getFullPeerIdBySrcId(mCameraInfo.getSrcId()),
                                       P2pManager.getP2pHandle()
        );
        return rtspUrl;
    }

    final void stopPlayer() {
        Log.i(TAG, "Stop video player: start");
        // Any pending auto-stop is cancelled, since the player it targets is going away.
        mHandler.removeMessages(10013);
        if (mVideoPlayer != null) {
            mWakeLocker.clear();

            Log.i(TAG, "Stop video player: invoke thread to stop player, player = " + mVideoPlayer);
            try {
                // The stub-status broadcast with value 0 goes out only for a non-full-relay stream
                // that was actually rendering.
                if (!bFullRelay && isPlayerRendering) {
                    Intent intent = new Intent("com.DXGTech.SeeingCloud.UpdateCameraStubStatus");
                    intent.putExtra("com.DXGTech.SeeingCloud.src", mCameraInfo.getSrcId());
                    intent.putExtra("com.DXGTech.SeeingCloud.CameraStubStatus", 0);
                    sendBroadcast(intent);
                }
                isPlayerRendering = false;
                isPlayerBuffering = false;
                // Muting before closing keeps audio from playing while the proxy shuts down.
                mVideoPlayer.setVolume(0.0f);
                ((AMMFVideoPlayer) mVideoPlayer).closeWithProxy(mFullRelayProxy);
                mVideoPlayer = null;
                mFullRelayProxy = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In non-full-relay mode SetPreviewTotalNumTask always runs, in this finally block
                // and in the null-player branch. It runs even when closing threw or no player
                // existed.
                if (!bFullRelay)
                    new SetPreviewTotalNumTask(null, LinkServiceUtils.getSyncHandler(),
                            mCameraInfo.getSrcId(), P2pManager.getP2pWrapper()).start();

                Log.i(TAG, "Stop video player: thread to stop player end, player = " + mVideoPlayer);
            }
        } else {
            Log.i(TAG, "Stop video player: player == null");
            if (!this.bFullRelay)
                new SetPreviewTotalNumTask(null, LinkServiceUtils.getSyncHandler(),
                        mCameraInfo.getSrcId(), P2pManager.getP2pWrapper()).start();
        }
        Log.i(TAG, "Stop video player: end");
    }

    final void networkLost() {
        hideProgressCircle();
        if (messageText != null) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(getResources().getString(R.string.lost_connection));
        }
        isFreezed = false;
        ll_freezed_view_s.setVisibility(View.GONE);
        ll_freezed_view.setVisibility(View.GONE);
        ll_refresh.setVisibility(View.GONE);

        mHandler.removeMessages(10013);
        // Network-dependent settings are disabled. networkReconnect turns them back on, but it
        // re-enables email only in full relay mode.
        findViewById(R.id.device_setting_ll_dvr).setEnabled(false);
        findViewById(R.id.device_setting_ll_emailnotify).setEnabled(false);
        findViewById(R.id.device_setting_rl_email).setEnabled(false);
        findViewById(R.id.device_setting_ll_chwifi).setEnabled(false);
        findViewById(R.id.device_setting_btn_delete).setEnabled(false);
        updateSettingStatus(false);
    }

    final void networkReconnect() {
        findViewById(R.id.device_setting_ll_dvr).setEnabled(true);
        findViewById(R.id.device_setting_ll_chwifi).setEnabled(true);
        findViewById(R.id.device_setting_btn_delete).setEnabled(true);

        if (bFullRelay) {
            findViewById(R.id.device_setting_ll_emailnotify).setEnabled(true);
            findViewById(R.id.device_setting_rl_email).setEnabled(true);
        }

        // Per-camera settings are restored only after device info has loaded successfully.
        if (mGetDeviceModeStatus == GETDEVICEINFO_SUCCESS)
            updateSettingStatus(mCurCameraOnline);
    }

    final void startTimer() {
        // A previous task is cancelled and replaced, so calling startTimer twice never schedules
        // two checks on the same timer.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    mHandler.sendEmptyMessage(CHECKSDCARDMEMORY);
                }
            };
        }

        // The check runs at once and then every TIMER_TASK_INTERVAL (5 s). The timer thread only
        // posts CHECKSDCARDMEMORY, and the handler does the UI work on the main thread.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 0, TIMER_TASK_INTERVAL);
    }

    final void stopTimer() {
        if (mTimer != null) {
            // Timer.cancel discards the timer for good, so startTimer must create a new one next
            // time. That is why the field is set to null here.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void setNightMode(boolean bStatus) {
        new SetDeviceOtherInfoTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(),
                21, bStatus)
                .start(new IRequestCallback() {
                    @Override
                    public void onCompleted(Object result) {
                        int errorCode = (int) result;
                        hideProgressCircle();
                        // The toggle flips only when the error code is 0. On failure it stays
                        // where it was, and the toast carries the error text.
                        tbtn_night_detect.setChecked(errorCode == 0 ? !tbtn_night_detect.isChecked() : tbtn_night_detect.isChecked());
                        SystemUtils.showShortToast(Player1Activity.this,
                                errorCode == 0 ? getString(R.string.update_night_mode_successed) :
                                        String.format(getString(R.string.update_night_mode_failed), GlobalConstants.getErrorMessage(errorCode)));
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
        // The progress dialog opens after start. It relies on the callback arriving later on the
        // main thread, after this line has run.
        showProgressCircle(null, getString(R.string.connecting_message));
    }

    private void setNightMode(int mode) {
        // If the requested mode equals the stored one, no request is sent and no progress dialog
        // opens.
        if (modeInfo != null && modeInfo.nightmode == mode) {
            Log.i(TAG, "night mode already at status of: " + mode);
            return;
        }

        new SetDeviceOtherInfoTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(),
                                   21, mode)
                .start(new IRequestCallback() {
                    @Override
                    public void onCompleted(Object result) {
                        int errorCode = (int) result;
                        hideProgressCircle();
                        tv_nightmode.setText(getNightMode(modeInfo.nightmode));
                        tbtn_night_detect.setChecked(modeInfo.nightmode != 0);

                        SystemUtils.showShortToast(Player1Activity.this,
                                                   errorCode == 0 ? getString(R.string.update_night_mode_successed) :
                                                           String.format(getString(R.string.update_night_mode_failed), GlobalConstants.getErrorMessage(errorCode))
                        );
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });
        showProgressCircle(null, getString(R.string.connecting_message));
    }

    final void setLedStatus(boolean bStatus) {
        new SetDeviceOtherInfoTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(),
                19, bStatus)
                .start(new IRequestCallback() {
                    @Override
                    public void onCompleted(Object result) {
                        int errorCode = (int) result;
                        hideProgressCircle();
                        tbtn_led_detect.setChecked(errorCode == 0);

                        SystemUtils.showShortToast(Player1Activity.this,
                                errorCode == 0 ? getString(R.string.update_led_mode_successed) :
                                        String.format(getString(R.string.update_led_mode_failed), GlobalConstants.getErrorMessage(errorCode)));

                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });

        showProgressCircle(null, getString(R.string.connecting_message));
    }

    final void setInfraredLight(boolean bStatus) {
        new SetDeviceOtherInfoTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(),
                20, bStatus)
                .start(new IRequestCallback() {
                    @Override
                    public void onCompleted(Object result) {
                        int errorCode = (int) result;
                        hideProgressCircle();
                        boolean status = errorCode == 0;
                        tbtn_infrared_detect.setChecked(status);
                        SystemUtils.showShortToast(Player1Activity.this,
                                errorCode == 0 ? getString(R.string.update_infrared_mode_successed) :
                                        String.format(getString(R.string.update_infrared_mode_failed), GlobalConstants.getErrorMessage(errorCode)));
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
        showProgressCircle(null, getString(R.string.connecting_message));
    }

    final void removeDeviceFromService() {
        // With no did, the id is first looked up in the purchase list. If the camera is missing
        // from that list, it counts as deleted: the delete broadcast goes out and the app returns
        // to MainActivity.
        if (TextUtils.isEmpty(mCameraInfo.getDid())) {
            ConcurrentLinkedHashMap<String, DeviceInfo> cloudDeviceList = PurchaseManager.getDeviceInfoList(true);
            if (cloudDeviceList != null) {
                if (!cloudDeviceList.containsKey(mCameraInfo.getSrcId())) {
                    Log.i(TAG, "Current device do not exist in puchase list.");
                    hideProgressCircle();
                    // activityFinished guards against announcing the delete twice. This path and
                    // the success path below can both be reached from removeDeviceFromP2p.
                    if (!activityFinished) {
                        activityFinished = true;
                        Intent intent = new Intent("com.DXGTech.SeeingCloud.DeleteCamera");
                        intent.putExtra("com.DXGTech.SeeingCloud.src", mCameraInfo.getSrcId());
                        intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
                        sendBroadcast(intent);

                        Intent mIntent = new Intent();
                        mIntent.putExtra("com.DXGTech.SeeingCloud.DeleteCamera", true);
                        mIntent.putExtra("com.DXGTech.SeeingCloud.src", mCameraInfo.getSrcId());
                        mIntent.putExtra("com.DXGTech.SeeingCloud.devicename", mCameraInfo.getName());
                        mIntent.setClass(Player1Activity.this, MainActivity.class);
                        // CLEAR_TOP brings back the existing MainActivity and closes this screen
                        // along with anything above it.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        startActivity(mIntent);
                    }
                    return;
                } else {
                    DeviceInfo device = cloudDeviceList.get(mCameraInfo.getSrcId());
                    if (device != null)
                        mCameraInfo.setDid(device.sDid);
                    else
                        Log.e(TAG, "Current device info is null");
                }
            } else {
                Log.e(TAG, "Get current plan list failed.");
            }
        }

        if (!TextUtils.isEmpty(mCameraInfo.getDid())) {
            boolean isRemoveSuccess = PurchaseManager.unregisterDevice(mCameraInfo.getDid());
            StatisticUtils.setTime(StatisticUtils.OperationType.DeleteCamera, StatisticUtils.OperationStep.Step5);
            if (isRemoveSuccess) {
                hideProgressCircle();
                if (!activityFinished) {
                    activityFinished = true;
                    Log.i(TAG, "Remove device info from purchase successfully.");
                    Intent intent = new Intent("com.DXGTech.SeeingCloud.DeleteCamera");
                    intent.putExtra("com.DXGTech.SeeingCloud.src", mCameraInfo.getSrcId());
                    intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
                    sendBroadcast(intent);

                    Intent mIntent = new Intent();
                    mIntent.putExtra("com.DXGTech.SeeingCloud.DeleteCamera", true);
                    mIntent.putExtra("com.DXGTech.SeeingCloud.src", mCameraInfo.getSrcId());
                    mIntent.putExtra("com.DXGTech.SeeingCloud.devicename", mCameraInfo.getName());
                    mIntent.setClass(Player1Activity.this, MainActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(mIntent);
                }
                return;
            } else {
                Log.e(TAG, "Remove device info from purchase failed.");
            }
        } else {
            Log.e(TAG, "Invalid did: " + mCameraInfo.getDid());
        }

        // Any failure, including a missing did, ends in the delete-failed dialog. It runs on the
        // UI thread because this method runs on a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                hideProgressCircle();
                new AlertDialog.Builder(Player1Activity.this)
                        .setMessage(getString(R.string.delete_device_failed))
                        .setPositiveButton(R.string.btn_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                        .create()
                        .show();
            }
        });
    }

    private void removeDeviceFromP2p() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int waitingCount = 0;
                // Waits for P2P initialization to finish, checking every second. After 8 checks it
                // gives up waiting, and the login check below then decides the outcome.
                while (P2pManager.isP2pInitializing()) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (++waitingCount > 7) {
                        Log.e(TAG, "Remove device 2 failed");
                        break;
                    }
                }

                // Only a logged-in client can remove the target. If not logged in, or if
                // DelTargetIDs fails, the delete-failed dialog shows.
                if (P2pManager.isLogin()) {
                    if (P2pManager.getP2pWrapper().DelTargetIDs(new String[]{P2pManager.getFullPeerIdBySrcId(mCameraInfo.getSrcId())})) {
                        Log.i(TAG, "Remove device 2 success");
                        // With cloud service on, the device is also removed from the purchase
                        // service, which finishes the flow. Without it, success is reported
                        // straight away.
                        if (AppSetting.SUPPORTCLOUDSERVICE) {
                            removeDeviceFromService();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressCircle();
                                    Toast.makeText(Player1Activity.this, getString(R.string.delete_device_success), Toast.LENGTH_LONG).show();
                                    if (!activityFinished) {
                                        activityFinished = true;
                                        Intent intent = new Intent("com.DXGTech.SeeingCloud.DeleteCamera");
                                        intent.putExtra("com.DXGTech.SeeingCloud.src", mCameraInfo.getSrcId());
                                        sendBroadcast(intent);

                                        Intent mIntent = new Intent();
                                        mIntent.putExtra("com.DXGTech.SeeingCloud.DeleteCamera", true);
                                        mIntent.putExtra("com.DXGTech.SeeingCloud.src", mCameraInfo.getSrcId());
                                        mIntent.putExtra("com.DXGTech.SeeingCloud.devicename", mCameraInfo.getName());
                                        mIntent.setClass(Player1Activity.this, MainActivity.class);
                                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                        startActivity(mIntent);
                                    }
                                }
                            });
                        }
                        return;
                    } else {
                        Log.e(TAG, "Remove device 2 failed");
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressCircle();
                        new AlertDialog.Builder(Player1Activity.this)
                                .setMessage(getString(R.string.delete_device_failed))
                                .setPositiveButton(R.string.btn_ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        })
                                .create()
                                .show();
                    }
                });
            }
        }).start();
    }

    final void updateConfigFileToCloud() {
        // The config file is downloaded into the cache directory. It is processed and uploaded
        // only if the download result is not an Exception.
        final String path = getCacheDir().getAbsolutePath() + "/config/";

        ASCManager.downloadConfigFile(this, path, "devices.xml", new Callback() {
            @Override
            public void onCallback(Object result) {
                try {
                    if (result instanceof Exception)
                        return;
                    // The file is processed before upload, so the upload sends the processed
                    // config.
                    DeviceManager.handleConfigFile(path + "devices.xml");
                    ASCManager.uploadConfigFile();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    final void updateControlView() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,

                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        controllerBar.mWindowManager.updateViewLayout(controllerBar.mContentView, params);
        // Forces the control bar out of fullscreen and shows it. This is used after leaving
        // settings, whatever the orientation.
        controllerBar.mContentView.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter hides the field of the same name. Every check in this method uses the
     * argument, not the activity's online state.
     */
    final void updateSettingStatus(boolean mCurCameraOnline) {
        btn_name_edit.setEnabled(mCurCameraOnline);
        controllerBar.setAudioTalkEnable(mCurCameraOnline && isPlayerRendering);
        findViewById(R.id.device_setting_ll_timezone).setEnabled(mCurCameraOnline);
        findViewById(R.id.device_setting_ll_recordto).setEnabled(mCurCameraOnline);
        findViewById(R.id.device_setting_ll_motion_detect).setEnabled(mCurCameraOnline);
        findViewById(R.id.device_setting_ll_audio).setEnabled(mCurCameraOnline);
        findViewById(R.id.device_setting_ll_infrared_light).setEnabled(mCurCameraOnline);
        findViewById(R.id.device_setting_ll_night_mode).setEnabled(mCurCameraOnline);
        findViewById(R.id.device_setting_ll_led).setEnabled(mCurCameraOnline);
        findViewById(R.id.device_setting_ll_chpwd).setEnabled(mCurCameraOnline);
        findViewById(R.id.device_setting_ll_recordding).setEnabled(mCurCameraOnline);
        findViewById(R.id.device_setting_ll_rorate_image).setEnabled(mCurCameraOnline);
        findViewById(R.id.device_setting_ll_new).setEnabled(mCurCameraOnline);

        if (mCurCameraOnline) {
            messageText.setVisibility(View.GONE);
        }

        // && binds tighter than ||. The spinner shows when the camera is online and either the
        // player is not rendering and the freeze overlay is hidden, or the player is buffering.
        if (mCurCameraOnline && (!isPlayerRendering && ll_freezed_view.getVisibility() != View.VISIBLE || isPlayerBuffering)) {
            setProgressBarVisibity(true);
        } else {
            setProgressBarVisibity(false);
        }
    }

    final void showUpdateDialog() {
        String info = getString(R.string.update_available_fw_app);
        // Url type 2 means the app-only update message. Every other type gets the firmware and app
        // message.
        if (mCameraInfo.getCameraUpdateInfo().getUrlType() == 2) {
            info = getString(R.string.update_available_app);
        }

        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(this)
                .setTitle(getResources().getString(R.string.update_camera))
                .setMessage(String.format(info, mCameraInfo.getName()))
                .setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The update starts only while the camera is online. Otherwise the toast
                        // says whether the network or the camera is the cause.
                        if (mCurCameraOnline) {
                            Intent intent = new Intent(Player1Activity.this, DFUActivity.class);
                            intent.putExtra("com.DXGTech.SeeingCloud.CameraInfo", mCameraInfo);
                            startActivity(intent);
                        } else if (!NetworkManager.isNetworkConnected()) {
                            Toast.makeText(Player1Activity.this, "Network is disabled.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Player1Activity.this, "Camera is offline.", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.update_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        mAlertDialog = builder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

    final void showRenameDialogue() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

        mNewName = mCameraInfo.getName();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.rename_view, null);
        final EditText editTextName = (EditText) layout.findViewById(R.id.renameview_te_name);
        editTextName.setText(mCameraInfo.getName());
        editTextName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mNewName = editTextName.getText().toString();
            }
        });

        if (SystemUtils.getVersionNO() < android.os.Build.VERSION_CODES.HONEYCOMB) {
            layout.setBackgroundColor(getResources().getColor(R.color.clr_white));
        }
        AlertDialog.Builder mDialog = UIApiUtils.createAlertBuilder(this)
                .setTitle(getResources().getString(R.string.rename)).setView(layout)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(layout.getWindowToken(), 0);
                        dialog.dismiss();

                        String tempstr = mNewName;
                        // Null, a line break, or only whitespace is rejected. Valid names are
                        // trimmed before they are sent.
                        if (tempstr == null || tempstr.contains("\n") || tempstr.trim().length() == 0) {
                            Toast.makeText(Player1Activity.this, getString(R.string.invalid_name), Toast.LENGTH_LONG).show();
                            return;
                        }

                        showProgressCircle(null, getString(R.string.connecting_message));
                        tempstr = tempstr.trim();
                        new SetDeviceNameTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(), tempstr).start();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(layout.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                });
        mAlertDialog = mDialog.create();
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                editTextName.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editTextName, 0);
            }
        });
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

    final void showChangePasswordDialogue() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.change_password_dlg, null);

        final EditText editTextCurPassword = (EditText) layout.findViewById(R.id.chpwd_dlg_tv_cur_password);
        final EditText editTextNewPassword = (EditText) layout.findViewById(R.id.chpwd_dlg_tv_new_password);
        final EditText editTextConfirmPassword = (EditText) layout.findViewById(R.id.chpwd_dlg_tv_confirm_password);
        if (SystemUtils.getVersionNO() < android.os.Build.VERSION_CODES.HONEYCOMB) {
            layout.setBackgroundColor(getResources().getColor(R.color.clr_white));
        }

        AlertDialog.Builder mDialog = UIApiUtils.createAlertBuilder(Player1Activity.this)
                .setTitle(getResources().getString(R.string.change_password))
                .setView(layout)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(layout.getWindowToken(), 0);
                        dialog.dismiss();

                        mCurPassword = editTextCurPassword.getText().toString();
                        mNewPassword = editTextNewPassword.getText().toString();
                        String mNewPasswordConfirm = editTextConfirmPassword.getText().toString();
                        // All three fields must be non-empty. The new password and its
                        // confirmation are compared after trimming, and a new password equal to
                        // the current one after trimming is rejected. The untrimmed values are
                        // what gets sent.
                        if (mCurPassword == null || mNewPassword == null || mNewPasswordConfirm == null || mCurPassword.length() == 0 ||
                                mNewPassword.length() == 0 || mNewPasswordConfirm.length() == 0) {
                            Toast.makeText(Player1Activity.this, getString(R.string.empty_password_warning), Toast.LENGTH_LONG).show();
                            return;
                        } else if (mNewPassword.trim().compareTo(mNewPasswordConfirm.trim()) != 0) {
                            Toast.makeText(Player1Activity.this, getString(R.string.confirm_password_warning), Toast.LENGTH_LONG).show();
                            return;
                        } else if (mNewPassword.trim().compareTo(mCurPassword.trim()) == 0) {
                            Toast.makeText(Player1Activity.this, getString(R.string.same_password_warring), Toast.LENGTH_LONG).show();
                            return;
                        }

                        new SetDevicePasswordTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(), mCurPassword, mNewPassword).start();
                        showProgressCircle(null, getString(R.string.connecting_message));
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(layout.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                });
        mAlertDialog = mDialog.create();
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                editTextCurPassword.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editTextCurPassword, 0);
            }
        });
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();

    }

    final void showChangeWifiDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.change_wifi_network_view, null);

        AlertDialog.Builder mDialog = UIApiUtils.createAlertBuilder(Player1Activity.this)
                .setTitle(getResources().getString(R.string.change_wifi_network))
                .setView(layout)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Confirming closes this screen and restarts login, closing every
                        // activity.
                        finish();
                        SystemUtils.startRestartLoginAndDestroyAllActivities(Player1Activity.this);
                    }
                });
        mAlertDialog = mDialog.create();
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
    }

    final void showDVRPlanWarning(boolean hasExpired, Date exipredDate) {
        // Parsed as activityFinished || (!isVisble() && old API). A finished activity never shows
        // the warning. An invisible one is skipped only below HONEYCOMB.
        if (activityFinished || !isVisble() && SystemUtils.getVersionNO() < android.os.Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        // mAlertDialog holds one dialog at a time. Showing a new one always dismisses the previous
        // one first.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

        AlertDialog.Builder mDialog = UIApiUtils.createAlertBuilder(Player1Activity.this)
                .setTitle(getString(hasExpired ? R.string.dvr_expired : R.string.dvr_expired_soon_title))
                .setMessage(String.format(getString(hasExpired ? R.string.dvr_cur_expired_msg : R.string.dvr_expired_soon_msg), DateFormat.getDateInstance().format(exipredDate)))
                .setPositiveButton(getResources().getString(R.string.dvr_subscribe), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        SystemUtils.startPurchaseActivity(Player1Activity.this, mCameraInfo.getDid(), mCameraInfo.getSrcId());
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        mAlertDialog = mDialog.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

    final void showWarningAndExit(final Context context, final String msg) {

        try {
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }

            AlertDialog.Builder mDialog = UIApiUtils.createAlertBuilder(context)
                    .setTitle(getResources().getString(R.string.info_title))
                    .setMessage(msg)
                    .setPositiveButton(getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // The only way out of this dialog is OK, which finishes the
                                    // activity.
                                    finish();
                                }
                            });

            mAlertDialog = mDialog.create();
            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
