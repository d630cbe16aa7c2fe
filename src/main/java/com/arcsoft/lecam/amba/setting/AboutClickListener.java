/*
 * Dispatches taps on the About screen by view id: back finishes the activity, two rows open the
 * legal notices or EULA screen chosen by phone versus tablet, and the version row drives a hidden
 * tap counter.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.ipcameratablet.EULATabletActivity;
import com.arcsoft.ipcameratablet.LegalNoticesTabletActivity;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @describe Click listener of the About page
 */
class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == Res.id.emergency_back_logo)
			activity.finish();
		else if (v.getId() == Res.id.setting_ll_tutorial) {
			Intent intent = new Intent();
			intent.setClass(activity, SystemUtils.isPhone(activity) ? LegalNoticesActivity.class : LegalNoticesTabletActivity.class);
			activity.startActivity(intent);
		} else if (v.getId() == Res.id.setting_ll_about) {
			Intent intent = new Intent();
			intent.setClass(activity, SystemUtils.isPhone(activity) ? EULAActivity.class : EULATabletActivity.class);
			activity.startActivity(intent);
		} else if (v.getId() == Res.id.about_ll_version) {
			// Ten taps within ten seconds of the first show the SDK dialog; for example, if the
			// timer fires at count 6 the count drops to 0 and the next tap starts over.
			activity.clickCount++;
			Log.i(activity.TAG, "click count: " + activity.clickCount);
			if (activity.clickCount >= 10)
				activity.showSdkVersion();
			// showSdkVersion has already zeroed the count, so no timer is started on the tenth
			// tap.
			if (activity.clickCount == 1) {
				if (activity.mTimer != null) {
					activity.mTimer.cancel();
					activity.mTimer = null;
				}
				
				activity.mTimer = new Timer();
				activity.mTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						activity.clickCount = 0;
					}
				}, 10000L);
			}
		}
	}

}
