/*
 * Receiver that LinkService registers for its two login-completed broadcasts. For each one it only
 * logs the integer result carried in the extra, and logs -1 when that extra is absent; no state
 * changes and nothing is sent on.
 */
package com.arcsoft.homelink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;

class LoginResultReceiver extends BroadcastReceiver {
	final LinkService service;

	LoginResultReceiver(LinkService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.DXGTech.SeeingCloud.logincompleted")) {
			int LogOnResult = intent.getIntExtra(
					"com.DXGTech.SeeingCloud.resultcode", -1);
			Log.v(LinkService.TAG, "LogOn login result: " + LogOnResult);
		} else if (action.equals("com.DXGTech.SeeingCloud.UpnsLoginCompleted")) {
			int UpnsLoginResult = intent.getIntExtra(
					"com.DXGTech.SeeingCloud.UpnsLoginResult", -1);
			Log.v(LinkService.TAG, "UPNS login result: " + UpnsLoginResult);
		}
	}
}
