/*
 * Posted to the UI thread when parsing or writing the config fails: it closes the progress dialog
 * and shows msg_25 as a long toast.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class DownloadErrorRunnable implements Runnable {
	private final DownloadConfigCallback owner;

	DownloadErrorRunnable(
			DownloadConfigCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.dismissProgress();
		SystemUtils.showLongToast(owner.activity
				.getBaseContext(),
				owner.activity
						.getString(Res.string.msg_25));
	}
}
