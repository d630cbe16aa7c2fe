/*
 * Dials the emergency contact picked from the list dialog. which is the adapter position of the
 * tapped row, and that contact's number goes straight into a tel: URI for ACTION_CALL.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ContactDialogListener implements android.content.DialogInterface.OnClickListener
{
	final BottomBarClickListener parent;
	final EmergencyContactAdapter adapter;

	ContactDialogListener(BottomBarClickListener parent, EmergencyContactAdapter adapter)
	{
		super();
		
		this.parent = parent;
		this.adapter = adapter;
	}
	
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	// Any failure from the lookup or from starting the call is printed and swallowed, and the
    	// dialog is already closed by then.
    	try {
    		EmergencyContact ec = adapter.getContact(which);
			Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ec.number));
			parent.bar.controller.activity.startActivity(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
