/*
 * Click listener that finishes the controller's activity once. Setting activityFinished before
 * finish makes repeat clicks, and any other finish path that checks the flag, do nothing.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class Player1Activity$MediaPlayerController$FinishClickListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        if(!controller.player.activityFinished)
        {
            controller.player.activityFinished = true;
            controller.player.finish();
        }
    }

    final Player1Activity$MediaPlayerController controller;

    Player1Activity$MediaPlayerController$FinishClickListener(Player1Activity$MediaPlayerController mediaplayercontroller)
    {
        super();
        controller = mediaplayercontroller;
    }
}
