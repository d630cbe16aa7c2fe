/*
 * Keeps the calendar current when a video broadcast names the calendar's device id. A change
 * refreshes the page on screen in place. A completion reruns goTo on selectedTime without
 * animation, which rebuilds the hidden page and switches to it.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VideoChangeReceiver extends BroadcastReceiver {
	final CalendarDialogView owner;
	VideoChangeReceiver(CalendarDialogView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.DXGTech.SeeingCloud.videochanged")) {
			String deviceId = intent
					.getStringExtra("com.DXGTech.SeeingCloud.devid");
			// equals is called on the owner's id, so an intent without the id extra never matches.
			if (owner.deviceId.equals(deviceId)) {
				CalendarPage cp = (CalendarPage) owner.switcher
						.getCurrentView();
				cp.refresh();
				cp.requestFocus();
			}
		} else if (action.equals("com.DXGTech.SeeingCloud.videocompleted")) {
			String deviceId = intent
					.getStringExtra("com.DXGTech.SeeingCloud.devid");
			if (owner.deviceId.equals(deviceId)) {
                owner.goTo(owner.selectedTime, false);
			}
		}
	}
}
