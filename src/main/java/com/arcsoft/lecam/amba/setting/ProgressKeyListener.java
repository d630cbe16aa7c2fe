/*
 * Key listener for the progress dialog that consumes Back key events whose repeat count is 0, so
 * Back does not close the dialog; every other key passes through.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements DialogInterface.OnKeyListener
{
	final SetRecordToActivity activity;
	ProgressKeyListener(SetRecordToActivity act){
		activity = act;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0)
			return true;
		else
			return false;
	}
}
