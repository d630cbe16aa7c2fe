/*
 * Builds and drives the control overlay of the live player. The constructor inflates the bar
 * layout and adds it to the window manager as a full-screen, non-focusable, translucent
 * application window. It then wires each control according to the AppSetting feature flags and the
 * camera's PTZ feature bits, and calls show(). Visibility timing is not kept here but in the
 * activity's handler: show, hide, showToolsBar, hideToolsBar, showTopTips and the PTZ exits post
 * or cancel its messages 2, 3, 20 and 22. Camera commands go out as tasks over the P2P wrapper,
 * keyed by the camera's source id, with callbacks that take this controller. close() must follow
 * to take the overlay out of the window manager again.
 */
package com.arcsoft.lecam.amba;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.DeviceServiceQueryTask;
import com.arcsoft.lecam.amba.setting.GetPatrolStatusTask;
import com.arcsoft.lecam.amba.setting.GetTimeZoneTask;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.amba.utils.CameraFeatureUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.widget.LayoutForTouch;
import com.arcsoft.lecam.amba.widget.LayoutForTouch$ITouchListener;

/**
 * Every listener built in initController and initPtzViews receives this controller as its first
 * argument.
 */
public class Player1Activity$MediaPlayerController {
    final View mContentView;                          // 视频播放控制栏视图
    RelativeLayout rl_toolbar;                               // 底部 toolbar 操控
    ViewGroup rl_actionbar;                             //  actionbar 操控
    /**
     * hideToolsBar acts only while this is true; both showToolsBar and hideToolsBar leave it true.
     */
    boolean mAllowSetVisibility;
    /**
     * Selects the landscape branch: showToolsBar fades the bars in and schedules an auto-hide, and
     * hideToolsBar does nothing unless this is true. Starts false.
     */
    boolean isLand;
    /**
     * While true, hideToolsBar is skipped and the portrait branch of showToolsBar leaves the
     * action bar alone.
     */
    public boolean isSetting;
    /**
     * hidePtzViews leaves the PTZ panel only when this is true, and clears it.
     */
    public boolean isPtzSetting;                        //正在使用云台
    /**
     * Records the last showToolsBar or hideToolsBar call, not whether a fade has finished.
     */
    boolean mCurToolBarVisible;                  //底部toolbar 是否可见
    /**
     * setAudioTalkEnable sets it to enable && AppSetting.ENABLEAUDIOTALK.
     */
    public boolean mProcessAudioTalkEvent;       //是否处理调用者对对讲按钮的Enable事件

    TextView mRecordingTimeView;

    ImageButton btn_ptz;                                              //云台
    ImageButton btn_screenshot;                                       //截屏
    ToggleButton btn_record;                                           //立即拍摄
    ToggleButton btn_voice;                                            //静音
    ToggleButton btn_talk;                                               //对讲

    /**
     * The PTZ panel's back handler and hidePtzViews call showPrevious on it to return from the PTZ
     * panel to the main bar.
     */
    ViewSwitcher vs_main_switcher;

    View ll_top_tips;                   //截屏后的提示动画，tv
    TextView tv_top_tips;

    float volumeBeforeAudioTalk;
    /**
     * The running patrol-status query or null; it is kept so stopCheckIsPatrolling can cancel it.
     */
    GetPatrolStatusTask checkPatrolTask;
    /**
     * Registered on the touch container in the constructor and unregistered in close(); both calls
     * must use this same instance.
     */
    private LayoutForTouch$ITouchListener barTouchListener;
    WindowManager mWindowManager;
    private LayoutForTouch touchCtrl;
    final Player1Activity player;
    /** The same activity as player; the listener classes of this bar read it under this name. */
    final Player1Activity activity;

    public Player1Activity$MediaPlayerController(Player1Activity player) {
        this.player = player;
        this.activity = player;
        this.mAllowSetVisibility = true;
        this.isLand = false;
        this.isSetting = false;
        this.isPtzSetting = false;
        this.mCurToolBarVisible = false;
        this.mProcessAudioTalkEvent = false;
        this.volumeBeforeAudioTalk = 1.0f;
        this.checkPatrolTask = null;
        this.barTouchListener = new Player1Activity$MediaPlayerController$TouchHandler(this);

        LayoutInflater inflater = LayoutInflater.from(player);
        // Inflated with no parent, so its layout params come from the window manager call below,
        // not from a parent view group.
        mContentView = inflater.inflate(R.layout.player1bar, null);

        mWindowManager = (WindowManager) player.getSystemService(Context.WINDOW_SERVICE);
        // MATCH_PARENT both ways covers the activity's window; FLAG_NOT_FOCUSABLE leaves key input
        // with the activity, and TRANSLUCENT lets the video show through transparent parts of the
        // bar.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, PixelFormat.TRANSLUCENT);
        // From here the view belongs to a window; close() must remove it, or the finishing
        // activity leaks that window.
        mWindowManager.addView(mContentView, params);

        touchCtrl = (LayoutForTouch)mContentView.findViewById(R.id.player1bar_viewcontainer);
        touchCtrl.registerListener(barTouchListener);

        // initController needs the inflated view and player.mCameraInfo; show() then posts message
        // 2 to the activity's handler to display the bars.
        initController();
        show();
    }

    final void checkIsPatrolling() {
        // PatrolStatusCallback receives the answer; keeping the task lets stopCheckIsPatrolling
        // cancel it.
        checkPatrolTask = new GetPatrolStatusTask(P2pManager.getP2pWrapper(), player.mCameraInfo.getSrcId());
        checkPatrolTask.start(new PatrolStatusCallback(this));
    }

    /**
     * 显示提示后置灯动画消失,移除所有动画
     *
     * @param audioLightView
     */
    final void hideAudioTips(final View llDialog, final View view, final View audioLightView) {
        // The hide runs as a chain: the light fades out in 50 ms, its end callback starts a 150 ms
        // horizontal collapse of the message view, and that end callback sets all three views
        // GONE, about 200 ms in all.
        UIApiUtils.dropViewAnimation(audioLightView);
        UIApiUtils.dropViewAnimation(view);

        // The four-argument ScaleAnimation pivots at the view's left edge, so the width shrinks
        // toward the left while the height stays at 1.0.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F);
        scaleAnim.setDuration(150L);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                audioLightView.setVisibility(View.GONE);
                llDialog.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0F, 0.0F);
        alphaAnim.setDuration(50L);

        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                audioLightView.setVisibility(View.GONE);

                view.startAnimation(scaleAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        // All three are made visible first, so the fade and the collapse start from a shown state
        // whatever the caller left.
        llDialog.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        audioLightView.setVisibility(View.VISIBLE);
        audioLightView.startAnimation(alphaAnim);
    }

    private void initController() {
        vs_main_switcher = (ViewSwitcher) this.mContentView.findViewById(R.id.player1bar_vs_main);

        rl_toolbar = (RelativeLayout) this.mContentView.findViewById(R.id.player1bar_toolbar);
        rl_actionbar = (ViewGroup) this.mContentView.findViewById(R.id.player_actionbar);
        // The action bar starts INVISIBLE and keeps its space in the layout; showToolsBar decides
        // later whether to show it.
        rl_actionbar.setVisibility(View.INVISIBLE);

        /*--------------------------底部 toolbar -----------------------------------------*/
        btn_voice = (ToggleButton) this.mContentView.findViewById(R.id.voice);
        btn_screenshot = (ImageButton) this.mContentView.findViewById(R.id.screenshot);
        btn_record = (ToggleButton) this.mContentView.findViewById(R.id.record);
        mRecordingTimeView = (TextView) this.mContentView.findViewById(R.id.recording_time);
        if (AppSetting.SUPPORTSETMUTE) {
            SharedPreferences sp = this.player
                    .getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
            // The saved mute state is applied before the listener is attached, so restoring it
            // does not run the listener; with no saved value the button stays unchecked.
            boolean mute = sp.getBoolean("LivePreviewMute", false);
            if (mute)
                btn_voice.setChecked(true);
            btn_voice.setOnCheckedChangeListener(new Player1Activity$MediaPlayerController$2(this));
        } else {
            this.mContentView.findViewById(R.id.player1bar_rl_voice).setVisibility(View.GONE);
        }

        if (AppSetting.SUPPORTAUDIOTALK) {
            final View llTip = this.mContentView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            final ImageView audioView = (ImageView) this.mContentView.findViewById(R.id.player1bar_iv_audio_laoding);
            final ImageView audioLastView = (ImageView) this.mContentView.findViewById(R.id.player1bar_iv_audio_light);
            final View v = this.mContentView.findViewById(R.id.player1bar_v_msg_bg);
            final TextView tvMessage = (TextView) this.mContentView.findViewById(R.id.player1bar_tv_audio_talk_msg);

            this.btn_talk = (ToggleButton) this.mContentView.findViewById(R.id.player1bar_tb_talk);
            // The talk button starts disabled, unclickable and unchecked; setAudioTalkEnable can
            // enable it later, but it is not made clickable here.
            btn_talk.setEnabled(false);
            btn_talk.setClickable(false);
            btn_talk.setChecked(false);
            // Checking the button starts the audio talker of the relay proxy and shows the tips;
            // the proxy's state changes come back through TalkStateCallback.
            btn_talk.setOnCheckedChangeListener(new Player1Activity$MediaPlayerController$4(this, tvMessage, llTip, v,
                    audioView, audioLastView, new TalkStateCallback(this, tvMessage)));

            // Talking lasts while the talk area is held: a press posts message 21 (start talk), a
            // release or cancel stops it.
            this.mContentView.findViewById(R.id.player1bar_rl_talk)
                    .setOnTouchListener(new Player1Activity$MediaPlayerController$5(this));
        } else {
            this.mContentView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
        }

        if (AppSetting.SUPPORTSNAPSHOT) {
            // Sound id 1 is bound to the shutter sound. The top tip views are looked up only in
            // this branch, which is why showTopTips and hideTopTips test ll_top_tips for null.
            SoundManager sm = SoundManager.getInstance(this.player);
            sm.addSound(1, R.raw.snapshutter);
            this.ll_top_tips = this.mContentView.findViewById(R.id.player1bar_ll_top_tips);
            this.tv_top_tips = (TextView) this.mContentView.findViewById(R.id.player1bar_tv_tips);
            this.mContentView.findViewById(R.id.player1bar_ll_snapshot).setOnTouchListener(new Player1Activity$MediaPlayerController$6(this));
        } else {
            this.mContentView.findViewById(R.id.player1bar_rl_screenshot).setVisibility(View.GONE);
        }

        if (AppSetting.SUPPORTMANUALRECORD) {
            this.btn_record.setOnCheckedChangeListener(new Player1Activity$MediaPlayerController$7(this));
        } else {
            this.mContentView.findViewById(R.id.player1bar_rl_manual_record).setVisibility(View.GONE);
        }

        if (AppSetting.SUPPORTEMERGENCYCALL) {
            this.mContentView.findViewById(R.id.player1bar_ib_dial).setOnClickListener(new Player1Activity$MediaPlayerController$8(this));
        } else {
            this.mContentView.findViewById(R.id.player1bar_rl_dial).setVisibility(View.GONE);
        }

        // The PTZ entry needs both the app flag and the camera's PTZ bit; otherwise its whole row
        // is removed from the layout.
        if (AppSetting.SUPPORTPTZSETTING
                && CameraFeatureUtils.isSupportPTZ(this.player.mCameraInfo.getPtzFeature())) {
            this.btn_ptz = (ImageButton) this.mContentView.findViewById(R.id.player1bar_ib_ptz);
            this.btn_ptz.setOnClickListener(new Player1Activity$MediaPlayerController$9(this));
        } else {
            this.mContentView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.GONE);
        }

        // SUPPORTACTIONBAR is a static AppSetting flag. When no toolbar feature is on it is
        // cleared for the rest of the process, and later controllers see false too, since nothing
        // here sets it back.
        if (!(AppSetting.SUPPORTSETMUTE
                || AppSetting.SUPPORTSNAPSHOT
                || AppSetting.SUPPORTMANUALRECORD
                || AppSetting.SUPPORTEMERGENCYCALL || (AppSetting.SUPPORTPTZSETTING && this.player.mCameraInfo
                .getPtzFeature() > 0)))
            AppSetting.SUPPORTACTIONBAR = false;
        /*--------------------------顶部 actionbar -----------------------------------------*/
        ((LinearLayout) mContentView.findViewById(R.id.player1bar_back_logo)).setOnClickListener(new Player1Activity$MediaPlayerController$FinishClickListener(this));
        // The title, zoom text and refresh views found here are stored into the activity's own
        // fields rather than this controller's.
        this.player.tv_title = ((TextView) mContentView.findViewById(R.id.player1bar_maintitle));
        this.player.tv_title.setText(this.player.mCameraInfo.getName());

        final View v = mContentView.findViewById(R.id.player1bar_btn_setting);
        v.setOnClickListener(new Player1Activity$MediaPlayerController$11(this, v));
        this.player.zoomPercentText = (TextView) this.mContentView.findViewById(R.id.player1bar_text_zoompercent);
        // With 0 and 0 the zoom text is shown, runs a 250 ms animation that stays transparent, and
        // ends GONE, so it starts hidden.
        setAlpha(this.player.zoomPercentText, 0, 0);
        this.player.ll_refresh = ((LinearLayout) mContentView.findViewById(R.id.player1bar_ll_refresh));
        this.player.ll_refresh.setOnClickListener(new Player1Activity$MediaPlayerController$12(this));

        this.initPtzViews(mContentView);
    }

    private void initPtzViews(final View v) {
        // Each PTZ control is wired only when the camera's feature bits report it; otherwise its
        // row or button goes GONE but stays in the tree, so setPtzButtonsEnabled still finds it.
        this.player.ptzMessage = (TextView) v.findViewById(R.id.player_ptz_message);
        v.findViewById(R.id.player1bar_ll_ptz_back_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same steps as hidePtzViews plus show(), but without its isPtzSetting test:
                // message 22 is cancelled and the switcher returns to the main bar.
                show();
                isPtzSetting = false;
                player.mHandler.removeMessages(22);
                vs_main_switcher.showPrevious();
                player.setProgressBarVisibity(player.mIsShowPro);
            }
        });

        // Reset and patrol share one row and one feature test, so they appear or vanish together.
        if (CameraFeatureUtils.isSupportLensPatrol(this.player.mCameraInfo.getPtzFeature())) {
            v.findViewById(R.id.player1bar_ll_ptz_reset).setOnClickListener(new Player1Activity$MediaPlayerController$14(this, v));
            v.findViewById(R.id.player1bar_ll_ptz_patrol).setOnClickListener(new Player1Activity$MediaPlayerController$15(this, v));

        } else {
            v.findViewById(R.id.player1bar_rl_ptz_patrol_reset).setVisibility(View.GONE);
        }

        // Flip and mirror use the same feature test, so the camera either gets both controls or
        // neither.
        if (CameraFeatureUtils.isSupportImageFlipMirror(this.player.mCameraInfo.getPtzFeature())) {
            v.findViewById(R.id.player1bar_ib_ptz_flip).setOnClickListener(new Player1Activity$MediaPlayerController$16(this, v));
        } else {
            v.findViewById(R.id.player1bar_rl_ptz_flip).setVisibility(View.GONE);
        }
        if (CameraFeatureUtils.isSupportImageFlipMirror(this.player.mCameraInfo.getPtzFeature())) {
            v.findViewById(R.id.player1bar_ib_ptz_mirror).setOnClickListener(new Player1Activity$MediaPlayerController$17(this, v));
        } else {
            v.findViewById(R.id.player1bar_rl_ptz_mirror).setVisibility(View.GONE);
        }

        // Pan covers all four arrows; here the buttons themselves are hidden, not a containing row
        // as for the other features.
        if (CameraFeatureUtils.isSupportLensPan(this.player.mCameraInfo.getPtzFeature())) {
            v.findViewById(R.id.player1bar_ib_ptz_left).setOnClickListener(new Player1Activity$MediaPlayerController$18(this, v));
        } else {
            v.findViewById(R.id.player1bar_ib_ptz_left).setVisibility(View.GONE);
        }

        if (CameraFeatureUtils.isSupportLensPan(this.player.mCameraInfo.getPtzFeature())) {
            v.findViewById(R.id.player1bar_ib_ptz_right).setOnClickListener(new Player1Activity$MediaPlayerController$19(this, v));
        } else {
            v.findViewById(R.id.player1bar_ib_ptz_right).setVisibility(View.GONE);
        }

        if (CameraFeatureUtils.isSupportLensPan(this.player.mCameraInfo.getPtzFeature())) {
            v.findViewById(R.id.player1bar_ib_ptz_up).setOnClickListener(new Player1Activity$MediaPlayerController$20(this, v));
        } else {
            v.findViewById(R.id.player1bar_ib_ptz_up).setVisibility(View.GONE);
        }

        if (CameraFeatureUtils.isSupportLensPan(this.player.mCameraInfo.getPtzFeature())) {
            v.findViewById(R.id.player1bar_ib_ptz_down).setOnClickListener(new PtzMoveDownClickListener(this, v));
        } else {
            v.findViewById(R.id.player1bar_ib_ptz_down).setVisibility(View.GONE);
        }

        // Zoom in and zoom out both follow the lens-zoom bit, and each hides its own row.
        if (CameraFeatureUtils.isSupportLensZoom(this.player.mCameraInfo.getPtzFeature())) {
            v.findViewById(R.id.player1bar_ib_ptz_zoom_in).setOnClickListener(new PtzZoomInClickListener(this, v));
        } else {
            v.findViewById(R.id.player1bar_rl_ptz_zoom_in).setVisibility(View.GONE);
        }

        if (CameraFeatureUtils.isSupportLensZoom(this.player.mCameraInfo.getPtzFeature())) {
            v.findViewById(R.id.player1bar_ib_ptz_zoom_out).setOnClickListener(new PtzZoomOutClickListener(this, v));
        } else {
            v.findViewById(R.id.player1bar_rl_ptz_zoom_out).setVisibility(View.GONE);
        }
    }

    /**
     * Takes int alphas, so only fully transparent or fully opaque ends are possible. The end
     * callback sets VISIBLE for 1 and GONE for 0 and leaves any other value alone. Example:
     * setAlpha(view, 1, 0) fades out over 250 ms and ends GONE.
     */
    private void setAlpha(final View view, final int alpha1, final int alpha2) {
        // Made visible first, since a GONE view is not drawn and its animation would not show.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnim = new AlphaAnimation(alpha1, alpha2);
        alphaAnim.setDuration(250L);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (alpha2) {
                    case 1:
                        view.setVisibility(View.VISIBLE);
                        break;

                    case 0:
                        view.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        view.startAnimation(alphaAnim);
    }

    /***
     * 设置巡航状态
     *
     * @param v
     */
    final void setPatrol(final View v) {
        // Every PTZ control is disabled and any patrol-status query is cancelled before the patrol
        // command goes out, so no further PTZ button can be pressed while the command is pending.
        setPtzButtonsEnabled(v, false);
        stopCheckIsPatrolling();
        this.player.SendPtzMessage();
        // Toggles the lens patrol; PatrolStartCompletedCallback re-enables the buttons and shows
        // the new state.
        new SetPtzConfigTask(null, P2pManager.getP2pWrapper(), this.player.mCameraInfo.getSrcId(),
                SetPtzConfigTask.PTZ_TYPE_PATROL, 0, new PatrolStartCompletedCallback(this, v)).start();
    }

    /**
     * Touches all ten PTZ controls whatever the feature bits, which works because hidden ones
     * remain in the layout; view is the root passed to the PTZ listeners.
     */
    final void setPtzButtonsEnabled(View view, boolean enabled) {
        view.findViewById(R.id.player1bar_ll_ptz_reset).setEnabled(enabled);
        view.findViewById(R.id.player1bar_ll_ptz_patrol).setEnabled(enabled);
        view.findViewById(R.id.player1bar_ib_ptz_flip).setEnabled(enabled);
        view.findViewById(R.id.player1bar_ib_ptz_mirror).setEnabled(enabled);
        view.findViewById(R.id.player1bar_ib_ptz_left).setEnabled(enabled);
        view.findViewById(R.id.player1bar_ib_ptz_right).setEnabled(enabled);
        view.findViewById(R.id.player1bar_ib_ptz_up).setEnabled(enabled);
        view.findViewById(R.id.player1bar_ib_ptz_down).setEnabled(enabled);
        view.findViewById(R.id.player1bar_ib_ptz_zoom_in).setEnabled(enabled);
        view.findViewById(R.id.player1bar_ib_ptz_zoom_out).setEnabled(enabled);
    }

    /**
     * 显示音达到不同提示后灯提示动画
     *
     * @param audioLightView
     */
    final void showAudioTips(final View llDialog, final View view, final View audioLightView) {
        // The reverse of hideAudioTips: the light is set GONE, the message view widens from its
        // left edge over 150 ms, and that end callback starts the 50 ms light fade-in.
        UIApiUtils.dropViewAnimation(audioLightView);
        UIApiUtils.dropViewAnimation(view);

        AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
        alphaAnim.setDuration(50L);

        ScaleAnimation scaleAnim = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F);
        scaleAnim.setDuration(150L);

        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                audioLightView.startAnimation(alphaAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        llDialog.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        audioLightView.setVisibility(View.GONE);
        view.startAnimation(scaleAnim);
    }

    /**
     * stop the patrol status check
     */
    final void stopCheckIsPatrolling() {
        // Does nothing when no query is held; otherwise cancels it and drops the reference, so a
        // second call does nothing.
        if (this.checkPatrolTask != null) {
            this.checkPatrolTask.cancel(true);
            this.checkPatrolTask = null;
        }
    }

    /**
     * Returns false for a touch inside either bar and true elsewhere. Coordinates must be screen
     * coordinates, since both bars are located with getLocationOnScreen. The action bar width
     * bounds x for both bars, and the bounds are strict. Example: toolbar top 1000, height 120,
     * width 1080: (500, 1050) gives false and (500, 1000) gives true.
     */
    final boolean touchValidArea(float x, float y) {
        float actionBarTop, actionBarHeight, actionBarWidth;
        float toolBarTop, toolBarHeight;
        int[] location = new int[2];
        rl_toolbar.getLocationOnScreen(location);
        toolBarTop = location[1];
        actionBarWidth = rl_actionbar.getWidth();
        toolBarHeight = rl_toolbar.getHeight();
        rl_actionbar.getLocationOnScreen(location);
        actionBarTop = location[1];
        actionBarHeight = rl_actionbar.getHeight();
        return !(((y > toolBarTop && y < toolBarTop + toolBarHeight) ||
                (y > actionBarTop && y < actionBarTop + actionBarHeight)) && x < actionBarWidth);
    }


    /**
     * 更新连接设备的是那个时区
     * 更新时间区title
     */
    final void updateTimeZoneTitle() {
        // Fire-and-forget: the task receives the activity itself and no reference is kept, so it
        // cannot be cancelled from here.
        new GetTimeZoneTask(player, P2pManager.getP2pWrapper(),
                player.mCameraInfo.getSrcId()).start();
    }

    /**
     * Must run once per controller, because a second call asks the window manager to remove a view
     * it no longer holds, which it rejects with an exception.
     */
    public void close() {
        touchCtrl.unregisterListener(barTouchListener);
        mWindowManager.removeView(mContentView);
    }

    public void hide(int delayMs) {
        // Restarts the hide timer: a pending message 3 is dropped and a new one posted, so calls
        // do not stack. Example: hide(3000) at 0 ms then hide(3000) at 1000 ms leaves one message
        // due at 4000 ms.
        player.mHandler.removeMessages(3);
        player.mHandler.sendEmptyMessageDelayed(3, delayMs);
    }

    public void hidePtzMessage() {
    /* 过滤先空再找ui元素 如果本身为空,再findViewByID 就包空了 */
        if ((mContentView != null) && (mContentView.findViewById(R.id.player_ptz_message).getVisibility() == View.VISIBLE)) {

            // Runs only while the PTZ message is VISIBLE; the fade_out resource ends by setting it
            // GONE, so a second call after that does nothing.
            Animation animation = AnimationUtils.loadAnimation(this.player, R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation anim) {
                    mContentView.findViewById(R.id.player_ptz_message).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }

                @Override
                public void onAnimationStart(Animation anim) {
                }
            });
            mContentView.findViewById(R.id.player_ptz_message).startAnimation(animation);
        }
    }

    //hide云台精灵页面 显示控制面板
    public void hidePtzViews() {
        // Guarded by isPtzSetting, so calling it outside the PTZ panel does not move the switcher;
        // unlike the panel's back button it does not call show().
        if (this.isPtzSetting) {
            this.isPtzSetting = false;
            this.player.mHandler.removeMessages(22);
            this.vs_main_switcher.showPrevious();
            this.player.setProgressBarVisibity(this.player.mIsShowPro);
        }
    }

    public void hideToolsBar() {
        // Portrait bars are never hidden here. It cancels the pending auto-hide (message 3), sends
        // message 20 at once, and marks the bar hidden before the 500 ms fade starts.
        if (this.isLand && !this.isSetting && this.mAllowSetVisibility) {
            this.player.mHandler.removeMessages(3);
            this.player.mHandler.sendEmptyMessage(20);
            AlphaAnimation animOut = new AlphaAnimation(1.0F, 0.0F);
            animOut.setDuration(500L);
            this.rl_toolbar.setVisibility(View.INVISIBLE);
            this.rl_actionbar.setVisibility(View.INVISIBLE);
            this.mCurToolBarVisible = false;
            this.mAllowSetVisibility = true;
            this.rl_toolbar.startAnimation(animOut);
            // The action bar is animated only when the flag allows it to be shown at all.
            if (AppSetting.SUPPORTACTIONBAR)
                this.rl_actionbar.startAnimation(animOut);
        }
    }

    public void hideTopTips() {
        // Runs for VISIBLE and INVISIBLE tips alike; the 500 ms fade ends with GONE, after which
        // further calls do nothing.
        if ((this.ll_top_tips != null) && (this.ll_top_tips.getVisibility() != View.GONE)) {
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation animOut = new AlphaAnimation(1.0F, 0.0F);
            animOut.setDuration(500L);
            animOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    Player1Activity$MediaPlayerController.this.ll_top_tips.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            animationSet.addAnimation(animOut);
            this.ll_top_tips.startAnimation(animOut);
        }
    }

    public void setAudioTalkEnable(boolean enable) {
        // Nothing happens without SUPPORTAUDIOTALK, where btn_talk is never looked up. Example:
        // enable true but ENABLEAUDIOTALK false leaves the button disabled and unchecks it, which
        // runs its change listener if it was checked.
        if (AppSetting.SUPPORTAUDIOTALK) {
            this.mProcessAudioTalkEvent = ((enable) && (AppSetting.ENABLEAUDIOTALK));
            this.btn_talk.setEnabled(enable && AppSetting.ENABLEAUDIOTALK);
            if (!(enable && AppSetting.ENABLEAUDIOTALK))
                this.btn_talk.setChecked(false);
        }
    }

    public void show() {
        // Cancels a pending hide (message 3) and posts message 2 at once.
        this.player.mHandler.removeMessages(3);
        this.player.mHandler.sendEmptyMessage(2);
    }

    public void showToolsBar() {
        // The pending hide is cancelled on both branches; only the landscape branch posts a new
        // one.
        this.mAllowSetVisibility = true;
        this.mCurToolBarVisible = true;
        this.player.mHandler.removeMessages(3);
        if (this.isLand) {
            AlphaAnimation animIn = new AlphaAnimation(0.0F, 1.0F);
            animIn.setDuration(500L);
            this.rl_toolbar.setVisibility(View.VISIBLE);
            // In landscape the action bar stays as it is while the activity's setting layout is
            // visible; in portrait isSetting plays that role.
            if (this.player.mPlayerSettingLayout.getVisibility() != View.VISIBLE)
                this.rl_actionbar.setVisibility(AppSetting.SUPPORTACTIONBAR ? View.VISIBLE : View.INVISIBLE);
            // Landscape bars hide 3.5 s after being shown, through the same message 3 that hide()
            // posts.
            this.player.mHandler.sendEmptyMessageDelayed(3, 3500L);
            this.rl_toolbar.startAnimation(animIn);
            if (AppSetting.SUPPORTACTIONBAR)
                this.rl_actionbar.startAnimation(animIn);
        } else {
            this.rl_toolbar.setVisibility(View.VISIBLE);
            if (!this.isSetting)
                this.rl_actionbar.setVisibility(AppSetting.SUPPORTACTIONBAR ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showTopTips() {
        // Each call restarts a 4 s timer for message 20, so repeated snapshots keep the tip until
        // 4 s after the last one; the fade-in runs only when the tip is not already VISIBLE.
        if ((this.ll_top_tips != null) && (this.ll_top_tips.getVisibility() != View.VISIBLE)) {
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation animIn = new AlphaAnimation(0.0F, 1.0F);
            animIn.setDuration(500L);
            animIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    Player1Activity$MediaPlayerController.this.ll_top_tips.setVisibility(View.VISIBLE);
                }
            });
            animationSet.addAnimation(animIn);
            this.player.mHandler.removeMessages(20);
            this.player.mHandler.sendEmptyMessageDelayed(20, 4000L);
            this.ll_top_tips.setVisibility(View.VISIBLE);
            this.ll_top_tips.startAnimation(animIn);
        } else {
            this.player.mHandler.removeMessages(20);
            this.player.mHandler.sendEmptyMessageDelayed(20, 4000L);
        }
    }

    public void startAudioTalk() {
        // Goes through the button's checked state so the button and the talk session stay in step;
        // checking an already checked button runs no listener. Needs SUPPORTAUDIOTALK, since
        // btn_talk is set only then.
        this.btn_talk.setChecked(true);
    }

    public void stopAudioTalk() {
        // Unchecking runs the change listener only if the button was checked; it has the same
        // SUPPORTAUDIOTALK precondition as startAudioTalk.
        this.btn_talk.setChecked(false);
    }


    /**
     * 更新title
     *
     * @param serviceName
     * @param serviceId
     */
    public void updatePlanTitle(String serviceName, int serviceId) {
        // serviceName is only logged; the query is keyed by serviceId, and PlanQueryListener is
        // built with the same id.
        Log.i("Player1Activity", "updatePlanTitle serviceName : " + serviceName + " service id : " + serviceId);
        new DeviceServiceQueryTask(serviceId, new PlanQueryListener(this, serviceId)).execute(new Void[0]);
    }
}
