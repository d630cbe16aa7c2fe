/*
 * Completion callback for PTZ command (12, 1). It re-enables the PTZ buttons on every outcome and
 * shows a short setting-failed toast only when the task reports failure.
 */
package com.arcsoft.lecam.amba;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$MediaPlayerController$17$1
  implements SetPtzConfigTask.SetPtzConfigCallback
{
  final Player1Activity$MediaPlayerController$17 listener;

  Player1Activity$MediaPlayerController$17$1(Player1Activity$MediaPlayerController$17 listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void onCompleted(String srcId, int type, boolean success)
  {
    // Unlike the move and reset callbacks, this one does not call SendPtzMessage, so nothing
    // further is posted to the player here.
    this.listener.controller.setPtzButtonsEnabled(this.listener.parentView, true);
    if (!success)
    {
      Player1Activity activity = this.listener.controller.player;
      Player1Activity activityForString = this.listener.controller.player;
      StringResources strings = Res.string;
      SystemUtils.showShortToast(activity, activityForString.getString(R.string.setting_failed));
    }
  }
}
