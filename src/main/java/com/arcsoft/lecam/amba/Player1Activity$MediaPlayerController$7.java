/*
 * Starts or stops a manual recording of the live stream when the record toggle changes, and does
 * nothing while mVideoPlayer is null. On check, it only shows a low-space toast if free space is
 * short. Otherwise it resets the time view to zero and shows it, then starts the mux proxy's
 * recording with a time callback bound to that view and a stop listener, and starts the player's
 * timer. On uncheck it calls stopRecord; the listener later reports the result.
 */
package com.arcsoft.lecam.amba;

import android.widget.CompoundButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.ClearUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.TimeZoneUtils;

class Player1Activity$MediaPlayerController$7
  implements CompoundButton.OnCheckedChangeListener
{
  final Player1Activity$MediaPlayerController controller;

  Player1Activity$MediaPlayerController$7(Player1Activity$MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (this.controller.player.mVideoPlayer != null)
      if (isChecked)
      {
        // recording needs at least 50 MB of free space
        if (!ClearUtils.IsThereEnoughSpace(52428800L))
        {
          SystemUtils.showShortToast(this.controller.player, this.controller.player.getString(R.string.capture_low_memory));
        }
        else
        {
          Player1Activity$MediaPlayerController$7$1 recordListener = new Player1Activity$MediaPlayerController$7$1(this);
          this.controller.mRecordingTimeView.setText(TimeZoneUtils.millisecondToTimeString(0L, false));
          this.controller.mRecordingTimeView.setVisibility(0);
          ((AMMFVideoPlayer)this.controller.player.mVideoPlayer).getMuxProxy().startRecord(new Player1Activity$ManualRecordCallback(this.controller.player, this.controller.mRecordingTimeView), recordListener);
          this.controller.player.startTimer();
        }
      }
      else
        ((AMMFVideoPlayer)this.controller.player.mVideoPlayer).getMuxProxy().stopRecord();
  }
}
