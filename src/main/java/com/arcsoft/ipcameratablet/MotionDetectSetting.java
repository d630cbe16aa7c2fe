/*
 * Panel with one toggle that switches a camera's motion detection. It registers with the device as
 * a TaskCallback, so the toggle is enabled only while the device reports loaded. When the camera
 * replies with a non-zero code to an XMPP change, it puts the toggle back and shows a toast.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;

public class MotionDetectSetting
  extends BaseSettingView
  implements TaskCallback
{
  private boolean busy = false;
  private View detectLayout;
  ToggleButton detectToggle;
  private View.OnClickListener toggleListener = new MotionDetectClickListener(this);
  
  public MotionDetectSetting(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  protected void onLoad()
  {
    // Sets the enabled state at once instead of waiting for the next task callback, then registers
    // for later callbacks; device must already be set. onStop unregisters.
    super.onLoad();
    onTaskFinished(this.device);
    this.device.addListener(this);
  }
  
  @Override
  protected void onViewCreated(View paramView)
  {
    super.onViewCreated(paramView);
    this.detectLayout = paramView.findViewById(R.id.device_setting_ll_onoff_detect);
    this.detectToggle = ((ToggleButton)paramView.findViewById(R.id.device_setting_tbtn_onoff_detect));
    this.detectToggle.setOnClickListener(this.toggleListener);
  }
  
  @Override
  public void onTaskFailed(DeviceItem paramDeviceItem) {}
  
  @Override
  public void onTaskFinished(DeviceItem paramDeviceItem)
  {
    this.detectToggle.setEnabled(paramDeviceItem.isLoaded());
  }
  
  @Override
  public void onTaskStarted(DeviceItem paramDeviceItem) {}
  
  @Override
  protected void onStop()
  {
    super.onStop();
    // device is null if the panel is stopped before setDevice was called.
    if (this.device != null) {
      this.device.removeListener(this);
    }
  }
  
  @Override
  public void onXmppResponse(IXmppResponse paramIXmppResponse)
  {
    // Hides the progress on every reply, success included. After destroy, no views are touched.
    onFinished();
    if (!isFinished()) {
      if (paramIXmppResponse.getResponse() != 0) {
        // The camera kept its state, so the toggle goes back to it.
        this.detectToggle.setChecked(paramIXmppResponse.getResponseRequest() != 1815);
        SystemUtils.showShortToast(this.context, this.context.getString(R.string.msg_18));
      }
    }
  }
}
