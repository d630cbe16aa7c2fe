/*
 * Touch listener for the player layout. Each ACTION_DOWN while the player is rendering re-arms
 * message 10013 on the activity's handler for five minutes later, so repeated touches keep pushing
 * it back. A single-finger ACTION_UP inside the valid area toggles the toolbar in landscape when
 * visibility changes are allowed. Outside that area, in landscape, it reschedules message 3 for
 * three seconds later.
 */
package com.arcsoft.lecam.amba;

import android.view.MotionEvent;

import com.arcsoft.lecam.amba.widget.LayoutForTouch$ITouchListener;

class Player1Activity$MediaPlayerController$TouchHandler
    implements LayoutForTouch$ITouchListener
{

    public void onDispatchTouchEvent(MotionEvent motionevent)
    {
        int pointerCount = motionevent.getPointerCount();
        // Masking with 255 removes the pointer-index bits and leaves the action code, where 0 is
        // down and 1 is up.
        int action = motionevent.getAction() & 255;
        if(action == 0)
        {
            Log.i("TouchListener", "TouchListener Down Event");
            if(controller.player.isPlayerRendering)
            {
                Log.i("Player1Activity", "RestartFlowSaver");
                // Removing the pending message first leaves only one queued copy, 300000 ms from
                // the latest touch.
                controller.player.mHandler.removeMessages(10013);
                controller.player.mHandler.sendEmptyMessageDelayed(10013, 300000L);
            } else
            {
                Log.i("Player1Activity", "RestartFlowSaver not playing");
            }
        }
        // Events with more than one pointer skip the toolbar logic.
        if(pointerCount == 1)
            switch(motionevent.getAction() & 255)
            {
            default:
                return;

            case 1:
                float x = motionevent.getX();
                float y = motionevent.getY();
                if(controller.touchValidArea(x, y))
                {
                    if(controller.mAllowSetVisibility && controller.isLand)
                        if(controller.mCurToolBarVisible)
                            controller.hide(0);
                        else
                            controller.show();
                } else
                if(controller.isLand)
                {
                    // The same remove-then-send pattern restarts the 3000 ms delay on each touch
                    // outside the area.
                    controller.player.mHandler.removeMessages(3);
                    controller.player.mHandler.sendEmptyMessageDelayed(3, 3000L);
                    return;
                }
                break;
            }
    }

    final Player1Activity$MediaPlayerController controller;

    Player1Activity$MediaPlayerController$TouchHandler(Player1Activity$MediaPlayerController mediaplayercontroller)
    {
        super();
        controller = mediaplayercontroller;
    }
}
