/*
 * Opens the add-camera flow through the page's gotoAddNewCamera when its view is clicked.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class MainPhonePage$5 implements View.OnClickListener {
	MainPhonePage$5(final MainPhonePage page) {
		super();
		this.page = page;
	}

	public void onClick(final View v) {
		this.page.gotoAddNewCamera();
	}
	final MainPhonePage page;
}
