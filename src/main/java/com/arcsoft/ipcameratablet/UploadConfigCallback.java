/*
 * Handles the result of uploading the temp config file. The file is deleted whichever way the
 * upload went. On 0 it finishes through UploadDoneRunnable; otherwise it closes the progress
 * dialog, shows the failure toast on the UI thread and opens the next screen.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.UploadConfigFileTask;

import java.io.File;

class UploadConfigCallback implements
			UploadConfigFileTask.UploadConfigFileTaskCallback {
		final DownloadConfigCallback parent;

		private final File file;

		UploadConfigCallback(DownloadConfigCallback parent,
				File file) {
			this.parent = parent;
			this.file = file;
		}

		@Override
		public void onLoginCloudCompleted(int result) {
			if (file.exists()) {
				file.delete();
			}
			if (result == 0) {
				new Thread(new UploadDoneRunnable(this)).start();
			} else {
				parent.activity.dismissProgress();
				Log.e(
						"SearchDeviceActivity",
						"Upload config file failed.");
				parent.activity
						.runOnUiThread(new UploadFailedToastRunnable(this));
				parent.activity.openNextActivity();
			}
		}
	}
