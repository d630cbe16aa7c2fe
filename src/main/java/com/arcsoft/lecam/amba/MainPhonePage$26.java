/*
 * Reacts to the network-state broadcast by stopping or restarting the page's getPreviewMgr. On
 * reconnect it also logs in to ASCManager with the page's saved username, password and token when
 * no login is active. While mProcessAddNewCamera is set, a reconnect does neither.
 */
package com.arcsoft.lecam.amba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.cloud.ASCManager;

class MainPhonePage$26 extends BroadcastReceiver
{
	final MainPhonePage mainPhonePage;

	MainPhonePage$26(MainPhonePage mainPhonePage){
		this.mainPhonePage = mainPhonePage;
	};
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.NetworkStateChanged"))
		{
			// A missing state extra defaults to true, so a broadcast without it is handled as a
			// reconnect.
			boolean bState = intent.getBooleanExtra("com.DXGTech.SeeingCloud.NetworkCurrentState", true);
			if (!bState){
				Log.i("MainPhonePage", "network disconnected1!!!");
				if(this.mainPhonePage.getPreviewMgr!=null){
					this.mainPhonePage.getPreviewMgr.stopAll();
				}
			}
			else {
				Log.i("MainPhonePage", "network reconnected1!!!");
				if (!this.mainPhonePage.mProcessAddNewCamera) {
					if (!ASCManager.isLogin()) {
						ASCManager.Login(context, this.mainPhonePage.prefs_username,
								this.mainPhonePage.prefs_password, this.mainPhonePage.prefs_token, this.mainPhonePage.mAsCloudCallback);
					}
					if(this.mainPhonePage.getPreviewMgr!=null){
						this.mainPhonePage.getPreviewMgr.restartAll();
					}
				}
			}
		}
	}

}
