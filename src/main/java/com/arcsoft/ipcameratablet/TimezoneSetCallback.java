/*
 * Handles the camera's reply to a timezone change by ending the progress shown at request time. It
 * then reloads the device timezone on success or shows a failure toast.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class TimezoneSetCallback implements DeviceSettingTask.IOPSetTimeZoneCallback {

	final TimezoneItemClickListener owner;

	TimezoneSetCallback(TimezoneItemClickListener parent) {
		this.owner = parent;
	}

	@Override
	public void onSetTimeZoneDone(boolean success) {
		owner.owner.onFinished();
		if (success) {
			owner.owner.refreshTimezone();
		} else {
			SystemUtils.showShortToast(
					owner.owner.context,
					owner.owner.getResString(R.string.set_timezone_failed)
				);
		}
	}
}
