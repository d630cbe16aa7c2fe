/*
 * Runs the bar timers on the main thread by turning each delayed message posted through the
 * controller's handler into a call on the controller or one of its bars. Posting a code schedules
 * an action, and removing it cancels the action.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;

class BarHandler extends Handler
{
	final PlayerBarController controller;

	BarHandler(PlayerBarController controller)
	{
		super();
		
		this.controller = controller;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
    	// Codes without a case are ignored, so a stray message does nothing.
    	switch(msg.what)
        {
        // hide the bars
        case 3:
        	controller.hideBars();
        	break;
        	
        // hide the top tips
        case 2:
        	controller.topBar.hideTopTips();
        	break;
        	
        // begin audio talk
        case 21:
        	controller.bottomBar.checkTalk();
        	break;
        }
    }
}
