/*
 * Reads a device's time zone in the background and, when the device reports none, writes the
 * phone's time zone to it. doInBackground calls fetchDeviceTimeZone, and onPostExecute passes the
 * returned string to applyDeviceTimeZone; both reach the device at its IP on port 9005.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

import java.util.Calendar;
import java.util.TimeZone;

class DeviceTimeZoneSyncTask extends AsyncTask {
	final DeviceListItemClickListener itemClickListener;
    final SearchDeviceItem device;
    
    DeviceTimeZoneSyncTask(DeviceListItemClickListener itemClickListener, SearchDeviceItem device) {
        this.itemClickListener = itemClickListener;
        this.device = device;  
    }
    
	 protected String fetchDeviceTimeZone(Void... params) {
        return DeviceSettingTask.synGetDeviceTimeZone(device.getMacId(), device.ip, 9005);
	}
	    
	 protected void applyDeviceTimeZone(String result) {
	    	// Only an empty or null reply leads to a write; a non-empty reply leaves the device as
	    	// it is.
	    	if (TextUtils.isEmpty(result)) {
	    		DeviceSettingTask deviceSettingTask = new DeviceSettingTask(itemClickListener.activity);
                
	    		TimeZone tz = TimeZone.getDefault();
	    		// The offset is taken at the current instant in milliseconds and divided by 1000,
	    		// so a zone at +8 hours ends the string with " offset 28800".
	    		String timeZoneId = tz.getID() + " " + ZonePicker.formatOffset(tz)
	                    + " offset " + tz.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;

	    		deviceSettingTask.setDeviceTimeZone(device.getMacId(), device.ip, 9005, timeZoneId);
	    	}
	}
	    
	protected Object doInBackground(Object[] params) { 
		return fetchDeviceTimeZone((Void[]) params);
	}
	    
	protected void onPostExecute(Object message) { 
		applyDeviceTimeZone((String)message);
	}
}
