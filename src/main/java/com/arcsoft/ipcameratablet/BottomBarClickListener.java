/*
 * Handles clicks from the bottom bar: a snapshot with a result tip, the emergency dial dialog, and
 * the PTZ button. Each branch reaches shared state through bar.controller, and each dialog is
 * stored in bar.dialog so BottomBar.detach can close it.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.lecam.amba.AMMFVideoPlayer$CaptureResult;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.common.Res;

import java.io.File;

class BottomBarClickListener implements View.OnClickListener
{
	final BottomBar bar;
	
	BottomBarClickListener(BottomBar bar)
	{
		super();
		
		this.bar = bar;
	}
	
    public void onClick(View v)
    {
    	if(v.getId() == Res.id.player_tbl_ib_screenshot)
       	{
       		// This tip stays when no player is bound, when the result is null, or when the code is
       		// neither 0 nor 2. On success the tip names the folder the JPEG was written to, taken
       		// from File.getParent.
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
    	else if (v.getId() == Res.id.player_tbl_ib_dial)
    	{
    		final EmergencyContactAdapter adapter = new EmergencyContactAdapter(bar.controller, bar.controller.activity);
    		
    		// With at least one contact, a list dialog lets the user pick a number for
    		// ContactDialogListener to dial. With none, an info dialog asks the user to set
    		// contacts, and its OK button only dismisses it.
    		if (adapter.getCount() > 0)
    		{
    			bar.dialog = UIApiUtils.createAlertBuilder(bar.controller.activity).setTitle(Res.string.select_number)
						.setAdapter(adapter, new ContactDialogListener(this, adapter)).create();
    			
    			bar.dialog.show();
    		}
    		else
    		{
    			bar.dialog = UIApiUtils.createAlertBuilder(bar.controller.activity).setTitle(Res.string.info_title)
  							  .setMessage(bar.controller.activity.getResources().getString(Res.string.set_contact_warning))
					 		  .setPositiveButton(bar.controller.activity.getResources().getString(Res.string.btn_ok), 
					 		 new DialogDismissListener2(this)).create();

    			bar.dialog.show();
    		}
    	}
    	else if( v.getId() == Res.id.player1bar_ib_ptz)
    	{
    		bar.controller.hideBars();
			if(null != bar.controller.listener) bar.controller.listener.onTalkStart();
		}
    }
}
