/*
 * Background task started when a device row is picked. doInBackground reads the device's time zone
 * using the item's source id, ip and the fixed value 9005, and onPostExecute receives that result.
 */
package com.arcsoft.lecam.amba.discovery;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

import java.util.Calendar;
import java.util.TimeZone;

class SearchDeviceActivity$5$1 extends AsyncTask<Void, Void, String> {
	final SearchDeviceActivity$5 this$1;
	final SearchDeviceActivity$DeviceItem additem;

	SearchDeviceActivity$5$1(SearchDeviceActivity$5 listener, SearchDeviceActivity$DeviceItem item) {
		this.this$1 = listener;
		this.additem = item;
	}

	protected String doInBackground(Void... params) {
		return DeviceSettingTask.synGetDeviceTimeZone(this.additem.getSourceId(), this.additem.ip, 9005);
	}

	// Sends the phone's time zone to the device when the device reports none.
	protected void onPostExecute(String deviceTimeZone) {
		if (TextUtils.isEmpty(deviceTimeZone)) {
			DeviceSettingTask task = new DeviceSettingTask(this.this$1.activity);
			TimeZone timeZone = TimeZone.getDefault();
			// The value sent is the zone ID, the formatted offset, the word "offset", and the
			// current offset in seconds. For example, UTC+8 gives 28800000 / 1000 = 28800.
			task.setDeviceTimeZone(this.additem.getSourceId(), this.additem.ip, 9005, timeZone.getID() + " "
					+ ZonePicker.formatOffset(timeZone) + " offset "
					+ timeZone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000);
		}
	}
}
