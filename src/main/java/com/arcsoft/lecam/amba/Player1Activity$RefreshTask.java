/*
 * Timer task that sends message 24 to the activity's handler on each run, so the work for that
 * message happens on the handler's thread rather than the timer thread.
 */
package com.arcsoft.lecam.amba;

import android.os.Message;

import java.util.TimerTask;

class Player1Activity$RefreshTask extends TimerTask
{

    public void run() 
    {
   
        Message msg = new Message();
        msg.what = 24;
        activity.mHandler.sendMessage(msg);
    }

    final Player1Activity activity;

    Player1Activity$RefreshTask(Player1Activity player1activity)
    {
        super();
        this.activity = player1activity;
    }
}
