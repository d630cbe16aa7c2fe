/*
 * Forwards the outcome of a cloud record-target change to the settings activity's handler as an
 * update-completed message carrying the Boolean result.
 */
package com.arcsoft.lecam.amba.setting;

import android.os.Message;

import com.arcsoft.lecam.amba.setting.SetRecordDeviceTask.IOPSetRecordtoDectectCallback;

class CloudRecordtoCallback implements IOPSetRecordtoDectectCallback{
	final ItemClickListener listener;
	final boolean bOpen;
	CloudRecordtoCallback(ItemClickListener listener, boolean bOpen){
		this.listener = listener;
		this.bOpen = bOpen;
	}
	@Override
	public void onRecordtoSetDone(boolean result)
	{
		Message msg = new Message();
		// UPDATE_COMPLETED
		msg.what = 1;
		msg.obj = result;
		// arg1 == 1 means the sdcard item was changed
		msg.arg1 = bOpen?0:1;
		listener.activity.handler.sendMessage(msg);
	}
}
