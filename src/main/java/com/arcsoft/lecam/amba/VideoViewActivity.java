/*
 * Plays one recorded video full screen, either a remote recording looked up by its source id and
 * path, or a local file path, depending on an integer type in the launching intent. onCreate reads
 * the intent, registers a screen lock and unlock receiver, takes a wake lock and calls initView,
 * which wires a SurfaceView to a MediaControllerFix whose buttons act on the RecordedVideoPlayer
 * through mPlayerControl. The player is built only once the surface exists. Its callbacks then
 * enable the controller when frames first render, fit the surface to the video's aspect ratio on a
 * retry thread, report failed opens and finish at track end. The flags activityFinished and
 * isPlayerRendering tie these callbacks, the retry thread and the lifecycle methods together.
 */
package com.arcsoft.lecam.amba;

import android.os.Build;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import com.arcsoft.homelink.database.RecordVideoDao;
import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.video.RecordedVideoPlayer;
import com.arcsoft.lecam.amba.widget.MediaControllerFix;
import com.arcsoft.lecam.amba.widget.MediaControllerFix.MediaPlayerControl;

import java.io.File;

public class VideoViewActivity extends EnsureForeActivity {
    private static final String TAG = "VideoViewActivity";

    /**
     * Dialog from the latest failed open, kept so a repeat failure replaces it and onDestroy can
     * dismiss it.
     */
    AlertDialog alertDialog;
    /**
     * Loading spinner: shown by initView and onResume, hidden once rendering starts or a recreated
     * surface reattaches an existing player.
     */
    View bufferingProgress;

    String fileToPlay;
    MediaControllerFix mediaController;

    /**
     * Record shared with the controller; for type 2 it is a fresh object holding only name and
     * path.
     */
    private RecordVideoData mInfo;
    private Uri mUri;

    private String mainTitle;

    /**
     * Held from onCreate and released and nulled in onPause.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Resume position; onPlayerPrepared seeks here only when it is above 0, so the initial -1
     * means start from the beginning.
     */
    int mPositionWhenPaused = -1;
    /**
     * Set on the first window focus change so the controller view is added only once.
     */
    private boolean isLauch = false;
    /**
     * Set when finishing or destroyed; ends any ensureFitScreen retry loop and keeps onCompletion
     * from finishing twice.
     */
    boolean activityFinished = false;
    VideoView mVideoView = null;

    /**
     * Created in surfaceCreated and closed and nulled in onPause (before rendering) or onDestroy;
     * every control method null-checks it.
     */
    RecordedVideoPlayer recordedVideoPlayer;
    /**
     * Turns true on the first rendering callback with isPlaying set and is never reset; gates the
     * buffering spinner, isPlaying() and whether onPause pauses or closes.
     */
    boolean isPlayerRendering = false;
    /**
     * Container and surface that fitScreen resizes together.
     */
    ViewGroup vg_video_parent;
    SurfaceView sv_video;

    /**
     * Display size stored long side first whatever the orientation, e.g. a 1080x1920 portrait
     * display gives {1920, 1080}.
     */
    private int[] mScreenResolution = new int[2];

    /**
     * True between a screen-off broadcast and the next user-present broadcast.
     */
    boolean mScreenLocked = false;

    /**
     *
     * 播放视频
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        // Attaches the info listener only once preparation is done, so later buffering events
        // toggle the spinner, then enables and shows the controller.
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.setOnInfoListener(mOnInfoListener);
            mediaController.setEnabled(true);
            mediaController.isPlaying = true;
            mediaController.show();
            mediaController.progressThread();
            bufferingProgress.setVisibility(View.GONE);
        }
    };

    /**
     *
     * 播放结束函数
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        // Sets the progress bar to its maximum so the ended track shows as fully played before the
        // activity closes.
        @Override
        public void onCompletion(MediaPlayer mp) {
            mediaController.mProgress.setProgress(mediaController.mProgress.getMax());

            if (!activityFinished) {
                activityFinished = true;
                VideoViewActivity.this.finish();
            }
        }
    };

    /**
     * Logs the error and returns false, which under MediaPlayer's contract lets the completion
     * listener run next.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    Log.e(TAG, "MediaPlayer.MEDIA_ERROR_SERVER_DIED");
                    break;
                default:
                    Log.e(TAG, "Error: " + what + "," + extra);
            }
            return false;
        }
    };

    /**
     * Only buffering start and end change the UI, by toggling the spinner; the other info codes
     * are just logged.
     */
    MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                bufferingProgress.setVisibility(View.VISIBLE);
                Log.e(TAG, "buffering start---------" + mVideoView.getBufferPercentage());
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                bufferingProgress.setVisibility(View.GONE);
                Log.e(TAG, "buffering end---------" + mVideoView.getBufferPercentage());
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
                Log.e(TAG, "MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING");
            } else if (what == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
                Log.e(TAG, "MediaPlayer.MEDIA_INFO_METADATA_UPDATE");
            } else if (what == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING) {
                Log.e(TAG, "MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING");
            } else if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
                Log.e(TAG, "MediaPlayer.MEDIA_INFO_UNKNOWN");
            }
            return false;
        }
    };

    /**
     * Tracks whether the screen is locked; an intent with no action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                Log.i(TAG, "User locked the screen");
                mScreenLocked = true;
            } else if (action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
                Log.i(TAG, "User unlock the screen");
                mScreenLocked = false;
            }
        }
    };

    /**
     *
     * 使视频适应屏幕（后台线程重试）
     */
    final void ensureFitScreen() {
        // Each call starts its own thread that retries fitScreen every 100 ms, up to 30 times
        // (about 3 seconds), stopping early on success or once activityFinished is set. fitScreen
        // fails while the player or controller is missing or the video size is still 0, so calls
        // made before the size is known can succeed later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "To ensure fit screen start");
                boolean success = false;
                int retry = 0;
                while (!activityFinished) {
                    if (retry >= 30) {
                        break;
                    }

                    success = fitScreen();
                    if (success) {
                        Log.i(TAG, "To ensure fit screen success");
                        break;
                    } else {
                        Log.i(TAG, "To ensure fit screen sleep and retry");
                        retry++;
                        SystemClock.sleep(100);
                    }
                }
                Log.i(TAG, "To ensure fit screen end");
            }
        }, "EnsureFitScreenThread").start();
    }

    /**
     * Copies the fields to locals first, so the null check and the later reads see the same
     * objects even if the lifecycle nulls the fields meanwhile.
     */
    final boolean fitScreen() {
        final RecordedVideoPlayer player = recordedVideoPlayer;
        final MediaControllerFix controller = mediaController;
        if (player == null || controller == null) {
            return false;
        }

        // Landscape uses the long side as width; portrait swaps the two stored sides.
        int destWidth = controller.isLand ? mScreenResolution[0]
                : mScreenResolution[1];
        int destHeight = controller.isLand ? mScreenResolution[1]
                : mScreenResolution[0];

        int videoWidth = player.getResolutionWidth();
        int videoHeight = player.getResolutionHeight();

        if (destWidth <= 0 || destHeight <= 0 || videoWidth <= 0
                || videoHeight <= 0) {
            return false;
        }

        // The computed size is written into the surface's own layout params object, which the
        // UI-thread runnable below applies.
        ViewGroup.LayoutParams layoutParams = sv_video
                .getLayoutParams();
        // kx scales by height, ky by width; the smaller one wins so the whole video fits inside
        // the screen with its aspect kept. Example: a portrait 1080x1920 screen and a 1280x720
        // video give kx 2.667 and ky 0.844, so width 1080 and height 607. A landscape 1920x1080
        // screen with the same video gives 1.5 for both, so height 1080 and width 1920.
        float kx = destHeight / (float) videoHeight;
        float ky = destWidth / (float) videoWidth;
        if (kx > ky) {
            layoutParams.width = destWidth;
            layoutParams.height = (int) (videoHeight * ky);
        } else {
            layoutParams.height = destHeight;
            layoutParams.width = (int) (videoWidth * kx);
        }

        // View changes must run on the UI thread; the runnable rechecks the player because it may
        // be closed before the runnable runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordedVideoPlayer == null) {
                    return;
                }
                ViewGroup.LayoutParams vgParams = vg_video_parent
                        .getLayoutParams();
                vgParams.width = layoutParams.width;
                vgParams.height = layoutParams.height;

                // Points the player's output at the new size, then resizes the parent before the
                // surface.
                recordedVideoPlayer.setDisplayRect(0, 0, layoutParams.width,
                        layoutParams.height);
                Log.i(TAG, String.format("setDisplayRect: 0, 0, %s, %s",
                        layoutParams.width, layoutParams.height));

                vg_video_parent.setLayoutParams(vgParams);
                sv_video.setLayoutParams(layoutParams);

                Log.i(TAG, String.format("setLayoutParams: %s, %s",
                        layoutParams.width, layoutParams.height));
            }
        });

        // True means a size was computed and the UI update posted, not that it has been applied
        // yet.
        return true;
    }

    /**
     * Removes any earlier dialog first so only one failure dialog exists.
     */
    final void showOpenFailedDlg() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        // Shows a non-cancelable dialog when isVisble() holds or getVersionNO() is at least 11;
        // otherwise only a short toast is shown and the activity stays open.
        if (isVisble() || SystemUtils.getVersionNO() >= 11) {
            alertDialog = UIApiUtils
                    .createAlertBuilder(this)
                    .setTitle(SystemUtils.getAppName(this))
                    .setMessage(
                            com.arcsoft.lecam.common.Res.string.file_open_failed)
                    .setPositiveButton(
                            getResources().getString(
                                    com.arcsoft.lecam.common.Res.string.btn_ok),

                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // Both the button and the dismiss listener call finish, so
                                    // closing the dialog by any route ends the activity.
                                    dialog.dismiss();
                                    alertDialog = null;

                                    finish();
                                }
                            }).create();

            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            Toast.makeText(
                    this,
                    getResources().getString(
                            com.arcsoft.lecam.common.Res.string.file_open_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *
     * 初始化播放界面
     */
    public void initView() {
        // The VideoView is hidden; playback draws on the SurfaceView instead.
        findViewById(com.arcsoft.lecam.common.Res.id.video_view).setVisibility(
                View.GONE);
        vg_video_parent = (ViewGroup) findViewById(com.arcsoft.lecam.common.Res.id.video_view_ll_video);
        sv_video = (SurfaceView) findViewById(com.arcsoft.lecam.common.Res.id.video_view_sv_video);

        SurfaceHolder holder = sv_video.getHolder();
        // The callback is registered before the surface exists, so surfaceCreated is what builds
        // the player.
        holder.addCallback(surfaceCallback);
        holder.setFormat(SystemUtils.getSurfacePixelFormat());
        holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        // The controller drives playback through mPlayerControl and stays disabled until rendering
        // starts.
        mediaController = new MediaControllerFix(this);
        mediaController.setMediaPlayer(mPlayerControl);
        mediaController
                .setAnchorView(findViewById(com.arcsoft.lecam.common.Res.id.video_player_layout));
        mediaController.mInfo = mInfo;
        mediaController.mMainTitle.setText(mainTitle);
        mediaController.setEnabled(false);

        // Initial isLand comes from comparing the display's current width and height, while
        // mScreenResolution keeps the long side first either way.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = dm.widthPixels;
        int h = dm.heightPixels;

        if (h > w) {
            // 竖屏
            mediaController.isLand = false;
            mScreenResolution[0] = h;
            mScreenResolution[1] = w;
        } else {
            // 横屏
            mediaController.isLand = true;
            mScreenResolution[0] = w;
            mScreenResolution[1] = h;
        }

        bufferingProgress = findViewById(com.arcsoft.lecam.common.Res.id.playerbar_progressbar);
        bufferingProgress.setVisibility(View.VISIBLE);
    }

    /**
     *
     * Surface回调，创建播放器并设置显示
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        // Logs only; resizing is done by fitScreen, not here.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
            Log.i(TAG, String.format("surface chagned: %s, %s, %s, %s",
                    holder, format, width, height));

            if (recordedVideoPlayer != null) {
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "surface created: " + holder);

            // The first surface builds the player and opens the source asynchronously, which leads
            // to onPlayerPrepared. A later surface, after onPause paused rather than closed the
            // player, only reattaches the display and restarts progress updates.
            if (recordedVideoPlayer == null) {
                recordedVideoPlayer = new RecordedVideoPlayer(playbackCallback);
                recordedVideoPlayer.setSurface(holder);

                Log.i(TAG, "set url: " + fileToPlay);
                // Timing marks: step 2 just before opening, step 3 when rendering is reported.
                StatisticUtils
                        .setTime(
                                com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType.PlayRecordedVideo,
                                com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep.Step2);
                recordedVideoPlayer.setDataSourceAsync(fileToPlay);
            } else {
                bufferingProgress.setVisibility(View.GONE);
                recordedVideoPlayer.setDisplay(holder);
                mediaController.progressThread();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "surface destroyed: " + holder);
        }
    };

    /**
     * Callbacks from the player; they update the spinner and controller, resize via
     * ensureFitScreen and finish the activity at track end.
     */
    IXPlayer$IPlaybackCallback playbackCallback = new IXPlayer$IPlaybackCallback() {
        @Override
        public void onPlayerBuffering(IXPlayer player, boolean isBuffering) {
            Log.i(TAG, String.format(
                    "IPlaybackCallback onPlayerBuffering: %s, %s", player,
                    isBuffering));

            // Buffering reports are ignored until rendering starts, since the spinner is already
            // visible from initView or onResume.
            if (isPlayerRendering) {
                if (isBuffering) {
                    bufferingProgress.setVisibility(View.VISIBLE);
                } else {
                    bufferingProgress.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPlayerPrepared(IXPlayer player) {
            Log.i(TAG, "IPlaybackCallback onPlayerPrepared: " + player);

            // Fits the screen, then either seeks to the saved position or starts with the argument
            // 0.
            if (player != null) {
                ensureFitScreen();

                if (mPositionWhenPaused > 0 && recordedVideoPlayer != null) {
                    recordedVideoPlayer.seek(mPositionWhenPaused);
                } else {
                    player.start(0);
                }
            }
        }

        @Override
        public void onPlayerRendering(IXPlayer player, boolean isPlaying) {
            StatisticUtils
                    .setTime(
                            com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType.PlayRecordedVideo,
                            com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep.Step3);

            Log.i(TAG, String.format(
                    "IPlaybackCallback onPlayerRendering: %s, %s", player,
                    isPlaying));

            // Only a report with isPlaying true acts: hide the spinner, mark rendering, refit and
            // enable the controller.
            if (isPlaying) {
                bufferingProgress.setVisibility(View.GONE);
                isPlayerRendering = true;

                if (player != null) {
                    ensureFitScreen();
                }

                mediaController.setEnabled(true);
                mediaController.isPlaying = true;
                mediaController.show();
                mediaController.progressThread();
            }
        }

        @Override
        public void onPlayerStatusChanged(IXPlayer player, int newStatus) {
            Log.i(TAG, String.format(
                    "IPlaybackCallback onPlayerStatusChanged: %s, %s", player,
                    newStatus));
        }

        @Override
        public void onPlayerStatusChanged(IXPlayer player, int newStatus,
                int errorCode) {
            Log.i(TAG, String.format(
                    "IPlaybackCallback onPlayerStatusChanged: %s, %s, %s",
                    player, newStatus, errorCode));

            // A new status of 0 in this three-argument form is handled as an open failure.
            if (newStatus == 0) {
                showOpenFailedDlg();
            }
        }

        @Override
        public void onPlayerTrackEnd(IXPlayer player) {
            Log.i(TAG, "IPlaybackCallback onPlayerTrackEnd: " + player);

            // The flag is set before finishing so retry threads stop.
            activityFinished = true;
            VideoViewActivity.this.finish();
        }

        @Override
        public void onPlayerVideoSize(IXPlayer player) {
            // Refits whenever the player reports a video size.
            ensureFitScreen();
        }
    };

    /**
     *
     * 设置MediaControllerFix控制器按钮
     */
    private MediaPlayerControl mPlayerControl = new MediaPlayerControl() {

        // Every capability depends only on the player existing; the numeric getters return 0
        // without one.
        @Override
        public boolean canPause() {
            return recordedVideoPlayer != null;
        }

        @Override
        public boolean canSeekBackward() {
            return recordedVideoPlayer != null;
        }

        @Override
        public boolean canSeekForward() {
            return recordedVideoPlayer != null;
        }

        @Override
        public int getBufferPercentage() {
            return (recordedVideoPlayer != null) ? recordedVideoPlayer
                    .buffered() : 0;
        }

        @Override
        public int getCurrentPosition() {
            return (recordedVideoPlayer != null) ? recordedVideoPlayer
                    .position() : 0;
        }

        @Override
        public int getDuration() {
            return (recordedVideoPlayer != null) ? recordedVideoPlayer
                    .duration() : 0;
        }

        @Override
        public boolean isPlaying() {
            // Also requires the rendering flag, so the controller sees not-playing until the first
            // frame is reported.
            return recordedVideoPlayer != null && isPlayerRendering
                    && recordedVideoPlayer.isPlaying();
        }

        @Override
        public void pause() {
            if (recordedVideoPlayer != null) {
                recordedVideoPlayer.pause();
            }
        }

        @Override
        public void seekTo(int pos) {
            Log.i("CheckPosition", "try seek to: " + pos);

            if (recordedVideoPlayer != null) {
                recordedVideoPlayer.seek(pos);
            } else {
                Log.i("CheckPosition", "player is null");
            }
        }

        @Override
        public void start() {
            if (recordedVideoPlayer != null) {
                // Passes the same argument 0 that onPlayerPrepared uses when there is no saved
                // position.
                recordedVideoPlayer.start(0);
            }
        }

    };

    /**
     *
     * 横竖屏转换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Updates isLand for the new orientation, shows the controller and refits using the stored
        // long and short sides; any other orientation value changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "current orientation: LANDSCAPE");
            mediaController.isLand = true;

            mediaController.show();
            ensureFitScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i(TAG, "current orientation: PORTRAIT");
            mediaController.isLand = false;

            mediaController.show();
            ensureFitScreen();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     *
     * 程序建立时执行函数
     */
    @Override
    public void onCreate(Bundle icicle) {
        // Window flags and the no-title feature are set before super.onCreate and setContentView,
        // because requestWindowFeature must come before content is added.
        Log.i(TAG, "onCreate start");

        getWindow().getAttributes().format = PixelFormat.RGBA_8888;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(lp);
        super.onCreate(icicle);

        setContentView(com.arcsoft.lecam.common.Res.layout.videoview);
        // Type 0 selects a remote record, type 2 a local path; any other value throws.
        int type = getIntent().getIntExtra("com.DXGTech.SeeingCloud.userdeftype", 0);
        if (type == 0) {
            String originPath = (String) getIntent().getCharSequenceExtra(
                    "com.DXGTech.SeeingCloud.path");
            String nasId = (String) getIntent().getCharSequenceExtra(
                    "com.DXGTech.SeeingCloud.src");
            mainTitle = (String) getIntent().getCharSequenceExtra(
                    "com.DXGTech.SeeingCloud.Title");

            mInfo = MediaQuery.findRecordVideo(this, nasId, originPath);
            if (mInfo == null) {
                activityFinished = true;
                finish();
            }

            // The URL is built from the cloud token and the record; mUri keeps the bare URL while
            // fileToPlay gets the scheme prefix.
            String url = RecordVideoDao.buildUrl(ASCManager.token, mInfo,
                    true);
            mUri = Uri.parse(url);
            fileToPlay = "ipcamera://" + url;
        } else if (type == 2) {
            mainTitle = getIntent().getStringExtra("com.DXGTech.SeeingCloud.Title");
            fileToPlay = getIntent().getStringExtra("com.DXGTech.SeeingCloud.path");
            mUri = Uri.fromFile(new File(fileToPlay));

            // A local file gets a minimal record so the controller has a name and path.
            mInfo = new RecordVideoData();
            mInfo.setName(mainTitle);
            mInfo.setPath(fileToPlay);
        } else {
            throw new IllegalArgumentException("Invalid User Intent Data Type");
        }

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerAppReceiver(receiver, filter);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright; ON_AFTER_RELEASE lets it stay on
        // briefly after release.
        mWakeLock = pm
                .newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                | PowerManager.ON_AFTER_RELEASE,
                        this.getClass().getName());

        mWakeLock.acquire();

        // Runs after mInfo and mainTitle are set, because initView passes both to the controller.
        initView();
        Log.i(TAG, "onCreate end");
    }

    /**
     *
     * 程序退出时执行函数
     */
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

    /**
     * Sets activityFinished first so retry threads exit, then closes and nulls the controller and
     * player so late callbacks and runnables find null.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy start");

        activityFinished = true;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        if (mediaController != null) {
            mediaController.close();
            mediaController = null;
        }

        if (recordedVideoPlayer != null) {
            recordedVideoPlayer.close();
            recordedVideoPlayer = null;
        }

        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        Log.i(TAG, "onDestroy end");
        super.onDestroy();
    }

    /**
     *
     * 程序暂停时执行函数
     */
    @Override
    protected void onPause() {
        // Once rendering, playback is only paused so the player survives for the next surface;
        // before that the player is closed so the next surfaceCreated reopens from scratch.
        Log.i(TAG, "onPause start");

        if (isPlayerRendering) {
            mediaController.doPause();
        } else if (recordedVideoPlayer != null) {
            recordedVideoPlayer.close();
            recordedVideoPlayer = null;
        }

        // Cleared again in onResume.
        mediaController.closeFlag = true;
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

        Log.d(TAG, "OnStop: mPositionWhenPaused = " + mPositionWhenPaused);
        Log.i(TAG, "onPause end");

        super.onPause();
    }

    /**
     *
     * 程序重新开始时执行函数
     */
    @Override
    protected void onResume() {
        Log.i(TAG, "onResume start");

        // The spinner stays up until rendering or a reattached surface hides it.
        bufferingProgress.setVisibility(View.VISIBLE);
        mediaController.closeFlag = false;

        if (!mScreenLocked) {
        }

        Log.i(TAG, "onResume end");
        super.onResume();
    }

    /**
     *
     * 程序开始是执行的函数
     */
    @Override
    public void onStart() {
        // Logs only and defers to the superclass.
        Log.i(TAG, "onStart start");
        Log.i(TAG, "onStart end");
        super.onStart();
    }

    /**
     *
     *
     * 当TouchScreen时的响应
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // In landscape, lifting a finger toggles the controller; returns false so the event is
        // never marked consumed.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mediaController.isLand) {
                    if (!mediaController.isShowing()) {
                        mediaController.show();
                    } else {
                        mediaController.hide();
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * On the first focus change, whether gained or lost, the controller view is added and shown
     * once.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!isLauch) {
            mediaController.addView();
            mediaController.show();
            isLauch = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
