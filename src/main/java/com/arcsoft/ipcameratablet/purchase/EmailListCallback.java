/*
 * Handles the reply to the email-list request. On success it installs the returned list, refreshes
 * the adapter, enables the add button and opens the settings dialog.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.List;

class EmailListCallback implements UPNSManager.UPNSCallBack {
	final EmailPopup popup;

	EmailListCallback(EmailPopup popup) {
		this.popup = popup;
	}

	@Override
	public void operateUPNS(int result, Object data) {
		popup.dismissProgress();
		if (result == 0) {
			// The reply data is cast to List and replaces the popup's list object outright.
			popup.emailList = (List) data;
			popup.adapter.notifyDataSetChanged();
			popup.addEmailButton.setEnabled(true);
			popup.showSettingsDialog();
		} else {
			SystemUtils.showShortToast(popup.context, popup.context.getString(R.string.fail_getnotification_email));
		}
	}
}
