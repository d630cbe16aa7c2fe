/*
 * Handles clicks on two DeviceSettingPanel controls. The name edit button opens the rename dialog.
 * The motion-detect toggle sends its checked state to the camera through DeviceSettingTask, and
 * MotionDetectSetCallback receives the outcome along with the requested state.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;

class MotionDetectClickListener2 implements View.OnClickListener {
	final DeviceSettingPanel owner;

	MotionDetectClickListener2(DeviceSettingPanel p) {
		this.owner = p;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.device_setting_name_edit) {
			owner.showRenameDialog();
		} else if (id == R.id.device_setting_tbtn_motion_detect) {
			boolean isMotionDetectionSensiOn = owner.motionToggle.isChecked();
			MotionDetectSetCallback cb = new MotionDetectSetCallback(this,
					isMotionDetectionSensiOn);
			owner.showMessageRes(R.string.connecting_message);
			// owner.device must be a SetupCamera; its deviceUid and deviceKey are passed to the
			// task together with 9005.
			SetupCamera cam = (SetupCamera) owner.device;
			DeviceSettingTask setTask = new DeviceSettingTask(
					owner.context);
			setTask.setDeviceMotionDetect(cam.deviceUid, cam.deviceKey, 9005,
					isMotionDetectionSensiOn, cb);
		}
	}
}
