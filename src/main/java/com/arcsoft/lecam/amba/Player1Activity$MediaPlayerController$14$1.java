/*
 * Completion callback for the PTZ command started by the matching reset button. It re-enables the
 * PTZ buttons whatever the outcome.
 */
package com.arcsoft.lecam.amba;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$MediaPlayerController$14$1
  implements SetPtzConfigTask.SetPtzConfigCallback
{
  final Player1Activity$MediaPlayerController$14 listener;

  Player1Activity$MediaPlayerController$14$1(Player1Activity$MediaPlayerController$14 listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void onCompleted(String srcId, int type, boolean success)
  {
    // The buttons come back first, so a failure never leaves them disabled. SendPtzMessage then
    // runs on both success and failure, and only a failure adds a short setting-failed toast.
    this.listener.controller.setPtzButtonsEnabled(this.listener.parentView, true);
    this.listener.controller.player.SendPtzMessage();
    if (!success)
    {
      Player1Activity activity = this.listener.controller.player;
      Player1Activity activityForString = this.listener.controller.player;
      StringResources strings = Res.string;
      SystemUtils.showShortToast(activity, activityForString.getString(R.string.setting_failed));
    }
  }
}
