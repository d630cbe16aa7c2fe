/*
 * Time zone check started by the next button on view 1001. doInBackground queries the device at
 * index 0. When onPostExecute gets an empty answer, the phone's default zone is written back to
 * that device.
 */
package com.arcsoft.lecam.amba.discovery;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

import java.util.Calendar;
import java.util.TimeZone;

class SearchDeviceActivity$8$1 extends AsyncTask<Void, Void, String> {
	final SearchDeviceActivity$8 this$1;
	final SearchDeviceActivity$DeviceItem additem;

	SearchDeviceActivity$8$1(SearchDeviceActivity$8 listener) {
		this.this$1 = listener;
		// The device is taken at construction, so the task must be created only while mDeviceList
		// is non-empty, as its caller checks.
		this.additem = (SearchDeviceActivity$DeviceItem) this.this$1.activity.mDeviceList.get(0);
	}

	protected String doInBackground(Void... params) {
		return DeviceSettingTask.synGetDeviceTimeZone(this.additem.getSourceId(), this.additem.ip, 9005);
	}

	// Sends the phone's time zone to the device when the device reports none.
	protected void onPostExecute(String deviceTimeZone) {
		if (TextUtils.isEmpty(deviceTimeZone)) {
			DeviceSettingTask task = new DeviceSettingTask(this.this$1.activity);
			TimeZone timeZone = TimeZone.getDefault();
			// The offset is taken in milliseconds at the current instant and divided by 1000. For
			// example, UTC-5 gives -18000000 / 1000 = -18000 seconds.
			task.setDeviceTimeZone(this.additem.getSourceId(), this.additem.ip, 9005, timeZone.getID() + " "
					+ ZonePicker.formatOffset(timeZone) + " offset "
					+ timeZone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000);
		}
	}
}
