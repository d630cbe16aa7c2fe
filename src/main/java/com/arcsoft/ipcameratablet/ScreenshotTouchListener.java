/*
 * Takes a snapshot when a touch on the screenshot area is released while the button is enabled. It
 * then shows a tip with the outcome and plays the shutter sound on success.
 */
package com.arcsoft.ipcameratablet;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.lecam.amba.AMMFVideoPlayer$CaptureResult;
import com.arcsoft.lecam.amba.SoundManager;
import com.arcsoft.lecam.common.Res;

import java.io.File;

class ScreenshotTouchListener implements View.OnTouchListener
{
	final BottomBar bar;
	
	ScreenshotTouchListener(BottomBar bar)
	{
		super();
		
		this.bar = bar;
	}
	
    public boolean onTouch(View v, MotionEvent event)
    {
        if (bar.screenshotButton.isEnabled())
        {
        	final int action = event.getAction();
        	// Only ACTION_UP acts, so a press with any number of move events yields exactly one
        	// snapshot per release.
        	if(action == MotionEvent.ACTION_UP)
        	{
        		String tips = bar.controller.activity.getString(Res.string.msg_18);
        		AMMFVideoPlayer$CaptureResult res; 
        		if (bar.controller.player != null)
        		{
        			res = bar.controller.takeSnapshot();
        			if (res != null)
        			{
        				if (res.code == 0)
        				{
        					File iconFile = new File(res.path);
        					tips = String.format(bar.controller.activity.getString(Res.string.capture_saved), iconFile.getParent()); 
        					// Sound id 1 was registered with the shutter clip in
        					// BottomBar.setupControls.
        					SoundManager.getInstance(bar.controller.activity).playSound(1);
        				}
        				// 2: no storage available for the snapshot
        				else if (2 == res.code)
        				{
        					tips = bar.controller.activity.getString(Res.string.no_sdcard_img);
        				}
        			}
        		}
        		
        		bar.controller.topBar.showTopTips(tips);
        	}
        }
        // Every event is consumed, including events that arrive while the button is disabled, so
        // these touches never reach other handlers on the area.
        return true;
    }
}
