/*
 * Runnable that hides the progress circle and then calls transitToNextActivity on the object
 * reached through parent's this$2, this$1 and this$0 chain.
 */
package com.arcsoft.lecam.amba.discovery;

class SearchDeviceActivity$14$1$1$1 implements Runnable {
	final SearchDeviceActivity$14$1$1 parent;

	SearchDeviceActivity$14$1$1$1(SearchDeviceActivity$14$1$1 owner) {
		this.parent = owner;
	}

	@Override
	public void run() {
		parent.this$2.this$1.this$0.hideProgressCircle();
		parent.this$2.this$1.this$0.transitToNextActivity();
	}
}
