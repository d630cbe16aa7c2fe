/*
 * Shows a camera's settings in two tabs, general and timezone, above a small live preview.
 * onCreate reads the title, path, src and IP address from the launching intent into one
 * SetupCamera, and each tab change hands that object to the selected page. The preview starts once
 * the surface exists: if a path was given, a GetVideoPlayerTask is started with a
 * DeviceSettingPlayerCallback. The player callbacks then start playback, hide the spinner and size
 * the view to 16:9. playerTask and player are shared by these callbacks and are cancelled or
 * closed in onStop, onDestroy, surfaceCreated and on status event 0.
 */
package com.arcsoft.ipcameratablet;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.ipcameratablet.widget.TabChangeListener;
import com.arcsoft.ipcameratablet.widget.TabHost;
import com.arcsoft.lecam.amba.AMMFVideoPlayer$GetVideoPlayerTask;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IVideoPlayer;
import com.arcsoft.lecam.amba.IXPlayer;
import com.arcsoft.lecam.amba.IXPlayer$IPlaybackCallback;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

public class DeviceSettingActivity extends EnsureForeActivity implements SurfaceHolder.Callback,
        TabChangeListener, IXPlayer$IPlaybackCallback {
    SurfaceView surfaceView;

    private TabHost navigator;

    private BaseSettingView currentPage;

    private BaseSettingView generalPage;

    private BaseSettingView timezonePage;

    private View videoContainer;

    private RelativeLayout freezeLayout;

    private ImageView snapshotView;

    private ProgressBar loadingBar;

    private String title;

    private String src;

    private String ipAddress;

    /**
     * A null path means no preview is requested, so surfaceCreated only hides the spinner.
     */
    String path;

    AMMFVideoPlayer$GetVideoPlayerTask playerTask;

    private SetupCamera settingsArgs;

    boolean pendingFlag = false;

    /**
     * Closed and cleared in onStop and on status event 0, each time after its surface has been
     * detached.
     */
    IVideoPlayer player;

    Handler handler = new Handler();

    /**
     * Binds the preview views and builds the tab host. It must run after setContentView because
     * every view is looked up by id. The surface callback is registered here, so surfaceCreated,
     * and with it the preview, can only come after this call.
     */
    private void initViews() {
        videoContainer = findViewById(R.id.player1_videoviewcontainer_s);

        surfaceView = (SurfaceView) findViewById(R.id.player1_videoview_s);

        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setFormat(SystemUtils.getSurfacePixelFormat());
        holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        freezeLayout = (RelativeLayout) findViewById(R.id.player1_ll_freezed_s);
        freezeLayout.setVisibility(View.GONE);

        snapshotView = (ImageView) findViewById(R.id.player1_video_image_s);
        loadingBar = (ProgressBar) findViewById(R.id.player1bar_progressbar);
        loadingBar.setVisibility(View.GONE);

        findViewById(R.id.setting_back_logo).setOnClickListener(
                new CloseClickListener2(this));

        findViewById(R.id.device_setting_general_edit).setVisibility(View.GONE);

        // Each tab pairs an id with its BaseSettingView page, and onTabChanged gets that page back
        // as getCurrentTabData.
        TabHost tabHost = new TabHost();
        ViewGroup tabNavigation = (ViewGroup) findViewById(R.id.setting_details_navigator);

        ViewGroup tabContent = (ViewGroup) findViewById(R.id.setting_detail_content);

        tabHost.setup(tabNavigation, tabContent);
        tabHost.setOnTabChangeListener(this);

        this.navigator = tabHost;

        generalPage = new DeviceSettingPanel(this);
        timezonePage = new TimezoneSettingFragment(this);

        tabHost.addTab(tabHost.newTab("general", generalPage).setIndicatorId(R.id.for_general)
                .setContentId(R.id.setting_content_general));

        tabHost.addTab(tabHost.newTab("timezone", timezonePage)
                .setIndicatorId(R.id.device_setting_ll_timezone)
                .setContentId(R.id.setting_content_timezone));
    }

    /**
     * Sets the surface height to 9/16 of its width and gives the player the same rectangle. For
     * example, width 1280 gives height 1280*9/16 = 720 and a display rect of 0,0,1280,720. Integer
     * division truncates, so width 1000 gives 562.
     */
    private void adjustVideoRatio() {
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

        lp.height = lp.width * 9 / 16;
        surfaceView.setLayoutParams(lp);
        player.setDisplayRect(0, 0, lp.width, lp.height);
    }

    /**
     * Shows the selected tab's view and points its page at the shared SetupCamera. A tab that
     * carries no page has its view hidden instead.
     */
    @Override
    public void onTabChanged(TabHost tabHost, String tabId) {
        View tabView = tabHost.getCurrentView();
        BaseSettingView page = (BaseSettingView) tabHost.getCurrentTabData();

        if (page != null) {
            tabView.setVisibility(View.VISIBLE);

            // The page being left is refreshed only on a real switch. Reselecting the same page
            // skips the refresh but still runs setDevice and attachView below.
            if (currentPage != page) {
                if (currentPage != null)
                    currentPage.refresh();

                currentPage = page;
            }

            page.setDevice(settingsArgs);

            page.attachView(tabView);
        } else {
            tabView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Res.layout.device_setting_tbl);

        // The extras are read before initViews, so settingsArgs is already set when the tabs are
        // added.
        this.title = (String) getIntent().getCharSequenceExtra(
                "com.DXGTech.SeeingCloud.Title");
        this.path = getIntent().getStringExtra("com.DXGTech.SeeingCloud.path");
        this.src = getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");
        this.ipAddress = getIntent().getStringExtra(
                "com.DXGTech.SeeingCloud.IpAddress");
        this.settingsArgs = new SetupCamera(this, title, path, src,
                ipAddress);

        initViews();
    }

    @Override
    public void onDestroy() {
        // The pending player lookup is cancelled and dropped before the two pages are destroyed.
        if (playerTask != null) {
            playerTask.cancel();
            playerTask = null;
        }

        generalPage.destroy();
        timezonePage.destroy();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Clears the shared notification flag while this screen is in front. Player1TabletActivity
        // sets the flag back to true in its onPause.
        AppSetting.RecvNotification = false;

        super.onResume();

    }

    @Override
    public void onStop() {
        // Stopping tears the preview down completely: the lookup is cancelled, and the player's
        // surface is detached before the player is closed. The next surfaceCreated therefore
        // starts from nothing.
        if (playerTask != null) {
            playerTask.cancel();
            playerTask = null;
        }
        if (player != null) {
            player.setSurface(null);
            player.close();
            player = null;
        }
        super.onStop();
    }

    @Override
    public void onPlayerBuffering(IXPlayer xPlayer, boolean buffering) {
    }

    @Override
    public void onPlayerPrepared(IXPlayer xPlayer) {
        // Playback begins as soon as the player reports that it is prepared.
        player.start(1);
    }

    @Override
    public void onPlayerRendering(IXPlayer xPlayer, boolean rendering) {
        // The rendering callback ends the loading state and applies the 16:9 sizing.
        loadingBar.setVisibility(View.GONE);

        adjustVideoRatio();
    }

    @Override
    public void onPlayerStatusChanged(IXPlayer xPlayer, int status) {

    }

    @Override
    public void onPlayerStatusChanged(IXPlayer xPlayer, int statusEvent,
            int extra) {
        // On status event 0 the spinner is hidden and the player is released the same way as in
        // onStop. Other events are ignored.
        if (statusEvent == 0) {
            loadingBar.setVisibility(View.GONE);

            if (player != null) {
                player.setSurface(null);
                player.close();
                player = null;
            }
        }
    }

    @Override
    public void onPlayerTrackEnd(IXPlayer xPlayer) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new surface replaces any earlier lookup, so this class runs at most one
        // GetVideoPlayerTask at a time.
        if (playerTask != null) {
            playerTask.cancel();
            playerTask = null;
        }

        if (path != null) {
            loadingBar.setVisibility(View.VISIBLE);

            playerTask = new AMMFVideoPlayer$GetVideoPlayerTask("", this, new DeviceSettingPlayerCallback(this));

            playerTask.start();
        } else
            loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPlayerVideoSize(IXPlayer xPlayer) {

    }

}
