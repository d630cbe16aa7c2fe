/*
 * Hides the progress circle only when the page's item list is non-empty.
 */
package com.arcsoft.lecam.amba;

class MainPhonePage$9 implements Runnable {
	MainPhonePage$9(final MainPhonePage page) {
		super();
		this.page = page;
	}

	public void run() {
		if (this.page.mImageItemList.size() > 0) {
			this.page.hideProgressCircle();
		}
	}
	final MainPhonePage page;
}
