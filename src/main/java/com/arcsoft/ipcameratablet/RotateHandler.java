/*
 * Handles rotate results on the panel's handler thread: what 1 clears the progress message and
 * shows a toast only on failure, and messages that arrive after the panel finishes are ignored.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class RotateHandler extends Handler
{
	final Rotate180Panel owner;

	RotateHandler(Rotate180Panel owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (owner.isFinished())
		{
			return;
		}
		switch (msg.what)
		{
			case 1:
				owner.onFinished();
				boolean success = ((Boolean)msg.obj).booleanValue();
				if (!success)
				{
					SystemUtils.showShortToast(owner.context, owner.context.getString(Res.string.setting_failed));
				}
				break;
		}
	}
}
