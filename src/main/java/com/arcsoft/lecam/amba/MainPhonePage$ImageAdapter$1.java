/*
 * Click listener for one grid item that opens the page's update dialog for the item it was created
 * with, reaching the page through the adapter's mainPage.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class MainPhonePage$ImageAdapter$1 implements View.OnClickListener {
	MainPhonePage$ImageAdapter$1(final MainPhonePage$ImageAdapter adapter, final ImageItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		this.adapter.mainPage.showUpdateDialog(this.item);
	}
	final MainPhonePage$ImageAdapter adapter;
	final ImageItem item;
}
