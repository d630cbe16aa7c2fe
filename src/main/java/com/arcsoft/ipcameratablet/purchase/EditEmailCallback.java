/*
 * Handles the reply to an edit request, putting the new address in place of the old one in the
 * popup's list on success.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class EditEmailCallback implements UPNSManager.UPNSCallBack {
	final EditEmailClickListener listener;
	final String newEmail;

	EditEmailCallback(EditEmailClickListener listener, String newEmail) {
		this.listener = listener;
		this.newEmail = newEmail;
	}

	@Override
	public void operateUPNS(int result, Object data) {
		listener.popup.dismissProgress();
		if (result == 0) {
			// The new address takes the old one's index, so the list order is kept. If the old
			// address is gone, nothing is replaced, and the list view is redrawn by invalidating
			// it rather than by notifying the adapter.
			if (listener.popup.emailList.contains(listener.oldEmail)) {
				listener.popup.emailList.set(listener.popup.emailList.indexOf(listener.oldEmail), newEmail);
			}
			listener.popup.emailListView.invalidateViews();
		} else if (result == -22) {
			SystemUtils.showShortToast(listener.popup.context, listener.popup.context.getString(R.string.invalid_email));
		} else {
			SystemUtils.showShortToast(listener.popup.context, listener.popup.context.getString(R.string.msg_18));
		}
	}
}
