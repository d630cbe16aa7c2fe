/*
 * Dispatches clicks on the settings menu rows by view id, and each row opens another screen with
 * an explicit intent. Ids other than the three handled here are ignored.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.discovery.SearchDeviceActivity;
import com.arcsoft.lecam.amba.setting.AboutActivity;

class SettingMenuClickListener implements View.OnClickListener {
	final SettingTabletActivity activity;

	SettingMenuClickListener(SettingTabletActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting_ll_tutorial) {
			Intent localIntent = new Intent();
			// The tutorial screen receives fromsetting set to true, while the about screen
			// receives no extras.
			localIntent.putExtra("fromsetting", true);
			localIntent.setClass(activity, TutorialTabletActivity.class);
			activity.startActivity(localIntent);
		} else if (v.getId() == R.id.setting_ll_about) {
			Intent localIntent = new Intent();
			localIntent.setClass(activity, AboutActivity.class);
			activity.startActivity(localIntent);
		} else if (v.getId() == R.id.setting_ll_change_storage) {
			Intent localIntent = new Intent();
			localIntent.setClass(activity, SearchDeviceActivity.class);
			// The ChangeStorage extra set to true is the only thing that sets this start apart
			// from a plain launch of SearchDeviceActivity.
			localIntent.putExtra("com.DXGTech.SeeingCloud.ChangeStorage", true);
			activity.startActivity(localIntent);
		}
	}
}
