/*
 * Click handler whose onClick does nothing, so attaching it makes the view clickable without any
 * action.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final SettingTabletActivity activity;

	EmptyClickListener(SettingTabletActivity a) {
		this.activity = a;
	}
	@Override
	public void onClick(View v) {
	}
}
