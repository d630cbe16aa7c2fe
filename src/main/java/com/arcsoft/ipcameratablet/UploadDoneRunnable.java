/*
 * Started on its own thread after a successful upload, and does nothing but hand UiFinishRunnable
 * to the UI thread.
 */
package com.arcsoft.ipcameratablet;

class UploadDoneRunnable implements Runnable {
	final UploadConfigCallback owner;

	UploadDoneRunnable(
			UploadConfigCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		owner.parent.activity
				.runOnUiThread(new UiFinishRunnable(
						this));
	}

}
