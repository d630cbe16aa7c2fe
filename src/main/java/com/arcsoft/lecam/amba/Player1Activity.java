/*
 * Runs the live preview and settings screen for one camera. onCreate reads the CameraInfo extra,
 * registers the broadcast receivers and the peer listener, and builds the overlay control bar and
 * the settings panel. Each onResume stops any player and calls checkDVRPlan, which decides from
 * P2pManager.onlinePeerIdMap whether the camera is online and then calls getDeviceStream.
 * getDeviceStream either builds a full-relay player at once or first asks the camera for its
 * stream over P2P. The player callbacks turn the controls and progress bars on and off, and
 * fitForCurrentSetting sizes the surface to a fixed 16:9 frame. onPause stops the player and
 * cancels the pending tasks, and onDestroy unregisters what onCreate registered.
 */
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
import android.os.Build;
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

/**
 * The activity is the SurfaceHolder callback for both the main video surface and the small
 * settings surface, and it is the playback callback of the player, so every surface and player
 * event below comes through these overrides.
 */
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
    /**
     * Largest gap in pixels between the computed width and the container width that pureFullScreen
     * closes by snapping the video to the full container width.
     */
    private static final int CALC_DEVIATION = 3;
    private static final int RequestCode_Get = 0;
    private static final long RECORD_MEMORY_THRESHOLD = 52428800L;
    /**
     * Period of the timer started by startTimer, which runs its task once at once and then every
     * 5000 ms after each run ends.
     */
    private static final long TIMER_TASK_INTERVAL = 5000L;
    /**
     * Load states of the per-camera settings data. networkReconnect restores the per-camera rows
     * only when the relevant status equals GETDEVICEINFO_SUCCESS (2). mGetDeviceModeStatus starts
     * as GETDEVICEINFO_FAILED (0).
     */
    private final int GETDEVICEINFO_FAILED = 0;
    private final int GETDEVICEINFO_PROCESSING = 1;
    private final int GETDEVICEINFO_SUCCESS = 2;
    int mGetDeviceModeStatus = GETDEVICEINFO_FAILED;
    /**
     * Camera mode values, such as motion and sound switches, their sensitivities, night mode and
     * anti-flicker. onActivityResult writes the alert values here, the night-mode setter compares
     * against nightmode, and initViewsForSetting creates an all-zero instance when none exists
     * yet.
     */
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
    /**
     * Read from CameraInfo in onCreate. It chooses the relay path over P2P in getDeviceStream, in
     * stopPlayer, in the error handling of onPlayerStatusChanged and in deleteCamera.
     */
    boolean bFullRelay = false;
    boolean mMotionDetectStatus = false;
    /**
     * Once true, playback errors no longer start a new plan check and showDVRPlanWarning returns
     * without a dialog.
     */
    boolean activityFinished = false;
    /**
     * Screen size with the long side first and the short side second, whatever the orientation at
     * creation. pureFitScreen and pureFullScreen depend on that order.
     */
    private int[] mScreenResolution = new int[2];
    private float mDensity = 1.0f;
    AlertDialog mAlertDialog;
    AlertDialog mContactDialog;
    AMMFVideoPlayer$GetVideoPlayerTask getVideoPlayerTask;
    /**
     * isPlayerRendering turns true on the first rendered frame and false in stopPlayer. Until then
     * onPlayerBuffering ignores buffering events. isPlayerBuffering drives the progress bar in
     * updateSettingStatus.
     */
    boolean isPlayerRendering = false;
    boolean isPlayerBuffering = false;
    FullRelayProxy mFullRelayProxy;
    TextView zoomPercentText;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private boolean mbCheckedMotion = false;
    /**
     * Set by checkDVRPlan and getDeviceStream from the online peer map. It gates the
     * motion-detection fetch in onResume, the per-camera setting rows and the motion, audio and
     * rotate clicks.
     */
    boolean mCurCameraOnline = false;
    WakeupHelper mWakeLocker;
    /**
     * Cleared each time a stream is requested, the plan is checked with the camera online, or the
     * network drops, always together with hiding both frozen overlays.
     */
    boolean isFreezed = false;
    /**
     * True between onResume and onPause. checkDVRPlan starts the live preview only while this is
     * true, so a plan check that ends in the background does not start playback.
     */
    boolean isShown = true;
    /**
     * When this is set and the camera is offline, checkDVRPlan builds the plan task but drops it
     * without starting it.
     */
    boolean haveShowDvrWarning = false;
    /**
     * Last progress-bar state asked of setProgressBarVisibity. It is stored even when the bars are
     * hidden, so a rotation can reapply it with the bars for the new orientation.
     */
    boolean mIsShowPro = false;
    // Peer changes of this camera reach the handler as message 16 (online) or 15 (offline).
    IPeerChangedListener listener = new PeerChangeListener(this);
    /**
     * 0 means motion detection has not been requested yet. onResume sets 1 when it starts
     * GetMotionDetectTask, so the request runs once. networkReconnect compares the value with
     * GETDEVICEINFO_SUCCESS (2).
     */
    int mGetMotionDetectionStatus = 0;
    /**
     * Fixed 16:9 frame used by all three sizing methods. The stream's own size is never read, so
     * onPlayerVideoSize only repeats the same fit.
     */
    private final int[] mPlayerAspectSize =
            new int[]{
                16,
                9
            };
    /**
     * Output of the pure*Screen methods, width at index 0 and height at index 1.
     * fitForCurrentSetting copies it into the surface's layout params.
     */
    private final int[] mCalculatedSize = new int[2];
    /**
     * Snapshot file names are built from year down to milliseconds, joined by dashes, so names
     * sort by capture time. Locale.US keeps the digits ASCII whatever the device language.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
    private ViewGroup mViewGroup;
    // Network, stream, notification, account and screen broadcasts; see Player1Activity$2.
    private BroadcastReceiver linkReceiver = new Player1Activity$2(this);

    // Device name, motion detection, password and time zone replies; see Player1Activity$3.
    private BroadcastReceiver settingChangedReceiver = new Player1Activity$3(this);

    // The screen's message handler; the message numbers are listed in Player1Activity$4.
    Handler mHandler = new Player1Activity$4(this);

    // Refits the video after every layout pass of the video container.
    final ViewTreeObserver.OnGlobalLayoutListener mSurfaceLayoutListener =
            new Player1Activity$LayoutListener(this);

    /**
     * Any pending HIDEPTZMESSAGE is removed before a new one is sent, so only one is ever queued
     * in the handler.
     */
    final void SendPtzMessage() {
        mHandler.removeMessages(HIDEPTZMESSAGE);
        Message msg = new Message();
        msg.what = HIDEPTZMESSAGE;
        mHandler.sendMessage(msg);
    }

    /**
     * Result codes: 4 means there is no player, 2 means there is no usable file path, 1 means the
     * frame or the write failed, and 0 means success with the saved path. The frame is saved as a
     * JPEG at quality 100 under the path that getFilePath builds.
     */
    final AMMFVideoPlayer$CaptureResult captureFrame() {
        if (mVideoPlayer != null) {
            String filePath = getFilePath();
            // getFilePath returns an empty string when storage is missing or has 1 MiB or less
            // free, and null when the folder cannot be made. TextUtils.isEmpty catches both cases,
            // so both give code 2.
            if (TextUtils.isEmpty(filePath))
                return new AMMFVideoPlayer$CaptureResult(2);

            try {
                Bitmap bitmap = mVideoPlayer.captureFrame();
                if (bitmap == null)
                    return new AMMFVideoPlayer$CaptureResult(1);

                File f = new File(filePath);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));

                // compress writes into the buffered stream, and flush then close must both succeed
                // before the file counts as saved. An IOException there gives code 1.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                try {
                    bos.flush();
                    bos.close();

                    // A MEDIA_MOUNTED broadcast asks the media scanner to rescan the whole storage
                    // root so the snapshot shows up in galleries. Where the platform refuses this
                    // broadcast with a SecurityException, FileScaner is given just the new file.
                    try {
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
                // This is reached only after a successful close, whichever rescan route was taken.
                return new AMMFVideoPlayer$CaptureResult(0, filePath);
            } catch (Exception e) {
                e.printStackTrace();
                return new AMMFVideoPlayer$CaptureResult(1);
            }
        } else {
            return new AMMFVideoPlayer$CaptureResult(4);
        }
    }

    /**
     * fromError is true when a playback error triggered the check. In that case the online and
     * offline views are still refreshed, but the plan title, the e-mail rows and the new stream
     * request are skipped, and the callback gets the flag to decide on the expiry warning. Any
     * exception is printed and swallowed, so a failed check leaves the UI as it was.
     */
    final void checkDVRPlan(final boolean fromError) {

        try {
            Log.i(TAG, "start to check dvr");
            // The camera counts as online only when its source id is a key of the online peer map.
            // A null map counts as offline.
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
                // Offline while logged in shows "camera not connected" with no spinner. Offline
                // while not logged in is treated like online loading: the spinner shows and the
                // overlays are hidden.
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
            // On a normal check the plan title is refreshed from CameraInfo, and the two e-mail
            // rows are enabled or disabled together by CameraInfo's flag.
            if (!fromError) {
                controllerBar.updatePlanTitle(mCameraInfo.getDvrServiceName(), mCameraInfo.getDvrServiceId());
                if (mCameraInfo.isShowEmailNotify()) {
                    findViewById(R.id.device_setting_ll_emailnotify).setEnabled(true);
                    findViewById(R.id.device_setting_rl_email).setEnabled(true);
                } else {
                    findViewById(R.id.device_setting_ll_emailnotify).setEnabled(false);
                    findViewById(R.id.device_setting_rl_email).setEnabled(false);
                }

                // The live preview starts only for an online camera on a screen in the foreground.
                // Otherwise the stream waits for the next resume or a peer change.
                if (mCurCameraOnline && isShown)
                    getDeviceStream(mCameraInfo.getSrcId());
                else
                    Log.i(TAG, "camera is offline or page is not shown, skip live preview");
            }

            // An earlier plan check still running is cancelled first, so at most one
            // CheckDvrPlanTask exists and only the newest result reaches the callback.
            if (checkDvrTask != null) {
                checkDvrTask.cancel();
                checkDvrTask = null;
            }

            // The plan result is shown by Player1Activity$DvrPlanCallback. The stream was already
            // started above, so the callback does not start it again. A check that came from a
            // playback error and finds no plan stops the player and shows the expiry warning.
            checkDvrTask = new CheckDvrPlanTask(mCameraInfo.getDid(), new Player1Activity$DvrPlanCallback(this, false, fromError));

            // With the warning already shown and the camera offline, the task is built but never
            // started. checkDvrTask is then null, so onPause and onDestroy have nothing to cancel.
            if (haveShowDvrWarning && !mCurCameraOnline) {
                checkDvrTask = null;
            } else {
                checkDvrTask.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only results for RequestCode_Get (0) with RESULT_OK are handled, and the intent's action
     * tells a name result from an alerts result. A missing intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode_Get && resultCode == RESULT_OK) {
            if (data == null)
                return;
            String action = data.getAction();
            // The new name is rejected when it is empty, contains a line break, or equals the
            // current name. Each rejection shows the same invalid-name toast and sends nothing to
            // the camera.
            if ("com.DXGTech.SeeingCloud.ResultActionDeviceName".equalsIgnoreCase(action)) {
                String name = data.getStringExtra("com.DXGTech.SeeingCloud.devicename");
                if (TextUtils.isEmpty(name) || name.contains("\n") || name.equals(mCameraInfo.getName())) {
                    SystemUtils.showShortToast(
                            Player1Activity.this,
                            getResources().getString(R.string.invalid_name));
                    return;
                }

                try {
                    // The limit counts UTF-8 bytes, not characters. For example, 85 three-byte
                    // characters make 255 bytes and pass, while 86 make 258 bytes and are refused
                    // with the 255 limit in the message.
                    byte[] bytes = name.getBytes("UTF-8");
                    if (bytes.length >= 256) {
                        SystemUtils.showLongToast(this, String.format(getResources().getString(R.string.limited_name_length), 255));
                        return;
                    }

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
                // Missing extras default to 0, which is off, for the switches, and to 50 for both
                // sensitivities. The values only update the local modeInfo. No request is sent to
                // the camera here.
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
        // A P2P camera is cleared on the camera first when it is online (Player1Activity$38); a
        // full-relay camera only leaves the cloud service.
        Thread thread = new Thread(bFullRelay ? new Player1Activity$37(this) : new Player1Activity$38(this));
        thread.setName("RemoveCameraThread");
        thread.start();
    }

    /**
     * The PTZ panel closes first, then the settings panel. Only when neither is open does back
     * leave the screen. The progress dialog's key listener also routes back presses here.
     */
    @Override
    public void onBackPressed() {
        if (controllerBar.isPtzSetting) {
            controllerBar.hidePtzViews();
        } else if (controllerBar.isSetting) {
            // Back from the settings panel returns to the live view, the same as the panel's back
            // button.
            new SettingBackClickListener(this).onClick(findViewById(R.id.device_setting_ll_back_logo));
        } else
            super.onBackPressed();
    }

    /**
     * mIsShowPro is stored before any view changes, so onConfigurationChanged can reapply the same
     * state. Hiding always hides all three bars.
     */
    final void setProgressBarVisibity(boolean isMake) {
        mIsShowPro = isMake;
        // For this OEM the spinner follows the layout: the horizontal bar in landscape, the PTZ
        // bar while the PTZ panel is open, and otherwise the plain bar. Other OEMs use only the
        // horizontal bar.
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

    /**
     * Runs on rotation without recreating the activity. It restyles the action bar, reapplies the
     * spinner for the new orientation, ends any audio talk, and re-flags the overlay window unless
     * the settings panel is showing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any open popup menu is closed and dropped before the layout changes.
        if (popupMenu != null) {
            popupMenu.close();
            popupMenu = null;
        }
        // Portrait keeps the progress layout, makes the action bar transparent, and lifts the bar
        // by 30 dp. For example, at density 2.0 the bottom margin is 60 px.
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
            // In landscape the action bar overlays the video. The alpha byte CD is 205 of 255,
            // about 80 percent opaque black, and the bar has no bottom margin.
            controllerBar.rl_actionbar.setBackgroundColor(Color.parseColor("#CD000000"));
            ViewGroup.MarginLayoutParams lpr = (ViewGroup.MarginLayoutParams) controllerBar.rl_actionbar.getLayoutParams();
            lpr.bottomMargin = 0;
            controllerBar.rl_actionbar.setLayoutParams(lpr);
        }

        // A checked talk button is turned off on every rotation, so audio talk never carries
        // across an orientation change.
        if (controllerBar.btn_talk != null)
            if (controllerBar.btn_talk.isChecked())
                controllerBar.btn_talk.setChecked(false);

        // The overlay window is re-flagged only while the live view shows. Landscape lays it out
        // full screen and hides the top bar and the PTZ panel. Portrait forces a non-fullscreen
        // layout and shows the PTZ panel only when the build and the camera both support PTZ.
        // FLAG_NOT_FOCUSABLE keeps key events such as back with the activity.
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

    /**
     * The order matters. The pixel format is set before super.onCreate. The CameraInfo extra must
     * be present, because bFullRelay is read from it at once. initViews must run before
     * initViewsForSetting, because the settings set-up uses controllerBar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatisticUtils.setTime(StatisticUtils.OperationType.LivePreview, StatisticUtils.OperationStep.Step2);
        // RGBA_8888 is set on the window attributes before the content view exists, so the window
        // is created with that format.
        getWindow().getAttributes().format = PixelFormat.RGBA_8888;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player1);
        mWakeLocker = new WakeupHelper(this);
        mCameraInfo = getIntent().getParcelableExtra("com.DXGTech.SeeingCloud.CameraInfo");
        bFullRelay = mCameraInfo.isFullRelay();
        P2pManager.addPeerChangedListener(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DXGTech.SeeingCloud.NetworkStateChanged");
        filter.addAction("com.DXGTech.SeeingCloud.GetDeviceStreamCompleted");
        filter.addAction("com.DXGTech.SeeingCloud.ReceivedNotification");
        filter.addAction("com.DXGTech.SeeingCloud.GetPreviewTotalNumCompleted");
        filter.addAction("com.DXGTech.SeeingCloud.ClearAccount");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerAppReceiver(linkReceiver, filter);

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
        registerAppReceiver(settingChangedReceiver, settingFilter);

        // The screen size is stored long side first. For example, a portrait 1080 by 1920 display
        // and a landscape 1920 by 1080 display both give [1920, 1080].
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            mScreenResolution[0] = displayMetrics.heightPixels;
            mScreenResolution[1] = displayMetrics.widthPixels;
        } else {
            mScreenResolution[0] = displayMetrics.widthPixels;
            mScreenResolution[1] = displayMetrics.heightPixels;
        }
        mDensity = displayMetrics.density;
        initViews();
        initViewsForSetting();
        // The overlay is laid out for the starting orientation with the same settings that
        // onConfigurationChanged applies, so both paths must change together.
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

    /**
     * The broadcasts come from this app or the system, so from Android 13 the receiver is
     * registered as not exported.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate. The surfaces are dropped, the wake lock is cleared, and the
        // dialogs and popup are dismissed so no window outlives the activity. The peer listener
        // and both receivers are then removed, and unregisterReceiver throws if a receiver was
        // never registered.
        Log.e(TAG, "TimeTest Player1Activity onDestroy start: " + System.currentTimeMillis());
        mViewGroup = null;
        sv_player = null;
        sv_setting = null;
        // WakeupHelper.clear ends both the permanent hold set in onPlayerPrepared and the
        // 20-second hold from onResume.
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

        // A plan check still running is cancelled so its callback cannot touch this finished
        // activity.
        if (checkDvrTask != null) {
            checkDvrTask.cancel();
            checkDvrTask = null;
        }
        super.onDestroy();
    }

    /**
     * isShown turns false first, so a plan check that completes during the pause will not start a
     * preview. The layout listener removed here is added again in onResume, so the two calls stay
     * paired.
     */
    @Override
    protected void onPause() {
        isShown = false;
        UIApiUtils.removeOnGlobalLayoutListener(mMainSurfaceViewGroup, mSurfaceLayoutListener);
        Log.e(TAG, "TimeTest Player1Activity onPause start: " + System.currentTimeMillis());
        // The delayed message 10013 set up by onPlayerRendering is dropped. Notifications are
        // received again while the preview is not shown, and onResume turns this back off.
        mHandler.removeMessages(10013);
        AppSetting.RecvNotification = true;
        stopPlayer();
        // The pending player task and the P2P stream task are stopped and cleared, so no late
        // result can build a player after the pause.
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

    /**
     * Buffering events before the first rendered frame are ignored, since the initial load already
     * shows the spinner. While buffering, talk is disabled. When buffering ends, talk follows
     * isPlayerRendering again.
     */
    @Override
    public void onPlayerBuffering(IXPlayer player, boolean buffering) {
        if (!isPlayerRendering) {
            return;
        }

        if (buffering) {
            isPlayerBuffering = true;
            if (!controllerBar.isSetting)
                setProgressBarVisibity(true);
            controllerBar.setAudioTalkEnable(false);
        } else {
            isPlayerBuffering = false;
            setProgressBarVisibity(false);
            controllerBar.setAudioTalkEnable(isPlayerRendering);
        }
    }

    /**
     * The wake lock holds from here until stopPlayer clears it. The surface is sized before start,
     * so the first frames already use the right display rectangle.
     */
    @Override
    public void onPlayerPrepared(IXPlayer mp) {
        mWakeLocker.setAlways();
        fitForCurrentSetting();
        startVideoPlayback();
    }

    /**
     * The first rendered frame enables the controls that the build's feature flags allow, marks
     * the player as rendering, and hides the spinner. PTZ is enabled only when both the build and
     * the camera's PTZ feature allow it.
     */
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

            isPlayerRendering = true;
            isPlayerBuffering = false;
            setProgressBarVisibity(false);

            Log.i(TAG, "StopFlowSaver from player");
            // Each rendering start replaces any pending 10013 message with a new one 300000 ms
            // later, which is five minutes.
            mHandler.removeMessages(10013);
            mHandler.sendEmptyMessageDelayed(10013, 300000L);
        }
    }

    @Override
    public void onPlayerStatusChanged(IXPlayer p, int status) {
    }

    /**
     * Only status 0 is handled. Over P2P the player is always stopped. Code 12897 shows the in-use
     * warning and exits. Codes 12898 and -29 run a plan check with fromError true. Any other code
     * schedules garbage collection 5 s later.
     */
    @Override
    public void onPlayerStatusChanged(IXPlayer p, int status, int errorCode) {
        if (status == 0) {

            if (!bFullRelay) {
                stopPlayer();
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
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.gc();
                            Runtime.getRuntime().gc();
                        }
                    }, 5000);
                }
            } else {
                // In full relay, status 0 with any code other than -22 returns at once and leaves
                // the player and the controls as they are.
                if (errorCode != -22) {
                    return;
                }
            }

            // Both the P2P path and relay code -22 reach this point: the delayed message is
            // dropped and every media control is disabled, with the record toggle unchecked.
            mHandler.removeMessages(10013);
            if (controllerBar != null) {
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
            }

            // Relay code -22 stops playback and shows the max-clients warning. Closing that dialog
            // ends the screen.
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

    /**
     * Because the aspect ratio is fixed at 16:9, a new video size only repeats the fit for the
     * current orientation and panel.
     */
    @Override
    public void onPlayerVideoSize(IXPlayer player) {
        fitForCurrentSetting();
    }

    /**
     * The orientation is read again because the device may have rotated while paused. With a
     * network, any old player is stopped, the screen is kept awake for 20000 ms, and checkDVRPlan
     * decides on the stream. Without one, networkLost shows the lost-connection state.
     */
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
            stopPlayer();
            mWakeLocker.wakeTime(20000);
            checkDVRPlan(false);
        } else {
            networkLost();
        }

        // The media controls start disabled on every resume. onPlayerRendering enables them once
        // frames arrive.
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

        // Motion detection is fetched at most once per activity. The status goes to 1 before the
        // task starts, so a later resume does not send it again. mCurCameraOnline here is the
        // value that checkDVRPlan has just set.
        if (mCurCameraOnline && mGetMotionDetectionStatus == 0 && NetworkManager.isNetworkConnected()) {
            mGetMotionDetectionStatus = 1;
            new GetMotionDetectTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId()).start();
        }
        super.onResume();
    }

    /**
     * The time-zone title is refreshed on every start, so a zone changed on another screen shows
     * on return.
     */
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

    /**
     * controllerBar is created and shown first, because the settings set-up and the orientation
     * code in onCreate read its fields.
     */
    private void initViews() {
        controllerBar = new Player1Activity$MediaPlayerController(this);
        controllerBar.show();

        mPlayerSettingLayout = (LinearLayout) findViewById(R.id.video_details);
        mViewGroup = (ViewGroup) findViewById(R.id.player1_videoviewcontainer_s);
        // The thumbnail container is fixed at 120 by 100 dp, the same box that
        // pureSettingFitScreen fits into. For example, at density 3.0 it is 360 by 300 px.
        ViewGroup.LayoutParams params = mViewGroup.getLayoutParams();
        params.width = (int) (120 * mDensity);
        params.height = (int) (100 * mDensity);
        mViewGroup.setLayoutParams(params);


        mMainSurfaceViewGroup = (ViewGroup) findViewById(R.id.player1_videoviewcontainer);
        sv_player = (SurfaceView) findViewById(R.id.player1_videoview1);
        // Both holders register this activity, so surfaceChanged fires for either surface. Only
        // the main holder follows its layout size.
        SurfaceHolder holder = sv_player.getHolder();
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
        // Tapping the frozen thumbnail retries the stream, but only with a network. It shows the
        // spinner and hides the overlay before asking for the stream again.
        ll_freezed_view_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Each setting row is shown or hidden by a build flag, and rows that need the camera are
     * wrapped in NetworkCheckedClickListener. The method ends by disabling every per-camera row
     * until the camera is known to be online.
     */
    private void initViewsForSetting() {
        setting_ll_mode = (LinearLayout) findViewById(R.id.device_setting_camera_mode_block);
        setting_v_general = findViewById(R.id.device_setting_general_block);
        tv_device_name = (TextView) findViewById(R.id.device_setting_name);
        tv_device_name.setText(mCameraInfo.getName());
        tv_cur_dvr_plan_title = (TextView) findViewById(R.id.device_setting_tv_dvr_trial_week);

        btn_name_edit = (ImageButton) findViewById(R.id.device_setting_name_edit);
        // Renames through the name editor screen or the rename dialog, as the build allows.
        btn_name_edit.setOnClickListener(new DeviceNameClickListener(this));

        findViewById(R.id.device_setting_ll_back_logo).setOnClickListener(new SettingBackClickListener(this));

        if (AppSetting.SUPPORTSCHEDULE) {
            findViewById(R.id.device_setting_ll_recordding).setOnClickListener(
                    new NetworkCheckedClickListener(new ScheduleClickListener(this)));
        } else {
            findViewById(R.id.device_setting_ll_recordding).setVisibility(View.GONE);
        }

        LinearLayout view = (LinearLayout) findViewById(R.id.device_setting_ll_audio);
        view.setVisibility(AppSetting.SUPPORTAUDIOSETTING ? View.VISIBLE : View.GONE);
        findViewById(R.id.device_setting_ll_audio_line).setVisibility(AppSetting.SUPPORTAUDIOSETTING ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new Player1Activity$29(this));

        if (AppSetting.SUPPORTCHANGETIMEZONE) {
            view = (LinearLayout) findViewById(R.id.device_setting_ll_timezone);
            // At creation mCurCameraOnline is still false, so the row starts disabled.
            // updateSettingStatus enables it later.
            view.setEnabled(mCurCameraOnline);
            // Opens the time zone list for an online camera, with the camera's current zone,
            // which message 17 stores as the tag of the details text.
            view.setOnClickListener(new TimeZoneClickListener(this));
            TextView tv;
            tv = (TextView) findViewById(R.id.device_setting_tv_tz_details);
            // The tag starts as an empty string until message 17 stores the camera's zone in it.
            tv.setTag("");
        } else {
            findViewById(R.id.device_setting_ll_timezone).setVisibility(View.GONE);
        }

        if (AppSetting.SUPPORTSETRECORDTO) {
            view = (LinearLayout) findViewById(R.id.device_setting_ll_recordto);
            view.setEnabled(mCurCameraOnline);
            view.setOnClickListener(new RecordToClickListener(this));
        } else {
            findViewById(R.id.device_setting_ll_recordto).setVisibility(View.GONE);
        }

        LinearLayout emailNotifyLayout = (LinearLayout) findViewById(R.id.device_setting_ll_emailnotify);
        emailNotifyLayout.setOnClickListener(new EmailSettingClickListener(this));

        // The e-mail row switches all alert mails of the camera on or off; the toggle only shows
        // the state, so taps on it reach the row.
        View emailView = findViewById(R.id.device_setting_rl_email);
        emailView.setOnClickListener(new EmailSwitchClickListener(this));
        tbtn_email = (ToggleButton) findViewById(R.id.device_setting_tbtn_email);
        tbtn_email.setClickable(false);
        // The e-mail toggle's state is fetched asynchronously from the notification service, and
        // the answer goes to Player1Activity$20.
        UPNSManager.isAllEmailEnabled(mCameraInfo.getSrcId(), new Player1Activity$20(this));

        // Both e-mail rows follow CameraInfo's flag here. checkDVRPlan applies the same rule again
        // after each normal check.
        if (mCameraInfo.isShowEmailNotify()) {
            emailNotifyLayout.setEnabled(true);
            emailView.setEnabled(true);
        } else {
            emailNotifyLayout.setEnabled(false);
            emailView.setEnabled(false);
        }

        // When password change is not supported, the divider line under the row is hidden along
        // with the row.
        if (!AppSetting.SUPPORTCHANGEDEVICEPASSWORD) {
            findViewById(R.id.device_setting_ll_chpwd).setVisibility(View.GONE);
            findViewById(R.id.device_setting_ll_chpwd_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.device_setting_ll_chpwd).setOnClickListener(
                    new NetworkCheckedClickListener(new Player1Activity$21(this)));
        }

        if (AppSetting.SUPPORTCHANGEWIFINETWORK) {
            // An online camera changes its Wi-Fi in ChangeWifiActivity; otherwise through the QR
            // code set-up where the build has it, or by logging in again.
            findViewById(R.id.device_setting_ll_chwifi).setOnClickListener(
                    new NetworkCheckedClickListener(new Player1Activity$22(this)));
        } else
            findViewById(R.id.device_setting_ll_chwifi).setVisibility(View.GONE);

        if (AppSetting.SUPPORTDVR) {
            controllerBar.updatePlanTitle(mCameraInfo.getDvrServiceName(), mCameraInfo.getDvrServiceId());
            findViewById(R.id.device_setting_ll_dvr).setOnClickListener(
                    new NetworkCheckedClickListener(new Player1Activity$23(this)));
        } else {
            findViewById(R.id.device_setting_ll_dvr_block).setVisibility(View.GONE);
        }

        tv_anti_flicker = (TextView) findViewById(R.id.device_setting_tv_anti_flicker);
        v_anti_flicker = findViewById(R.id.device_setting_ll_anti_flicker);
        // The details block shows the device id and MAC address. The anti-flicker row shows only
        // for one OEM, as the mode value followed by " HZ", for example "50 HZ", or as empty text
        // without modeInfo.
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

            // The update row appears only when CameraInfo reports an update and the camera is
            // online while the panel is built.
            if (mCameraInfo.isHaveUpdate() && P2pManager.isCameraOnline(mCameraInfo.getSrcId())) {
                findViewById(R.id.device_setting_ll_new).setVisibility(View.VISIBLE);
                findViewById(R.id.device_setting_ll_new).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCameraInfo != null) {
                            String srcId = mCameraInfo.getSrcId();
                            // Online status is checked again on tap, since the camera may have
                            // gone offline after the row was shown.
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

        // The LED, infrared and night-mode toggles only show the state; their rows send the
        // change, and the toggles follow the camera's answer.
        tbtn_led_detect = (ToggleButton) findViewById(R.id.device_setting_tbtn_led);
        tbtn_led_detect.setClickable(false);
        findViewById(R.id.device_setting_ll_led).setVisibility(
                AppSetting.SUPPORTLEDMODE ? View.VISIBLE : View.GONE);
        findViewById(R.id.device_setting_ll_led).setOnClickListener(
                new NetworkCheckedClickListener(new Player1Activity$25(this)));

        tbtn_infrared_detect = (ToggleButton) findViewById(R.id.device_setting_tbtn_infrared_light);
        tbtn_infrared_detect.setClickable(false);
        findViewById(R.id.device_setting_ll_infrared_light).setVisibility(
                AppSetting.SUPPORTINFRAREDLIGHTMODE ? View.VISIBLE : View.GONE);
        findViewById(R.id.device_setting_ll_infrared_light).setOnClickListener(
                new NetworkCheckedClickListener(new Player1Activity$26(this)));

        tbtn_night_detect = (ToggleButton) findViewById(R.id.device_setting_tbtn_night_mode);
        tbtn_night_detect.setClickable(false);
        // Solution 3 shows the night mode as text (off, on or auto). Every other solution shows
        // the toggle instead.
        tbtn_night_detect.setVisibility(AppSetting.APP_SOLUTION != 3 ? View.VISIBLE : View.GONE);
        tv_nightmode = (TextView) findViewById(R.id.night_mode_tv);
        findViewById(R.id.night_mode_ll_tv).setVisibility(AppSetting.APP_SOLUTION == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.device_setting_ll_night_mode).setVisibility(
                AppSetting.SUPPORTNIGHTMODE ? View.VISIBLE : View.GONE);
        // Solution 3 picks off, on or auto in a popup; other solutions flip the toggle.
        findViewById(R.id.device_setting_ll_night_mode).setOnClickListener(
                new NetworkCheckedClickListener(new Player1Activity$27(this)));

        tbtn_motion_detect = (ToggleButton) findViewById(R.id.device_setting_tbtn_motion_detect);
        tbtn_motion_detect.setClickable(false);
        final View.OnClickListener motionSwitch = new Player1Activity$28(this);
        findViewById(R.id.device_setting_ll_motion_detect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkManager.isNetworkConnected()) {
                    SystemUtils.showLongToast(Player1Activity.this,
                            getResources().getString(R.string.network_unavailable));
                    return;
                }

                if (mCurCameraOnline) {
                    // Switching motion detection off asks first; switching it on is sent at once.
                    if (tbtn_motion_detect.isChecked()) {
                        showMotionDetectDialog(tbtn_motion_detect);
                    } else {
                        motionSwitch.onClick(v);
                    }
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
        findViewById(R.id.device_setting_ll_audio_detect).setClickable(false);
        // The alerts row is hidden in every build. For one OEM it is also disabled, but it still
        // gets a dialog listener.
        v_alerts = findViewById(R.id.device_setting_ll_alerts);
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

                    // Each line shows "off" when its switch is 0, "high" at sensitivity 100, "low"
                    // at 0, and otherwise "50%". For example, motion 1 with sensitivity 50 reads
                    // as "50%".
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

                                                          // Both choices open the alerts screen, which
                                                          // shows motion and sound together and answers
                                                          // through onActivityResult (ResultActionAlerts).
                                                          if (which == 0 || which == 1) {
                                                              new Player1Activity$30(Player1Activity.this).onClick(v_alerts);
                                                          }
                                                      }
                                                  }).create();
                    dialog.show();
                }
            });
        }
        v_rotate_image = findViewById(R.id.device_setting_ll_rorate_image);
        // Rotation is offered only when the camera's PTZ feature bits allow it. The row starts
        // enabled only if the camera was already known to be online.
        if (CameraFeatureUtils.isSupportImageRotate(mCameraInfo.getPtzFeature())) {
            v_rotate_image.setEnabled(mCurCameraOnline);
            // Turns the camera image by 180 degrees after a warning that the camera restarts.
            v_rotate_image.setOnClickListener(new View.OnClickListener() {
                final View.OnClickListener rotate = new Player1Activity$31(Player1Activity.this);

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

                    rotate.onClick(view);
                }
            });
        } else {
            findViewById(R.id.device_setting_ll_rorate_image).setVisibility(View.GONE);
        }

        // Deleting asks for confirmation with an "I understand" check before deleteCamera runs.
        ((Button) findViewById(R.id.device_setting_btn_delete)).setOnClickListener(
                new NetworkCheckedClickListener(new Player1Activity$32(this)));

        // A missing modeInfo becomes an all-zero instance, so later reads of its fields do not hit
        // null.
        if (modeInfo == null)
            modeInfo = new ConfigMessage.ConfigModeInfo(0, 0, 0, 0);
        // Every per-camera row starts disabled. networkReconnect, or other code that confirms the
        // camera is online, enables them.
        updateSettingStatus(false);
    }

    /**
     * Runs a settings action only while the network is up; otherwise says the network is
     * unavailable.
     */
    final class NetworkCheckedClickListener implements View.OnClickListener {
        private final View.OnClickListener action;

        NetworkCheckedClickListener(View.OnClickListener action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            if (!NetworkManager.isNetworkConnected()) {
                SystemUtils.showLongToast(Player1Activity.this,
                        getResources().getString(R.string.network_unavailable));
                return;
            }
            action.onClick(v);
        }
    }

    /**
     * 0 is off, 1 is on and 2 is auto. Any other value gives an empty string.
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

    /**
     * Returns null unless UseSdpFile is set, and also on any read or write failure. Otherwise it
     * copies the given SDP file, or the raw template when no file is given, into lecam.sdp in the
     * app's files folder and returns that path.
     */
    final String getSdpPath(String sdpFile, String url) {
        if (AppSetting.UseSdpFile) {
            try {
                StringBuilder builder = new StringBuilder();
                BufferedReader reader;
                // The template is read as gb2312 text. The given file is read with the platform's
                // default charset through FileReader.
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

                // The same file name is used on each call, so each call writes over the same
                // lecam.sdp.
                SystemUtils.writeStringToLocal(AppSetting.AppFilesDir + "lecam.sdp", builder.toString(), false);
                return AppSetting.AppFilesDir + "lecam.sdp";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The dialog is shown only when the user switches motion detection off. Any other open dialog
     * is dismissed first, because mAlertDialog holds one dialog at a time.
     */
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
                            public void onClick(DialogInterface dialog, int id) {
                                ((ToggleButton) view).setChecked(false);
                                // The toggle is unchecked before the request is sent. The progress
                                // circle stays up until the reply from the set request hides it.
                                showProgressCircle(null, getString(R.string.connecting_message));
                                (new SetMotionDetectTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(), false)).start();
                            }
                        })
                .setNegativeButton(
                        R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {
                            // Cancel sends nothing and leaves the toggle on, and only warns that
                            // detection stays on.
                            public void onClick(DialogInterface dialog, int id) {
                                SystemUtils.showShortToast(Player1Activity.this, getString(R.string.motion_off_warning));
                            }
                        });

        mAlertDialog = confirmDialog.create();
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
    }

    /**
     * Any earlier circle is dismissed first, so one circle shows at a time. The dialog cannot be
     * cancelled, and the back key is passed to onBackPressed instead of closing it.
     */
    final void showProgressCircle(String title, String msg) {
        hideProgressCircle();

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

    /**
     * dismiss can throw when the window has already gone, for example after the activity finishes.
     * The error is logged and the field is left as it was.
     */
    final void hideProgressCircle() {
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

    /**
     * Starts or restarts the live stream. An offline camera only gets the not-connected message.
     * For an online camera, any current player and pending task are cleared before a new one is
     * requested.
     */
    final void getDeviceStream(String cameraId) {
        Log.i(TAG, "getDeviceStream start");
        mHandler.removeMessages(10013);
        // This is the same online test as in checkDVRPlan. A null map or a missing source id means
        // offline, and nothing is requested.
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

        // Any running player and any pending player task are torn down before the new one is
        // built. Only one player and one task exist at a time.
        if (mVideoPlayer != null) {
            stopPlayer();
        }
        if (getVideoPlayerTask != null) {
            Log.i(TAG, "getDeviceStream cancel old getVideoPlayerTask");
            getVideoPlayerTask.cancel();
            getVideoPlayerTask = null;
        }

        if (bFullRelay) {
            Log.i(TAG, "getDeviceStream start player via full relay");
            // In full relay the player is set up at once; Player1Activity$55 builds the relay
            // proxy and plays its URL.
            getVideoPlayerTask = new AMMFVideoPlayer$GetVideoPlayerTask(SystemUtils.getRecordDirectory(Player1Activity.this), this,
                    new Player1Activity$55(this, this));
            getVideoPlayerTask.start();
        } else {
            // Over P2P the camera is asked for its stream first. Its GetDeviceStreamCompleted
            // broadcast (Player1Activity$2) posts message 10, and the handler then gets a player
            // whose instance Player1Activity$PlayerInstanceCallback sets up.
            if (streamTask != null) {
                streamTask.stop();
                streamTask = null;
            }
            Log.i(TAG, "getDeviceStream request the stream over p2p");
            streamTask = new GetDeviceStreamTask(this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId());
            streamTask.start();
            // The camera's address from the online map is passed to RtspTransfer. The map lookup
            // above guarantees the key exists.
            String url = (String) P2pManager.onlinePeerIdMap.get(mCameraInfo.getSrcId());
            RtspTransfer.setConfig(13, url);
        }

        // While the settings panel is open the spinner stays hidden, since the video then plays
        // only in the thumbnail.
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

        Log.i(TAG, "getDeviceStream end");
    }

    private void unregisterDevice() {
        deleteCamera();
    }

    /**
     * Sizes whichever surface is showing: the main one in the live view, the thumbnail in the
     * settings panel. Errors are printed and ignored.
     */
    final void fitForCurrentSetting() {
        try {
            // Landscape uses the largest 16:9 box that fits the screen. Portrait uses the full
            // screen width.
            if (!controllerBar.isSetting) {
                if (controllerBar.isLand)
                    pureFullScreen();
                else
                    pureFitScreen();

                ViewGroup.LayoutParams params = sv_player.getLayoutParams();
                // setLayoutParams requests a new layout, and that layout fires
                // mSurfaceLayoutListener, which calls this method again. Comparing first stops the
                // loop once the size is right.
                if (params.width != mCalculatedSize[0] || params.height != mCalculatedSize[1]) {
                    params.width = mCalculatedSize[0];
                    params.height = mCalculatedSize[1];
                    sv_player.setLayoutParams(params);
                }

                // The fixed buffer size and the display rectangle are set only for a prepared
                // player. onPlayerPrepared calls this method again once the player is ready.
                if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
                    sv_player.getHolder().setFixedSize(params.width, params.height);
                    mVideoPlayer.setDisplayRect(0, 0, params.width, params.height);
                }
            } else {
                // The thumbnail path sets the display rectangle without checking that the player
                // is prepared.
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

    /**
     * Fits the video across the full short side of the screen. For example, a short side of 1080
     * gives 1080 by 607, since 1080 / 16 * 9 = 607.5 and the result is truncated. It returns false
     * only when a size is not positive.
     */
    private boolean pureFitScreen() {

        int player_width = mPlayerAspectSize[0];
        int player_height = mPlayerAspectSize[1];
        int container_width = mScreenResolution[1];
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

    /**
     * Finds the largest 16:9 box that fits the screen and then fits the video inside it. For
     * example, 1366 by 768 gives a box of 1365 by 768 and a video of 1365 by 767, after
     * truncation.
     */
    private boolean pureFullScreen() {
        int player_width = mPlayerAspectSize[0];
        int player_height = mPlayerAspectSize[1];
        int container_width = 0;
        int container_height = 0;
        // Comparing the cross products avoids division. A screen wider than 16:9, such as 2340 by
        // 1080, is limited by its height, which gives 1920 by 1080. A narrower one, such as 1920
        // by 1200, is limited by its width, which also gives 1920 by 1080.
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

            // The smaller of the two scale factors decides which side fills the box. When the
            // height scale is larger, the width fills and the height is scaled.
            if (hr > wr) {
                mCalculatedSize[0] = container_width;
                mCalculatedSize[1] = (int) (player_height * wr);
            } else {
                mCalculatedSize[1] = container_height;
                mCalculatedSize[0] = (int) (player_width * hr);
                // A width that truncation leaves 1 to 3 px short of the box is widened to the full
                // box, so no thin bar shows at the edge.
                if (container_width - mCalculatedSize[0] > 0 &&
                        container_width - mCalculatedSize[0] <= CALC_DEVIATION) {
                    mCalculatedSize[0] = container_width;
                }
            }
        }
        return isSucceed;
    }

    /**
     * Fits 16:9 into the 120 by 100 dp thumbnail. For example, at density 2.0 the box is 240 by
     * 200, the width decides, and the video is 240 by 135.
     */
    private boolean pureSettingFitScreen() {
        int player_width = mPlayerAspectSize[0];
        int player_height = mPlayerAspectSize[1];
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

    /**
     * Builds a snapshot path of the form storage root / app name / Snapshot / timestamp.jpg and
     * creates the folder if needed. It returns an empty string when storage is missing or has
     * 1048576 bytes (1 MiB) or less free, and null when the folder cannot be made.
     */
    private String getFilePath() {
        File file = Environment.getExternalStorageDirectory();
        String mPictureFilePath = "";
        boolean bMakeDir = true;
        if (!file.exists()) {
            bMakeDir = false;
        }
        if (file.getFreeSpace() <= 1048576L) {
            bMakeDir = false;
        }
        if (bMakeDir) {
            String mPictureDir = file + File.separator + SystemUtils.getAppName(this)
                    + "/Snapshot/";
            File f = new File(mPictureDir);
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    bMakeDir = false;
                }
            }
            if (bMakeDir) {
                String sDateTime = formatter.format(new Date());
                String tmpPath = sDateTime + ".jpg";
                mPictureFilePath = mPictureDir + tmpPath;
            } else {
                mPictureFilePath = null;
            }
        }
        return mPictureFilePath;
    }

    /**
     * Does nothing without a player. onPlayerPrepared calls this after sizing the surface.
     */
    private void startVideoPlayback() {
        if (mVideoPlayer != null)
            mVideoPlayer.start(1);
    }

    /**
     * Fires for both the main and the thumbnail surface. Either way the player is asked to pick up
     * its surface again, and any error is printed.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        XLog.e(TAG, "SurfaceView Changed: " + holder + " scW=" + width + " scH=" + height);
        try {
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

    /**
     * The URL is built only from P2pManager's full peer id for this camera and the current P2P
     * handle, joined by "&" after the rtpliveview scheme.
     */
    final String parseUrl(String session, String p2pHandle) {
        String rtspUrl = String.format("rtpliveview://%s&%s", P2pManager.getFullPeerIdBySrcId(mCameraInfo.getSrcId()),
                                       P2pManager.getP2pHandle()
        );
        return rtspUrl;
    }

    /**
     * Ends playback and clears the wake lock and the player fields. In P2P mode it always starts
     * SetPreviewTotalNumTask, even when there was no player, so every call reports the preview
     * count again.
     */
    final void stopPlayer() {
        Log.i(TAG, "Stop video player: start");
        mHandler.removeMessages(10013);
        if (mVideoPlayer != null) {
            mWakeLocker.clear();

            Log.i(TAG, "Stop video player: invoke thread to stop player, player = " + mVideoPlayer);
            try {
                // The stub-status broadcast with value 0 goes out only for a P2P player that had
                // rendered frames.
                if (!bFullRelay && isPlayerRendering) {
                    Intent intent = new Intent("com.DXGTech.SeeingCloud.UpdateCameraStubStatus");
                    intent.putExtra("com.DXGTech.SeeingCloud.src", mCameraInfo.getSrcId());
                    intent.putExtra("com.DXGTech.SeeingCloud.CameraStubStatus", 0);
                    sendBroadcast(intent);
                }
                // The flags are cleared before the player closes, so a late buffering event is
                // ignored by the isPlayerRendering check in onPlayerBuffering.
                isPlayerRendering = false;
                isPlayerBuffering = false;
                // The volume is muted before the close, and the relay proxy goes along with the
                // player so both are closed together. The proxy is null in P2P mode.
                mVideoPlayer.setVolume(0.0f);
                ((AMMFVideoPlayer) mVideoPlayer).closeWithProxy(mFullRelayProxy);
                mVideoPlayer = null;
                mFullRelayProxy = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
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

    /**
     * Shows the lost-connection message, hides the overlays, and disables the rows that need the
     * network and every per-camera row. networkReconnect undoes part of this.
     */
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
        // The DVR, e-mail, Wi-Fi and delete rows are disabled here and not in updateSettingStatus,
        // because they depend on the network rather than on the camera.
        findViewById(R.id.device_setting_ll_dvr).setEnabled(false);
        findViewById(R.id.device_setting_ll_emailnotify).setEnabled(false);
        findViewById(R.id.device_setting_rl_email).setEnabled(false);
        findViewById(R.id.device_setting_ll_chwifi).setEnabled(false);
        findViewById(R.id.device_setting_btn_delete).setEnabled(false);
        updateSettingStatus(false);
    }

    /**
     * The DVR, Wi-Fi and delete rows come back at once. In P2P mode the e-mail rows stay disabled
     * until checkDVRPlan applies CameraInfo's flag again.
     */
    final void networkReconnect() {
        findViewById(R.id.device_setting_ll_dvr).setEnabled(true);
        findViewById(R.id.device_setting_ll_chwifi).setEnabled(true);
        findViewById(R.id.device_setting_btn_delete).setEnabled(true);

        if (bFullRelay) {
            findViewById(R.id.device_setting_ll_emailnotify).setEnabled(true);
            findViewById(R.id.device_setting_rl_email).setEnabled(true);
        }

        // Per-camera settings are restored only after what showSettings fetches for this build
        // (device mode in solution 3, else motion detection) has loaded successfully.
        if ((AppSetting.APP_SOLUTION == 3 ? mGetDeviceModeStatus : mGetMotionDetectionStatus) == GETDEVICEINFO_SUCCESS)
            updateSettingStatus(mCurCameraOnline);
    }

    /**
     * A TimerTask cannot be scheduled twice, so any old task is cancelled and a new one is built.
     * The Timer is reused when it still exists. schedule with a period runs with a fixed delay:
     * the first run comes at once, then each run 5000 ms after the previous one.
     */
    final void startTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            // Sends message 24 (CHECKSDCARDMEMORY) from the timer thread.
            mTimerTask = new Player1Activity$RefreshTask(this);
        }

        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 0, TIMER_TASK_INTERVAL);
    }

    /**
     * Timer.cancel ends the timer's thread, and the next startTimer creates a new one.
     */
    final void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * The progress circle is shown after the task starts. The reply in Player1Activity$35 hides it
     * again.
     */
    private void setNightMode(boolean bStatus) {
        // Type 21 is night mode; Player1Activity$35 shows the camera's answer on the toggle.
        new SetDeviceOtherInfoTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(),
                21, bStatus)
                .start(new Player1Activity$35(this));
        showProgressCircle(null, getString(R.string.connecting_message));
    }

    private void setNightMode(int mode) {
        // A request for the mode already stored is skipped with no dialog. For example, asking for
        // 2 while modeInfo.nightmode is 2 only logs.
        if (modeInfo != null && modeInfo.nightmode == mode) {
            Log.i(TAG, "night mode already at status of: " + mode);
            return;
        }

        // Player1Activity$36 stores the new mode and shows it as off, on or auto.
        new SetDeviceOtherInfoTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(),
                                   21, mode)
                .start(new Player1Activity$36(this));
        showProgressCircle(null, getString(R.string.connecting_message));
    }

    /** Night mode as off (0), on (1) or auto (2), from the solution-3 popup. */
    static void setNightMode(Player1Activity activity, int mode) {
        activity.setNightMode(mode);
    }

    /** Night mode on or off, from the toggle of the other solutions. */
    static void setNightDetect(Player1Activity activity, boolean on) {
        activity.setNightMode(on);
    }

    /**
     * Sends the LED switch to the camera and shows the progress circle until the reply arrives.
     */
    final void setLedStatus(boolean bStatus) {
        // Type 19 is the LED; Player1Activity$33 shows the camera's answer on the toggle.
        new SetDeviceOtherInfoTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(),
                19, bStatus)
                .start(new Player1Activity$33(this));

        showProgressCircle(null, getString(R.string.connecting_message));
    }

    final void setInfraredLight(boolean bStatus) {
        // Type 20 is the infrared light; Player1Activity$34 shows the camera's answer.
        new SetDeviceOtherInfoTask(Player1Activity.this, P2pManager.getP2pWrapper(), mCameraInfo.getSrcId(),
                20, bStatus)
                .start(new Player1Activity$34(this));
        showProgressCircle(null, getString(R.string.connecting_message));
    }

    /**
     * Removes the camera from the cloud purchase list and the account's device file, on a
     * background thread (Player1Activity$37); the result returns to the camera list.
     */
    final void removeDeviceFromService() {
        Thread thread = new Thread(new Player1Activity$37(this));
        thread.setName("RemoveCameraFromServiceThread");
        thread.start();
    }

    /**
     * Removes the camera from the P2P account on a background thread (Player1Activity$40); on
     * success the camera list opens without it.
     */
    private void removeDeviceFromP2p() {
        Thread thread = new Thread(new Player1Activity$40(this));
        thread.setName("RemoveCameraFromP2pThread");
        thread.start();
    }

    /**
     * Downloads the account's device file, drops this camera from it and uploads it again
     * (Player1Activity$41).
     */
    final void updateConfigFileToCloud() {
        // The device file is downloaded into a config folder under the app's cache directory, and
        // the same path is passed on for the edit and upload.
        final String path = getCacheDir().getAbsolutePath() + "/config/";

        ASCManager.downloadConfigFile(this, path, "devices.xml", new Player1Activity$41(this, path));
    }

    /**
     * Re-flags the overlay window with the portrait settings, not focusable and not fullscreen,
     * and makes its content visible.
     */
    final void updateControlView() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,

                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        controllerBar.mWindowManager.updateViewLayout(controllerBar.mContentView, params);
        controllerBar.mContentView.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter, not the field of the same name, decides the state, so a caller can disable
     * every per-camera row without changing mCurCameraOnline. Talk is enabled only when the camera
     * is online and frames are rendering.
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

        // The && binds before the ||, so the spinner shows when the camera is online and either
        // nothing renders with the frozen view hidden, or the player is buffering. For example,
        // online, rendering and not buffering hides the spinner.
        if (mCurCameraOnline && (!isPlayerRendering && ll_freezed_view.getVisibility() != View.VISIBLE || isPlayerBuffering)) {
            setProgressBarVisibity(true);
        } else {
            setProgressBarVisibity(false);
        }
    }

    final void showUpdateDialog() {
        String info = getString(R.string.update_available_fw_app);
        // URL type 2 switches the message to the app-only update text. The camera's name is put
        // into the format.
        if (mCameraInfo.getCameraUpdateInfo().getUrlType() == 2) {
            info = getString(R.string.update_available_app);
        }

        // Update asks the camera list to start the firmware update (Player1Activity$53); later
        // only closes the dialog.
        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(this)
                .setTitle(getResources().getString(R.string.update_camera))
                .setMessage(String.format(info, mCameraInfo.getName()))
                .setPositiveButton(getString(R.string.update), new Player1Activity$53(this))
                .setNegativeButton(getString(R.string.update_later), new Player1Activity$52(this));
        mAlertDialog = builder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

    /**
     * Any earlier dialog is dismissed first. mNewName starts as the current name, so confirming an
     * unchanged field carries the old name.
     */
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
        // The watcher keeps mNewName trimmed and limits the name to 50 characters.
        editTextName.addTextChangedListener(new Player1Activity$42(this, editTextName));

        // Before Honeycomb the dialog layout gets a white background, so its views stay readable.
        if (SystemUtils.getVersionNO() < android.os.Build.VERSION_CODES.HONEYCOMB) {
            layout.setBackgroundColor(getResources().getColor(R.color.clr_white));
        }
        AlertDialog.Builder mDialog = UIApiUtils.createAlertBuilder(this)
                .setTitle(getResources().getString(R.string.rename)).setView(layout)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new Player1Activity$44(this, layout))
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new Player1Activity$43(this, layout));
        mAlertDialog = mDialog.create();
        mAlertDialog.setOnShowListener(new Player1Activity$45(this, editTextName));
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

    /**
     * Builds the three-field password dialog. It cannot be cancelled, so only its OK and Cancel
     * buttons close it.
     */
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

        // OK checks the three fields and keeps the dialog open on a mistake; a valid entry asks
        // the camera for its password (GetDevicePasswordTask), and the reply in
        // Player1Activity$3 sets the new one when the current one matches.
        AlertDialog.Builder mDialog = UIApiUtils.createAlertBuilder(Player1Activity.this)
                .setTitle(getResources().getString(R.string.change_password))
                .setView(layout)
                .setPositiveButton(getResources().getString(R.string.btn_ok),
                        new Player1Activity$47(this, editTextCurPassword, editTextNewPassword, editTextConfirmPassword, layout))
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new Player1Activity$46(this, layout));
        mAlertDialog = mDialog.create();
        mAlertDialog.setOnShowListener(new Player1Activity$48(this, editTextCurPassword));
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();

    }

    /**
     * Only informs the user. OK finishes this screen and restarts at login, closing all
     * activities. The dialog can be cancelled, which leaves everything as it is.
     */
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
                        finish();
                        SystemUtils.startRestartLoginAndDestroyAllActivities(Player1Activity.this);
                    }
                });
        mAlertDialog = mDialog.create();
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
    }

    final void showDVRPlanWarning(boolean hasExpired, Date exipredDate) {
        // The && binds before the ||, so a finished activity never shows the warning. On Honeycomb
        // or later the warning shows even when the screen is not visible. The date is formatted
        // with the default locale's date style.
        if (activityFinished || !isVisble() && SystemUtils.getVersionNO() < android.os.Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

        AlertDialog.Builder mDialog = UIApiUtils.createAlertBuilder(Player1Activity.this)
                .setTitle(getString(hasExpired ? R.string.dvr_expired : R.string.dvr_expired_soon_title))
                .setMessage(String.format(getString(hasExpired ? R.string.dvr_cur_expired_msg : R.string.dvr_expired_soon_msg), DateFormat.getDateInstance().format(exipredDate)))
                .setPositiveButton(getResources().getString(R.string.dvr_subscribe), new DvrPlanClickListener(this))
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        mAlertDialog = mDialog.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

    /**
     * Replaces any open dialog with a message whose only button is handled by
     * Player1Activity$FinishClickListener. The dialog cannot be cancelled. Any error while
     * building or showing it is printed, and no dialog appears.
     */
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
                            new Player1Activity$FinishClickListener(this));

            mAlertDialog = mDialog.create();
            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
