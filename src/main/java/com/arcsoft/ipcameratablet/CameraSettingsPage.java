/*
 * Runs a settings page that pairs a live video preview of one camera with a tabbed set of setting
 * panels. The constructor wires the surface, the freeze overlay and the progress bar, builds one
 * panel per tab and registers each tab with a TabHost whose visibility comes from AppSetting
 * flags. setDevice and bindStream then attach the camera and the player. From there, player,
 * device-task and network callbacks keep tab enabling, the freeze overlay and the spinner in step.
 * The panel last shown is kept in currentSection, which alone receives activity results, resume
 * calls and back-press queries. onClose undoes the listener registrations and destroys every
 * panel.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.ipcameratablet.purchase.DeviceSettingView;
import com.arcsoft.ipcameratablet.widget.TabChangeListener;
import com.arcsoft.ipcameratablet.widget.TabHost;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.utils.CameraFeatureUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

public class CameraSettingsPage extends AppPageDef implements SurfaceHolder.Callback,
        TaskCallback, MessageListener, PreviewListener, TabChangeListener, NetworkManager.INetworkStatusListener
{
    /**
     * Tapping the freeze overlay unfreezes the bound stream.
     */
    private View.OnClickListener freezeClickListener = new FreezeClickListener(this);
    /**
     * Handed to the camera in show() so the connecting progress circle follows the camera's state.
     */
    private CameraStateListener connectionListener = new ConnectionProgressListener(this);

    private final View videoContainer;
    private final SurfaceView videoView;
    private RelativeLayout freezeLayout;
    private ImageView freezeImage;
    private ProgressBar progressBar;

    /**
     * Panel of the tab last shown by onTabChanged. It stays null until a tab that has a panel is
     * shown with a camera set.
     */
    private BaseSettingView currentSection;
    private BaseSettingView devNameSection;
    private BaseSettingView motionSection;
    private BaseSettingView recordToSection;
    private BaseSettingView dvrPlanSection;
    private BaseSettingView timezoneSection;
    private BaseSettingView wifiSection;
    private BaseSettingView emailSection;
    private BaseSettingView recordSection;
    private BaseSettingView ptzSection;
    private BaseSettingView generalSection;
    private BaseSettingView cameraSection;
    private BaseSettingView settingsSection;
    private BaseSettingView detailsSection;

    private TabHost settingsNavigator;
    /**
     * Set by bindStream and cleared by releaseStream. It is package-visible so FreezeClickListener
     * can read its frozen flag and unfreeze it.
     */
    VideoPlayerWrapper streamer;
    /**
     * Set by setDevice. The page is registered as its listener, and DeleteCameraTask reads its
     * name after a deletion succeeds.
     */
    DeviceItem camera;
    private DeviceSettingView generalEditPanel;

    public CameraSettingsPage(Activity activity, View pageView)
    {
        super(activity, pageView);

        videoContainer = findViewById(Res.id.player1_videoviewcontainer_s);
        videoView = (SurfaceView)findViewById(Res.id.player1_videoview_s);

        // The page is the surface callback so that surfaceChanged can hand the holder to the bound
        // player and refit the video.
        SurfaceHolder holder = videoView.getHolder();
        holder.addCallback(this);
        holder.setFormat(SystemUtils.getSurfacePixelFormat());
        holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        freezeLayout = (RelativeLayout) findViewById(Res.id.player1_ll_freezed_s);
        freezeLayout.setOnClickListener(freezeClickListener);
        // The overlay and the spinner start hidden, and the player callbacks decide when each one
        // appears.
        freezeLayout.setVisibility(View.GONE);
        freezeImage = (ImageView) findViewById(Res.id.player1_video_image_s);
        progressBar = (ProgressBar)findViewById(Res.id.player1bar_progressbar);
        progressBar.setVisibility(View.GONE);

        devNameSection = new DeviceNameEditor(activity);
        motionSection = new MotionDetectPanel(activity);
        recordToSection = new RecordDetectPanel(activity);
        // Only the record-to panel reports messages back. onMessage then switches to the tab whose
        // tag equals the message type.
        recordToSection.setMessageListener(this);
        dvrPlanSection = new DvrPlanView(activity);
        timezoneSection = new TimeZoneFragment(activity);
        wifiSection = new WifiListFragment(activity);
        emailSection = new EmailSettingPage(activity);
        recordSection = new RecordScheduleView(activity);
        ptzSection = new Rotate180Panel(activity);
        generalSection = new SettingsPanelController(activity);
        cameraSection = new MotionDetectSetting(activity);
        settingsSection = new DeviceSettingFragment(activity);
        detailsSection = new DeviceSettingPage(activity);

        // This edit panel wraps an existing layout view instead of being a tab, and
        // updateItemStates gives it the current camera.
        View generalView = pageView.findViewById(Res.id.device_setting_general_edit);
        generalEditPanel = new DeviceSettingView(activity, null, generalView);

        // Tabs are keyed by string tag. setTabEnabled, setTabIndicatorVisible, setTabIconVisible
        // and setCurrentTabByTag use the same strings, so a renamed tag must change everywhere.
        TabHost tabHost = new TabHost();
        ViewGroup navigator = (ViewGroup)pageView.findViewById(Res.id.setting_details_navigator);
        ViewGroup content = (ViewGroup)pageView.findViewById(Res.id.setting_detail_content);
        tabHost.setup(navigator, content);
        tabHost.setOnTabChangeListener(this);
        settingsNavigator = tabHost;

        // At construction the flags split two layouts. With SUPPORTNEWSETTING set, only camera,
        // dvrplan, camerageneral and cameradetails are visible. Otherwise the older per-feature
        // tabs show, each further gated by its own feature flag.
        settingsNavigator.addTab(settingsNavigator.newTab("devname", devNameSection)
                .setIndicatorId(Res.id.for_devname)
                .setContentId(Res.id.setting_content_devname)
                .setVisible(!AppSetting.SUPPORTNEWSETTING));
        settingsNavigator.addTab(settingsNavigator.newTab("camera", cameraSection)
                .setIndicatorId(Res.id.device_setting_ll_camera)
                .setContentId(Res.id.setting_content_camera)
                .setVisible(AppSetting.SUPPORTNEWSETTING));
        settingsNavigator.addTab(settingsNavigator.newTab("dvrplan", dvrPlanSection)
                .setIndicatorId(Res.id.device_setting_ll_dvr)
                .setContentId(Res.id.setting_content_dvrplan)
                .setVisible(true));
        settingsNavigator.addTab(settingsNavigator.newTab("record", recordSection)
                .setIndicatorId(Res.id.device_setting_ll_recordding)
                .setContentId(Res.id.setting_content_record)
                .setVisible(!AppSetting.SUPPORTNEWSETTING && AppSetting.SUPPORTSCHEDULE));
        settingsNavigator.addTab(settingsNavigator.newTab("motion", motionSection)
                .setIndicatorId(Res.id.for_motion)
                .setContentId(Res.id.setting_content_motion)
                .setVisible(!AppSetting.SUPPORTNEWSETTING));
        settingsNavigator.addTab(settingsNavigator.newTab("recordto", recordToSection)
                .setIndicatorId(Res.id.for_recordto)
                .setContentId(Res.id.setting_content_recordto)
                .setVisible(!AppSetting.SUPPORTNEWSETTING && AppSetting.SUPPORTSETRECORDTO));
        // The audio and password tabs carry no panel, so onTabChanged hides their content view.
        settingsNavigator.addTab(settingsNavigator.newTab("audio", null)
                .setIndicatorId(Res.id.device_setting_ll_audio)
                .setContentId(Res.id.setting_content_audio)
                .setVisible(!AppSetting.SUPPORTNEWSETTING && AppSetting.SUPPORTAUDIOSETTING));
        settingsNavigator.addTab(settingsNavigator.newTab("ptz", ptzSection)
                .setIndicatorId(Res.id.device_setting_ll_ptz)
                .setContentId(Res.id.setting_content_ptz)
                .setVisible(!AppSetting.SUPPORTNEWSETTING && AppSetting.SUPPORTPTZSETTING));
        settingsNavigator.addTab(settingsNavigator.newTab("timezone", timezoneSection)
                .setIndicatorId(Res.id.device_setting_ll_timezone)
                .setContentId(Res.id.setting_content_timezone)
                .setVisible(!AppSetting.SUPPORTNEWSETTING && AppSetting.SUPPORTCHANGETIMEZONE));
        settingsNavigator.addTab(settingsNavigator.newTab("password", null)
                .setIndicatorId(Res.id.device_setting_ll_chpwd)
                .setContentId(Res.id.setting_content_password)
                .setVisible(!AppSetting.SUPPORTNEWSETTING && AppSetting.SUPPORTCHANGEDEVICEPASSWORD));
        settingsNavigator.addTab(settingsNavigator.newTab("wifi", wifiSection)
                .setIndicatorId(Res.id.device_setting_ll_chwifi)
                .setContentId(Res.id.setting_content_wifi)
                .setVisible(!AppSetting.SUPPORTNEWSETTING && AppSetting.SUPPORTCHANGEWIFINETWORK));
        // email and camerasettings start hidden. onTaskStarted and updateItemStates can later show
        // their indicators.
        settingsNavigator.addTab(settingsNavigator.newTab("email", emailSection)
                .setIndicatorId(Res.id.device_setting_ll_emailnotify)
                .setContentId(Res.id.setting_content_email)
                .setVisible(false));

        settingsNavigator.addTab(settingsNavigator.newTab("camerageneral", generalSection)
                .setIndicatorId(Res.id.device_setting_ll_general)
                .setContentId(Res.id.setting_content_generalsetting)
                .setVisible(AppSetting.SUPPORTNEWSETTING));
        settingsNavigator.addTab(settingsNavigator.newTab("camerasettings", settingsSection)
                .setIndicatorId(Res.id.device_setting_ll_settings)
                .setContentId(Res.id.setting_content_settings)
                .setVisible(false));
        settingsNavigator.addTab(settingsNavigator.newTab("cameradetails", detailsSection)
                .setIndicatorId(Res.id.device_setting_ll_details)
                .setContentId(Res.id.setting_content_details)
                .setVisible(AppSetting.SUPPORTUPDATECAMERA || AppSetting.SUPPORTSHOWCAMERADETAIL || AppSetting.SUPPORTNEWSETTING));
        // Removed again in onClose. Each network change reruns updateItemStates.
        NetworkManager.addListener(this);
    }

    /**
     * Recomputes each tab's enabled state from network connectivity, feature flags and whether the
     * camera is loaded. devname, dvrplan and wifi need only the network, while most others also
     * need a loaded camera. camera must already be set by setDevice, and it is cast to
     * CameraSettingsManager for the email tab.
     */
    private void updateItemStates() {
        DeviceItem item = camera;
        boolean enabled = NetworkManager.isNetworkConnected();
        settingsNavigator.setTabEnabled("devname", enabled);
        settingsNavigator.setTabEnabled("dvrplan", enabled);
        settingsNavigator.setTabEnabled("record", enabled && AppSetting.SUPPORTSCHEDULE && item.isLoaded());
        settingsNavigator.setTabEnabled("motion", enabled && item.isLoaded());
        settingsNavigator.setTabEnabled("recordto", enabled && AppSetting.SUPPORTSETRECORDTO && item.isLoaded());
        settingsNavigator.setTabEnabled("email", enabled && ((CameraSettingsManager)item).hasFullRelay());
        settingsNavigator.setTabEnabled("wifi", enabled);
        settingsNavigator.setTabEnabled("timezone", enabled && AppSetting.SUPPORTCHANGETIMEZONE && item.isLoaded());
        settingsNavigator.setTabEnabled("password", enabled && AppSetting.SUPPORTCHANGEDEVICEPASSWORD && item.isLoaded());
        settingsNavigator.setTabEnabled("audio", enabled && AppSetting.SUPPORTAUDIOSETTING && item.isLoaded());
        settingsNavigator.setTabEnabled("ptz", enabled && AppSetting.SUPPORTPTZSETTING && item.isLoaded());
        // The ptz indicator depends on the camera's PTZ feature reporting image rotation, and only
        // in the older layout.
        settingsNavigator.setTabIndicatorVisible("ptz", !AppSetting.SUPPORTNEWSETTING &&
                CameraFeatureUtils.isSupportImageRotate(item.getCameraInfo()
                        .getPtzFeature()));
        // The camerasettings indicator follows app flags alone, not the camera.
        settingsNavigator.setTabIndicatorVisible("camerasettings", AppSetting.SUPPORTAUDIOSETTING ||
                AppSetting.SUPPORTLEDMODE ||
                AppSetting.SUPPORTINFRAREDLIGHTMODE ||
                AppSetting.SUPPORTNIGHTMODE);
        // The update icon is shown only while another tab is selected
        boolean showUpdateIcon = camera.isLoaded()
                && !settingsNavigator.getCurrentTabTag().equals("cameradetails")
                && camera.getCameraInfo().isHaveUpdate();
        settingsNavigator.setTabIconVisible("cameradetails", showUpdateIcon);
        // The general edit panel is re-bound to the same camera each time the states are
        // recomputed.
        generalEditPanel.setHost(item);
    }

    private void showFreezeProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideFreezeProgress() {
        progressBar.setVisibility(View.GONE);
    }

    final void deleteCamera() {
        // The circle stays up until DeleteCameraTask.onPostExecute hides it, whatever the outcome.
        showProgressCircleM("", getString(Res.string.deleting), false);
        // The camera's label, loaded flag and status text fill the task's deviceId, isClearAccount
        // and deviceKey, in that order.
        new DeleteCameraTask(this, camera.getLabel(), camera.isLoaded(),
                camera.getStatusText()).execute();
    }

    /**
     * Sizes the surface and the freeze overlay to the largest box inside the container that keeps
     * the video's aspect ratio, and gives the player the same display rectangle. It returns
     * unchanged for a null player or any non-positive size, as before layout or before the stream
     * reports its size.
     */
    private void fitVideoToFrame(VideoPlayerWrapper player) {
        if (player == null) return;
        int containerWidth = videoContainer.getWidth();
        int containerHeight = videoContainer.getHeight();
        int videoWidth = player.videoWidth;
        int videoHeight = player.videoHeight;
        if (videoWidth <= 0 || videoHeight <= 0 ||
            containerHeight <= 0 || containerWidth <= 0) {
            return;
        }
        // Fit the video inside the container while keeping its aspect ratio
        float scaleHeight = (float) containerHeight / videoHeight;
        float scaleWidth = (float) containerWidth / videoWidth;

        int width = containerWidth;
        int height = containerHeight;
        // Example: a 800x600 container and a 640x360 video give scaleHeight 1.667 and scaleWidth
        // 1.25, so the width stays 800 and the height becomes (int)(360*1.25)=450. A relatively
        // taller video takes the else branch and narrows the width instead.
        if (scaleHeight > scaleWidth) {
            height = (int)(videoHeight * scaleWidth);
        } else {
            width = (int)(videoWidth * scaleHeight);
        }
        ViewGroup.LayoutParams vp = videoView.getLayoutParams();
        vp.width = width;
        vp.height = height;
        videoView.setLayoutParams(vp);
        player.setDisplayRect(0, 0, width, height);

        // The overlay gets the same size, so a frozen frame covers exactly the video area.
        ViewGroup.LayoutParams fvp = freezeLayout.getLayoutParams();
        fvp.width = width;
        fvp.height = height;
        freezeLayout.setLayoutParams(fvp);
    }

    /**
     * Shows the spinner while the stream is being built but not yet playing, or while it buffers,
     * and hides it otherwise, then syncs the freeze overlay. A null player leaves both untouched.
     */
    private void updateProgressState(VideoPlayerWrapper player) {
        if (player != null) {
            if ((player.building && !player.playing) || player.buffering) {
                showFreezeProgress();
            } else {
                hideFreezeProgress();
            }
            updateFreezeFrame(player);
        }
    }

    /**
     * A frozen player's last frame is shown in the overlay. Any other case, a null player
     * included, hides the overlay.
     */
    private void updateFreezeFrame(VideoPlayerWrapper player) {
        if (player != null && player.frozen) {
            freezeLayout.setVisibility(View.VISIBLE);
            freezeImage.setImageBitmap(player.lastFrame);
        } else {
            freezeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Detaching the listener stops the player callbacks from reaching this page. hide() also turns
     * off camera notifications.
     */
    public void releaseStream() {
        if (streamer != null) {
            streamer.removeListener(this);
            streamer = null;
        }
        hide();
    }

    /**
     * Only the current tab's panel receives results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    { 
        if (currentSection != null) {
            currentSection.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only for devices that can be deleted, the email tab is enabled when the network is up and
     * the device has full relay. Its indicator shows only in the older layout when the device has
     * DVR service.
     */
    @Override
    public void onTaskStarted(DeviceItem device) {
        if (device.canDelete()) {
            boolean enabled = NetworkManager.isNetworkConnected()
                    && ((CameraSettingsManager)device).hasFullRelay();
            settingsNavigator.setTabEnabled("email", enabled);
            boolean emailShow = !AppSetting.SUPPORTNEWSETTING
                    && ((CameraSettingsManager)device).hasDvrService();
            settingsNavigator.setTabIndicatorVisible("email", emailShow);
        }
    }

    @Override
    public void onCaptured(VideoPlayerWrapper player, Bitmap bitmap) {
        updateFreezeFrame(player);
    }

    @Override
    public void onClosed(VideoPlayerWrapper player) {
        fitVideoToFrame(player);
        updateFreezeFrame(player);
    }

    /**
     * Opening shows the spinner at once. onStarted, onProgress, onStopped and onPlayStateChanged
     * hide it again later.
     */
    @Override
    public void onOpened(VideoPlayerWrapper player) {
        showFreezeProgress();
        updateFreezeFrame(player);
    }

    /**
     * Records and listens to the player, shows the page, fits the video, hands over this surface,
     * then syncs the spinner and overlay. Finally it replays the current tab so its panel is bound
     * to the camera. A null player is allowed, and the page is still shown and the tab refreshed.
     */
    public void bindStream(VideoPlayerWrapper player) {
        streamer = player;
        if (player != null) {
            player.addListener(this);
        }
        show();
        fitVideoToFrame(player);
        if (player != null) {
            player.setSurfaceHolder(getSurfaceHolder());
        }
        updateProgressState(player);
        onTabChanged(settingsNavigator, settingsNavigator.getCurrentTabTag());
    }

    /**
     * Moves the listener registration from the previous camera to the new one and recomputes the
     * tab states. device must be non-null, because both updateItemStates and addListener
     * dereference it.
     */
    public void setDevice(DeviceItem device) {
        if (camera != null) {
            camera.removeListener(this);
        }
        camera = device;
        updateItemStates();
        device.addListener(this);
    }

    /**
     * A switching stream hides the spinner and a building one shows it. Any other start leaves the
     * spinner as it is.
     */
    @Override
    public void onStarted(VideoPlayerWrapper player) {
        if (player.switching) {
            hideFreezeProgress();
        } else if (player.building) {
            showFreezeProgress();
        }
    }

    @Override
    public void onPaused(VideoPlayerWrapper player) {
    }

    /**
     * Any progress report hides the spinner, and the progress value itself is not used.
     */
    @Override
    public void onProgress(VideoPlayerWrapper player, int progress) {
        hideFreezeProgress();
    }

    @Override
    public void onResumed(VideoPlayerWrapper player) {
    }

    /**
     * The spinner shows only when the play state turns true and the frame is not frozen, so it
     * never sits over a frozen frame.
     */
    @Override
    public void onPlayStateChanged(VideoPlayerWrapper player, boolean state) {
        if (state && !player.frozen) {
            showFreezeProgress();
        } else {
            hideFreezeProgress();
        }
    }

    @Override
    public void onStopped(VideoPlayerWrapper player) {
        hideFreezeProgress();
    }

    /**
     * The tab's content view is hidden when the tab has no panel (audio, password) or no camera is
     * set yet. Otherwise the panel is bound to the camera and shown, and the previous panel is
     * refreshed when the panel changes. The update icon on cameradetails is then cleared or
     * recomputed.
     */
    @Override
    public void onTabChanged(TabHost host, String tabId) {
        View tabView = host.getCurrentView();
        BaseSettingView settings = (BaseSettingView) host.getCurrentTabData();

        if (settings == null || camera == null) {
            tabView.setVisibility(View.GONE);

        } else {
            settings.setDevice(camera);
            tabView.setVisibility(View.VISIBLE);

            // Example: going from motion to wifi refreshes the motion panel once. Reselecting the
            // same panel, as bindStream does, skips the refresh.
            if (currentSection != settings) {
                if (currentSection != null)
                    currentSection.refresh();
                currentSection = settings;
            }
            // attachView runs on every call, even when the panel is unchanged.
            settings.attachView(tabView);

            String tag = host.getCurrentTabTag();
            if (tag.equals("cameradetails")) {
                host.setTabIconVisible(tag, false);
            } else {
                if (camera != null) {
                    boolean hasUpdate = camera.isLoaded()
                            && camera.getCameraInfo().isHaveUpdate();
                    host.setTabIconVisible("cameradetails", hasUpdate);
                }
            }
        }
    }

    /**
     * Pairs with show(): it hides the surface and turns off camera notifications.
     */
    @Override
    public void hide()
    {
        super.hide();
        videoView.setVisibility(View.INVISIBLE);
        camera.setNotifyEnabled(false);
    }

    /**
     * The message type is used directly as a tab tag, and state is ignored.
     */
    @Override
    public void onMessage(String type, boolean state) {
        if (settingsNavigator != null) {
            settingsNavigator.setCurrentTabByTag(type);
        }
    }

    /**
     * Returns the current panel's shouldShowProgress result, or false when no panel has been shown
     * yet.
     */
    @Override
    public boolean onBackPressed()  {
        return currentSection != null ? 
                currentSection.shouldShowProgress() : false;
    }

    /**
     * Undoes the constructor's network registration and setDevice's camera registration. It then
     * destroys each panel and cancels the general edit panel.
     */
    @Override
    protected void onClose() {
        super.onClose();
        NetworkManager.removeListener(this);
        if (camera != null) {
            camera.removeListener(this);
        }
        devNameSection.destroy();
        motionSection.destroy();
        recordToSection.destroy();
        dvrPlanSection.destroy();
        timezoneSection.destroy();
        wifiSection.destroy();
        emailSection.destroy();
        recordSection.destroy();
        ptzSection.destroy();
        cameraSection.destroy();
        generalSection.destroy();
        settingsSection.destroy();
        detailsSection.destroy();
        generalEditPanel.cancel();
    }

    @Override
    public void onNetworkStatusChanged(boolean enabled)
    {
        updateItemStates();
    }

    /**
     * The same holder the constructor registered on. bindStream passes it to the player.
     */
    public SurfaceHolder getSurfaceHolder() {
        return videoView.getHolder();
    }

    /**
     * Only the current panel is resumed.
     */
    @Override
    public void onStart() {
        if (currentSection != null)
            currentSection.onResume();
    }

    @Override
    public void show()
    {
        super.show();
        videoView.setVisibility(View.VISIBLE);
        if (camera != null && 
                AppSetting.SUPPORTNEWSETTING) {
            camera.handleEvent(connectionListener);
            camera.setNotifyEnabled(true);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Each surface change hands the holder to the bound player again and refits the video to the
     * container's current size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        if (streamer != null) {
            streamer.setSurfaceHolder(holder);
            fitVideoToFrame(streamer);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onTaskFailed(DeviceItem device) {
    }

    /**
     * Completing a device task recomputes the tab states, so tabs gated on loading or relay follow
     * the device.
     */
    @Override
    public void onTaskFinished(DeviceItem device) {
        updateItemStates();
    }

    /**
     * Builds a non-cancelable warning dialog that names the camera. OK starts disabled and is
     * enabled only while the acknowledgement box is checked. OK leads to deleteCamera through
     * DeleteConfirmListener, and Cancel only dismisses the dialog.
     */
    public void showDeleteDialog()
    {
        DialogInterface.OnClickListener okListener = new DeleteConfirmListener(this);

        DialogInterface.OnClickListener cancelListener = new DialogDismissListener3(this);

        LayoutInflater inflater = (LayoutInflater) 
                    mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(Res.layout.delete_camera_dialog, null);

        TextView tip1View = (TextView) contentView.findViewById(Res.id.delete_camera_tv_tip1);
        tip1View.setText(String
                .format(getString(Res.string.rm_camera_title), camera.getCurrentName()));

        CheckBox checkBox = (CheckBox) contentView.findViewById(Res.id.delete_camera_cb_i_understand);
        View understandView = contentView.findViewById(Res.id.delete_camera_ll_i_understand);
        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mActivity)
            .setTitle(Res.string.warning)
            .setView(contentView)
            .setPositiveButton(getResources().getString(Res.string.btn_ok), okListener)
            .setNegativeButton(getResources().getString(Res.string.btn_cancel), cancelListener);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        checkBox.setChecked(false);
        // An AlertDialog's buttons exist only after show(), so OK can be disabled only after this
        // point.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        // Clicks go to the surrounding row, and the listener toggles the checkbox itself.
        understandView.setOnClickListener(new UnderstandCheckListener(this, checkBox, dialog));
    }
}
