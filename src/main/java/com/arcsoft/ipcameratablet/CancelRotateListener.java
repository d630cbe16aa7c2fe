/*
 * Negative-button handler for the rotate warning dialog: it only dismisses the dialog and sends
 * nothing to the camera.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class CancelRotateListener implements DialogInterface.OnClickListener
{
	final RotateClickListener owner;

	CancelRotateListener(RotateClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
