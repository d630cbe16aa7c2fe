/*
 * Handles the server's reply to an add request from AddEmailClickListener. On success it updates
 * the owning popup's shared list; otherwise it shows a toast.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class AddEmailCallback implements UPNSManager.UPNSCallBack {
	final AddEmailClickListener listener;
	final String email;

	AddEmailCallback(AddEmailClickListener listener, String email) {
		this.listener = listener;
		this.email = email;
	}

	@Override
	public void operateUPNS(int result, Object data) {
		listener.popup.dismissProgress();
		// Only result 0 appends the address and refreshes the adapter. Result -22 shows the
		// invalid-email message, and every other code shows the generic failure message.
		if (result == 0) {
			listener.popup.emailList.add(email);
			listener.popup.adapter.notifyDataSetChanged();
		} else if (result == -22) {
			SystemUtils.showShortToast(listener.popup.context, listener.popup.context.getString(R.string.invalid_email));
		} else {
			SystemUtils.showShortToast(listener.popup.context,
					listener.popup.context.getString(R.string.set_email_failed));
		}
	}
}
