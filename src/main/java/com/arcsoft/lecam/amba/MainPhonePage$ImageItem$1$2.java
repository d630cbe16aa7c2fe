/*
 * Posted when installing times out; marks the item's camera update as failed on the page handler.
 */
package com.arcsoft.lecam.amba;

class MainPhonePage$ImageItem$1$2 implements Runnable {
	final MainPhonePage$ImageItem$1 outer;

	MainPhonePage$ImageItem$1$2(MainPhonePage$ImageItem$1 callback) {
		outer = callback;
	}

	@Override
	public void run() {
		outer.imageItem.updateFailed();
	}
}
