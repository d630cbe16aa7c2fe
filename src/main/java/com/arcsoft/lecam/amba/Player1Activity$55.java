/*
 * Receives the asynchronously created video player. When the activity is shown, setup is posted at
 * the front of its handler's queue so it runs before other pending messages. Otherwise a non-null
 * player is closed immediately.
 */
package com.arcsoft.lecam.amba;

import android.content.Context;

class Player1Activity$55 implements IVideoPlayer$IVideoPlayerCallback {
    final Player1Activity activity;
    final Context context;

    Player1Activity$55(Player1Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onGetPlayerInstance(IVideoPlayer player) {
        if (this.activity.isShown) {
            this.activity.mHandler.postAtFrontOfQueue(new Player1Activity$55$1(this, player));
        } else if (player != null) {
            player.close();
        }
    }
}
