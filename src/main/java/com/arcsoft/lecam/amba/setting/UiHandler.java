package com.arcsoft.lecam.amba.setting;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the looper of the thread that created it and turns the three message codes posted by the
 * task callbacks into calls on the settings activity. Every message is dropped once the activity
 * is closing, and unknown codes are ignored.
 */
class UiHandler extends Handler{
	final SetRecordToActivity activity;
	UiHandler(SetRecordToActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		if(activity.activityFinished)
			return;
		
		boolean result;
		int flag = 0;
		
		switch (msg.what)
		{
		case 1: // UPDATE_COMPLETED
			// obj is the Boolean set by the record-target callbacks, and arg1 equal to 1 selects
			// the SD card item.
			result = (Boolean) msg.obj;
			flag = msg.arg1;
			activity.updateCompleted(result, flag==1);
			break;
		case 2: // CHECK_DVR_COMPLETED
			activity.updateCloudItem();
			break;
		case 3: // UPDATE_SDCARD_STATUS
			if(msg.getData().getBoolean("check_success")){
				result = msg.getData().getBoolean("exist_sdcard");
				activity.checkSDCard(result);
			}
			else{
				// A failed storage query disables the SD card row and unchecks its toggle, without
				// touching the cloud toggle.
				activity.hideProgressCircle();
				activity.sdcardlLayout.setEnabled(false);
				activity.tbtn_sdcard.setChecked(false);
			}
			break;
		}
	}
}
