/*
 * Handles the Delete button of the edit dialog by asking UPNSManager to remove, under the host's
 * label, the address the dialog was built for.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class DeleteEmailClickListener implements DialogInterface.OnClickListener {
	final EmailPopup popup;
	final String email;
	final View layout;

	DeleteEmailClickListener(EmailPopup popup, String email, View layout) {
		this.popup = popup;
		this.email = email;
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Progress is shown before the request, and DeleteEmailCallback hides it when the reply
		// arrives.
		popup.showProgress(popup.context.getString(R.string.connecting_message));
		UPNSManager.removeEmail(popup.host.getLabel(), email, new DeleteEmailCallback(this));
		SystemUtils.hideSoftKeyboard(popup.context, layout);
		dialog.dismiss();
	}
}
