/*
 * Fills a device settings page with the device's name, ID, MAC address, time zone, Wi-Fi network,
 * and firmware and app versions, and routes taps on its rows. onViewCreated finds the views, sets
 * row visibility from AppSetting flags and the device's update state, and creates the time zone
 * and Wi-Fi dialogs. onLoad then writes the values and registers the page as a task listener;
 * onStop removes it and cancels both dialogs. Tapping the update row broadcasts an update request
 * and finishes the activity, and the Wi-Fi row opens either the QR code activity or the Wi-Fi
 * dialog.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.ipcameratablet.purchase.TimeZoneDialog;
import com.arcsoft.ipcameratablet.purchase.WifiListDialog;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.data.CameraUpdateInfo;
import com.arcsoft.lecam.amba.discovery.AddDeviceQRCodeActivity;
import com.arcsoft.lecam.amba.utils.EncryptUtils;

public class DeviceSettingPage extends BaseSettingView implements
        View.OnClickListener, TaskCallback {


    private TextView tvDeviceName;
    private TextView tvDeviceId;
    private TextView tvDeviceMac;
    private TextView tvTimezone;
    private TextView tvWifi;
    private TextView tvFirmware;
    private TextView tvEmbededAppVersion;

    private View llUpdate;
    private View llTimezone;
    private View changeWifiLayout;

    /**
     * Both dialogs are built in onViewCreated for the page's device and cancelled in onStop if
     * they exist.
     */
    private WifiListDialog wifiPresenter;

    private TimeZoneDialog timezonePresenter;


    public DeviceSettingPage(Activity activity) {
        super(activity);

    }

    /**
     * Needs the views found in onViewCreated. When the device has no update info, the firmware and
     * app version fields are set to empty text.
     */
    private void refreshInfo() {

        tvDeviceName.setText(device.getCurrentName());
        tvDeviceId.setText(device.getCameraInfo().getCameraDeviceId());
        tvDeviceMac.setText(device.getCameraInfo().getMacAddress());
        tvTimezone.setText(device.getProfile().sTimeZone);
        tvWifi.setText(device.getProfile().sWifiNetWork);
        final CameraUpdateInfo cameraUpdateInfo = device.getCameraInfo().getCameraUpdateInfo();
        tvFirmware.setText(cameraUpdateInfo==null?"":cameraUpdateInfo.getCurrentFwVersion());
        tvEmbededAppVersion.setText(cameraUpdateInfo==null?"":cameraUpdateInfo.getCurrentAppVersion());

    }

    @Override
    protected void onLoad() {
        super.onLoad();
        refreshInfo();
        // Sets the time zone row's enabled state once before listening for later tasks.
        onTaskFinished(device);
        device.addListener(this);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        tvDeviceName = (TextView) view.findViewById(R.id.device_setting_tv_device_name);
        tvDeviceId = (TextView) view.findViewById(R.id.device_setting_tv_device_id);
        tvDeviceMac = (TextView) view.findViewById(R.id.device_setting_tv_device_mac);
        tvTimezone = (TextView) view.findViewById(R.id.device_setting_tv_timezone);
        tvWifi = (TextView) view.findViewById(R.id.device_setting_tv_wifi);
        tvFirmware = (TextView) view.findViewById(R.id.device_setting_tv_firmware);
        tvEmbededAppVersion = (TextView) view.findViewById(R.id.device_setting_tv_embededapp_version);
        llUpdate = view.findViewById(R.id.device_setting_ll_update);
        llUpdate.setOnClickListener(this);
        // Hidden unless the device is loaded and reports an update; the short-circuit means
        // isHaveUpdate is only read for a loaded device.
        llUpdate.setVisibility(
                !device.isLoaded() || !device.getCameraInfo().isHaveUpdate()?View.GONE:View.VISIBLE);
        llTimezone = view.findViewById(R.id.device_setting_ll_timezone);
        llTimezone.setVisibility(AppSetting.SUPPORTNEWSETTING?View.VISIBLE:View.GONE);
        llTimezone.setOnClickListener(this);
        changeWifiLayout = view.findViewById(R.id.device_setting_ll_changewifi);
        changeWifiLayout.setVisibility(AppSetting.SUPPORTNEWSETTING?View.VISIBLE:View.GONE);
        view.findViewById(R.id.device_setting_ll_changewifi).setOnClickListener(this);
        view.findViewById(R.id.device_setting_general_block).setVisibility(
                AppSetting.SUPPORTSHOWCAMERADETAIL?View.VISIBLE:View.GONE);
        timezonePresenter = new TimeZoneDialog(context, device);
        wifiPresenter = new WifiListDialog(context, device);
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (device != null) {
            device.removeListener(this);
        }
        if (timezonePresenter != null) {
            timezonePresenter.cancel();
        }
        if (wifiPresenter != null) {
            wifiPresenter.cancel();
        }
    }

    @Override
    public void onTaskStarted(DeviceItem item) {

    }

    @Override
    public void onTaskFinished(DeviceItem item) {
        // With offline settings allowed, the row stays enabled even for an unloaded device;
        // otherwise it follows isLoaded.
        llTimezone.setEnabled(AppSetting.SUPPORTOFFLINESETTING || item.isLoaded());

    }

    @Override
    public void onTaskFailed(DeviceItem item) {
        // After a failed task, the time zone and Wi-Fi texts go back to the profile's stored
        // values, replacing whatever was shown.
        tvTimezone.setText(device.getProfile().sTimeZone);
        tvWifi.setText(device.getProfile().sWifiNetWork);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.device_setting_ll_update) {
            Intent i = new Intent("com.DXGTech.SeeingCloud.UpdateCameraFirmware");
            i.putExtra("com.DXGTech.SeeingCloud.src", device.getLabel());
            activity.sendBroadcast(i);
            // The activity finishes right after the broadcast, which carries the device label
            // under the src key.
            activity.finish();
        } else if (v.getId() == R.id.device_setting_ll_timezone) {
            timezonePresenter.start2();
        } else if (v.getId() == R.id.device_setting_ll_changewifi) {
            // The QR code path runs only when this flag is set and the device is not loaded; in
            // every other case, including a loaded device, the Wi-Fi dialog opens.
            if(AppSetting.SUPPORTCHANGEWIFINETWORKBYQRCODE && !device.isLoaded()) {
                Intent intent = new Intent();
                intent.setClass(context, AddDeviceQRCodeActivity.class);
                SharedPreferences sharedata = context.getSharedPreferences("ArcIPCam", 0);
                String username = sharedata.getString("com.DXGTech.SeeingCloud.username","");
                String password = sharedata.getString("com.DXGTech.SeeingCloud.password","");
                // The stored password string goes through EncryptUtils.decrypt before it is put
                // into the intent.
                password = EncryptUtils.decrypt(password);
                String cloudToken = sharedata.getString("com.DXGTech.SeeingCloud.cloudtoken","");
                intent.putExtra("com.DXGTech.SeeingCloud.username", username);
                intent.putExtra("com.DXGTech.SeeingCloud.password", password);
                intent.putExtra("com.DXGTech.SeeingCloud.src", device.getLabel());
                intent.putExtra("com.DXGTech.SeeingCloud.cloudtoken", cloudToken);
                // Marks this QR code flow as not being for adding a camera.
                intent.putExtra("com.DXGTech.SeeingCloud.qrcodeisforaddcamera", false);
                context.startActivity(intent);
            } else{
                wifiPresenter.start2();
            }
        }
    }

}
