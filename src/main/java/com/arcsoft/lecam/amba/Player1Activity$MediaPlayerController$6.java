/*
 * Takes a screenshot when a finger lifts from the enabled screenshot button and reports the result
 * in the top tips. Code 0 shows the folder of the saved file and plays sound 1. Code 2 shows the
 * no-SD-card message. Any other code, or a null result, shows msg_18. The tips are shown in every
 * case.
 */
package com.arcsoft.lecam.amba;

import android.view.MotionEvent;
import android.view.View;

import com.DXGTech.SeeingCloud.R;

import java.io.File;

class Player1Activity$MediaPlayerController$6
  implements View.OnTouchListener
{
  final Player1Activity$MediaPlayerController controller;

  Player1Activity$MediaPlayerController$6(Player1Activity$MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Only ACTION_UP triggers a capture. The handler returns true even when the button is
    // disabled, so all touches are consumed.
    if ((this.controller.btn_screenshot.isEnabled()) && (event.getAction() == 1))
    {
      AMMFVideoPlayer$CaptureResult result = this.controller.player.captureFrame();
      if (result != null)
      {
        if (result.code == 0)
        {
          File file = new File(result.path);
          this.controller.tv_top_tips.setText(String.format(this.controller.player.getString(R.string.capture_saved), new Object[] { file.getParent() }));
          SoundManager.getInstance(this.controller.player).playSound(1);
        }
        else if (2 == result.code)
          this.controller.tv_top_tips.setText(this.controller.player.getString(R.string.no_sdcard_img));
        else
          this.controller.tv_top_tips.setText(this.controller.player.getString(R.string.msg_18));
      }
      else
        this.controller.tv_top_tips.setText(this.controller.player.getString(R.string.msg_18));
      this.controller.showTopTips();
    }
    return true;
  }
}
