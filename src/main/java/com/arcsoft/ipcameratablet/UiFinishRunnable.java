/*
 * Final UI step after a successful config upload: it closes the progress dialog and opens the
 * activity's next screen.
 */
package com.arcsoft.ipcameratablet;

class UiFinishRunnable implements Runnable {
	private final UploadDoneRunnable owner;

	UiFinishRunnable(UploadDoneRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.parent.activity
				.dismissProgress();
		owner.owner.parent.activity
				.openNextActivity();
	}
}
