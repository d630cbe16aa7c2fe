/*
 * Dialog button handler that dismisses the dialog and then finishes the settings activity; the
 * storage-success dialog uses it for its OK button.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener
{
	final SetRecordToActivity activity;

	ExitDialogClickListener(SetRecordToActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}
}
