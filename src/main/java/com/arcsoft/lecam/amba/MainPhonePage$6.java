/*
 * Shows the camera-list popup menu anchored to the settings button this listener was built with,
 * using a new menu listener on each click.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class MainPhonePage$6 implements View.OnClickListener {
	MainPhonePage$6(final MainPhonePage page, final View btnSetting) {
		super();
		this.page = page;
		this.btnSetting = btnSetting;
	}

	public void onClick(final View view) {
		this.page.popupMenu.show(this.btnSetting, new MainPhonePage$6$1(this), PopupMenu.MenuType.CameraList);
	}
	final MainPhonePage page;
	final View btnSetting;
}
