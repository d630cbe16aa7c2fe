/*
 * Runs on the UI thread once a manual recording stops. It hides the recording time view, reports
 * success or failure in the top tips, shows them and stops the player's timer.
 */
package com.arcsoft.lecam.amba;

import android.app.DownloadManager;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.ApiHelper;

import java.io.File;

class Player1Activity$MediaPlayerController$7$1$1
  implements Runnable
{
  final Player1Activity$MediaPlayerController$7$1 listener;
  /**
   * Outcome and file path as passed to onRecordStop.
   */
  final boolean sucFlag;
  final String savePath;

  Player1Activity$MediaPlayerController$7$1$1(Player1Activity$MediaPlayerController$7$1 listener, boolean sucFlag, String savePath)
  {
    this.listener = listener;
    this.sucFlag = sucFlag;
    this.savePath = savePath;
  }

  @Override
  public void run()
  {
    this.listener.owner.controller.mRecordingTimeView.setVisibility(8);
    String message;
    if (this.sucFlag)
    {
      // This message gets the full save path, whereas the screenshot handler passes only the
      // parent folder.
      message = String.format(this.listener.owner.controller.player.getString(R.string.capture_saved), new Object[] { this.savePath });
      this.listener.owner.controller.tv_top_tips.setText(message);
      File file = new File(this.savePath);
      // When this flag is set, the saved file is registered with the system DownloadManager as a
      // completed video/mp4 download. The file name serves as both title and description, the file
      // is marked media-scannable, and no notification is shown.
      if (ApiHelper.HAS_DownManagerAddCompletedFile)
      {
        DownloadManager downloadManager = (DownloadManager)this.listener.owner.controller.player.getSystemService("download");
        downloadManager.addCompletedDownload(file.getName(), file.getName(), true, "video/mp4", file.getAbsolutePath(), file.length(), false);
      }
    }
    else
    {
      this.listener.owner.controller.tv_top_tips.setText(this.listener.owner.controller.player.getString(R.string.msg_18));
    }
    // Showing the tips and stopping the timer happen for both outcomes.
    this.listener.owner.controller.showTopTips();
    this.listener.owner.controller.player.stopTimer();
  }
}
