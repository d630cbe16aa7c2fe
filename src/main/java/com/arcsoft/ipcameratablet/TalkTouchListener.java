/*
 * Turns a press on the talk area into press-and-hold talk, using the controller's handler to delay
 * the start.
 */
package com.arcsoft.ipcameratablet;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.lecam.amba.Log;

class TalkTouchListener implements View.OnTouchListener
{
	final BottomBar bar;

	TalkTouchListener(BottomBar bar)
	{
		super();
		
		this.bar = bar;
	}

	// message 21 begins audio talk after a short press delay
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();
		Log.i("PlayerControllerPag", "btn audio talk action: " + action);
		
		if (bar.talkEnabled)
		{
			if(action == MotionEvent.ACTION_DOWN)
			{
				bar.controller.handler.removeMessages(21);
				// A release within 200 ms removes message 21 before it fires, so a short tap never
				// checks the toggle. Each new press first clears any earlier pending start.
				bar.controller.handler.sendEmptyMessageDelayed(21, 200);
			}
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			{
				bar.controller.handler.removeMessages(21);
				// Release or cancel ends talk by unchecking the toggle, which TalkCheckListener
				// reports.
				bar.uncheckTalk();

			}
		}
		// Touches are consumed even when talk is disabled.
		return true;
	}
}
