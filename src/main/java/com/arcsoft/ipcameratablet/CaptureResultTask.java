/*
 * Runnable that reports the result of saving a capture. It hides the recording-time label, then
 * shows a top tip with either the saved path or a failure message. On success it also registers
 * the file with the system DownloadManager when ApiHelper allows it.
 */
package com.arcsoft.ipcameratablet;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import com.arcsoft.lecam.amba.utils.ApiHelper;
import com.arcsoft.lecam.common.Res;

import java.io.File;

class CaptureResultTask implements Runnable {
  final RecordListener owner;
  final boolean saved;
  final String filePath;
 
  CaptureResultTask(RecordListener owner, boolean saved, String filePath) {
    this.owner = owner;
    this.saved = saved;
    this.filePath = filePath;
  }
  
  public void run() {
    owner.parent.bar.controller.activity.recordingTimeView.setVisibility(View.GONE);
    if (saved) {
      // capture_saved is a format pattern, and filePath fills its placeholder.
      String msg = String.format(owner.parent.bar.controller.activity.getString(Res.string.capture_saved), filePath);
      owner.parent.bar.controller.topBar.showTopTips(msg);

      // add the saved video to the download list when the API supports it
      File f = new File(filePath);
      if (ApiHelper.HAS_DownManagerAddCompletedFile) {
        DownloadManager dm = (DownloadManager)owner.parent.bar.controller.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The title is the file name and the description the full path; the media scanner may scan
        // the file, and no notification is shown.
        dm.addCompletedDownload(f.getName(), filePath, true, "video/mp4", f.getAbsolutePath(), 
          f.length(), false);
      }
    } else {
      owner.parent.bar.controller.topBar.showTopTips(owner.parent.bar.controller.activity.getString(Res.string.msg_18));
    }
  }
}
