/*
 * Builds and drives the device settings screen: infrared light, night mode, LED indicator, an
 * audio row that leads to a restart warning, and a PTZ request. onViewCreated finds the widgets
 * and hides areas the build does not support. onLoad syncs enabled states and registers the
 * fragment as a device listener, and onStop unregisters it. Changes go out as P2P
 * SetDeviceOtherInfoTask requests, XMPP settings messages or a profile save, each paired with the
 * connecting message. Small helper classes receive the results and write back into the
 * package-private toggles, modeInfo and infoState shared here.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage;
import com.arcsoft.lecam.amba.setting.GetDeviceOtherInfosTask;
import com.arcsoft.lecam.amba.setting.SetDeviceOtherInfoTask;
import com.arcsoft.lecam.amba.utils.CameraFeatureUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.XmppMessageManager;
import com.arcsoft.lecam.amba.xmpp.XmppSettingsRequest;
import com.arcsoft.lecam.common.Res;

public class DeviceSettingFragment extends BaseSettingView implements TaskCallback
{
    /**
     * Shown when reading the mode info fails and hidden on success; package-private so
     * DeviceInfoLoadCallback can switch it.
     */
    View             tipsArea;
    /** 模式区 */
    private View     modeLayout;
    /**
     * The row holding the night-mode controls. In the two Simplicam builds the row itself takes
     * clicks and nightModeText shows the mode. In other builds the toggle takes the clicks.
     */
    private View     nightModeLayout;
    /** 夜视模式文本 */
    TextView         nightModeText;
    /** 提示文本 */
    private TextView tipsText;
    /** 按钮：红外灯 */
    ToggleButton     infraredToggle;
    /** 按钮：夜视模式 */
    ToggleButton     nightModeToggle;
    /** 按钮：LED指示灯 */
    ToggleButton     ledToggle;
    /** 刷新区 */
    private View     refreshLayout;
    /**
     * Clicking it opens the restart warning; it is hidden unless audio settings are supported.
     */
    private View     audioLayout;
    /**
     * Enabled only while the device is loaded, as set in onTaskFinished.
     */
    private Button   rotate180Button;

    /** 当前模式信息 */
    ConfigMessage.ConfigModeInfo modeInfo;
    /** 设备模式信息在 0:刷新 1:loading 2:loaded 状态之间切换 */
    int infoState = 0;
    /** 待操作中 */
    private boolean pending = false;

    /** 点击事件 */
    private View.OnClickListener clickListener = new DeviceSettingClickListener(this);

    public DeviceSettingFragment(Context ctx)
    {
        super(ctx);
    }

    /** 设置LED指示灯 */
    void setLedEnabled(boolean enabled)
    {
        // Sends setting 19 with the new state over P2P. LedResultCallback later sets the toggle
        // and toast from the outcome.
        new SetDeviceOtherInfoTask(context, P2pManager.getP2pWrapper(),
                                   device.getLabel(), 19, enabled)
                .start(new LedResultCallback(this));
        // The connecting message goes through onError once the request is under way.
        onError(getResString(R.string.connecting_message));
    }

    void saveStatusLight(boolean enabled)
    {
        // The profile is fetched now and handed to the task, which writes bStatusLight into it
        // once the save completes.
        Profile profile = device.getProfile();
        new SaveStatusLightTask(this, profile, enabled).execute();
    }

    /** 模式转文字 */
    // ---------------------------------------------------------------------
    String modeToText(int mode)
    {
        // Maps 1 to on, 0 to off and 2 to auto; any other value falls through and returns the
        // empty string.
        String text = "";
        switch (mode)
        {
        case 1:
            text = getResString(R.string.on);
            break;
        case 0:
            text = getResString(R.string.off);
            break;
        case 2:
            text = getResString(R.string.auto);
            break;
        }
        return text;
    }

    /** 刷新模式 */
    // ---------------------------------------------------------------------
    final void loadDeviceInfo()
    {
        // Nothing happens while pending is true. infoState 1 marks the read as in progress until
        // DeviceInfoLoadCallback sets it to 2 or 0.
        if (!pending)
        {
            // The refresh row is hidden while loading, so it cannot start a second read.
            tipsText.setVisibility(View.INVISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
            showMessageRes(R.string.connecting_message);

            infoState = 1;
            new GetDeviceOtherInfosTask(context, P2pManager.getP2pWrapper(),
                                        device.getLabel())
                    .start(new DeviceInfoLoadCallback(this));
        }
    }

    // ---------------------------------------------------------------------
    void sendLedViaXmpp(boolean enabled)
    {
        // Sends request 1793 with subrequest 19 and the value 1 or 0. The fragment itself is the
        // response handler, so onXmppResponse reverts ledToggle if the device refuses.
        onError(getResString(R.string.connecting_message));
        XmppSettingsRequest msg = new XmppSettingsRequest(
                                                      1793,
                                                      19,
                                                      enabled ? 1 : 0);
        XmppMessageManager.sendXmppMessage(device.getLabel(), msg, this);
    }

    // ---------------------------------------------------------------------
    void setNightVision(int mode)
    {
        // Unlike setNightMode, this takes the mode number chosen in the popup, so a value such as
        // 2, shown as auto by modeToText, can be sent as setting 21. NightModeUpdateCallback
        // receives the result.
        new SetDeviceOtherInfoTask(
                                   context,
                                   P2pManager.getP2pWrapper(),
                                   device.getLabel(),
                                   21,
                                   mode)
                .start(new NightModeUpdateCallback(this));
        onError(getResString(R.string.connecting_message));
    }

    // ---------------------------------------------------------------------
    void setInfraredLight(boolean enabled)
    {
        new SetDeviceOtherInfoTask(context, P2pManager.getP2pWrapper(),
                                   device.getLabel(), 20, enabled)
                .start(new InfraredResultCallback(this));
        onError(getResString(R.string.connecting_message));
    }

    /** 设置夜间模式 */
    final void setNightMode(boolean enabled)
    {
        // The on/off form of setting 21, used by the toggle and by the row in builds without the
        // popup; NightModeSetCallback handles the result.
        new SetDeviceOtherInfoTask(context, P2pManager.getP2pWrapper(),
                                   device.getLabel(), 21, enabled)
                .start(new NightModeSetCallback(this));
        onError(getResString(R.string.connecting_message));
    }

    final void showRestartDialog()
    {
        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(context);
        AlertDialog dialog = builder.setTitle(R.string.warning)
                .setMessage(getResString(R.string.restart_camera_warning))
                .setPositiveButton(getRes().getString(R.string.btn_ok),
                                   new Rotate180ConfirmListener(this))
                .setNegativeButton(getRes().getString(R.string.btn_cancel),
                                   new DismissDialogListener2(this)).create();
        // With cancel disabled, Back does not close the dialog. It closes only through OK, which
        // sends the PTZ request, or Cancel, which just dismisses.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onLoad()
    {
        // Calling onTaskFinished at once matches the enabled states to the device's current load
        // state before any event arrives. The listener then delivers later task events, until
        // onStop removes it.
        super.onLoad();
        onTaskFinished(device);
        device.addListener(this);
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);

        modeLayout = view.findViewById(Res.id.device_setting_ll_mode);
        tipsArea = view.findViewById(Res.id.area_tips);
        tipsText = (TextView) view.findViewById(Res.id.tips_text);
        // A fixed opaque colour for the tips text.
        tipsText.setTextColor(0xFFA2A2A2);

        infraredToggle = (ToggleButton) view.findViewById(Res.id.device_setting_tbtn_infrared_light);
        infraredToggle.setOnClickListener(clickListener);
        nightModeToggle = (ToggleButton) view.findViewById(Res.id.device_setting_tbtn_night_mode);
        // The two Simplicam OEM builds hide the toggle, show the mode text and make the whole row
        // clickable. Every other build wires only the toggle, so exactly one of the two views gets
        // clickListener.
        nightModeToggle.setVisibility(AppSetting.oem != AppSetting.OEM.Simplicam
                && AppSetting.oem != AppSetting.OEM.Simplicam_Publish ? View.VISIBLE
                : View.GONE);
        nightModeText = (TextView) view.findViewById(Res.id.night_mode_tv);
        nightModeLayout = view.findViewById(Res.id.device_setting_ll_night_mode);
        nightModeText.setVisibility(AppSetting.oem != AppSetting.OEM.Simplicam
                && AppSetting.oem != AppSetting.OEM.Simplicam_Publish ? View.GONE
                : View.VISIBLE);
        nightModeLayout.setClickable(AppSetting.oem == AppSetting.OEM.Simplicam
                || AppSetting.oem == AppSetting.OEM.Simplicam_Publish);
        if (AppSetting.oem == AppSetting.OEM.Simplicam
                || AppSetting.oem == AppSetting.OEM.Simplicam_Publish)
        {
            nightModeLayout.setOnClickListener(clickListener);
        }
        else
        {
            nightModeToggle.setOnClickListener(clickListener);
        }

        ledToggle = (ToggleButton) view.findViewById(Res.id.device_setting_tbtn_led);
        ledToggle.setOnClickListener(clickListener);

        rotate180Button = (Button) view.findViewById(Res.id.ptz_rotate_180);
        rotate180Button.setOnClickListener(clickListener);

        audioLayout = view.findViewById(Res.id.device_setting_ll_audio);
        audioLayout.setOnClickListener(clickListener);

        refreshLayout = view.findViewById(Res.id.ll_refresh);
        refreshLayout.setOnClickListener(clickListener);

        // Tips, tips text and refresh row start hidden. loadDeviceInfo and DeviceInfoLoadCallback
        // change them later.
        tipsText.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        tipsArea.setVisibility(View.GONE);

        // -- 控件或区域显隐 -----------------------------------------------------

        // 音频设置
        view.findViewById(Res.id.device_setting_ll_audio)
                .setVisibility(AppSetting.SUPPORTAUDIOSETTING
                        ? View.VISIBLE
                        : View.GONE);
        // LED模式
        view.findViewById(Res.id.device_setting_ll_led)
                .setVisibility(AppSetting.SUPPORTLEDMODE ? View.VISIBLE
                        : View.GONE);
        // 红外灯模式
        view.findViewById(Res.id.device_setting_ll_infrared_light)
                .setVisibility(AppSetting.SUPPORTINFRAREDLIGHTMODE
                        ? View.VISIBLE
                        : View.GONE);
        // 夜视模式
        nightModeLayout.setVisibility(AppSetting.SUPPORTNIGHTMODE ? View.VISIBLE
                : View.GONE);
        // 总设备设置
        view.findViewById(Res.id.setting_mode)
                .setVisibility(AppSetting.SUPPORTAUDIOSETTING
                        || AppSetting.SUPPORTLEDMODE
                        || AppSetting.SUPPORTINFRAREDLIGHTMODE
                        || AppSetting.SUPPORTNIGHTMODE
                        ? View.VISIBLE
                        : View.GONE);
        // 总PTZ设置区
        view.findViewById(Res.id.setting_ptz)
                .setVisibility(CameraFeatureUtils.isSupportImageRotate(
                                                                       device.getCameraInfo()
                                                                               .getPtzFeature())
                        ? View.VISIBLE
                        : View.GONE);

        // A zeroed mode info gives readers a value before the first read, and it is kept across
        // repeated view creation. A later read may still replace it with whatever the task
        // returns.
        if (modeInfo == null)
        {
            modeInfo = new ConfigMessage.ConfigModeInfo(0, 0, 0, 0);
        }
    }

    @Override
    public void onTaskStarted(DeviceItem item)
    {
    }

    // ---------------------------------------------------------------------
    @Override
    public void onXmppResponse(IXmppResponse response)
    {
        // On success only subrequest 21 changes the UI, re-reading the mode text from
        // profile.iNightVision. On failure, subrequest 19 of request 1793 flips ledToggle back,
        // undoing the user's flip, and any failure shows a generic error toast.
        onFinished();
        if (!isFinished())
        {
            if (response.getResponse() == 0)
            {
                switch (response.getResponseSubrequest())
                {
                case 21:
                    nightModeText.setText(modeToText(profile.iNightVision));
                    break;
                }
            }
            else
            {
                if (response.getResponseRequest() == 1793)
                {
                    switch (response.getResponseSubrequest())
                    {
                    case 19:
                        ledToggle.setChecked(!ledToggle.isChecked());
                        break;
                    }
                }
                SystemUtils.showShortToast(
                    context,
                    context.getString(Res.string.msg_18));
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // device may be null at this point, so removal is skipped then.
        if (device != null)
        {
            device.removeListener(this);
        }
    }

    @Override
    public void onTaskFinished(DeviceItem item)
    {
        // When SUPPORTOFFLINESETTING is set, the toggles and night-mode row stay usable for a
        // device that is not loaded. The mode layout and rotate button always require a loaded
        // device.
        infraredToggle.setEnabled(AppSetting.SUPPORTOFFLINESETTING
                || item.isLoaded());
        nightModeToggle.setEnabled(AppSetting.SUPPORTOFFLINESETTING
                || item.isLoaded());
        ledToggle.setEnabled(AppSetting.SUPPORTOFFLINESETTING
                || item.isLoaded());
        nightModeLayout.setEnabled(AppSetting.SUPPORTOFFLINESETTING
                || item.isLoaded());
        modeLayout.setEnabled(item.isLoaded());
        rotate180Button.setEnabled(device.isLoaded());

        // 尚未取得模式信息时刷新
        if (!AppSetting.SUPPORTNEWSETTING && item.isLoaded()
                && (infoState == 0))
        {
            loadDeviceInfo();
        }
        else
        {
            // Reached when the newer settings path is used, the device is not loaded, or infoState
            // is 1 or 2. pending is cleared and onFinished runs instead of a read.
            pending = false;
            onFinished();
        }

    }

    @Override
    public void onTaskFailed(DeviceItem item)
    {
        // When a device task fails, the LED toggle and mode text fall back to the bStatusLight and
        // iNightVision values stored in the profile.
        Profile profile = item.getProfile();
        ledToggle.setChecked(profile.bStatusLight);
        nightModeText.setText(modeToText(profile.iNightVision));
    }

}
