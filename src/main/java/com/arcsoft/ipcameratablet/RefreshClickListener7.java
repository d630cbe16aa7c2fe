/*
 * Re-queries the device timezone when the clicked view's id is ll_refresh and ignores any other
 * id.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;

class RefreshClickListener7 implements View.OnClickListener {
	
	final TimezoneSettingFragment owner;
	
	RefreshClickListener7(TimezoneSettingFragment parent) {
		this.owner = parent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_refresh:
			owner.refreshTimezone();
			break;

		default:
			break;
		}
	}

}
