/*
 * Closes the no-contacts warning when its OK button is pressed; the press does nothing else.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DialogDismissListener2 implements android.content.DialogInterface.OnClickListener
{
	final BottomBarClickListener parent;

	DialogDismissListener2(BottomBarClickListener parent)
	{
		super();
		
		this.parent = parent;
	}
	
    @Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
