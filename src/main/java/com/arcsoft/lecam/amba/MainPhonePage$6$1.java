/*
 * Popup menu actions for the camera list. Adding a camera and opening settings both set
 * transitToNextView before leaving the page. The details and recorded-video entries do nothing.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;

import com.arcsoft.lecam.amba.setting.SettingActivity;

class MainPhonePage$6$1 implements PopupMenu.MenuListener {
	MainPhonePage$6$1(final MainPhonePage$6 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void showAddNewCamera() {
		this.owner.page.transitToNextView = true;
		this.owner.page.gotoAddNewCamera();
	}

	@Override
	public void showDetailsDialog() {
	}

	@Override
	public void showRecordedVideo() {
	}

	@Override
	public void showSettings() {
		this.owner.page.transitToNextView = true;
		final Intent intent = new Intent();
		intent.setClass(this.owner.page.mActivity, SettingActivity.class);
		this.owner.page.mActivity.startActivity(intent);
	}
	final MainPhonePage$6 owner;
}
