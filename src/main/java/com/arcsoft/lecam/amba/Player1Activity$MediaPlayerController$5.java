/*
 * Handles touches on the audio-talk button. A press schedules handler message 21 for 100 ms later.
 * A release or cancel removes that message and calls stopAudioTalk, so a tap shorter than 100 ms
 * ends before the message fires.
 */
package com.arcsoft.lecam.amba;

import android.view.MotionEvent;
import android.view.View;

class Player1Activity$MediaPlayerController$5
  implements View.OnTouchListener
{
  final Player1Activity$MediaPlayerController controller;

  Player1Activity$MediaPlayerController$5(Player1Activity$MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    int action = event.getAction();
    Log.i("Player1Activity", "btn audio talk action: " + action);
    // When mProcessAudioTalkEvent is false, every event is consumed and ignored.
    if (this.controller.mProcessAudioTalkEvent)
    {
      if (action == 0)
      {
        this.controller.player.mHandler.removeMessages(21);
        this.controller.player.mHandler.sendEmptyMessageDelayed(21, 100L);
      }
    }
    else
      return true;
    // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; action 0 above is ACTION_DOWN.
    if ((action == 1) || (action == 3))
    {
      this.controller.player.mHandler.removeMessages(21);
      this.controller.stopAudioTalk();
    }
    return true;
  }
}
