/*
 * Shows the msg_25 long toast on the UI thread after a failed upload; the caller closes the
 * progress dialog, not this class.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class UploadFailedToastRunnable implements Runnable {
	private final UploadConfigCallback owner;

	UploadFailedToastRunnable(
			UploadConfigCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		SystemUtils.showLongToast(owner.parent.activity
				.getBaseContext(), owner.parent.activity
				.getString(Res.string.msg_25));
	}
}
