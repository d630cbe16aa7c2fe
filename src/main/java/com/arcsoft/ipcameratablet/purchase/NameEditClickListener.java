/*
 * Dispatches clicks by view id: the name edit control opens the rename dialog, the timezone row
 * calls refresher.start2(), and any other view is ignored.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;

import com.arcsoft.lecam.common.Res;

class NameEditClickListener implements View.OnClickListener {
	final DeviceSettingView owner;
	NameEditClickListener(DeviceSettingView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Res.id.device_setting_name_edit) {
			owner.showRenameDialog();
		} else if (v.getId() == Res.id.device_setting_rl_timezone) {
			owner.refresher.start2();
		}

	}
}
