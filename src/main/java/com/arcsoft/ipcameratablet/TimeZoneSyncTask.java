/*
 * Asks the first found device for its time zone in the background. If the reply is empty, it
 * pushes the device default time zone to that device. doInBackground performs the blocking read,
 * and onPostExecute applies the fallback.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

import java.util.Calendar;
import java.util.TimeZone;

class TimeZoneSyncTask extends AsyncTask{
	final SearchDeviceActionListener listener;
	final SearchDeviceItem device;
	
	TimeZoneSyncTask(SearchDeviceActionListener listener){
		this.listener = listener;
		// The device is picked at construction, so the list must not be empty;
		// SearchDeviceActionListener checks size() > 0 before creating this task.
		this.device = (SearchDeviceItem) listener.activity.devices.get(0);
	}
	
	protected String fetchTimeZone(Void... params) {
		return DeviceSettingTask.synGetDeviceTimeZone(device.getMacId(),
				device.getIp(), 9005);
	}

	protected void applyTimeZone(String result) {
		if (TextUtils.isEmpty(result)) {// 如果未成功获取时区，默认设置为系统时区
			DeviceSettingTask localTas = new DeviceSettingTask(listener.activity);
			TimeZone tz = TimeZone.getDefault();
			// The string joins the zone id, its formatted offset, and the current offset in
			// seconds, including any daylight shift; for example, a zone at UTC+8 ends with
			// "offset 28800".
			String timezone = tz.getID() + " " + ZonePicker.formatOffset(tz) + " offset " + tz.getOffset(Calendar.getInstance().getTimeInMillis())/1000;
			localTas.setDeviceTimeZone(device.getMacId(),
					device.getIp(), 9005, timezone);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchTimeZone((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyTimeZone((String)result);
	}
}
