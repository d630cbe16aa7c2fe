/*
 * Device entry for a camera being set up, built from a name, model, uid and key rather than from
 * loaded state. It always reports itself loaded, uses the uid as its label, and returns null for
 * status text, camera info and profile. Renaming calls onBack on the given actions, then sends the
 * new name through DeviceSettingTask, and SetNameCallback receives the result.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;

import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;

public class SetupCamera extends DeviceItem {

  public final String deviceUid;
  public final String deviceKey;
  public final String deviceModel;
  public String deviceName;

  private Context context;

  @Override
  public boolean isNameFree(String name) {
    // No name is ever reported as free for this device.
    return false;
  }

  public SetupCamera(Context context, String deviceName, String deviceModel, String deviceUid, String deviceKey) {
    this.context = context;
    this.deviceName = deviceName;
    this.deviceModel = deviceModel;
    this.deviceUid = deviceUid;
    this.deviceKey = deviceKey;
  }

  @Override
  protected void validateNameAsync(String name, PlayerBarActions actions) {

    // Leaves the current screen before the rename request is sent.
    actions.onBack();

    SetNameCallback callback = new SetNameCallback(this, name, actions);
    // The device is addressed by uid and key; 9005 is passed unchanged as the task's numeric
    // argument.
    new DeviceSettingTask(context).setDeviceName(deviceUid, deviceKey, 9005,
        name, callback);
  }

  @Override
  protected void dispatchEvent(CameraStateListener listener) {
  }

  @Override
  public void reload() {
  }

  @Override
  public boolean isLoaded() {
    return true;
  }

  @Override
  public String getLabel() {
    return this.deviceUid;
  }

  @Override
  public String getStatusText() {
    return null;
  }

  @Override
  public String getCurrentName() {
    return this.deviceName;
  }

  @Override
  public CameraInfo getCameraInfo() {
    // There is no camera info for a setup device, so this returns null even though isLoaded is
    // true.
    return null;
  }

  @Override
  public Profile getProfile() {
    return null;
  }

}
