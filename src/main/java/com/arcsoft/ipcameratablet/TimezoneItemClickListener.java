/*
 * Turns a tapped timezone row into a set-timezone request to the camera. It shows a connecting
 * message and passes a TimezoneSetCallback to handle the reply.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

import java.util.Calendar;
import java.util.TimeZone;

class TimezoneItemClickListener implements AdapterView.OnItemClickListener {

	final TimezoneSettingFragment owner;

	TimezoneItemClickListener(TimezoneSettingFragment parent) {
		this.owner = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View ignored, int position,
			long id) {
		TimeZone zone = ZonePicker.obtainTimeZoneFromItem(parent.getItemAtPosition(position));
		// Rows that yield no zone are ignored.
		if (zone != null) {
			// Sends the zone ID, the formatted offset, the word offset and the zone's current
			// offset in whole seconds; for a zone currently at UTC+8 the last part is
			// 8×3600000/1000 = 28800.
			String tzString =  zone.getID() + " " + ZonePicker.formatOffset(zone) + " offset " 
					+ zone.getOffset(Calendar.getInstance().getTimeInMillis())/1000;
			TimezoneSetCallback callback = new TimezoneSetCallback(this);
			owner.showMessageRes(R.string.connecting_message);
			// The device must be a SetupCamera here, or the cast throws.
			SetupCamera camera = (SetupCamera)owner.device;
			Context context = owner.context;
			new DeviceSettingTask(context).setDeviceTimeZone(
					owner.device.getLabel(), 
					camera.deviceKey, 
					9005, 
					tzString, 
					callback
				);
		}
	}
}
