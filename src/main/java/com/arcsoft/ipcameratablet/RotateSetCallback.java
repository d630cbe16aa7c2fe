/*
 * Forwards a PTZ config result to Rotate180Panel's handler as what 1 with a Boolean, reaching the
 * panel through ConfirmRotateListener and then RotateClickListener.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.arcsoft.lecam.amba.setting.SetPtzConfigTask.SetPtzConfigCallback;

class RotateSetCallback implements SetPtzConfigCallback
{
	final ConfirmRotateListener owner;

	RotateSetCallback(ConfirmRotateListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCompleted(String label, int oid, boolean success)
	{
		Message message = new Message();
		message.what = 1;
		message.obj = Boolean.valueOf(success);
		owner.owner.owner.handler.sendMessage(message);
	}
}
