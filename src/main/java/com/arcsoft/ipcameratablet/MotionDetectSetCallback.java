/*
 * Handles the result of a motion-detection change by hiding the progress. On success it checks the
 * toggle to the requested state and records it in the device index as 1 or 0. On failure it sets
 * the toggle to the opposite state and shows a failure toast.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class MotionDetectSetCallback implements DeviceSettingTask.IDVSetMotionDetectCallback {
	final boolean enabled;
	final MotionDetectClickListener2 parent;
	
	MotionDetectSetCallback(MotionDetectClickListener2 parent, boolean enabled) {
		this.parent = parent;
		this.enabled = enabled;
	}

	@Override
	public void onSetMotionDetectDone(boolean success, boolean toAll) {
		parent.owner.dismissProgress();
		if (success) {
			parent.owner.motionToggle.setChecked(enabled);
			parent.owner.device.index = enabled ? 1 : 0;
		} else {
			parent.owner.motionToggle.setChecked(!enabled);
			SystemUtils.showShortToast(
					parent.owner.context,
					parent.owner.getResString(R.string.setting_failed)
				);
		}
		
	}
}
