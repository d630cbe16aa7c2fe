/*
 * Settings panel with one button that rotates the camera image. The button is enabled only while
 * the device is loaded and its PTZ feature reports image-rotate support, and this is rechecked on
 * load and whenever the device item finishes a task. Clicks go to RotateClickListener, and the
 * final result comes back through handler.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.arcsoft.lecam.amba.utils.CameraFeatureUtils;
import com.arcsoft.lecam.common.Res;

public class Rotate180Panel extends BaseSettingView implements TaskCallback
{
	/**
	 * RotateSetCallback posts the rotate outcome here, and it is then handled on the thread that
	 * created the panel.
	 */
	Handler handler = new RotateHandler(this);
	private Button rotate180Button;
	private View.OnClickListener clickListener = new RotateClickListener(this);
	

	public Rotate180Panel(Context context)
	{
		super(context);
	}
	

	private void updateRotateButton()
	{
		boolean enabled = device.isLoaded() && CameraFeatureUtils.isSupportImageRotate(device.getCameraInfo().getPtzFeature());
		rotate180Button.setEnabled(enabled);
	}


	@Override
	protected void onLoad()
	{
		super.onLoad();
		updateRotateButton();
		// Reapplies the same enable rule, then registers for later device-item updates; onStop
		// removes that registration.
		onTaskFinished(device);
		device.addListener(this);
	}

	@Override
	protected void onViewCreated(View container)
	{
		super.onViewCreated(container);
	
		rotate180Button = (Button) container.findViewById(Res.id.ptz_rotate_180);
		rotate180Button.setOnClickListener(clickListener);
	}

	@Override
	public void onTaskStarted(DeviceItem device)
	{
		
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
		if(device != null)
		{
			device.removeListener(this);
		}
	}


	@Override
	public void onTaskFinished(DeviceItem device)
	{
		// isLoaded is read from the reporting item, but the feature set comes from this panel's
		// own device.
		boolean enabled = device.isLoaded() && CameraFeatureUtils.isSupportImageRotate(this.device.getCameraInfo().getPtzFeature());
		rotate180Button.setEnabled(enabled);
	}

	@Override
	public void onTaskFailed(DeviceItem device)
	{
		
	}
}
